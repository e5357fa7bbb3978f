/*
 * ActiveAndroid model for one match between a challenged and a challenger team in a match day.
 * Each side's id, name, image, badge, outcome and score are flattened into parallel column groups.
 * The row hangs off a MatchDay, which reads it back through fantasyMatches().
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import it.ixdevex.fantaseriea.networking.dtos.SingleFantasyMatchDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;

@Table(name = "fantasymatch", id = "_id")
public class FantasyMatch extends Model {

    @Column(name = "fid")
    public String fid;

    /**
     * ActiveAndroid stores enum columns by constant name, so renaming a constant leaves older rows
     * unmatched.
     */
    @Column(name = "type")
    public SingleFantasyMatchDTO.FantasyMatchType type;

    @Column(name = "teamChallengedId")
    public String teamChallengedId;

    @Column(name = "teamChallengedName")
    public String teamChallengedName;

    @Column(name = "teamChallengedImageUrl")
    public String teamChallengedImageUrl;

    @Column(name = "teamChallengedBadgeCode")
    public TeamDTO.BadgeCode teamChallengedBadgeCode;

    @Column(name = "teamChallengedBadgePrimaryColor")
    public String teamChallengedBadgePrimaryColor;

    /**
     * The column name string, not the field name, defines the table column, and here the two are
     * spelled differently. Changing the string changes the schema, and the same holds for the
     * challenger column below.
     */
    @Column(name = "teamChallengedBadgeSecondayColor")
    public String teamChallengedBadgeSecondaryColor;

    @Column(name = "teamChallengerId")
    public String teamChallengerId;

    @Column(name = "teamChallengerName")
    public String teamChallengerName;

    @Column(name = "teamChallengerImageUrl")
    public String teamChallengerImageUrl;

    @Column(name = "teamChallengerBadgeCode")
    public TeamDTO.BadgeCode teamChallengerBadgeCode;

    @Column(name = "teamChallengerBadgePrimaryColor")
    public String teamChallengerBadgePrimaryColor;

    @Column(name = "teamChallengerBadgeSecondayColor")
    public String teamChallengerBadgeSecondaryColor;

    /**
     * Stored as the referenced MatchDay row's id, so that row must be saved first. Deleting or
     * re-keying it cascades to this row.
     */
    @Column(name = "matchday", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    public MatchDay matchday;

    @Column(name = "teamChallengedOutcome")
    public String teamChallengedOutcome;

    @Column(name = "teamChallengedScore")
    public String teamChallengedScore;

    @Column(name = "teamChallengerOutcome")
    public String teamChallengerOutcome;

    @Column(name = "teamChallengerScore")
    public String teamChallengerScore;

}
