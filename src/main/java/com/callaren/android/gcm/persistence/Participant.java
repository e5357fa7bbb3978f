/*
 * ActiveAndroid model for a row in "participants"; its user field holds a Topic reference stored
 * in the column named "topic".
 */
package com.callaren.android.gcm.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "participants", id = "_id")
public class Participant extends Model {
    @Column(name = "uid")
    public String uid;

    @Column(name = "topic")
    public Topic user;

    @Column(name = "status")
    public Boolean status;
}
