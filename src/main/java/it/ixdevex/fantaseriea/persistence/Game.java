/*
 * ActiveAndroid model for one fixture of a match day, with home and away names and logos, a
 * hashtag and a voted flag.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "games", id = "_id")
public class Game extends Model {

    @Column(name = "gid")
    public String gid;

    @Column(name = "matchday", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public MatchDay matchDay;

    @Column(name = "hashtag")
    public String hashtag;

    @Column(name = "home")
    public String home;

    @Column(name = "away")
    public String away;

    @Column(name = "away_logo")
    public String logoAway;

    @Column(name = "home_logo")
    public String logoHome;

    /**
     * New rows start unvoted until code sets this flag and saves.
     */
    @Column(name = "voted")
    public boolean voted = false;
}
