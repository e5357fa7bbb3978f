// Part of the plain stand-in for the game's REST server (stubs/server), written for this project.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.GameServer.base;
import static stubserver.GameServer.obj;

/**
 * Renders the stand-in server's state as the app's DTOs (JSON names as Gson reads them from
 * {@code networking/dtos}): ImageUrlDTO, PlayerDTO with its events and measures, TeamDTO with
 * RankingDTO and ChallengeDTO, SquadDTO with SubstitutionDTO, SingleFantasyMatchDTO. Shared by the
 * endpoint classes.
 */
final class Views {

    private Views() {
    }

    /** ImageUrlDTO: the same picture in its three sizes. */
    static Map<String, Object> imageUrl(String url) {
        return url == null ? null : obj("small", url, "medium", url, "large", url);
    }

    static String img(GameServer.Call c, String kind, String name) {
        return c.origin() + "/img/" + kind + "/" + name + ".png";
    }

    /** A team's badge picture: the shop badge it selected, else one drawn in its own colours. */
    static Map<String, Object> teamImage(GameServer.Call c, State.Team t) {
        if (t.purchaseBadgeId != null) return imageUrl(img(c, "shop", t.purchaseBadgeId));
        return imageUrl(img(c, "badge", t.id) + "?v=" + t.imageVersion);
    }

    static String num(double v) {
        return String.format(Locale.ROOT, "%.1f", v + 0.0);
    }

    /** PlayerDTO; with a matchday whose games have started, the vote and events of that day. */
    static Map<String, Object> player(GameServer.Call c, State.Player p, Integer day) {
        return player(c, p, day, false, null);
    }

    /**
     * PlayerDTO with its season measures; {@code fielder} is the team whose own use of the player
     * the user amounts count (null counts none).
     */
    static Map<String, Object> player(GameServer.Call c, State.Player p, Integer day, boolean withMeasures, State.Team fielder) {
        State s = c.state;
        Double vote = day == null ? null : s.playerScore(p, day);
        Double last = s.playerScore(p, s.lastRankedDay());
        return obj("id", p.id, "position", p.pos, "name", p.name, "lastName", p.lastName,
                "originalTeam", p.club.name, "performanceScore", num(vote != null ? vote : p.score),
                "fantabits", String.valueOf(p.price), "injured", p.injured, "suspended", p.suspended,
                "scoringTrend", p.trend, "imageUrl", imageUrl(img(c, "player", p.id)),
                "deltaScore", last == null ? "0.0" : String.format(Locale.ROOT, "%+.1f", last - p.score),
                "ageCategory", p.age, "playing", !p.injured && !p.suspended,
                "events", events(s, p, day), "measures", withMeasures ? measures(s, p, fielder) : null);
    }

    /** EventDTO list of a matchday, read off the vote: a goal from 7.5, an assist from 7, a booking under 5.8. */
    static List<Map<String, Object>> events(State s, State.Player p, Integer day) {
        List<Map<String, Object>> out = new ArrayList<>();
        Double vote = day == null ? null : s.playerScore(p, day);
        if (vote == null) return out;
        String type = eventType(p, vote);
        if (type != null) out.add(obj("type", type));
        return out;
    }

    private static String eventType(State.Player p, double vote) {
        if (vote >= 7.5 && !p.pos.equals("G")) return "GOAL";
        if (vote >= 7.0 && !p.pos.equals("G")) return "ASSIST";
        if (vote < 5.8) return "YELLOW_CARD";
        return null;
    }

    /**
     * MeasureDTO list of the season so far: amounts and points of each statistic over every played
     * matchday, and over the matchdays {@code fielder} fielded the player.
     */
    static List<Map<String, Object>> measures(State s, State.Player p, State.Team fielder) {
        String[] types = {"GOAL", "ASSIST", "YELLOW_CARD", "RED_CARD", "PENALTY_SCORED", "PENALTY_SAVED",
                "PENALTY_MISSED", "GOAL_TAKEN", "OWN_GOAL", "PERFORMANCE_SCORE"};
        double[] pointsPer = {3, 1, -0.5, -1, 3, 3, -3, -1, -2, 0};
        int[] total = new int[types.length], mine = new int[types.length];
        double voteSum = 0, myVoteSum = 0;
        for (int d = 1; d <= s.lastRankedDay(); d++) {
            Double vote = s.playerScore(p, d);
            if (vote == null) continue;
            State.Squad squad = fielder == null ? null : fielder.squads.get(d);
            boolean fielded = squad != null && squad.all().contains(p.id);
            String event = eventType(p, vote);
            for (int i = 0; i < types.length; i++) {
                boolean hit = types[i].equals(event) || types[i].equals("PERFORMANCE_SCORE");
                if (hit) {
                    total[i]++;
                    if (fielded) mine[i]++;
                }
            }
            voteSum += vote;
            if (fielded) myVoteSum += vote;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            boolean perf = types[i].equals("PERFORMANCE_SCORE");
            out.add(obj("type", types[i], "totalAmount", String.valueOf(total[i]),
                    "totalPoints", num(perf ? (total[i] == 0 ? 0 : voteSum / total[i]) : total[i] * pointsPer[i]),
                    "userAmount", String.valueOf(mine[i]),
                    "userPoints", num(perf ? myVoteSum : mine[i] * pointsPer[i])));
        }
        return out;
    }

    /** RankingDTO of a team in the general ranking: position, trend against the matchday before, points. */
    static Map<String, Object> ranking(State s, State.Team t) {
        int day = s.lastRankedDay();
        int now = s.ranking(s.teams.values(), day).indexOf(t) + 1;
        int before = s.ranking(s.teams.values(), day - 1).indexOf(t) + 1;
        int delta = day <= 0 ? 0 : before - now;
        return obj("position", String.valueOf(now), "symbolType", trend(delta), "delta", String.valueOf(delta),
                "points", (int) Math.round(s.points(t, day)));
    }

    static String trend(int delta) {
        return delta > 0 ? "UP" : delta < 0 ? "DOWN" : "STABLE";
    }

    /** TeamDTO; {@code challenge} is the challenge between the caller and this team, when asked. */
    static Map<String, Object> team(GameServer.Call c, State.Team t, boolean withChallenge) {
        State s = c.state;
        State.Challenge ch = null;
        if (withChallenge && c.user != null && c.user.team != t) ch = s.challengeBetween(c.user, t.owner, s.currentDay);
        return base(obj("id", t.id, "teamId", t.id, "teamName", t.name, "username", t.owner.username,
                "jerseyCode", t.jerseyCode, "jerseyPrimaryColor", t.jerseyPrimaryColor, "jerseySecondaryColor", t.jerseySecondaryColor,
                "badgeCode", t.badgeCode, "badgePrimaryColor", t.badgePrimaryColor, "badgeSecondaryColor", t.badgeSecondaryColor,
                "badgeAddIn", t.badgeAddIn, "imageUrl", teamImage(c, t), "ranking", ranking(s, t),
                "challenge", ch == null ? null : challenge(c, ch), "purchaseBadgeId", t.purchaseBadgeId,
                "squadScore", num(s.squadScore(t, s.currentDay))));
    }

    /** ChallengeDTO: the two users by username, their teams, state, match and matchday. */
    static Map<String, Object> challenge(GameServer.Call c, State.Challenge ch) {
        State.Team a = ch.challenger.team, b = ch.challenged.team;
        return obj("challengeId", ch.id, "challenger", ch.challenger.username, "challenged", ch.challenged.username,
                "challengerTeamId", a == null ? null : a.id, "challengedTeamId", b == null ? null : b.id,
                "challengerTeamName", a == null ? null : a.name, "challengedTeamName", b == null ? null : b.name,
                "challengeState", ch.state, "matchId", ch.matchId, "matchDayId", c.state.matchDays.get(ch.day).id,
                "challengerBadgeUrl", a == null ? null : teamImage(c, a), "challengedBadgeUrl", b == null ? null : teamImage(c, b));
    }

    /**
     * SquadDTO of a team for a matchday. Without a deployed squad the lists are empty and formation,
     * goalkeeper and scores are left out, so the app shows placeholders.
     */
    static Map<String, Object> squad(GameServer.Call c, State.Team t, int day) {
        return squad(c, t, day, t.squads.get(day));
    }

    /** SquadDTO of the given squad; {@code t} may be null for a squad not deployed (a suggestion). */
    static Map<String, Object> squad(GameServer.Call c, State.Team t, int day, State.Squad sq) {
        State s = c.state;
        List<Object> defenders = new ArrayList<>(), midfielders = new ArrayList<>(), forwards = new ArrayList<>();
        List<Object> subs = new ArrayList<>(), results = new ArrayList<>();
        Map<String, Object> gk = null;
        if (sq != null) {
            // The lines show the squad as deployed: the app puts each substitution's incoming player
            // on the pitch itself, so the substitutions are undone here, latest first.
            String gkId = sq.gk;
            List<String> ds = new ArrayList<>(sq.defenders), ms = new ArrayList<>(sq.midfielders), fs = new ArrayList<>(sq.forwards);
            for (int i = sq.substitutions.size() - 1; i >= 0; i--) {
                State.Substitution sub = sq.substitutions.get(i);
                if (sub.in.equals(gkId)) gkId = sub.out;
                for (List<String> line : List.of(ds, ms, fs)) {
                    if (line.contains(sub.in)) line.set(line.indexOf(sub.in), sub.out);
                }
            }
            gk = player(c, s.players.get(gkId), day);
            for (String id : ds) defenders.add(player(c, s.players.get(id), day));
            for (String id : ms) midfielders.add(player(c, s.players.get(id), day));
            for (String id : fs) forwards.add(player(c, s.players.get(id), day));
            for (State.Substitution sub : sq.substitutions) {
                Double in = s.playerScore(s.players.get(sub.in), day), out = s.playerScore(s.players.get(sub.out), day);
                subs.add(obj("requestedAt", sub.requestedAt, "happenedAt", sub.happenedAt,
                        "in", player(c, s.players.get(sub.in), day), "out", player(c, s.players.get(sub.out), day),
                        "teamName", t == null ? null : t.name, "outOverallValue", in == null || out == null ? "0.0" : num(in - out)));
            }
            for (Map.Entry<String, Double> e : (t == null ? new java.util.HashMap<String, Double>() : s.powerUpEffects(t, day)).entrySet()) {
                results.add(obj("type", e.getKey(), "increment", e.getValue()));
            }
        }
        boolean scored = t != null && sq == t.squads.get(day) && sq != null && s.scored(day);
        return obj("matchDayId", s.matchDays.get(day).id, "gk", gk, "defenders", defenders, "midfielders", midfielders,
                "forwards", forwards, "formation", sq == null ? null : sq.formation,
                "squadScoreBeforePowerUps", scored ? s.squadScoreBefore(t, day) : null,
                "squadScoreAfterPowerUps", scored ? s.squadScore(t, day) : null,
                "powerUpResults", results, "team", t == null ? null : team(c, t, false),
                "squadScore", num(scored ? s.squadScore(t, day) : 0),
                "substitutions", subs);
    }

    /** SingleFantasyMatchDTO: both teams, their scores and championship points. */
    static Map<String, Object> match(GameServer.Call c, State.Match m) {
        State s = c.state;
        return obj("id", m.id, "type", m.type, "teamChallenger", team(c, m.challenger, false), "teamChallenged", team(c, m.challenged, false),
                "teamChallengerScored", num(s.squadScore(m.challenger, m.day)), "teamChallengedScored", num(s.squadScore(m.challenged, m.day)),
                "teamChallengerOutcome", String.valueOf(s.outcome(m, m.challenger)),
                "teamChallengedOutcome", String.valueOf(s.outcome(m, m.challenged)));
    }
}
