// Part of the plain stand-in for the game's REST server (stubs/server), written for this project.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The stand-in server's non-API content: the short Italian pages the external-contents URLs point at
 * (terms, privacy, rules, prizes, support, status, quick guides, share targets), with their texts
 * from the seed, and PNG pictures drawn on the fly (players, clubs, team badges, shop badges,
 * power-up icons) plus the images the app uploaded to {@code assets}. Pictures are plain coloured
 * shapes: the app only needs something Picasso can load.
 */
final class Pages {

    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    static {
        // Pictures are drawn off screen; never reach for a display.
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private Pages() {
    }

    /** Serves /pages/{name}.html (any query ignored); unknown names get 404. */
    static int page(GameServer server, HttpExchange exchange, String name) throws IOException {
        String key = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html lang=\"it\"><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
        int status = 200;
        if (key.equals("index")) {
            html.append("<title>Server di prova</title></head><body><h1>Server di prova del gioco</h1>")
                    .append("<p>Le API sono sotto <code>/api/</code>.</p><ul>");
            synchronized (server.state()) {
                for (String p : server.state().pages.keySet()) {
                    html.append("<li><a href=\"/pages/").append(p).append(".html\">").append(escape(title(server, p))).append("</a></li>");
                }
            }
            html.append("</ul>");
        } else {
            JsonObject page;
            synchronized (server.state()) {
                page = server.state().pages.get(key);
            }
            if (page == null) {
                status = 404;
                html.append("<title>Pagina non trovata</title></head><body><h1>Pagina non trovata</h1>");
            } else {
                html.append("<title>").append(escape(State.str(page, "title"))).append("</title></head><body><h1>")
                        .append(escape(State.str(page, "title"))).append("</h1>");
                for (JsonElement p : page.getAsJsonArray("body")) html.append("<p>").append(escape(p.getAsString())).append("</p>");
            }
        }
        html.append("</body></html>");
        GameServer.send(exchange, status, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        return status;
    }

    private static String title(GameServer server, String key) {
        return State.str(server.state().pages.get(key), "title");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Serves /img/{kind}/{name}.png: kind is player, club, badge (a team's own badge, in its
     * colours), shop (a badge of the shop), powerup, card, upload (what the app sent to assets).
     */
    static int image(GameServer server, HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/", 2);
        if (parts.length < 2) return notFound(exchange);
        String kind = parts[0];
        String name = parts[1].replaceAll("\\.(png|jpg|jpeg)$", "");
        if (kind.equals("upload")) {
            State.Asset asset;
            synchronized (server.state()) {
                asset = server.state().assets.get(name);
            }
            if (asset == null) return notFound(exchange);
            GameServer.send(exchange, 200, asset.contentType, asset.bytes);
            return 200;
        }
        Color primary = colorOf(kind + name), secondary = Color.WHITE;
        if (kind.equals("badge")) {
            synchronized (server.state()) {
                State.Team team = server.state().teams.get(name);
                if (team == null) return notFound(exchange);
                primary = parse(team.badgePrimaryColor, primary);
                secondary = parse(team.badgeSecondaryColor, secondary);
            }
        } else if (kind.equals("shop")) {
            synchronized (server.state()) {
                JsonObject badge = server.state().badgeShop.get(name);
                if (badge == null) return notFound(exchange);
                primary = parse(badge.getAsJsonArray("colors").get(0).getAsString(), primary);
                secondary = parse(badge.getAsJsonArray("colors").get(1).getAsString(), secondary);
            }
        } else if (name.endsWith("-off") || name.endsWith("-grey")) {
            primary = Color.GRAY;
        }
        String key = kind + "/" + name + "/" + primary.getRGB() + "/" + secondary.getRGB();
        final Color p = primary, s = secondary;
        byte[] png = PICTURES.computeIfAbsent(key, k -> draw(kind, p, s));
        GameServer.send(exchange, 200, "image/png", png);
        return 200;
    }

    private static int notFound(HttpExchange exchange) throws IOException {
        GameServer.send(exchange, 404, "application/json; charset=utf-8", GameServer.error(404, "Immagine non trovata"));
        return 404;
    }

    private static byte[] draw(String kind, Color primary, Color secondary) {
        BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (kind.equals("badge") || kind.equals("shop") || kind.equals("club")) {
            // A shield: the primary colour with a vertical band of the secondary one.
            int[] xs = {12, 116, 116, 64, 12}, ys = {10, 10, 70, 120, 70};
            g.setColor(primary);
            g.fillPolygon(xs, ys, 5);
            g.setColor(secondary);
            g.fillRect(52, 10, 24, 90);
        } else {
            g.setColor(primary);
            g.fillOval(8, 8, 112, 112);
            g.setColor(secondary);
            g.fillOval(44, 24, 40, 40);
            g.fillRoundRect(32, 70, 64, 36, 20, 20);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Color colorOf(String key) {
        return Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.6f, 0.75f);
    }

    private static Color parse(String hex, Color fallback) {
        try {
            return hex == null ? fallback : Color.decode(hex.startsWith("#") ? hex : "#" + hex);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
