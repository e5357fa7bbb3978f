/*
 * ActiveAndroid model for a row in the "topics" table, storing a name, read state, last message
 * text and timestamps as strings.
 */
package com.callaren.android.gcm.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "topics", id = "_id")
public class Topic extends Model {
    @Column(name = "uid")
    public String uid;

    @Column(name = "name")
    public String name;

    @Column(name = "is_read")
    public Boolean isRead;

    @Column(name = "last_message")
    public String lastMessage;

    @Column(name = "created")
    public String created;

    @Column(name = "modified")
    public String modified;

    /**
     * Both lookups use ActiveAndroid's getMany to load the related Missive or Participant rows,
     * each of which refers to a Topic through its topic column.
     */
    public List<Missive> missives() {
        return getMany(Missive.class);
    }

    public List<Participant> participants() {
        return getMany(Participant.class);
    }
}
