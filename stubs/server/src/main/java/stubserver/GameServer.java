// Part of the plain stand-in for the game's REST server (stubs/server), written for this project.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain stand-in for the game's REST server, written for this project: the real server can't be
 * had here, so this one answers every endpoint the app's Retrofit interfaces
 * ({@code networking/webservices/I*Apis.java}) declare, under {@code /api/}, with the JSON shapes of
 * the app's DTOs. What the app sends is kept in memory ({@link State}) and each answer is computed
 * from it; the catalog comes from {@code /stubserver/seed.json}. It also serves the small HTML pages
 * the external-contents URLs point at ({@code /pages/...}) and generated PNG pictures
 * ({@code /img/...}) for players, clubs, badges and uploads.
 *
 * <p>Uses only the JDK's {@code com.sun.net.httpserver} and Gson. In tests: {@code start(0)} per test
 * and {@link #close()} after it. Standalone: {@code java stubserver.GameServer [port]} (port from the
 * argument, else {@code -Dstub.port}, else 8089; {@code -Dstub.phase=LIVE|POST} moves the current
 * matchday); it runs until killed.
 */
public final class GameServer implements Closeable {

    /** Thrown by a handler to answer with an error status and the {code, message} body the app parses. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * One endpoint's code: gets the call, returns the object to send as JSON with status 200, or
     * null for a 204 with no body.
     */
    interface Handler {
        Object handle(Call call);
    }

    /** A request as the handlers see it: path variables, query, body, the signed-in user. */
    static final class Call {
        final GameServer server;
        final State state;
        final String method;
        final Map<String, String> vars = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final HttpExchange exchange;
        byte[] body;
        State.User user;
        private JsonObject json;

        Call(GameServer server, HttpExchange exchange) {
            this.server = server;
            this.state = server.state;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
        }

        String var(String name) {
            return vars.get(name);
        }

        String query(String name) {
            return query.get(name);
        }

        /** The body as a JSON object; an empty or non-object body gives an empty object. */
        JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        if (e.isJsonObject()) json = e.getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new ApiError(400, "Richiesta non valida: il corpo non è JSON");
                    }
                }
            }
            return json;
        }

        /** A string member of the body, null when absent or blank. */
        String str(String name) {
            String s = State.str(json(), name);
            return s == null || s.trim().isEmpty() ? null : s.trim();
        }

        /** "http://host:port", as the client reached this server. */
        String origin() {
            return server.origin(exchange);
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(String method, String[] segments, Map<String, String> vars) {
            if (!this.method.equals(method) || segments.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), segments[i]);
                } else if (!parts[i].equals(segments[i])) {
                    vars.clear();
                    return false;
                }
            }
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final List<Route> routes = new ArrayList<>();

    private GameServer(int port) throws IOException {
        state = new State();
        String phase = System.getProperty("stub.phase");
        if (phase != null && !phase.isEmpty()) state.setPhase(phase);
        AccountApi.register(this);
        GameApi.register(this);
        LeagueApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-game-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the loopback address; port 0 takes any free port. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    /** The API base URL the app's setting takes, e.g. "http://127.0.0.1:8089/api/". */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's state, for tests to check what the app sent. */
    public State state() {
        return state;
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        GameServer server = start(port);
        System.out.println("Stand-in game server on " + server.baseUrl() + " (current matchday "
                + server.state.getCurrentMatchDayId() + ", phase " + server.state.getPhase() + ")");
    }

    void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    String origin(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + port());
    }

    // ---------------------------------------------------------------- dispatch
    private void serve(HttpExchange exchange) throws IOException {
        int status;
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) {
                serveApi(exchange, path.substring(5));
                return;
            } else if (path.startsWith("/pages/")) {
                status = Pages.page(this, exchange, path.substring(7));
            } else if (path.startsWith("/img/")) {
                status = Pages.image(this, exchange, path.substring(5));
            } else {
                status = Pages.page(this, exchange, "index.html");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            send(exchange, 500, "application/json; charset=utf-8", error(500, "Errore interno del server"));
        } finally {
            exchange.close();
        }
        log(exchange, status);
    }

    private void log(HttpExchange exchange, int status) {
        synchronized (state) {
            state.log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        }
    }

    /** Answers an API call; it is logged before the answer goes out, so a test sees it at once. */
    private void serveApi(HttpExchange exchange, String rawPath) throws IOException {
        while (rawPath.endsWith("/")) rawPath = rawPath.substring(0, rawPath.length() - 1);
        String[] segments = rawPath.split("/");
        for (int i = 0; i < segments.length; i++) segments[i] = decode(segments[i]);
        Call call = new Call(this, exchange);
        call.body = readAll(exchange.getRequestBody());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!key.isEmpty() && !call.query.containsKey(key)) call.query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        Route route = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            call.vars.clear();
            if (r.matches(call.method, segments, call.vars)) {
                route = r;
                break;
            }
            if (r.matches(r.method, segments, new LinkedHashMap<>())) pathKnown = true;
        }
        int status;
        byte[] answer;
        if (route == null) {
            status = pathKnown ? 405 : 404;
            answer = error(status, pathKnown ? "Metodo non consentito" : "Risorsa non trovata: " + rawPath);
        } else {
            try {
                Object result;
                synchronized (state) {
                    if (route.auth) call.user = authenticate(exchange);
                    result = route.handler.handle(call);
                }
                status = result == null ? 204 : 200;
                answer = result == null ? new byte[0] : GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            } catch (ApiError e) {
                status = e.status;
                answer = error(e.status, e.getMessage());
            }
        }
        log(exchange, status);
        send(exchange, status, "application/json; charset=utf-8", answer);
    }

    /** The user of "Authorization: Bearer token", or a 401 with the error body the app parses. */
    private State.User authenticate(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            throw new ApiError(401, "Autenticazione richiesta");
        }
        State.User user = state.tokens.get(header.substring(7).trim());
        if (user == null) throw new ApiError(401, "Sessione scaduta o non valida: accedi di nuovo");
        return user;
    }

    static byte[] error(int status, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", status);
        body.put("message", message);
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- JSON building helpers
    /** An ordered JSON object from name/value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A ResponseBaseDTO answer: code, msgCode 0 (OK), message and an optional id. */
    static Map<String, Object> ok(String message, String id) {
        return obj("code", 200, "msgCode", 0, "message", message, "id", id);
    }

    /** Adds the ResponseBaseDTO members to a DTO that extends it. */
    static Map<String, Object> base(Map<String, Object> body) {
        Map<String, Object> m = obj("code", 200, "msgCode", 0);
        m.putAll(body);
        return m;
    }
}
