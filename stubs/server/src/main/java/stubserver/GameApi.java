// Part of the plain stand-in for the game's REST server (stubs/server), written for this project.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.GameServer.ApiError;
import stubserver.GameServer.Call;

import static stubserver.GameServer.base;
import static stubserver.GameServer.obj;
import static stubserver.GameServer.ok;

/**
 * The stand-in server's game endpoints (ICatalogsApis, INextMatchDayInfoApis, IPlayersApis,
 * IFantasySquadApis, IPowerUpsApis, IFantasyMatchesApis, IMvpsApis, IRankingsApis, ITeamsApis,
 * IChallengeApis): the catalog, player search, squad deploy and suggestion, live substitutions,
 * power-ups, head-to-head matches, MVP votes, the general ranking, teams with their badges, and
 * challenges.
 */
final class GameApi {

    private static final Set<String> BADGE_CODES = Set.of("Full_Due", "Full_Piatta", "Full_Verticali", "Full_Orizzontali");
    private static final Set<String> BADGE_ADD_INS = Set.of("Black-Cross", "Black-Plus", "Black-Slash", "Black-Star",
            "White-Cross", "White-Plus", "White-Slash", "White-Star");

    private GameApi() {
    }

    static void register(GameServer s) {
        s.route("GET", "catalogs/poweruptypes", false, GameApi::powerUpTypes);
        s.route("GET", "catalogs/formations", true, c -> base(obj("formations", c.state.formations)));
        s.route("GET", "catalogs/matchdays/championship/{id}", false, GameApi::matchDays);
        s.route("GET", "catalogs/teams/championship/{id}", true, GameApi::realTeams);
        s.route("GET", "catalogs/badges/extras", false, GameApi::badgeShop);
        s.route("GET", "catalogs/scores", false, c -> base(obj("groupGlobalScore", c.state.groupGlobalScore)));
        s.route("GET", "nextMatchDayInfos", true, c -> base(matchDay(c.state.current())));
        s.route("GET", "nextMatchDayInfos/all", false, c -> matchDayList(c.state));
        s.route("GET", "players", true, GameApi::searchPlayers);
        s.route("GET", "players/{id}", true, GameApi::player);
        s.route("GET", "fantasysquad/suggested", true, GameApi::suggestSquad);
        s.route("GET", "fantasysquad/{mid}", true, GameApi::squad);
        s.route("POST", "fantasysquad", true, GameApi::deploy);
        s.route("GET", "powerups/available/{mid}", true, GameApi::availablePowerUps);
        s.route("GET", "powerups/{mid}", true, GameApi::powerUps);
        s.route("PUT", "powerups/{mid}", true, GameApi::setPowerUps);
        s.route("GET", "fantasymatches/{mid}", true, GameApi::matches);
        s.route("GET", "fantasymatches/{id}/squads", true, GameApi::matchSquads);
        s.route("GET", "mvps/players/{mid}", true, c -> matchDayMvp(c, false));
        s.route("GET", "mvps/players/{mid}/totals", true, c -> matchDayMvp(c, true));
        s.route("POST", "mvps/players", true, GameApi::voteMatchDayMvp);
        s.route("GET", "mvps/games", true, GameApi::mvpGames);
        s.route("GET", "mvps/games/{id}", true, c -> gameMvp(c, false));
        s.route("GET", "mvps/games/{id}/totals", true, c -> gameMvp(c, true));
        s.route("POST", "mvps/games/{id}", true, GameApi::voteGameMvp);
        s.route("GET", "rankings/general", true, GameApi::ranking);
        s.route("POST", "teams", true, GameApi::createTeam);
        s.route("GET", "teams/{id}", true, c -> Views.team(c, team(c, c.var("id")), true));
        s.route("PUT", "teams/{id}", true, GameApi::updateTeam);
        s.route("POST", "teams/{id}/substitutions", true, GameApi::substitute);
        s.route("PUT", "teams/{id}/badges/{badgeId}", true, GameApi::selectBadge);
        s.route("POST", "challenges", true, GameApi::createChallenge);
        s.route("PUT", "challenges/{id}/{status}", true, GameApi::answerChallenge);
        s.route("GET", "challenges", true, GameApi::challenges);
    }

    // ---------------------------------------------------------------- lookups
    static State.MatchDay matchDay(Call c, String id) {
        State.MatchDay md = c.state.matchDayById(id);
        if (md == null) throw new ApiError(404, "Giornata sconosciuta: " + id);
        return md;
    }

    static State.Team team(Call c, String id) {
        State.Team t = c.state.teams.get(id);
        if (t == null) throw new ApiError(404, "Squadra non trovata");
        return t;
    }

    static State.Team myTeam(Call c) {
        if (c.user.team == null) throw new ApiError(400, "Crea prima la tua squadra");
        return c.user.team;
    }

    private static State.Team ownTeam(Call c) {
        State.Team t = team(c, c.var("id"));
        if (t != c.user.team) throw new ApiError(403, "Puoi modificare solo la tua squadra");
        return t;
    }

    // ---------------------------------------------------------------- catalog
    private static Object powerUpTypes(Call c) {
        List<Object> out = new ArrayList<>();
        for (JsonObject p : c.state.powerUpTypes.values()) out.add(powerUp(c, p, true));
        return base(obj("powerUps", out));
    }

    /** SinglePowerUpDTO of a seed power-up type with the given status. */
    private static Map<String, Object> powerUp(Call c, JsonObject p, boolean status) {
        String type = State.str(p, "type"), icon = type.toLowerCase(Locale.ROOT);
        return obj("type", type, "status", status, "icon", Views.img(c, "powerup", icon),
                "deactivatedIcon", Views.img(c, "powerup", icon + "-off"), "greyscaleIcon", Views.img(c, "powerup", icon + "-grey"),
                "name", State.str(p, "name"), "description", State.str(p, "description"),
                "shortDescription", State.str(p, "shortDescription"), "price", p.get("price").getAsInt(),
                "onFulfilledPercent", p.get("onFulfilledPercent").getAsInt(), "onUnfulfilledPercent", p.get("onUnfulfilledPercent").getAsInt());
    }

    /** SingleMatchDayDTO. */
    static Map<String, Object> matchDay(State.MatchDay md) {
        return obj("matchDayId", md.id, "day", md.day, "matchDayStartDate", State.iso(md.start),
                "matchDayEndDate", State.iso(md.end), "lastDeployDate", State.iso(md.lastDeploy), "finalDate", State.iso(md.fin));
    }

    private static Object matchDayList(State st) {
        List<Object> out = new ArrayList<>();
        for (State.MatchDay md : st.matchDays.values()) out.add(matchDay(md));
        return base(obj("matchDays", out));
    }

    private static void checkChampionship(Call c) {
        String id = c.var("id");
        if (!id.equals("current") && !id.equals(c.state.championshipId)) throw new ApiError(404, "Campionato sconosciuto: " + id);
    }

    private static Object matchDays(Call c) {
        checkChampionship(c);
        return matchDayList(c.state);
    }

    private static Object realTeams(Call c) {
        checkChampionship(c);
        List<Object> out = new ArrayList<>();
        for (State.Club club : c.state.clubs.values()) out.add(obj("code", club.code, "teamName", club.name));
        return base(obj("lastUpdate", State.iso(c.state.startedAt), "realTeams", out));
    }

    private static Object badgeShop(Call c) {
        List<Object> out = new ArrayList<>();
        for (JsonObject b : c.state.badgeShop.values()) {
            String id = State.str(b, "id");
            out.add(obj("id", id, "name", State.str(b, "name"), "imageUrl", Views.imageUrl(Views.img(c, "shop", id)),
                    "price", b.get("price").getAsInt(), "type", State.str(b, "type")));
        }
        return obj("badges", out);
    }

    // ---------------------------------------------------------------- players
    private static Double number(Call c, String name) {
        try {
            return Double.valueOf(c.query(name));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** PlayerSearchDTO: filters by position, last name, club, price and score; page and limit. */
    private static Object searchPlayers(Call c) {
        State st = c.state;
        String pos = c.query("position"), last = c.query("lastname"), club = c.query("team");
        Double fromPrice = number(c, "fromPrice"), toPrice = number(c, "toPrice");
        Double fromPerf = number(c, "fromPerformance"), toPerf = number(c, "toPerformance");
        List<State.Player> found = new ArrayList<>();
        for (State.Player p : st.players.values()) {
            if (pos != null && !pos.isEmpty() && !p.pos.equalsIgnoreCase(pos)) continue;
            if (last != null && !last.isEmpty() && !(p.lastName + " " + p.name).toLowerCase(Locale.ROOT).contains(last.toLowerCase(Locale.ROOT))) continue;
            if (club != null && !club.isEmpty() && !p.club.name.equalsIgnoreCase(club) && !p.club.code.equalsIgnoreCase(club)) continue;
            if (fromPrice != null && p.price < fromPrice || toPrice != null && p.price > toPrice) continue;
            if (fromPerf != null && p.score < fromPerf || toPerf != null && p.score > toPerf) continue;
            found.add(p);
        }
        found.sort(Comparator.comparingDouble((State.Player p) -> -p.score).thenComparing(p -> p.lastName));
        int page = AccountApi.intQuery(c, "page", 0), limit = Math.max(1, AccountApi.intQuery(c, "limit", 50));
        List<Object> out = new ArrayList<>();
        for (int i = page * limit; i < Math.min(found.size(), (page + 1) * limit); i++) out.add(Views.player(c, found.get(i), st.currentDay));
        return obj("players", out);
    }

    /**
     * PlayerDTO with measures. matchId may be a matchday id or a fantasy match id and picks the
     * matchday of the vote; username picks whose use of the player the user amounts count.
     */
    private static Object player(Call c) {
        State st = c.state;
        State.Player p = st.players.get(c.var("id"));
        if (p == null) throw new ApiError(404, "Giocatore non trovato");
        int day = st.currentDay;
        String matchId = c.query("matchId");
        if (st.matchDayById(matchId) != null) day = st.matchDayById(matchId).day;
        else if (matchId != null && st.matches.containsKey(matchId)) day = st.matches.get(matchId).day;
        State.User who = c.query("username") != null ? st.userByLogin(c.query("username")) : null;
        Map<String, Object> dto = obj("message", "OK", "msgCode", 0);
        dto.putAll(Views.player(c, p, day, true, (who != null ? who : c.user).team));
        return dto;
    }

    // ---------------------------------------------------------------- squads
    private static final Map<String, int[]> SCHEMAS = new LinkedHashMap<>();

    static {
        for (String s : new String[]{"F_4_4_2", "F_4_3_3", "F_3_5_2", "F_6_3_1", "F_4_5_1", "F_5_4_1", "F_5_3_2", "F_3_4_3"}) {
            String[] n = s.substring(2).split("_");
            SCHEMAS.put(s, new int[]{Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2])});
        }
    }

    private static int[] schema(String formation) {
        int[] lines = formation == null ? null : SCHEMAS.get(formation);
        if (lines == null) throw new ApiError(400, "Modulo non valido: " + formation);
        return lines;
    }

    /** TeamRecommendationDTO with the squad of a team (the caller's, or ?teamId=) for a matchday, if deployed. */
    private static Object squad(Call c) {
        State.MatchDay md = matchDay(c, c.var("mid"));
        String teamId = c.query("teamId");
        State.Team t = teamId != null && !teamId.isEmpty() ? team(c, teamId) : c.user.team;
        if (t == null || !t.squads.containsKey(md.day)) return base(obj("message", "Nessuna formazione schierata"));
        return base(obj("squadDTO", Views.squad(c, t, md.day)));
    }

    /**
     * TeamRecommendationDTO with the best squad for the formation that the caller's fantabits for
     * the current matchday can pay: the cheapest fit players first, then upgrades while they fit.
     */
    private static Object suggestSquad(Call c) {
        State st = c.state;
        String formation = c.query("formation");
        int[] lines = schema(formation);
        State.Team mine = c.user.team;
        State.Squad old = mine == null ? null : mine.squads.get(st.currentDay);
        int budget = c.user.fantabits + (old == null ? 0 : old.cost);
        String[] positions = {"G", "D", "M", "F"};
        int[] counts = {1, lines[0], lines[1], lines[2]};
        List<List<State.Player>> picks = new ArrayList<>();
        int cost = 0;
        for (int i = 0; i < 4; i++) {
            List<State.Player> pool = fit(st, positions[i]);
            pool.sort(Comparator.comparingInt((State.Player p) -> p.price).thenComparingDouble(p -> -p.score));
            if (pool.size() < counts[i]) throw new ApiError(400, "Giocatori insufficienti per il modulo " + formation);
            List<State.Player> line = new ArrayList<>(pool.subList(0, counts[i]));
            for (State.Player p : line) cost += p.price;
            picks.add(line);
        }
        if (cost > budget) throw new ApiError(400, "Fantabit insufficienti per suggerire una formazione");
        boolean improved = true;
        while (improved) {
            improved = false;
            for (int i = 0; i < 4 && !improved; i++) {
                List<State.Player> line = picks.get(i);
                State.Player worst = line.stream().min(Comparator.comparingDouble(p -> p.score)).get();
                List<State.Player> pool = fit(st, positions[i]);
                pool.sort(Comparator.comparingDouble((State.Player p) -> -p.score));
                for (State.Player p : pool) {
                    if (p.score <= worst.score) break;
                    if (line.contains(p) || cost - worst.price + p.price > budget) continue;
                    line.set(line.indexOf(worst), p);
                    cost += p.price - worst.price;
                    improved = true;
                    break;
                }
            }
        }
        State.Squad sq = new State.Squad();
        sq.day = st.currentDay;
        sq.formation = formation;
        sq.gk = picks.get(0).get(0).id;
        for (State.Player p : picks.get(1)) sq.defenders.add(p.id);
        for (State.Player p : picks.get(2)) sq.midfielders.add(p.id);
        for (State.Player p : picks.get(3)) sq.forwards.add(p.id);
        return base(obj("squadDTO", Views.squad(c, mine, st.currentDay, sq), "message", "Formazione consigliata: costa " + cost + " Fantabit"));
    }

    private static List<State.Player> fit(State st, String pos) {
        List<State.Player> out = new ArrayList<>();
        for (State.Player p : st.players.values()) if (p.pos.equals(pos) && !p.injured && !p.suspended) out.add(p);
        return out;
    }

    /** Ids of a list of PlayerDTO in the body. */
    private static List<String> ids(JsonObject body, String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) return out;
        JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        if (!e.isJsonArray()) a.add(e);
        for (JsonElement p : a) {
            String id = p.isJsonObject() ? State.str(p.getAsJsonObject(), "id") : p.getAsString();
            if (id == null) throw new ApiError(400, "Giocatore senza id in " + name);
            out.add(id);
        }
        return out;
    }

    /**
     * POST fantasysquad: deploys the caller's squad for a matchday whose deploy is open. Each line
     * holds one to as many players as the formation gives it (the goalkeeper exactly one), of that
     * position, fit to play, without repeats. The squad costs the sum of its players' fantabits; a
     * squad already deployed for that matchday is refunded first.
     */
    private static Object deploy(Call c) {
        State st = c.state;
        State.Team t = myTeam(c);
        State.MatchDay md = matchDay(c, c.str("matchDayId"));
        if (!st.deployOpen(md.day)) throw new ApiError(403, "Le formazioni per la giornata " + md.day + " sono chiuse");
        int[] lines = schema(c.str("formation"));
        List<String> gk = ids(c.json(), "gk");
        String[][] names = {{"defenders", "D", "difensori"}, {"midfielders", "M", "centrocampisti"}, {"forwards", "F", "attaccanti"}};
        if (gk.size() != 1) throw new ApiError(400, "Serve un portiere");
        State.Squad sq = new State.Squad();
        sq.day = md.day;
        sq.formation = c.str("formation");
        sq.gk = gk.get(0);
        List<List<String>> target = List.of(sq.defenders, sq.midfielders, sq.forwards);
        for (int i = 0; i < 3; i++) {
            List<String> line = ids(c.json(), names[i][0]);
            if (line.isEmpty() || line.size() > lines[i]) {
                throw new ApiError(400, "Il modulo " + c.str("formation") + " prevede da 1 a " + lines[i] + " " + names[i][2]);
            }
            target.get(i).addAll(line);
        }
        Set<String> seen = new HashSet<>();
        int cost = 0;
        for (String id : sq.all()) {
            State.Player p = st.players.get(id);
            if (p == null) throw new ApiError(400, "Giocatore sconosciuto: " + id);
            if (!seen.add(id)) throw new ApiError(400, p.lastName + " è schierato due volte");
            String expected = id.equals(sq.gk) ? "G" : sq.defenders.contains(id) ? "D" : sq.midfielders.contains(id) ? "M" : "F";
            if (!p.pos.equals(expected)) throw new ApiError(400, p.name + " " + p.lastName + " non gioca in quel ruolo");
            if (p.injured) throw new ApiError(400, p.name + " " + p.lastName + " è infortunato");
            if (p.suspended) throw new ApiError(400, p.name + " " + p.lastName + " è squalificato");
            cost += p.price;
        }
        State.Squad old = t.squads.get(md.day);
        int available = c.user.fantabits + (old == null ? 0 : old.cost);
        if (cost > available) throw new ApiError(400, "Fantabit insufficienti: la formazione costa " + cost + ", ne hai " + available);
        if (old != null) st.moveFantabits(c.user, old.cost, "Rimborso formazione giornata " + md.day);
        st.moveFantabits(c.user, -cost, "Formazione giornata " + md.day);
        sq.cost = cost;
        t.squads.put(md.day, sq);
        return ok("Formazione schierata per la giornata " + md.day + ": " + cost + " Fantabit", md.id);
    }

    /**
     * POST teams/{id}/substitutions {in, out}: while the current matchday is live, puts the player
     * "in" in place of "out" (same position, at most three changes) for scoring, paying the incoming
     * player's full price as the app counts it (the outgoing one is not refunded). The squad keeps its
     * deployed cost; the squad answer shows the deployed line-up plus the substitution.
     */
    private static Object substitute(Call c) {
        State st = c.state;
        State.Team t = ownTeam(c);
        if (!"LIVE".equals(st.phase)) throw new ApiError(403, "Le sostituzioni sono possibili solo a giornata in corso");
        State.Squad sq = t.squads.get(st.currentDay);
        if (sq == null) throw new ApiError(400, "Non hai schierato la formazione per questa giornata");
        List<String> in = ids(c.json(), "in"), out = ids(c.json(), "out");
        if (in.size() != 1 || out.size() != 1) throw new ApiError(400, "Indica il giocatore che entra e quello che esce");
        State.Player pin = st.players.get(in.get(0)), pout = st.players.get(out.get(0));
        if (pin == null || pout == null) throw new ApiError(400, "Giocatore sconosciuto");
        if (!sq.all().contains(pout.id)) throw new ApiError(400, pout.lastName + " non è nella tua formazione");
        if (sq.all().contains(pin.id)) throw new ApiError(400, pin.lastName + " è già nella tua formazione");
        if (!pin.pos.equals(pout.pos)) throw new ApiError(400, "Il giocatore che entra deve avere lo stesso ruolo");
        if (pin.injured || pin.suspended) throw new ApiError(400, pin.lastName + " non è disponibile");
        if (sq.substitutions.size() >= 3) throw new ApiError(400, "Hai già fatto tre sostituzioni");
        if (pin.price > c.user.fantabits) throw new ApiError(400, "Fantabit insufficienti per la sostituzione");
        for (List<String> line : List.of(sq.defenders, sq.midfielders, sq.forwards)) {
            if (line.contains(pout.id)) line.set(line.indexOf(pout.id), pin.id);
        }
        if (sq.gk.equals(pout.id)) sq.gk = pin.id;
        if (pin.price != 0) st.moveFantabits(c.user, -pin.price, "Sostituzione " + pout.lastName + " / " + pin.lastName);
        State.Substitution sub = new State.Substitution();
        sub.cost = pin.price;
        sub.in = pin.id;
        sub.out = pout.id;
        sub.requestedAt = sub.happenedAt = State.isoCompact(st.now());
        sq.substitutions.add(sub);
        return ok("Sostituzione effettuata: entra " + pin.lastName + ", esce " + pout.lastName, null);
    }

    // ---------------------------------------------------------------- power-ups
    private static Object powerUps(Call c) {
        State.MatchDay md = matchDay(c, c.var("mid"));
        State.Team t = myTeam(c);
        List<Object> out = new ArrayList<>();
        for (String type : c.state.powerUpTypes.keySet()) {
            out.add(obj("type", type, "status", t.powerUps.getOrDefault(md.day, Map.of()).getOrDefault(type, false)));
        }
        return base(obj("powerUps", out));
    }

    /** Power-ups of a matchday: each type with its TimCoin price, available while the deploy is open. */
    private static Object availablePowerUps(Call c) {
        State.MatchDay md = matchDay(c, c.var("mid"));
        List<Object> out = new ArrayList<>();
        for (JsonObject p : c.state.powerUpTypes.values()) out.add(powerUp(c, p, c.state.deployOpen(md.day)));
        return base(obj("powerUps", out));
    }

    /** PUT powerups/{mid}: enabling pays the type's TimCoin price, disabling gives it back. */
    private static Object setPowerUps(Call c) {
        State st = c.state;
        State.MatchDay md = matchDay(c, c.var("mid"));
        State.Team t = myTeam(c);
        if (!st.deployOpen(md.day)) throw new ApiError(403, "I potenziamenti della giornata " + md.day + " non si possono più cambiare");
        JsonElement list = c.json().get("powerUps");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiError(400, "Nessun potenziamento indicato");
        Map<String, Boolean> wanted = new LinkedHashMap<>();
        for (JsonElement e : list.getAsJsonArray()) {
            String type = State.str(e.getAsJsonObject(), "type"), status = State.str(e.getAsJsonObject(), "status");
            if (type == null || !st.powerUpTypes.containsKey(type)) throw new ApiError(400, "Potenziamento sconosciuto: " + type);
            if (status == null) throw new ApiError(400, "Stato mancante per " + type);
            wanted.put(type, Boolean.parseBoolean(status));
        }
        Map<String, Boolean> current = t.powerUps.computeIfAbsent(md.day, d -> new LinkedHashMap<>());
        int cost = 0;
        for (Map.Entry<String, Boolean> e : wanted.entrySet()) {
            boolean on = current.getOrDefault(e.getKey(), false);
            int price = st.powerUpTypes.get(e.getKey()).get("price").getAsInt();
            if (e.getValue() && !on) cost += price;
            if (!e.getValue() && on) cost -= price;
        }
        if (cost > c.user.timcoins) throw new ApiError(400, "TimCoin insufficienti: servono " + cost + " TimCoin, ne hai " + c.user.timcoins);
        for (Map.Entry<String, Boolean> e : wanted.entrySet()) {
            boolean on = current.getOrDefault(e.getKey(), false);
            String name = State.str(st.powerUpTypes.get(e.getKey()), "name");
            int price = st.powerUpTypes.get(e.getKey()).get("price").getAsInt();
            if (e.getValue() && !on) st.moveTimcoins(c.user, -price, "Potenziamento " + name + " giornata " + md.day);
            if (!e.getValue() && on) st.moveTimcoins(c.user, price, "Rimborso potenziamento " + name + " giornata " + md.day);
            current.put(e.getKey(), e.getValue());
        }
        return ok("Potenziamenti aggiornati", md.id);
    }

    // ---------------------------------------------------------------- matches
    /** FantasyMatchesDTO: the caller's championship match and friendlies of a matchday. */
    private static Object matches(Call c) {
        State.MatchDay md = matchDay(c, c.var("mid"));
        List<Object> out = new ArrayList<>();
        State.Team t = c.user.team;
        for (State.Match m : c.state.matches.values()) {
            if (t != null && m.day == md.day && (m.challenger == t || m.challenged == t)) out.add(Views.match(c, m));
        }
        return base(obj("fantasymatches", out));
    }

    private static Object matchSquads(Call c) {
        State.Match m = c.state.matches.get(c.var("id"));
        if (m == null) throw new ApiError(404, "Partita non trovata");
        return base(obj("challengerSquad", Views.squad(c, m.challenger, m.day), "challengedSquad", Views.squad(c, m.challenged, m.day)));
    }

    // ---------------------------------------------------------------- MVP votes
    /** GameTeamMVPDTO list: the candidates, the caller's choice and each one's share of the votes. */
    private static List<Object> candidates(Call c, Map<String, Integer> votes, List<String> ids, String myChoice) {
        int total = 0;
        for (int v : votes.values()) total += v;
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            State.Player p = c.state.players.get(id);
            int pct = total == 0 ? 0 : (int) Math.round(votes.get(id) * 100.0 / total);
            out.add(obj("id", id, "name", p.name + " " + p.lastName, "image", Views.img(c, "player", id),
                    "chosenAsMvp", id.equals(myChoice), "percentage", pct, "votes", votes.get(id)));
        }
        return out;
    }

    private static Object matchDayMvp(Call c, boolean totals) {
        State.MatchDay md = matchDay(c, c.var("mid"));
        return base(obj("players", candidates(c, md.mvpVotes, new ArrayList<>(md.mvpVotes.keySet()), c.user.matchdayVotes.get(md.id)),
                "message", totals ? "Percentuali di voto" : null));
    }

    /** POST mvps/players {id}: one vote per user per matchday, for one of its candidates. */
    private static Object voteMatchDayMvp(Call c) {
        State st = c.state;
        String id = c.str("id");
        State.MatchDay md = st.current().mvpVotes.containsKey(id) ? st.current() : null;
        for (State.MatchDay m : st.matchDays.values()) if (md == null && m.mvpVotes.containsKey(id)) md = m;
        if (md == null) throw new ApiError(400, "Il giocatore non è tra i candidati MVP");
        if (c.user.matchdayVotes.containsKey(md.id)) throw new ApiError(400, "Hai già votato l'MVP della giornata " + md.day);
        c.user.matchdayVotes.put(md.id, id);
        md.mvpVotes.merge(id, 1, Integer::sum);
        return ok("Voto registrato", id);
    }

    private static Object mvpGames(Call c) {
        String mid = c.query("matchDayId");
        State.MatchDay md = mid == null || mid.isEmpty() ? c.state.current() : matchDay(c, mid);
        List<Object> out = new ArrayList<>();
        for (State.Game g : md.games) {
            State.Club home = c.state.clubs.get(g.home), away = c.state.clubs.get(g.away);
            out.add(obj("id", g.id, "home", home.name, "away", away.name, "logoHome", Views.img(c, "club", home.code),
                    "logoAway", Views.img(c, "club", away.code), "hashtag", "#" + home.code + away.code));
        }
        return base(obj("matches", out));
    }

    private static State.Game game(Call c) {
        State.Game g = c.state.games.get(c.var("id"));
        if (g == null) throw new ApiError(404, "Partita reale non trovata");
        return g;
    }

    private static Object gameMvp(Call c, boolean totals) {
        State.Game g = game(c);
        List<String> ids = new ArrayList<>(g.votes.keySet());
        List<Object> all = candidates(c, g.votes, ids, c.user.gameVotes.get(g.id));
        return base(obj("home", all.subList(0, 2), "away", all.subList(2, all.size()), "message", totals ? "Percentuali di voto" : null));
    }

    private static Object voteGameMvp(Call c) {
        State.Game g = game(c);
        String id = c.str("id");
        if (id == null || !g.votes.containsKey(id)) throw new ApiError(400, "Il giocatore non è tra i candidati di questa partita");
        if (c.user.gameVotes.containsKey(g.id)) throw new ApiError(400, "Hai già votato l'MVP di questa partita");
        c.user.gameVotes.put(g.id, id);
        g.votes.merge(id, 1, Integer::sum);
        return ok("Voto registrato", id);
    }

    // ---------------------------------------------------------------- ranking
    /** QueryResponseDTO of ContentDTO: the general ranking after the given matchday (or the last played), paged. */
    private static Object ranking(Call c) {
        State st = c.state;
        State.MatchDay md = st.matchDayById(c.query("matchDayId"));
        int day = Math.min(st.lastRankedDay(), md == null ? Integer.MAX_VALUE : md.day);
        List<State.Team> now = st.ranking(st.teams.values(), day), before = st.ranking(st.teams.values(), day - 1);
        int page = AccountApi.intQuery(c, "page", 0), size = Math.max(1, AccountApi.intQuery(c, "size", AccountApi.intQuery(c, "limit", 50)));
        List<Object> content = new ArrayList<>();
        for (int i = page * size; i < Math.min(now.size(), (page + 1) * size); i++) {
            State.Team t = now.get(i);
            int delta = day <= 0 ? 0 : before.indexOf(t) - i;
            content.add(obj("teamName", obj("name", t.name), "id", obj("id", t.id), "imageUrlDTO", Views.teamImage(c, t),
                    "rank", i + 1, "points", (float) st.points(t, day),
                    "links", List.of(obj("rel", "team", "href", c.origin() + "/api/teams/" + t.id + "/")),
                    "content", t.owner.username, "symbolType", Views.trend(delta), "delta", String.valueOf(delta)));
        }
        int pages = (now.size() + size - 1) / size;
        return obj("content", content, "links", List.of(obj("rel", "self", "href", c.origin() + "/api/rankings/general?page=" + page)),
                "page", obj("size", size, "totalElements", now.size(), "totalPages", pages, "number", page));
    }

    // ---------------------------------------------------------------- teams
    /**
     * POST teams {teamName}: the caller's team. It gets a championship opponent for every matchday
     * from the current one, a reminder to deploy and, if the seed names one, a first challenge.
     */
    private static Object createTeam(Call c) {
        State st = c.state;
        String name = c.str("teamName");
        if (name == null) throw new ApiError(400, "Scegli un nome per la squadra");
        if (name.length() > 30) throw new ApiError(400, "Il nome della squadra è troppo lungo (massimo 30 caratteri)");
        if (c.user.team != null) throw new ApiError(400, "Hai già una squadra: " + c.user.team.name);
        for (State.Team t : st.teams.values()) {
            if (t.name.equalsIgnoreCase(name)) throw new ApiError(400, "Nome squadra già in uso");
        }
        State.Team t = st.newTeam(c.user, name);
        st.scheduleChampionship(t);
        State.MatchDay md = st.current();
        if (st.deployOpen(md.day)) {
            st.notify(c.user, "DEPLOY_SQUAD", "Schiera la formazione", "Scegli i tuoi undici per la giornata " + md.day + ".", null, md.id);
            State.User from = st.userByLogin(st.welcomeChallengeFrom);
            if (from != null && from.team != null) st.launchChallenge(from, c.user, md.day);
        }
        return ok("Squadra creata", t.id);
    }

    /** PUT teams/{id}: name, jersey and badge of the caller's own team; members left out stay as they are. */
    private static Object updateTeam(Call c) {
        State.Team t = ownTeam(c);
        String name = c.str("teamName"), code = c.str("badgeCode"), addIn = c.str("badgeAddIn");
        if (code != null && !BADGE_CODES.contains(code)) throw new ApiError(400, "Stemma sconosciuto: " + code);
        if (addIn != null && !BADGE_ADD_INS.contains(addIn)) throw new ApiError(400, "Simbolo sconosciuto: " + addIn);
        if (name != null && !name.equalsIgnoreCase(t.name)) {
            for (State.Team other : c.state.teams.values()) {
                if (other.name.equalsIgnoreCase(name)) throw new ApiError(400, "Nome squadra già in uso");
            }
            t.name = name;
        }
        if (code != null) t.badgeCode = code;
        if (addIn != null) t.badgeAddIn = addIn;
        if (c.str("badgePrimaryColor") != null) t.badgePrimaryColor = c.str("badgePrimaryColor");
        if (c.str("badgeSecondaryColor") != null) t.badgeSecondaryColor = c.str("badgeSecondaryColor");
        if (c.str("jerseyCode") != null) t.jerseyCode = c.str("jerseyCode");
        if (c.str("jerseyPrimaryColor") != null) t.jerseyPrimaryColor = c.str("jerseyPrimaryColor");
        if (c.str("jerseySecondaryColor") != null) t.jerseySecondaryColor = c.str("jerseySecondaryColor");
        t.imageVersion++;
        return ok("Squadra aggiornata", t.id);
    }

    /** PUT teams/{id}/badges/{badgeId}: selects a shop badge, buying it with TimCoins the first time. */
    private static Object selectBadge(Call c) {
        State st = c.state;
        State.Team t = ownTeam(c);
        JsonObject badge = st.badgeShop.get(c.var("badgeId"));
        if (badge == null) throw new ApiError(404, "Stemma non trovato");
        String id = State.str(badge, "id");
        int price = badge.get("price").getAsInt();
        if (!c.user.badges.contains(id)) {
            if (price > c.user.timcoins) throw new ApiError(400, "TimCoin insufficienti: lo stemma costa " + price + ", ne hai " + c.user.timcoins);
            if (price > 0) st.moveTimcoins(c.user, -price, "Stemma " + State.str(badge, "name"));
            c.user.badges.add(id);
        }
        t.purchaseBadgeId = id;
        t.imageVersion++;
        return ok("Stemma selezionato", id);
    }

    // ---------------------------------------------------------------- challenges
    /** POST challenges {challenged: username}: one challenge per pair of users and matchday, before the deploy closes. */
    private static Object createChallenge(Call c) {
        State st = c.state;
        myTeam(c);
        String who = c.str("challenged");
        State.User to = st.userByLogin(who);
        if (to == null && who != null) to = st.users.get(who);
        if (to == null && who != null && st.teams.containsKey(who)) to = st.teams.get(who).owner;
        if (to == null) throw new ApiError(404, "Utente non trovato: " + who);
        if (to == c.user) throw new ApiError(400, "Non puoi sfidare te stesso");
        if (to.team == null) throw new ApiError(400, to.username + " non ha ancora una squadra");
        State.MatchDay md = st.current();
        if (!st.deployOpen(md.day)) throw new ApiError(403, "Le sfide si lanciano prima della chiusura delle formazioni");
        State.Challenge old = st.challengeBetween(c.user, to, md.day);
        if (old != null && !old.state.equals("REJECTED")) throw new ApiError(400, "C'è già una sfida con " + to.username + " per questa giornata");
        State.Challenge ch = st.launchChallenge(c.user, to, md.day);
        return ok(ch.state.equals("ACCEPTED") ? to.username + " ha accettato la sfida" : "Sfida lanciata a " + to.username, ch.id);
    }

    /** PUT challenges/{id}/accepted|rejected: the challenged user answers; accepting makes the match. */
    private static Object answerChallenge(Call c) {
        State st = c.state;
        State.Challenge ch = st.challenges.get(c.var("id"));
        if (ch == null) throw new ApiError(404, "Sfida non trovata");
        String status = c.var("status").toLowerCase(Locale.ROOT);
        if (!status.equals("accepted") && !status.equals("rejected")) throw new ApiError(400, "Risposta non valida: " + status);
        if (ch.challenged != c.user) throw new ApiError(403, "Solo lo sfidato può rispondere alla sfida");
        if (!ch.state.equals("LAUNCHED")) throw new ApiError(400, "La sfida non è più in attesa di risposta");
        if (!st.deployOpen(ch.day)) throw new ApiError(403, "La giornata è già cominciata");
        if (status.equals("accepted")) {
            st.accept(ch);
            return ok("Sfida accettata", ch.matchId);
        }
        ch.state = "REJECTED";
        st.notify(ch.challenger, "INFO", "Sfida rifiutata", ch.challenged.team.name + " ha rifiutato la tua sfida.", ch.challenged.team.id, st.matchDays.get(ch.day).id);
        return ok("Sfida rifiutata", ch.id);
    }

    /** ChallengeBundleDTO: the challenges the caller launched or received, newest first. */
    private static Object challenges(Call c) {
        List<State.Challenge> mine = new ArrayList<>();
        for (State.Challenge ch : c.state.challenges.values()) {
            if (ch.challenger == c.user || ch.challenged == c.user) mine.add(ch);
        }
        mine.sort(Comparator.comparingLong((State.Challenge ch) -> -ch.time));
        List<Object> out = new ArrayList<>();
        for (State.Challenge ch : mine) out.add(Views.challenge(c, ch));
        return obj("content", out);
    }
}
