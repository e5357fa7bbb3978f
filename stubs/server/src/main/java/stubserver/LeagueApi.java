// Part of the plain stand-in for the game's REST server (stubs/server), written for this project.
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.GameServer.ApiError;
import stubserver.GameServer.Call;

import static stubserver.GameServer.base;
import static stubserver.GameServer.obj;
import static stubserver.GameServer.ok;

/**
 * The stand-in server's private leagues (IGroupsApis): creation with friends, the list, one league
 * with its members ranked up to a matchday, renaming, the icon, members added, removed or leaving,
 * and deletion. The league's admin is the team that created it.
 */
final class LeagueApi {

    private LeagueApi() {
    }

    static void register(GameServer s) {
        s.route("POST", "groups", true, LeagueApi::create);
        s.route("GET", "groups", true, LeagueApi::list);
        s.route("GET", "groups/{id}", true, LeagueApi::get);
        s.route("PUT", "groups/{id}", true, LeagueApi::rename);
        s.route("DELETE", "groups/{id}", true, LeagueApi::delete);
        s.route("PUT", "groups/{id}/image", true, LeagueApi::image);
        s.route("POST", "groups/{id}/members/{teamId}", true, LeagueApi::addMember);
        s.route("DELETE", "groups/{id}/members/{teamId}", true, LeagueApi::removeMember);
    }

    private static State.Group group(Call c, boolean adminOnly) {
        State.Group g = c.state.groups.get(c.var("id"));
        if (g == null) throw new ApiError(404, "Lega non trovata");
        if (!g.members.contains(c.user.team)) throw new ApiError(403, "Non fai parte di questa lega");
        if (adminOnly && g.owner != c.user.team) throw new ApiError(403, "Solo l'amministratore può farlo");
        return g;
    }

    private static String name(Call c) {
        String name = c.str("name");
        if (name == null) throw new ApiError(400, "Scegli un nome per la lega");
        if (name.length() > 30) throw new ApiError(400, "Il nome della lega è troppo lungo (massimo 30 caratteri)");
        return name;
    }

    /** POST groups {name, membersTeamIds}: a league with the caller's team as admin and the friends listed. */
    private static Object create(Call c) {
        State st = c.state;
        State.Team mine = GameApi.myTeam(c);
        String name = name(c);
        List<State.Team> friends = new ArrayList<>();
        JsonElement ids = c.json().get("membersTeamIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                State.Team t = st.teams.get(e.getAsString());
                if (t == null) throw new ApiError(400, "Squadra sconosciuta: " + e.getAsString());
                if (t != mine) friends.add(t);
            }
        }
        State.Group g = new State.Group();
        g.id = st.nextId("g");
        g.name = name;
        g.owner = mine;
        g.members.add(mine);
        g.members.addAll(friends);
        st.groups.put(g.id, g);
        for (State.Team t : friends) st.notify(t.owner, "INFO", "Nuova lega", mine.name + " ti ha aggiunto alla lega " + name + ".", g.id, null);
        return ok("Lega creata", g.id);
    }

    private static Object list(Call c) {
        List<Object> out = new ArrayList<>();
        for (State.Group g : c.state.groups.values()) {
            if (c.user.team != null && g.members.contains(c.user.team)) out.add(single(c, g, c.state.lastRankedDay()));
        }
        return base(obj("groupsDTO", out));
    }

    /** GroupDTO; ?matchDayId= ranks the members as of that matchday (at most the last one played). */
    private static Object get(Call c) {
        State st = c.state;
        State.Group g = group(c, false);
        int day = st.lastRankedDay();
        String mid = c.query("matchDayId");
        if (mid != null && !mid.isEmpty()) day = Math.min(day, GameApi.matchDay(c, mid).day);
        return base(obj("groupDTO", single(c, g, day)));
    }

    /** SingleGroupDTO with its members as GroupTeamDTO, ranked by points. */
    private static Map<String, Object> single(Call c, State.Group g, int day) {
        State st = c.state;
        List<State.Team> now = st.ranking(g.members, day), before = st.ranking(g.members, day - 1);
        List<Object> members = new ArrayList<>();
        for (int i = 0; i < now.size(); i++) {
            State.Team t = now.get(i);
            int played = 0;
            for (int d = 1; d <= day; d++) if (t.squads.containsKey(d)) played++;
            int delta = day <= 0 ? 0 : before.indexOf(t) - i;
            members.add(obj("teamId", t.id, "teamName", t.name, "username", t.owner.username,
                    "position", String.valueOf(i + 1), "indicator", Views.trend(delta), "imageUrl", Views.teamImage(c, t),
                    "averageScorePerMatchDay", (float) (played == 0 ? 0 : State.round1(st.points(t, day) / played)),
                    "roundedScoreOfPreviousMatchDay", (float) (day <= 0 ? 0 : st.squadScore(t, day))));
        }
        return obj("id", g.id, "name", g.name, "imageUrl", Views.imageUrl(g.imageUrl), "membersAmount", String.valueOf(g.members.size()),
                "ownerTeamId", g.owner.id, "ownerUsername", g.owner.owner.username, "membersTeamIds", members,
                "owner", g.owner == c.user.team);
    }

    private static Object rename(Call c) {
        State.Group g = group(c, true);
        g.name = name(c);
        return ok("Lega rinominata", g.id);
    }

    /** PUT groups/{id}/image {imageUrl}: the icon, usually a URL the assets upload answered with. */
    private static Object image(Call c) {
        State.Group g = group(c, true);
        String url = c.str("imageUrl");
        if (url == null) throw new ApiError(400, "Immagine mancante");
        g.imageUrl = url;
        return ok("Immagine della lega aggiornata", g.id);
    }

    private static Object addMember(Call c) {
        State.Group g = group(c, true);
        State.Team t = GameApi.team(c, c.var("teamId"));
        if (g.members.contains(t)) throw new ApiError(400, t.name + " fa già parte della lega");
        g.members.add(t);
        c.state.notify(t.owner, "INFO", "Nuova lega", g.owner.name + " ti ha aggiunto alla lega " + g.name + ".", g.id, null);
        return ok(t.name + " aggiunta alla lega", g.id);
    }

    /** DELETE groups/{id}/members/{teamId}: the admin removes a member, or a member leaves. */
    private static Object removeMember(Call c) {
        State.Group g = group(c, false);
        State.Team t = GameApi.team(c, c.var("teamId"));
        if (!g.members.contains(t)) throw new ApiError(404, t.name + " non fa parte della lega");
        boolean admin = g.owner == c.user.team;
        if (!admin && t != c.user.team) throw new ApiError(403, "Solo l'amministratore può togliere altri membri");
        if (t == g.owner) throw new ApiError(400, "L'amministratore non può lasciare la lega: può solo eliminarla");
        g.members.remove(t);
        return ok(admin ? t.name + " tolta dalla lega" : "Hai lasciato la lega", g.id);
    }

    private static Object delete(Call c) {
        State.Group g = group(c, true);
        c.state.groups.remove(g.id);
        for (State.Team t : g.members) {
            if (t != g.owner) c.state.notify(t.owner, "INFO", "Lega eliminata", "La lega " + g.name + " è stata eliminata.", null, null);
        }
        return ok("Lega eliminata", g.id);
    }
}
