/*
 * Models a JSON object with a count under _total and a list of Value entries under values, in the
 * same shape as PictureUrls. An absent _total leaves the int at 0, and a missing values key keeps
 * the empty ArrayList created at declaration. Nothing ties the count to the list size: a count of
 * 3 with two entries is kept as 3 and 2.
 */
package com.linkedin.platform.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Positions {

    @SerializedName("_total")
    @Expose
    private int Total;
    @SerializedName("values")
    @Expose
    private List<Value> values = new ArrayList<Value>();

    public Positions(){}

    public Positions(int total, List<Value> values) {
        Total = total;
        this.values = values;
    }

    /**
     *
     * @return
     * The Total
     */
    public int getTotal() {
        return Total;
    }

    /**
     *
     * @param Total
     * The _total
     */
    public void setTotal(int Total) {
        this.Total = Total;
    }

    public Positions withTotal(int Total) {
        this.Total = Total;
        return this;
    }

    /**
     *
     * @return
     * The values
     */
    public List<Value> getValues() {
        return values;
    }

    /**
     *
     * @param values
     * The values
     */
    public void setValues(List<Value> values) {
        this.values = values;
    }

    public Positions withValues(List<Value> values) {
        this.values = values;
        return this;
    }

}
