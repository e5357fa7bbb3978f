// Part of the plain stand-in for the game's REST server (stubs/server), written for this project.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.GameServer.ApiError;
import stubserver.GameServer.Call;

import static stubserver.GameServer.base;
import static stubserver.GameServer.obj;
import static stubserver.GameServer.ok;

/**
 * The stand-in server's account endpoints (IAuthApis, IUserApis, IDevicesApis, IActionsApis,
 * IAssetsApis, IPurchasesApis, IFantabitsApis, ITimcoinsApis, INotificationsApis, ISettingsApis,
 * IHomeNotificationsApis, IExternalContentsApis): sign-in and registration with email, username,
 * Facebook or Twitter, password recovery, the profile, balances with their transactions, the bell
 * notifications and their settings, the featured home cards and the external pages.
 */
final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(GameServer s) {
        s.route("POST", "auth/token", false, AccountApi::token);
        s.route("PUT", "auth/logout", true, AccountApi::logout);
        s.route("POST", "auth/forgot", false, AccountApi::forgot);
        s.route("POST", "auth/recover", false, AccountApi::recover);
        s.route("POST", "users", false, AccountApi::registerUser);
        s.route("GET", "users/me", true, AccountApi::me);
        s.route("PUT", "users/me", true, AccountApi::updateMe);
        s.route("DELETE", "users/me", true, AccountApi::deleteMe);
        s.route("PUT", "users/me/connections", true, AccountApi::addConnections);
        s.route("DELETE", "users/me/connections", true, AccountApi::deleteConnections);
        s.route("GET", "users/badges", true, c -> obj("badges", new ArrayList<>(c.user.badges)));
        s.route("GET", "users/search/{q}", true, AccountApi::searchUsers);
        s.route("GET", "users/{id}", true, AccountApi::user);
        s.route("POST", "devices", true, AccountApi::device);
        s.route("POST", "actions", true, AccountApi::action);
        s.route("POST", "assets", true, AccountApi::asset);
        s.route("POST", "purchases/android", true, AccountApi::purchase);
        s.route("GET", "fantabits/balance", true, AccountApi::fantabitBalance);
        s.route("GET", "fantabits/transactions", true, c -> transactions(c.user.fantabitTransactions));
        s.route("GET", "timcoins/balance", true, c -> base(obj("balance", String.valueOf(c.user.timcoins))));
        s.route("GET", "timcoins/transactions", true, c -> transactions(c.user.timcoinTransactions));
        s.route("GET", "notifications", true, AccountApi::notifications);
        s.route("PUT", "notifications/allread", true, AccountApi::allRead);
        s.route("GET", "settings/notifications", true, AccountApi::settings);
        s.route("PUT", "settings/notifications", true, AccountApi::updateSettings);
        s.route("GET", "homeNotifications", true, AccountApi::homeNotifications);
        s.route("GET", "externalContents", false, AccountApi::externalContents);
    }

    // ---------------------------------------------------------------- auth
    /** Linked accounts in a UserDTO: the facebookId/twitterId members or the socialConnections list. */
    private static List<State.Social> socials(Call c) {
        List<State.Social> out = new ArrayList<>();
        if (c.str("facebookId") != null) out.add(social("FACEBOOK", c.str("facebookId"), c.str("facebookToken"), null));
        if (c.str("twitterId") != null) out.add(social("TWITTER", c.str("twitterId"), c.str("twitterToken"), c.str("twitterSecret")));
        if (c.json().has("socialConnections") && c.json().get("socialConnections").isJsonArray()) {
            for (JsonElement e : c.json().getAsJsonArray("socialConnections")) {
                JsonObject o = e.getAsJsonObject();
                String type = State.str(o, "type");
                if (type == null || State.str(o, "id") == null) throw new ApiError(400, "Collegamento social non valido");
                out.add(social(type.toUpperCase(Locale.ROOT), State.str(o, "id"), State.str(o, "token"), State.str(o, "secret")));
            }
        }
        return out;
    }

    private static State.Social social(String type, String id, String token, String secret) {
        State.Social s = new State.Social();
        s.type = type;
        s.id = id;
        s.token = token;
        s.secret = secret;
        return s;
    }

    private static String socialName(String type) {
        return type.equals("FACEBOOK") ? "Facebook" : type.equals("TWITTER") ? "Twitter" : type;
    }

    /** POST auth/token: a token for email or username with password, or for a linked social account. */
    private static Object token(Call c) {
        State st = c.state;
        List<State.Social> socials = socials(c);
        State.User u;
        if (!socials.isEmpty()) {
            State.Social s = socials.get(0);
            u = st.userBySocial(s.type, s.id);
            if (u == null) {
                // The app reads a 400 here as "not registered yet" and goes on to the sign-up form.
                throw new ApiError(400, "Nessun account collegato a questo profilo " + socialName(s.type) + ": completa la registrazione");
            }
            u.socials.put(s.type, s);
        } else {
            String login = c.str("username") != null ? c.str("username") : c.str("email");
            String password = State.str(c.json(), "password");
            if (login == null || password == null) throw new ApiError(400, "Inserisci email o nome utente e password");
            u = st.userByLogin(login);
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw new ApiError(401, "Credenziali non valide");
            }
        }
        return base(obj("id", u.id, "token", st.issueToken(u), "message", "Accesso effettuato"));
    }

    private static Object logout(Call c) {
        String header = c.exchange.getRequestHeaders().getFirst("Authorization");
        c.state.tokens.remove(header.substring(7).trim());
        String uuid = c.str("uuid");
        if (uuid != null) c.user.devices.remove(uuid);
        // No body: the app's logout reads none.
        return null;
    }

    /** POST auth/forgot: a six-digit code for the account's email (printed, as the mail would carry it). */
    private static Object forgot(Call c) {
        String email = c.str("email");
        if (email == null) throw new ApiError(400, "Inserisci l'email del tuo account");
        State.User u = c.state.userByLogin(email);
        if (u == null || !email.equalsIgnoreCase(u.email)) throw new ApiError(404, "Nessun account con questa email");
        u.recoveryCode = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        System.out.println("[stub server] codice di recupero per " + u.email + ": " + u.recoveryCode);
        return ok("Ti abbiamo inviato un codice di recupero via email", null);
    }

    private static Object recover(Call c) {
        String email = c.str("email"), code = c.str("codeToValidate"), password = State.str(c.json(), "newPassword");
        State.User u = email == null ? null : c.state.userByLogin(email);
        if (u == null) throw new ApiError(404, "Nessun account con questa email");
        if (u.recoveryCode == null || !u.recoveryCode.equals(code)) throw new ApiError(400, "Codice di recupero non valido");
        if (password == null || password.isEmpty()) throw new ApiError(400, "Inserisci la nuova password");
        u.password = password;
        u.recoveryCode = null;
        return ok("Password aggiornata", u.id);
    }

    // ---------------------------------------------------------------- users
    private static Object registerUser(Call c) {
        State st = c.state;
        String username = c.str("username"), email = c.str("email"), password = State.str(c.json(), "password");
        List<State.Social> socials = socials(c);
        if (username == null) throw new ApiError(400, "Il nome utente è obbligatorio");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Inserisci un'email valida");
        if ((password == null || password.isEmpty()) && socials.isEmpty()) throw new ApiError(400, "La password è obbligatoria");
        if (st.userByLogin(username) != null) throw new ApiError(400, "Nome utente già in uso");
        if (st.userByLogin(email) != null) throw new ApiError(400, "Email già registrata");
        for (State.Social s : socials) {
            if (st.userBySocial(s.type, s.id) != null) {
                throw new ApiError(400, "Questo profilo " + socialName(s.type) + " è già collegato a un altro account");
            }
        }
        State.User u = st.newUser(username, email, password);
        u.mobile = c.str("mobile");
        u.firstName = c.str("firstName");
        u.lastName = c.str("lastName");
        u.consensus = c.json().has("consensusOutline") && !c.json().get("consensusOutline").isJsonNull()
                ? c.json().get("consensusOutline").getAsBoolean() : null;
        for (State.Social s : socials) u.socials.put(s.type, s);
        st.notify(u, "INFO", "Benvenuto!", "Crea la tua squadra e schiera la prima formazione.", null, null);
        return ok("Registrazione completata", u.id);
    }

    /** UserDTO of the caller. */
    private static Object me(Call c) {
        State.User u = c.user;
        List<Object> socials = new ArrayList<>();
        for (State.Social s : u.socials.values()) socials.add(obj("id", s.id, "type", s.type));
        return obj("id", u.id, "username", u.username, "email", u.email, "mobile", u.mobile,
                "firstName", u.firstName, "lastName", u.lastName, "teamId", u.team == null ? null : u.team.id,
                "favouriteTeam", u.favouriteTeam, "socialConnections", socials, "consensusOutline", u.consensus);
    }

    /** UserDTO of another user (by id or username), public members only. */
    private static Object user(Call c) {
        State.User u = c.state.users.get(c.var("id"));
        if (u == null) u = c.state.userByLogin(c.var("id"));
        if (u == null) throw new ApiError(404, "Utente non trovato");
        return obj("id", u.id, "username", u.username, "teamId", u.team == null ? null : u.team.id, "favouriteTeam", u.favouriteTeam);
    }

    /** PUT users/me: every member sent is applied; username and email must stay unique. */
    private static Object updateMe(Call c) {
        State st = c.state;
        State.User u = c.user;
        String username = c.str("username"), email = c.str("email"), fav = c.str("favouriteTeam");
        if (username != null && !username.equalsIgnoreCase(u.username)) {
            if (st.userByLogin(username) != null) throw new ApiError(400, "Nome utente già in uso");
        }
        if (email != null && !email.equalsIgnoreCase(u.email)) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Inserisci un'email valida");
            if (st.userByLogin(email) != null) throw new ApiError(400, "Email già registrata");
        }
        if (fav != null && !st.clubs.containsKey(fav)) throw new ApiError(400, "Squadra del cuore sconosciuta: " + fav);
        if (username != null) u.username = username;
        if (email != null) u.email = email;
        if (fav != null) u.favouriteTeam = fav;
        if (c.str("password") != null) u.password = State.str(c.json(), "password");
        if (c.str("mobile") != null) u.mobile = c.str("mobile");
        if (c.str("firstName") != null) u.firstName = c.str("firstName");
        if (c.str("lastName") != null) u.lastName = c.str("lastName");
        JsonElement consensus = c.json().get("consensusOutline");
        if (consensus != null && !consensus.isJsonNull()) u.consensus = consensus.getAsBoolean();
        return ok("Profilo aggiornato", u.id);
    }

    /** DELETE users/me: answers with no body, as the app's account deletion reads none. */
    private static Object deleteMe(Call c) {
        c.state.deleteUser(c.user);
        return null;
    }

    private static Object addConnections(Call c) {
        List<State.Social> socials = socials(c);
        if (socials.isEmpty()) throw new ApiError(400, "Nessun collegamento social indicato");
        for (State.Social s : socials) {
            State.User owner = c.state.userBySocial(s.type, s.id);
            if (owner != null && owner != c.user) {
                // The app reads a 400 here as "this account is already linked elsewhere".
                throw new ApiError(400, "Questo profilo " + socialName(s.type) + " è già collegato a un altro account");
            }
        }
        for (State.Social s : socials) c.user.socials.put(s.type, s);
        JsonElement consensus = c.json().get("consensusOutline");
        if (consensus != null && !consensus.isJsonNull()) c.user.consensus = consensus.getAsBoolean();
        return ok("Collegamento salvato", c.user.id);
    }

    /**
     * DELETE users/me/connections?FACEBOOK=true&TWITTER=false: unlinks the ones set to true. Unlinking
     * an account the server never heard of succeeds too (the app links Twitter only on its side).
     */
    private static Object deleteConnections(Call c) {
        for (String type : new String[]{"FACEBOOK", "TWITTER"}) {
            if ("true".equalsIgnoreCase(c.query(type))) c.user.socials.remove(type);
        }
        return ok("Collegamento rimosso", c.user.id);
    }

    /** UserBundleDTO: users with a team whose username or team name contains the text, paged. */
    private static Object searchUsers(Call c) {
        String q = c.var("q").toLowerCase(Locale.ROOT);
        int page = intQuery(c, "page", 0), size = Math.max(1, intQuery(c, "size", 20));
        List<State.User> found = new ArrayList<>();
        for (State.User u : c.state.users.values()) {
            if (u == c.user || u.team == null) continue;
            if (u.username.toLowerCase(Locale.ROOT).contains(q) || u.team.name.toLowerCase(Locale.ROOT).contains(q)) found.add(u);
        }
        found.sort(Comparator.comparing(u -> u.username.toLowerCase(Locale.ROOT)));
        List<Object> content = new ArrayList<>();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            State.User u = found.get(i);
            content.add(obj("username", u.username, "teamId", u.team.id, "teamName", u.team.name,
                    "badgeUrl", Views.teamImage(c, u.team),
                    "links", List.of(obj("rel", "self", "href", c.origin() + "/api/users/" + u.id))));
        }
        int pages = (found.size() + size - 1) / size;
        return obj("content", content,
                "links", List.of(obj("rel", "self", "href", c.origin() + "/api/users/search/" + c.var("q") + "?page=" + page + "&size=" + size)),
                "page", obj("size", size, "totalElements", found.size(), "totalPages", pages, "number", page));
    }

    static int intQuery(Call c, String name, int fallback) {
        try {
            return Integer.parseInt(c.query(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- devices, actions, uploads, purchases
    private static Object device(Call c) {
        String uuid = c.str("uuid");
        if (uuid == null) throw new ApiError(400, "Identificativo del dispositivo mancante");
        c.user.devices.put(uuid, obj("deviceType", c.str("deviceType"), "osVersion", c.str("osVersion"),
                "osType", c.str("osType"), "model", c.str("model")));
        return ok("Dispositivo registrato", uuid);
    }

    /** POST actions: records a share or an invite; the first of each kind earns 5 TimCoins. */
    private static Object action(Call c) {
        String type = c.str("callToActionType");
        if (type == null) throw new ApiError(400, "Azione non indicata");
        if (c.user.actions.add(type)) {
            c.state.moveTimcoins(c.user, 5, type.startsWith("INVITE") ? "Premio per l'invito" : "Premio per la condivisione");
            return ok("Azione registrata: hai guadagnato 5 TimCoin", null);
        }
        return ok("Azione registrata", null);
    }

    /**
     * POST assets (multipart): keeps the image and answers with its URL as the id. The app's
     * interceptor may replace the multipart Content-Type, so the boundary is also read off the body.
     */
    private static Object asset(Call c) {
        byte[] body = c.body;
        String contentType = "image/png";
        String header = c.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = null;
        if (header != null && header.contains("boundary=")) boundary = header.substring(header.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (boundary == null && text.startsWith("--")) boundary = text.substring(2, text.indexOf("\r\n") < 0 ? text.length() : text.indexOf("\r\n"));
        if (boundary != null) {
            int start = text.indexOf("--" + boundary);
            int headersEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
            int end = headersEnd < 0 ? -1 : text.indexOf("\r\n--" + boundary, headersEnd + 4);
            if (headersEnd < 0 || end < 0) throw new ApiError(400, "Caricamento non valido");
            for (String line : text.substring(start, headersEnd).split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) contentType = line.substring(13).trim();
            }
            body = java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
        }
        if (body.length == 0) throw new ApiError(400, "Immagine vuota");
        State.Asset a = new State.Asset();
        a.id = c.state.nextId("img");
        a.contentType = contentType;
        a.bytes = body;
        c.state.assets.put(a.id, a);
        return ok("Immagine caricata", Views.img(c, "upload", a.id));
    }

    /** POST purchases/android: credits the TimCoins of the product ("..._100" gives 100) once per purchase. */
    private static Object purchase(Call c) {
        String json = c.str("jsonPurchase");
        if (json == null) throw new ApiError(400, "Acquisto non valido");
        String productId = json, order = c.str("transactionId");
        try {
            JsonObject p = JsonParser.parseString(json).getAsJsonObject();
            productId = State.str(p, "productId");
            if (State.str(p, "orderId") != null) order = State.str(p, "orderId");
        } catch (RuntimeException notJson) {
            // A bare product id is accepted as well.
        }
        int coins;
        try {
            coins = Integer.parseInt(productId.substring(productId.lastIndexOf('_') + 1));
        } catch (RuntimeException e) {
            throw new ApiError(400, "Prodotto sconosciuto: " + productId);
        }
        String key = order != null ? order : json;
        if (!c.user.purchases.add(key)) return ok("Acquisto già registrato", key);
        c.state.moveTimcoins(c.user, coins, "Acquisto di " + coins + " TimCoin");
        return ok("Acquisto registrato: " + coins + " TimCoin", key);
    }

    private static Object transactions(List<State.Transaction> list) {
        List<Object> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            State.Transaction t = list.get(i);
            out.add(obj("id", t.id, "type", t.amount >= 0 ? "CREDIT" : "DEBIT", "amount", t.amount,
                    "balance", t.balance, "description", t.description, "timestamp", t.timestamp));
        }
        return base(obj("transactions", out));
    }

    // ---------------------------------------------------------------- notifications, settings, cards, pages
    /** NotificationsDTO of the bell: newest first, page and size from the query. */
    private static Object notifications(Call c) {
        List<State.Notification> all = new ArrayList<>(c.user.notifications);
        all.sort(Comparator.comparingLong((State.Notification n) -> -n.time));
        int page = intQuery(c, "page", 0), size = Math.max(1, intQuery(c, "size", intQuery(c, "limit", 15)));
        List<Object> out = new ArrayList<>();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            State.Notification n = all.get(i);
            out.add(obj("id", n.id, "title", n.title, "messageText", n.text, "type", n.type,
                    "imageUrl", Views.imageUrl(Views.img(c, "card", n.type.toLowerCase(Locale.ROOT))),
                    "matchDayId", n.matchDayId, "payload", n.payload, "timestamp", State.iso(n.time), "read", n.read));
        }
        return base(obj("notifications", out));
    }

    /** PUT notifications/allread {id}: that notification and every older one are read. */
    private static Object allRead(Call c) {
        String id = c.str("id");
        State.Notification top = null;
        for (State.Notification n : c.user.notifications) if (n.id.equals(id)) top = n;
        if (top == null) throw new ApiError(404, "Notifica non trovata");
        int count = 0;
        for (State.Notification n : c.user.notifications) {
            if (n.time <= top.time && !n.read) {
                n.read = true;
                count++;
            }
        }
        return ok(count + " notifiche lette", id);
    }

    private static final Map<String, String> SETTING_TITLES = Map.of(
            "NEW_MATCH", "Nuove partite", "NEW_CHALLENGE", "Nuove sfide", "DEPLOY_SQUAD", "Promemoria formazione",
            "INFO", "Informazioni", "CHALLENGE_ACCEPTED", "Sfide accettate");

    private static Object settings(Call c) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : c.user.settings.entrySet()) {
            out.add(obj("id", e.getKey(), "type", e.getKey(), "title", SETTING_TITLES.get(e.getKey()), "value", e.getValue()));
        }
        return base(obj("notifications", out));
    }

    /** PUT settings/notifications {notifications:[{type, value}]}: turns each type on or off. */
    private static Object updateSettings(Call c) {
        JsonElement list = c.json().get("notifications");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiError(400, "Nessuna impostazione indicata");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            String type = State.str(o, "type");
            if (type == null || !c.user.settings.containsKey(type)) throw new ApiError(400, "Tipo di notifica sconosciuto: " + type);
            String value = State.str(o, "value") != null ? State.str(o, "value") : State.str(o, "read");
            if (value == null) throw new ApiError(400, "Valore mancante per " + type);
            c.user.settings.put(type, Boolean.parseBoolean(value));
        }
        return ok("Impostazioni salvate", null);
    }

    /** HomeNotificationsDTO: the seed's featured cards; the deploy card only while it applies. */
    /**
     * The Fantabit balance as the app reads it: the current matchday's budget, from which the app
     * itself takes the cost of the deployed squad and the incoming player's price of each
     * substitution (home header, Squad tab). So what was spent on the current matchday, already
     * debited here, is counted back in.
     */
    private static Object fantabitBalance(Call c) {
        State.Squad squad = c.user.team == null ? null : c.user.team.squads.get(c.state.currentDay);
        int spent = squad == null ? 0 : squad.cost;
        if (squad != null) {
            for (State.Substitution sub : squad.substitutions) spent += sub.cost;
        }
        return base(obj("balance", String.valueOf(c.user.fantabits + spent)));
    }

    private static Object homeNotifications(Call c) {
        State st = c.state;
        List<Object> out = new ArrayList<>();
        for (JsonObject card : st.homeCards) {
            String action = State.str(card, "action");
            boolean deployed = c.user.team != null && c.user.team.squads.containsKey(st.currentDay);
            if ("DEPLOY_SQUAD".equals(action) && (deployed || !st.deployOpen(st.currentDay))) continue;
            String id = State.str(card, "id");
            out.add(obj("id", id, "title", State.str(card, "title"), "subtitle", State.str(card, "subtitle"),
                    "description", State.str(card, "description"), "imageUrl", Views.img(c, "card", id),
                    "largeImageUrl", Views.img(c, "card", id + "-large"),
                    "createdAt", State.iso(st.startedAt - card.get("hoursAgo").getAsLong() * State.HOUR),
                    "dismissable", card.get("dismissable").getAsBoolean(), "action", action, "actionParameters", new ArrayList<>()));
        }
        return obj("content", out);
    }

    /** ExternalContentsDTO: the pages this server serves, and the bases the app appends ids to. */
    private static Object externalContents(Call c) {
        String p = c.origin() + "/pages/";
        String[][] links = {
                {"TERMS_AND_CONDITIONS", p + "terms.html"}, {"PRIVACY", p + "privacy.html"}, {"RULES", p + "rules.html"},
                {"PRIZES", p + "prizes.html"}, {"SUPPORT", p + "support.html"}, {"SYSTEM_STATE", p + "status.html"},
                {"ANDROID_QUICK_GUIDE", p + "guide.html"}, {"IOS_QUICK_GUIDE", p + "guide-ios.html"},
                {"TIMSTADIUM_LIVE", p + "live.html"}, {"PLAYER_STATISTICS", p + "player.html?id="},
                {"FANTASY_MATCH", p + "match.html?id="}, {"FANTASY_TEAM", p + "team.html?name="},
                {"TEAM_BACKGROUND", c.origin() + "/img/club/<teamcode>.png"},
                {"YOUTUBE_PREROLL_MOBILE", p + "preroll.html"}, {"YOUTUBE_PREROLL_WIDE", p + "preroll.html"}};
        List<Object> out = new ArrayList<>();
        for (String[] l : links) out.add(obj("type", l[0], "url", l[1]));
        return base(obj("externalContents", out));
    }
}
