/*
 * ActiveAndroid model that maps one stored message to a row of the "missives" table, with "_id" as
 * its id column. The topic field is a Topic model reference, which Topic.missives() reads back
 * through getMany.
 */
package com.callaren.android.gcm.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "missives", id = "_id")
public class Missive extends Model {

    @Column(name = "uid")
    public String uid;

    @Column(name = "title")
    public String title;

    @Column(name = "body")
    public String body;

    @Column(name = "payload")
    public String payload;

    @Column(name = "type")
    public String type;

    @Column(name = "read")
    public Boolean read;

    @Column(name = "topic")
    public Topic topic;

    @Column(name = "status")
    public String status;

    @Column(name = "created")
    public String created;

    @Column(name = "modified")
    public String modified;
}
