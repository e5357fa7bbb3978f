// Part of the plain stand-in for the game's REST server (stubs/server), written for this project.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Everything the stand-in game server knows, kept in memory: the seed catalog read from
 * {@code /stubserver/seed.json} (clubs and players, matchdays and real games, power-up types, badge
 * shop, automatic users, featured cards, page texts) and what the app sends (users, tokens, teams,
 * squads, power-ups, balances with their transactions, challenges, matches, leagues, votes,
 * notifications and settings).
 *
 * <p>Game rules live here so that each answer is computed from this state: a squad costs the
 * players' fantabits, power-ups and badges cost TimCoins, a vote moves the totals, an accepted
 * challenge becomes a FRIENDLY match. The matchday calendar is laid out around the moment the
 * server starts so that the current matchday is in the phase the seed names (PRE by default);
 * {@link #setPhase(String)} moves it.
 *
 * <p>Callers hold the monitor of this object while they read or change it (the server does so for
 * every request). Tests read it through the getters and the query methods at the bottom.
 */
public final class State {

    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    static final String[] NOTIFICATION_TYPES = {"NEW_MATCH", "NEW_CHALLENGE", "DEPLOY_SQUAD", "INFO", "CHALLENGE_ACCEPTED"};

    /** A real-world club of the seed catalog. */
    static final class Club {
        String code, name;
        final List<Player> players = new ArrayList<>();
    }

    /** A real player with position letter (G, D, M, F), price in fantabits and base score. */
    static final class Player {
        String id, pos, name, lastName, trend, age;
        Club club;
        int price;
        double score;
        boolean injured, suspended;
    }

    /** A real game of a matchday, with the MVP votes it received. */
    static final class Game {
        String id, home, away;
        int day;
        final Map<String, Integer> votes = new LinkedHashMap<>();
    }

    /** A matchday of the season; its dates are laid out by {@link #layOutCalendar}. */
    static final class MatchDay {
        int day;
        String id;
        long start, lastDeploy, end, fin;
        final List<Game> games = new ArrayList<>();
        final Map<String, Integer> mvpVotes = new LinkedHashMap<>();
        final Map<String, Double> clubForm = new HashMap<>();
    }

    /** A money movement on one of a user's two balances. */
    static final class Transaction {
        String id, description, timestamp;
        int amount, balance;
    }

    /** A linked Facebook or Twitter account. */
    static final class Social {
        String type, id, token, secret;
    }

    /** An in-app notification (the bell list). */
    static final class Notification {
        String id, type, title, text, payload, matchDayId, image;
        long time;
        boolean read;
    }

    /** A registered user; seed users ("bots") play by themselves and may accept challenges at once. */
    static final class User {
        String id, username, email, password, mobile, firstName, lastName, birthdate, gender, city, province;
        String favouriteTeam, recoveryCode;
        Boolean consensus;
        boolean bot, autoAccept;
        int fantabits, timcoins;
        Team team;
        final Map<String, Social> socials = new LinkedHashMap<>();
        final List<Transaction> fantabitTransactions = new ArrayList<>();
        final List<Transaction> timcoinTransactions = new ArrayList<>();
        final Set<String> badges = new LinkedHashSet<>();
        final List<Notification> notifications = new ArrayList<>();
        final Map<String, Boolean> settings = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
        final Map<String, String> matchdayVotes = new HashMap<>();
        final Map<String, String> gameVotes = new HashMap<>();
        final Set<String> actions = new LinkedHashSet<>();
        final Set<String> purchases = new LinkedHashSet<>();
    }

    /** A user's fantasy team with its badge, jersey, squads and power-ups per matchday. */
    static final class Team {
        String id, name, jerseyCode, jerseyPrimaryColor, jerseySecondaryColor;
        String badgeCode, badgePrimaryColor, badgeSecondaryColor, badgeAddIn, purchaseBadgeId, created;
        int imageVersion;
        User owner;
        final Map<Integer, Squad> squads = new HashMap<>();
        final Map<Integer, Map<String, Boolean>> powerUps = new HashMap<>();
    }

    /** A squad deployed for a matchday: formation ("F_4_4_2"), players by line, substitutions. */
    static final class Squad {
        int day, cost;
        String formation, gk;
        final List<String> defenders = new ArrayList<>(), midfielders = new ArrayList<>(), forwards = new ArrayList<>();
        final List<Substitution> substitutions = new ArrayList<>();

        List<String> all() {
            List<String> all = new ArrayList<>();
            all.add(gk);
            all.addAll(defenders);
            all.addAll(midfielders);
            all.addAll(forwards);
            return all;
        }
    }

    /** A live substitution: the player who came in and the one who went out. */
    static final class Substitution {
        String in, out, requestedAt, happenedAt;
        /** Fantabits paid for it: the incoming player's full price (the outgoing one is not refunded). */
        int cost;
    }

    /** A challenge between two users for a matchday: LAUNCHED, then ACCEPTED or REJECTED. */
    static final class Challenge {
        String id, state, matchId;
        int day;
        User challenger, challenged;
        long time;
    }

    /** A head-to-head fantasy match: CHAMPIONSHIP (scheduled) or FRIENDLY (from a challenge). */
    static final class Match {
        String id, type;
        int day;
        Team challenger, challenged;
    }

    /** A private league: its admin's team and the member teams. */
    static final class Group {
        String id, name, imageUrl;
        Team owner;
        final Set<Team> members = new LinkedHashSet<>();
    }

    /** A file sent to {@code assets}. */
    static final class Asset {
        String id, contentType;
        byte[] bytes;
    }

    // ---------------------------------------------------------------- catalog (from the seed)
    final JsonObject seed;
    final String championshipId;
    int currentDay;
    String phase;
    final int initialFantabits, initialTimcoins, groupGlobalScore;
    final List<String> formations = new ArrayList<>();
    final Map<String, Club> clubs = new LinkedHashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<Integer, MatchDay> matchDays = new LinkedHashMap<>();
    final Map<String, Game> games = new LinkedHashMap<>();
    final Map<String, JsonObject> powerUpTypes = new LinkedHashMap<>();
    final Map<String, JsonObject> badgeShop = new LinkedHashMap<>();
    final List<JsonObject> homeCards = new ArrayList<>();
    final Map<String, JsonObject> pages = new LinkedHashMap<>();
    final String welcomeChallengeFrom;
    final long startedAt = System.currentTimeMillis();

    // ---------------------------------------------------------------- what the app sends
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new LinkedHashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    final Map<String, Challenge> challenges = new LinkedHashMap<>();
    final Map<String, Match> matches = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Asset> assets = new LinkedHashMap<>();
    final List<String> log = new ArrayList<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private long clock;

    State() {
        this(readSeed());
    }

    State(JsonObject seed) {
        this.seed = seed;
        championshipId = seed.getAsJsonObject("championship").get("id").getAsString();
        currentDay = seed.get("currentDay").getAsInt();
        phase = seed.get("phase").getAsString();
        JsonObject balances = seed.getAsJsonObject("initialBalances");
        initialFantabits = balances.get("fantabits").getAsInt();
        initialTimcoins = balances.get("timcoins").getAsInt();
        groupGlobalScore = seed.get("groupGlobalScore").getAsInt();
        welcomeChallengeFrom = str(seed, "welcomeChallengeFrom");
        for (JsonElement f : seed.getAsJsonArray("formations")) formations.add(f.getAsString());
        for (JsonElement c : seed.getAsJsonArray("clubs")) {
            JsonObject co = c.getAsJsonObject();
            Club club = new Club();
            club.code = str(co, "code");
            club.name = str(co, "name");
            for (JsonElement p : co.getAsJsonArray("players")) {
                JsonObject po = p.getAsJsonObject();
                Player player = new Player();
                player.id = str(po, "id");
                player.pos = str(po, "pos");
                player.name = str(po, "name");
                player.lastName = str(po, "lastName");
                player.price = po.get("price").getAsInt();
                player.score = po.get("score").getAsDouble();
                player.trend = str(po, "trend");
                player.age = str(po, "age");
                player.injured = po.has("injured") && po.get("injured").getAsBoolean();
                player.suspended = po.has("suspended") && po.get("suspended").getAsBoolean();
                player.club = club;
                club.players.add(player);
                players.put(player.id, player);
            }
            clubs.put(club.code, club);
        }
        for (JsonElement m : seed.getAsJsonArray("matchdays")) {
            JsonObject mo = m.getAsJsonObject();
            MatchDay md = new MatchDay();
            md.day = mo.get("day").getAsInt();
            md.id = championshipId + "-" + md.day;
            int g = 1;
            for (JsonElement ge : mo.getAsJsonArray("games")) {
                Game game = new Game();
                game.id = md.id + "-g" + g++;
                game.day = md.day;
                game.home = ge.getAsJsonArray().get(0).getAsString();
                game.away = ge.getAsJsonArray().get(1).getAsString();
                // Each candidate starts with as many votes as his price in fantabits, so the totals
                // are not empty before the first user votes.
                for (Player p : gameCandidates(game)) game.votes.put(p.id, p.price);
                md.games.add(game);
                games.put(game.id, game);
            }
            JsonArray cands = mo.getAsJsonArray("mvpCandidates"), votes = mo.getAsJsonArray("mvpVotes");
            for (int i = 0; i < cands.size(); i++) md.mvpVotes.put(cands.get(i).getAsString(), votes.get(i).getAsInt());
            if (mo.has("clubForm")) {
                for (Map.Entry<String, JsonElement> e : mo.getAsJsonObject("clubForm").entrySet()) {
                    md.clubForm.put(e.getKey(), e.getValue().getAsDouble());
                }
            }
            matchDays.put(md.day, md);
        }
        for (JsonElement p : seed.getAsJsonArray("powerUpTypes")) powerUpTypes.put(str(p.getAsJsonObject(), "type"), p.getAsJsonObject());
        for (JsonElement b : seed.getAsJsonArray("badges")) badgeShop.put(str(b.getAsJsonObject(), "id"), b.getAsJsonObject());
        for (JsonElement h : seed.getAsJsonArray("homeNotifications")) homeCards.add(h.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) pages.put(e.getKey(), e.getValue().getAsJsonObject());
        layOutCalendar();
        for (JsonElement b : seed.getAsJsonArray("bots")) addBot(b.getAsJsonObject());
        // Seed users play the championship among themselves from the first matchday.
        List<Team> botTeams = new ArrayList<>(teams.values());
        for (MatchDay md : matchDays.values()) {
            for (int i = 0; i + 1 < botTeams.size(); i += 2) {
                int shift = md.day % botTeams.size();
                Team a = botTeams.get((i + shift) % botTeams.size());
                Team b = botTeams.get((i + 1 + shift) % botTeams.size());
                newMatch("CHAMPIONSHIP", md.day, a, b);
            }
        }
    }

    private static JsonObject readSeed() {
        try (InputStream in = State.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void addBot(JsonObject b) {
        User u = newUser(str(b, "username"), str(b, "email"), str(b, "password"));
        u.bot = true;
        u.autoAccept = b.has("autoAccept") && b.get("autoAccept").getAsBoolean();
        u.favouriteTeam = str(b, "favouriteTeam");
        Team t = newTeam(u, str(b, "teamName"));
        t.badgeCode = str(b, "badgeCode");
        t.badgePrimaryColor = str(b, "badgePrimaryColor");
        t.badgeSecondaryColor = str(b, "badgeSecondaryColor");
        t.badgeAddIn = str(b, "badgeAddIn");
        JsonObject s = b.getAsJsonObject("squad");
        // A seed user fields the same eleven on every matchday. Only the current matchday's is paid,
        // as a deploy would pay it, so the balance the app shows (budget less the deployed eleven)
        // is what is left here.
        for (MatchDay md : matchDays.values()) {
            Squad squad = new Squad();
            squad.day = md.day;
            squad.formation = str(s, "formation");
            squad.gk = str(s, "gk");
            for (JsonElement e : s.getAsJsonArray("defenders")) squad.defenders.add(e.getAsString());
            for (JsonElement e : s.getAsJsonArray("midfielders")) squad.midfielders.add(e.getAsString());
            for (JsonElement e : s.getAsJsonArray("forwards")) squad.forwards.add(e.getAsString());
            if (md.day == currentDay) {
                for (String id : squad.all()) squad.cost += players.get(id).price;
                moveFantabits(u, -squad.cost, "Formazione giornata " + md.day);
            }
            t.squads.put(md.day, squad);
        }
    }

    /**
     * Lays the matchdays out one week apart around the current one, so that the current matchday is
     * in {@link #phase}: PRE (started, deploy still open), LIVE (deploy closed, games on) or POST
     * (games over, matchday not yet final). Each matchday: start, deploy closes 4 days later, games
     * end 6 days later, final one minute before the next start.
     */
    void layOutCalendar() {
        long now = System.currentTimeMillis();
        long start;
        switch (phase) {
            case "LIVE": start = now - 5 * DAY; break;
            case "POST": start = now - 6 * DAY - 12 * HOUR; break;
            default: start = now - 2 * DAY; break;
        }
        for (MatchDay md : matchDays.values()) {
            md.start = start + (md.day - currentDay) * 7 * DAY;
            md.lastDeploy = md.start + 4 * DAY;
            md.end = md.start + 6 * DAY;
            md.fin = md.start + 7 * DAY - MINUTE;
        }
    }

    // ---------------------------------------------------------------- ids, time, formats
    String nextId(String prefix) {
        int n = counters.merge(prefix, 1, Integer::sum);
        return prefix + n;
    }

    /** Strictly increasing milliseconds, so that ordering by time is the ordering of events. */
    long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** The compact form the app reads substitution times in (yyyyMMdd'T'HHmmss.SSSZ). */
    static String isoCompact(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSSZ", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- users, money, notifications
    User newUser(String username, String email, String password) {
        User u = new User();
        u.id = nextId("u");
        u.username = username;
        u.email = email;
        u.password = password;
        for (String t : NOTIFICATION_TYPES) u.settings.put(t, true);
        users.put(u.id, u);
        moveFantabits(u, initialFantabits, "Budget iniziale");
        moveTimcoins(u, initialTimcoins, "Bonus di benvenuto");
        return u;
    }

    User userByLogin(String login) {
        if (login == null) return null;
        for (User u : users.values()) {
            if (login.equalsIgnoreCase(u.username) || login.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    User userBySocial(String type, String socialId) {
        for (User u : users.values()) {
            Social s = u.socials.get(type);
            if (s != null && s.id != null && s.id.equals(socialId)) return u;
        }
        return null;
    }

    String issueToken(User u) {
        String token = newToken();
        tokens.put(token, u);
        return token;
    }

    void moveFantabits(User u, int amount, String description) {
        u.fantabits += amount;
        u.fantabitTransactions.add(transaction(amount, u.fantabits, description));
    }

    void moveTimcoins(User u, int amount, String description) {
        u.timcoins += amount;
        u.timcoinTransactions.add(transaction(amount, u.timcoins, description));
    }

    private Transaction transaction(int amount, int balance, String description) {
        Transaction t = new Transaction();
        t.id = nextId("tx");
        t.amount = amount;
        t.balance = balance;
        t.description = description;
        t.timestamp = iso(now());
        return t;
    }

    /** Adds a notification unless the user turned that type off in the notification settings. */
    Notification notify(User u, String type, String title, String text, String payload, String matchDayId) {
        if (u == null || u.bot || !Boolean.TRUE.equals(u.settings.get(type))) return null;
        Notification n = new Notification();
        n.id = nextId("n");
        n.type = type;
        n.title = title;
        n.text = text;
        n.payload = payload;
        n.matchDayId = matchDayId;
        n.time = now();
        u.notifications.add(n);
        return n;
    }

    void deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(x -> x == u);
        if (u.team != null) {
            Team t = u.team;
            teams.remove(t.id);
            matches.values().removeIf(m -> m.challenger == t || m.challenged == t);
            groups.values().removeIf(g -> g.owner == t);
            for (Group g : groups.values()) g.members.remove(t);
        }
        challenges.values().removeIf(c -> c.challenger == u || c.challenged == u);
    }

    // ---------------------------------------------------------------- teams, squads, scores
    Team newTeam(User u, String name) {
        Team t = new Team();
        t.id = nextId("t");
        t.name = name;
        t.owner = u;
        t.created = iso(now());
        u.team = t;
        teams.put(t.id, t);
        return t;
    }

    /** Schedules the championship for a new user's team: one seed team per matchday, in turn. */
    void scheduleChampionship(Team t) {
        List<Team> bots = new ArrayList<>();
        for (Team x : teams.values()) if (x.owner.bot) bots.add(x);
        if (bots.isEmpty()) return;
        int seq = Integer.parseInt(t.id.substring(1));
        for (MatchDay md : matchDays.values()) {
            if (md.day < currentDay) continue;
            newMatch("CHAMPIONSHIP", md.day, t, bots.get((seq + md.day) % bots.size()));
        }
    }

    Match newMatch(String type, int day, Team challenger, Team challenged) {
        Match m = new Match();
        m.id = nextId("fm");
        m.type = type;
        m.day = day;
        m.challenger = challenger;
        m.challenged = challenged;
        matches.put(m.id, m);
        return m;
    }

    MatchDay current() {
        return matchDays.get(currentDay);
    }

    MatchDay matchDayById(String id) {
        if (id == null) return null;
        for (MatchDay md : matchDays.values()) if (md.id.equals(id)) return md;
        return null;
    }

    /** True once a matchday's games have started, so its votes count. */
    boolean scored(int day) {
        return day < currentDay || (day == currentDay && !"PRE".equals(phase));
    }

    /** Whether squads for the matchday may still be deployed or changed. */
    boolean deployOpen(int day) {
        return day > currentDay || (day == currentDay && "PRE".equals(phase));
    }

    /** A player's vote on a matchday: his base score plus his club's form that day, or null before kick-off. */
    Double playerScore(Player p, int day) {
        MatchDay md = matchDays.get(day);
        if (p == null || md == null || !scored(day)) return null;
        return round1(p.score + md.clubForm.getOrDefault(p.club.code, 0.0));
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** Sum of the squad's votes before power-ups; 0 before kick-off or without a squad. */
    double squadScoreBefore(Team t, int day) {
        Squad s = t.squads.get(day);
        if (s == null || !scored(day)) return 0;
        double sum = 0;
        for (String pid : s.all()) {
            Double v = playerScore(players.get(pid), day);
            if (v != null) sum += v;
        }
        return round1(sum);
    }

    /** Effect of each enabled power-up on the squad score, keyed by type (a percentage of it). */
    Map<String, Double> powerUpEffects(Team t, int day) {
        Map<String, Double> out = new LinkedHashMap<>();
        Squad s = t.squads.get(day);
        Map<String, Boolean> enabled = t.powerUps.getOrDefault(day, Collections.emptyMap());
        if (s == null || !scored(day)) return out;
        double before = squadScoreBefore(t, day);
        for (Map.Entry<String, Boolean> e : enabled.entrySet()) {
            if (!e.getValue()) continue;
            JsonObject type = powerUpTypes.get(e.getKey());
            boolean ok = powerUpFulfilled(e.getKey(), s, day);
            int pct = type.get(ok ? "onFulfilledPercent" : "onUnfulfilledPercent").getAsInt();
            out.put(e.getKey(), round1((ok ? 1 : -1) * before * pct / 100.0));
        }
        return out;
    }

    /** The conditions the seed's power-up descriptions state, checked on the squad's votes. */
    private boolean powerUpFulfilled(String type, Squad s, int day) {
        List<Player> all = new ArrayList<>();
        for (String pid : s.all()) all.add(players.get(pid));
        switch (type) {
            case "FAIR_PLAY":
                for (Player p : all) if (playerScore(p, day) < 6.0) return false;
                return true;
            case "UNDER_21":
                return all.stream().filter(p -> "UNDER_21".equals(p.age)).count() >= 3;
            case "UNDER_25":
                return all.stream().filter(p -> !"NONE".equals(p.age)).count() >= 5;
            case "NO_GOAL":
                return playerScore(players.get(s.gk), day) >= 6.5;
            case "TRIPLETTA":
                for (String pid : s.forwards) if (playerScore(players.get(pid), day) >= 8.0) return true;
                return false;
            case "GOLEADA":
                double sum = 0;
                for (String pid : s.forwards) sum += playerScore(players.get(pid), day);
                return !s.forwards.isEmpty() && sum / s.forwards.size() >= 7.0;
            default:
                return false;
        }
    }

    double squadScore(Team t, int day) {
        double score = squadScoreBefore(t, day);
        for (double d : powerUpEffects(t, day).values()) score += d;
        return round1(score);
    }

    /** Championship points of a match for the given side: 3 for a win, 1 for a draw, 0 otherwise. */
    int outcome(Match m, Team side) {
        if (!scored(m.day)) return 0;
        double mine = squadScore(side, m.day);
        double other = squadScore(side == m.challenger ? m.challenged : m.challenger, m.day);
        return mine > other ? 3 : mine == other ? 1 : 0;
    }

    /** Last matchday counted in the rankings: the ones before the current, and the current once over. */
    int lastRankedDay() {
        return "POST".equals(phase) ? currentDay : currentDay - 1;
    }

    /** Total points of a team: the sum of its squad scores over ranked matchdays up to {@code uptoDay}. */
    double points(Team t, int uptoDay) {
        double sum = 0;
        for (int d = 1; d <= uptoDay; d++) sum += squadScore(t, d);
        return round1(sum);
    }

    /** Teams ordered by points (then by name) as of {@code uptoDay}. */
    List<Team> ranking(java.util.Collection<Team> among, int uptoDay) {
        List<Team> list = new ArrayList<>(among);
        list.sort(Comparator.comparingDouble((Team t) -> -points(t, uptoDay)).thenComparing(t -> t.name.toLowerCase(Locale.ROOT)));
        return list;
    }

    /** The candidates of a real game: the two dearest outfield players of each club. */
    List<Player> gameCandidates(Game g) {
        List<Player> out = new ArrayList<>();
        out.addAll(best(clubs.get(g.home), 2));
        out.addAll(best(clubs.get(g.away), 2));
        return out;
    }

    private List<Player> best(Club club, int n) {
        List<Player> ps = new ArrayList<>();
        for (Player p : club.players) if (!p.pos.equals("G")) ps.add(p);
        ps.sort(Comparator.comparingInt((Player p) -> -p.price).thenComparing(p -> p.id));
        return ps.subList(0, Math.min(n, ps.size()));
    }

    // ---------------------------------------------------------------- challenges
    Challenge challengeBetween(User a, User b, int day) {
        Challenge found = null;
        for (Challenge c : challenges.values()) {
            if (c.day == day && ((c.challenger == a && c.challenged == b) || (c.challenger == b && c.challenged == a))) found = c;
        }
        return found;
    }

    Challenge launchChallenge(User from, User to, int day) {
        Challenge c = new Challenge();
        c.id = nextId("c");
        c.state = "LAUNCHED";
        c.day = day;
        c.challenger = from;
        c.challenged = to;
        c.time = now();
        challenges.put(c.id, c);
        notify(to, "NEW_CHALLENGE", "Nuova sfida", from.team.name + " ti ha sfidato per la giornata " + day + ".",
                from.team.id, matchDays.get(day).id);
        if (to.autoAccept) accept(c);
        return c;
    }

    /** An accepted challenge becomes a FRIENDLY match between the two teams on its matchday. */
    void accept(Challenge c) {
        c.state = "ACCEPTED";
        Match m = newMatch("FRIENDLY", c.day, c.challenger.team, c.challenged.team);
        c.matchId = m.id;
        String mid = matchDays.get(c.day).id;
        notify(c.challenger, "CHALLENGE_ACCEPTED", "Sfida accettata", c.challenged.team.name + " ha accettato la tua sfida.", c.challenged.team.id, mid);
        for (User u : new User[]{c.challenger, c.challenged}) {
            notify(u, "NEW_MATCH", "Nuova partita", c.challenger.team.name + " contro " + c.challenged.team.name + ": la partita amichevole è in calendario.", m.id, mid);
        }
    }

    // ================================================================ read-only view for tests
    /** The phase of the current matchday: PRE, LIVE or POST. */
    public synchronized String getPhase() { return phase; }

    /** Moves the current matchday to PRE, LIVE or POST and lays the calendar out again. */
    public synchronized void setPhase(String newPhase) {
        if (!newPhase.equals("PRE") && !newPhase.equals("LIVE") && !newPhase.equals("POST")) {
            throw new IllegalArgumentException("phase must be PRE, LIVE or POST: " + newPhase);
        }
        phase = newPhase;
        layOutCalendar();
    }

    /** The id of the current matchday, e.g. "SA-2024-4". */
    public synchronized String getCurrentMatchDayId() { return current().id; }

    /** Usernames of all users, seed users first. */
    public synchronized List<String> getUsernames() {
        List<String> out = new ArrayList<>();
        for (User u : users.values()) out.add(u.username);
        return out;
    }

    /** A user's profile as the server keeps it (password left out), or null. */
    public synchronized Map<String, Object> getUser(String username) {
        User u = userByLogin(username);
        if (u == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("username", u.username);
        m.put("email", u.email);
        m.put("mobile", u.mobile);
        m.put("favouriteTeam", u.favouriteTeam);
        m.put("consensus", u.consensus);
        m.put("socialConnections", new ArrayList<>(u.socials.keySet()));
        m.put("teamId", u.team == null ? null : u.team.id);
        m.put("teamName", u.team == null ? null : u.team.name);
        m.put("badgeCode", u.team == null ? null : u.team.badgeCode);
        m.put("purchaseBadgeId", u.team == null ? null : u.team.purchaseBadgeId);
        m.put("badges", new ArrayList<>(u.badges));
        m.put("devices", new ArrayList<>(u.devices.keySet()));
        return m;
    }

    /** Whether {@code password} is the user's current password. */
    public synchronized boolean checkPassword(String username, String password) {
        User u = userByLogin(username);
        return u != null && u.password != null && u.password.equals(password);
    }

    /** The password-recovery code last sent to that email (what the user would read in the mail). */
    public synchronized String getRecoveryCode(String email) {
        User u = userByLogin(email);
        return u == null ? null : u.recoveryCode;
    }

    public synchronized int getFantabits(String username) { return userByLogin(username).fantabits; }

    public synchronized int getTimcoins(String username) { return userByLogin(username).timcoins; }

    /** The user's transactions as "amount description" lines, fantabits or TimCoins. */
    public synchronized List<String> getTransactions(String username, boolean timcoins) {
        List<String> out = new ArrayList<>();
        User u = userByLogin(username);
        for (Transaction t : timcoins ? u.timcoinTransactions : u.fantabitTransactions) out.add(t.amount + " " + t.description);
        return out;
    }

    /** The deployed squad of a user for a matchday day: formation then player ids, or null. */
    public synchronized List<String> getSquad(String username, int day) {
        User u = userByLogin(username);
        Squad s = u == null || u.team == null ? null : u.team.squads.get(day);
        if (s == null) return null;
        List<String> out = new ArrayList<>();
        out.add(s.formation);
        out.addAll(s.all());
        return out;
    }

    /** The enabled power-up types of a user for a matchday day. */
    public synchronized List<String> getPowerUps(String username, int day) {
        List<String> out = new ArrayList<>();
        User u = userByLogin(username);
        if (u != null && u.team != null) {
            for (Map.Entry<String, Boolean> e : u.team.powerUps.getOrDefault(day, Collections.emptyMap()).entrySet()) {
                if (e.getValue()) out.add(e.getKey());
            }
        }
        return out;
    }

    /** Challenges involving the user, as "challenger>challenged STATE" strings, oldest first. */
    public synchronized List<String> getChallenges(String username) {
        List<String> out = new ArrayList<>();
        User u = userByLogin(username);
        for (Challenge c : challenges.values()) {
            if (c.challenger == u || c.challenged == u) out.add(c.challenger.username + ">" + c.challenged.username + " " + c.state);
        }
        return out;
    }

    /** Matches involving the user's team, as "TYPE day challengerTeam-challengedTeam" strings. */
    public synchronized List<String> getMatches(String username) {
        List<String> out = new ArrayList<>();
        User u = userByLogin(username);
        for (Match m : matches.values()) {
            if (u != null && u.team != null && (m.challenger == u.team || m.challenged == u.team)) {
                out.add(m.type + " " + m.day + " " + m.challenger.name + "-" + m.challenged.name);
            }
        }
        return out;
    }

    /** League names with their member team names. */
    public synchronized Map<String, List<String>> getGroups() {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (Group g : groups.values()) {
            List<String> names = new ArrayList<>();
            for (Team t : g.members) names.add(t.name);
            out.put(g.name, names);
        }
        return out;
    }

    /** MVP votes of a matchday (day) or of a real game (its id), by player id. */
    public synchronized Map<String, Integer> getMvpVotes(String matchDayOrGameId) {
        Game g = games.get(matchDayOrGameId);
        if (g != null) return new LinkedHashMap<>(g.votes);
        MatchDay md = matchDayById(matchDayOrGameId);
        return md == null ? null : new LinkedHashMap<>(md.mvpVotes);
    }

    /** The user's notifications as "TYPE read|unread" strings, oldest first. */
    public synchronized List<String> getNotifications(String username) {
        List<String> out = new ArrayList<>();
        for (Notification n : userByLogin(username).notifications) out.add(n.type + " " + (n.read ? "read" : "unread"));
        return out;
    }

    /** The user's notification settings by type. */
    public synchronized Map<String, Boolean> getNotificationSettings(String username) {
        return new LinkedHashMap<>(userByLogin(username).settings);
    }

    /** Every request served, as "METHOD /path status". */
    public synchronized List<String> getRequestLog() {
        return new ArrayList<>(log);
    }
}
