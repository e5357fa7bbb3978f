/*
 * ActiveAndroid model for a team row: ranking data (points, position, delta, trend), jersey and
 * badge appearance, created and modified times, and a purchased badge id. Player and Substitution
 * rows reference it through cascading team columns, and players() and substitutions() load them.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import it.ixdevex.fantaseriea.networking.dtos.RankingDTO;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;

import java.util.List;

@Table(name = "teams", id = "_id")
public class Team extends Model {

    @SuppressWarnings("unused")
    @Column(name = "tid")
    public String tid;

    @Column(name = "name")
    public String name;

    @Column(name = "points")
    public float points;

    /**
     * Position and delta are strings, so ordering teams by them needs parsing. Points is the only
     * numeric ranking field.
     */
    @Column(name = "position")
    public String position;

    @Column(name = "delta")
    public String delta;

    @Column(name = "symbolType")
    public RankingDTO.TeamTrend symbolType;

    @Column(name = "jerseyCode")
    public String jerseyCode;

    @Column(name = "jerseyPrimaryColor")
    public String jerseyPrimaryColor;

    @Column(name = "jerseySecondaryColor")
    public String jerseySecondaryColor;

    @Column(name = "badgeUrlSmall")
    public String badgeUrlSmall;

    @Column(name = "badgeUrlMedium")
    public String badgeUrlMedium;

    @Column(name = "badgeUrlLarge")
    public String badgeUrlLarge;

    @Column(name = "badgeCode")
    public TeamDTO.BadgeCode badgeCode;

    @Column(name = "badgePrimaryColor")
    public String badgePrimaryColor;

    @Column(name = "badgeSecondaryColor")
    public String badgeSecondaryColor;

    /**
     * Both times are stored as text, under the column names created and modified rather than the
     * field names.
     */
    @Column(name = "created")
    public String timeCreated;

    @Column(name = "modified")
    public String timeModified;

    @Column(name = "purchaseBadgeId")
    public String purchaseBadgeId;

    @Column(name = "badgeSymbolCode")
    public TeamDTO.BadgeSymbolCode badgeSymbolCode;

    public Team(){
        super();
    }

    /**
     * Children come from the inherited getMany and are not cached here. The team must be saved
     * first so it has an id they can reference.
     */
    public List<Player> players() {
        return getMany(Player.class);
    }

    public List<Substitution> substitutions() {
        return getMany(Substitution.class);
    }
}
