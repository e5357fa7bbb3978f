/*
 * ActiveAndroid model for a player entry: name, club, fantabits, score, position, suspension and
 * injury flags, image and age category. Each row points at both a Team and a MatchDay, and
 * Team.players() and MatchDay.players() read it back.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

@Table(name = "player", id = "_id")
public class Player extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "lastname")
    public String lastname;

    @Column(name = "originalTeam")
    public String originalTeam;

    @Column(name = "fantabits")
    public int fantabits;

    /**
     * The score is stored as text, so sorting or arithmetic on it needs parsing first.
     */
    @Column(name = "performanceScore")
    public String performanceScore;

    @Column(name = "position")
    public GeneralUtilityClasses.PlayerUtilities.PlayerPosition position;

    @SuppressWarnings("unused")
    @Column(name = "pid")
    public String pid;

    @Column(name = "suspended")
    public boolean suspended;

    @Column(name = "injured")
    public boolean injured;

    @Column(name = "imageUrl")
    public String imageUrl;

    /**
     * Both references cascade, so deleting the team or the match day row also deletes this player
     * row.
     */
    @Column(name = "team", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Team team;

    @Column(name = "matchday", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public MatchDay matchday;

    @Column(name = "age_category")
    public PlayerDTO.PlayerAgeCategory playerAgeCategory;

    public Player() {
        super();
    }

}
