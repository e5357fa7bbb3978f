/*
 * Pairs a MatchDay with a DashboardActivity.MatchdayStatus so both travel together as one object.
 * It is a plain holder with getters and setters that does no parcelling or checks, so either field
 * may be null.
 */
package it.ixdevex.fantaseriea.datamodel;

import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;

public class MatchdayWrapper {
    private MatchDay matchday;
    private DashboardActivity.MatchdayStatus status;

    public MatchdayWrapper(MatchDay matchDay, DashboardActivity.MatchdayStatus status) {
        this.matchday = matchDay;
        this.status = status;
    }

    public MatchDay getMatchday() {
        return matchday;
    }

    public void setMatchday(MatchDay matchday) {
        this.matchday = matchday;
    }

    public DashboardActivity.MatchdayStatus getStatus() {
        return status;
    }

    public void setStatus(DashboardActivity.MatchdayStatus status) {
        this.status = status;
    }
}
