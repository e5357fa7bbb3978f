/*
 * ActiveAndroid model recording one player swap in a team for a match day. The incoming and
 * outgoing players' data is copied into paired in and out columns rather than referenced, so the
 * row keeps its values when Player rows change or go away. Team.substitutions() and
 * MatchDay.substitutions() read it back through the two cascading foreign keys.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

@Table(name = "substitution", id = "_id")
public class Substitution extends Model {

    /**
     * Cascades from both parents, so deleting the match day or the team deletes this substitution.
     */
    @Column(name = "matchDay", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public MatchDay matchDay;

    @Column(name = "team", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public Team team;

    @Column(name = "inName")
    public String inName;

    @Column(name = "inLastName")
    public String inLastName;

    @Column(name = "inid")
    public String inid;

    /**
     * The field is spelled outtid but maps to the outid column, and only the column name matters
     * for storage.
     */
    @SuppressWarnings("unused")
    @Column(name = "outid")
    public String outtid;

    @Column(name = "inOriginalTeam")
    public String inOriginalTeam;

    @Column(name = "outOriginalTeam")
    public String outOriginalTeam;

    @Column(name = "inFantabits")
    public int inFantabits;

    @Column(name = "outFantabits")
    public int outFantabits;

    @Column(name = "inSuspended")
    public boolean inSuspended;

    @Column(name = "outSuspended")
    public boolean outSuspended;

    @Column(name = "inInjured")
    public boolean inInjured;

    @Column(name = "outInjured")
    public boolean outInjured;

    @Column(name = "inPerformanceScore")
    public String inPerformanceScore;

    @Column(name = "outPerformanceScore")
    public String outPerformanceScore;

    @Column(name = "inImageUrl")
    public String inImageUrl;

    @Column(name = "outImageUrl")
    public String outImageUrl;

    @Column(name = "inPosition")
    public GeneralUtilityClasses.PlayerUtilities.PlayerPosition inPosition;

    @Column(name = "outPosition")
    public GeneralUtilityClasses.PlayerUtilities.PlayerPosition outPosition;

    @Column(name = "inAgeCategory")
    public PlayerDTO.PlayerAgeCategory inAgeCategory;

    @Column(name = "outAgeCategory")
    public PlayerDTO.PlayerAgeCategory outAgeCategory;

    @Column(name = "outName")
    public String outName;

    @Column(name = "outLastName")
    public String outLastName;

    /**
     * The time is plain text, so comparisons are by string unless it is parsed.
     */
    @Column(name = "happenedAt")
    public String happenedAt;

    public Substitution() {
        super();
    }

}
