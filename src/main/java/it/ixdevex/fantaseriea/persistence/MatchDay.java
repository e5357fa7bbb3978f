/*
 * ActiveAndroid model for one match day, holding its number, deploy state, championship, remaining
 * fantabits, formation schema and several dates. It is the parent row that fantasy matches,
 * substitutions, players, power-up settings and games reference through their matchday columns.
 * The five accessor methods load those children.
 */
package it.ixdevex.fantaseriea.persistence;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import it.ixdevex.fantaseriea.networking.dtos.SquadDTO;

import java.util.Date;
import java.util.List;

@Table(name = "matchdays", id = "_id")
public class MatchDay extends Model {

    @SuppressWarnings("unused")
    @Column(name = "mid")
    public String mid;

    @Column(name = "day")
    public int day;

    @Column(name = "deployed")
    public boolean deployed;

    @Column(name = "championship")
    public String championship;

    @Column(name = "remainingFantabits")
    public String remainingFantabits;

    /**
     * Each date is stored twice, as a Date and as a String column with an ISO suffix. Nothing here
     * keeps the two in step.
     */
    @Column(name = "lastDeployDate")
    public Date lastDeployDate;

    @Column(name = "lastDeployDateISO")
    public String lastDeployDateISO;

    @Column(name = "startDate")
    public Date startDate;

    @Column(name = "startDateISO")
    public String startDateISO;

    @Column(name = "endDate")
    public Date endDate;

    @Column(name = "endDateISO")
    public String endDateISO;

    @Column(name = "finalDate")
    public Date finalDate;

    @Column(name = "finalDateISO")
    public String finalDateISO;

    @Column(name = "schema")
    public SquadDTO.Schema schema;

    public MatchDay() {
        super();
    }

    /**
     * Children come from the inherited getMany and are not cached in this class. An unsaved match
     * day has no id that children could reference.
     */
    public List<FantasyMatch> fantasyMatches() {
        return getMany(FantasyMatch.class);
    }

    public List<Substitution> substitutions() {
        return getMany(Substitution.class);
    }

    public List<Player> players() {
        return getMany(Player.class);
    }

    public List<MatchDayPowerUps> matchDayPowerUps() {
        return getMany(MatchDayPowerUps.class);
    }

    public List<Game> games() {
        return getMany(Game.class);
    }

}
