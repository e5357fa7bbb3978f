/*
 * ActiveAndroid model keeping a purchase as JSON text and signed JSON text, plus identifier,
 * value, date, transaction id, pid and two progress flags.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * This class aim to identify row needed to store purchase for update and back compatibility
 */

@Table(name = "purchase", id = "_id")
public class Purchase extends Model {

    @Column(name = "jsonPurchase")
    public String jsonPurchase;

    @Column(name = "signedJsonPurchase")
    public String signedJsonPurchase;

    @Column(name = "identifier")
    public String identifier;

    @Column(name = "value")
    public String value;

    @Column(name = "purchaseDate")
    public Date purchaseDate;

    @Column(name = "transactionId")
    public String transactionId;

    @Column(name = "pid")
    public String pid;

    /**
     * New rows start unsynced and unconsumed, and code must set and save these flags to record
     * progress.
     */
    @Column(name = "synced")
    public boolean synced = false;

    @Column(name = "consumed")
    public boolean consumed = false;

    public Purchase() {
        super();
    }
}
