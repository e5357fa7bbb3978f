/*
 * Value object for one row of a private league's participant list, carrying the team id, team
 * name, owning user's name, an admin flag and a badge image URL. Every field is mutable through a
 * setter, and equals and hashCode both cover all five fields with null-safe comparisons, so two
 * items built from the same data compare equal.
 */
package it.ixdevex.fantaseriea.ui.leagues.datamodel;

public class PrivateLeagueParticipantsListItem {

    private String teamId;
    private String teamName;
    private String teamUsername;
    /**
     * True when this team's user administers the league; LeagueCreationFragment sets it for the
     * user's own team when creating a league, and for the member whose username matches the group
     * owner when reloading from the server.
     */
    private boolean teamUserLeagueAdmin;
    /**
     * May be null when none of the medium, small or large badge URLs was available.
     */
    private String teamBadgeUrl;

    public PrivateLeagueParticipantsListItem(String teamId, String teamName, String teamUsername, boolean teamUserLeagueAdmin,
                                             String teamBadgeUrl) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.teamUsername = teamUsername;
        this.teamUserLeagueAdmin = teamUserLeagueAdmin;
        this.teamBadgeUrl = teamBadgeUrl;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamUsername() {
        return teamUsername;
    }

    public void setTeamUsername(String teamUsername) {
        this.teamUsername = teamUsername;
    }

    public boolean isTeamUserLeagueAdmin() {
        return teamUserLeagueAdmin;
    }

    public void setTeamUserLeagueAdmin(boolean teamUserLeagueAdmin) {
        this.teamUserLeagueAdmin = teamUserLeagueAdmin;
    }

    public String getTeamBadgeUrl() {
        return teamBadgeUrl;
    }

    public void setTeamBadgeUrl(String teamBadgeUrl) {
        this.teamBadgeUrl = teamBadgeUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrivateLeagueParticipantsListItem that = (PrivateLeagueParticipantsListItem) o;

        // The boolean is compared first because it needs no null handling; each String after it
        // treats null as equal only to null.
        if (teamUserLeagueAdmin != that.teamUserLeagueAdmin) return false;
        if (teamId != null ? !teamId.equals(that.teamId) : that.teamId != null) return false;
        if (teamName != null ? !teamName.equals(that.teamName) : that.teamName != null)
            return false;
        if (teamUsername != null ? !teamUsername.equals(that.teamUsername) : that.teamUsername != null)
            return false;
        return teamBadgeUrl != null ? teamBadgeUrl.equals(that.teamBadgeUrl) : that.teamBadgeUrl == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination in the same field order as equals: a null
        // String adds 0 and the admin flag adds 1 or 0, so equal items always produce the same
        // hash.
        int result = teamId != null ? teamId.hashCode() : 0;
        result = 31 * result + (teamName != null ? teamName.hashCode() : 0);
        result = 31 * result + (teamUsername != null ? teamUsername.hashCode() : 0);
        result = 31 * result + (teamUserLeagueAdmin ? 1 : 0);
        result = 31 * result + (teamBadgeUrl != null ? teamBadgeUrl.hashCode() : 0);
        return result;
    }
}
