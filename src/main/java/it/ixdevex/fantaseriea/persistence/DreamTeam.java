/*
 * ActiveAndroid model for the dream_team table, holding a tid, a name and a logo URL per row.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "dream_team", id = "_id")
public class DreamTeam extends Model {

    /**
     * Fixed tid value exposed to callers; nothing in this class assigns it.
     */
    public static final String TEAM_OTHER_ID = "t-000";

    @SuppressWarnings("unused")
    @Column(name = "tid")
    public String tid;

    @Column(name = "name")
    public String name;

    @Column(name = "logo_url")
    public String logoUrl;

    public DreamTeam() {
        super();
    }
}
