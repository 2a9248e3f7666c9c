// Stand-in: the GIF service that the sticker panel's GIF tab asks (its v1 API: gfycats/trending and
// gfycats/search over the seed's "gifs"), and each GIF's picture at /gif/<id>.gif.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

final class GifsMethods {
    private GifsMethods() {
    }

    /** Trending: the seed's GIFs in order; search: those with a tag starting with search_text. */
    static HttpHandler api(ApiServer server) {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            int count = Integer.parseInt(query.getOrDefault("count", "30"));
            String text = path.endsWith("/search") ? query.getOrDefault("search_text", "").trim().toLowerCase(Locale.ROOT) : null;
            if (text != null && text.isEmpty()) {
                reply(exchange, 400, "{\"errorMessage\":\"search_text is empty\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            JsonArray gifs = new JsonArray();
            for (JsonElement element : server.getState().list("gifs")) {
                JsonObject gif = element.getAsJsonObject();
                if (gifs.size() < count && (text == null || hasTag(gif, text))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("gfyId", gif.get("id").getAsString());
                    item.addProperty("max2mbGif", "http://127.0.0.1:" + server.getPort() + "/gif/" + gif.get("id").getAsString() + ".gif");
                    item.addProperty("gifSize", 64);
                    gifs.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("gfycats", gifs);
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        };
    }

    /** A GIF's picture: a square of its seeded colour. */
    static void image(State state, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".gif", "");
        for (JsonElement element : state.list("gifs")) {
            JsonObject gif = element.getAsJsonObject();
            if (gif.get("id").getAsString().equals(id)) {
                BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = picture.createGraphics();
                g.setColor(Color.decode(gif.get("color").getAsString()));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(picture, "gif", out);
                reply(exchange, 200, out.toByteArray(), "image/gif");
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static boolean hasTag(JsonObject gif, String text) {
        for (JsonElement tag : gif.getAsJsonArray("tags")) {
            if (tag.getAsString().toLowerCase(Locale.ROOT).startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
