// Stand-in: the photo editor's sticker methods of the API stand-in (photos.getEditorStickers,
// photos.addEditorRecentSticker), and the stickers' pictures at /sticker/<id>.png.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

final class PhotosMethods {
    private PhotosMethods() {
    }

    static void register(ApiServer server) {
        // The editor's stickers (seed "editor_stickers"), the caller's recent ones first (newest
        // first), each with its picture on this server.
        server.register("photos.getEditorStickers", r -> {
            int user = r.userId();
            JsonArray items = new JsonArray();
            JsonArray recent = r.state.list("editor_recent_stickers");
            for (int i = recent.size() - 1; i >= 0; i--) {
                JsonObject used = recent.get(i).getAsJsonObject();
                if (used.get("user_id").getAsInt() == user) {
                    JsonObject sticker = r.state.find("editor_stickers", used.get("sticker_id").getAsInt());
                    if (sticker != null) {
                        items.add(withImages(server, sticker));
                    }
                }
            }
            for (JsonElement sticker : r.state.list("editor_stickers")) {
                if (!contains(items, sticker.getAsJsonObject().get("id").getAsInt())) {
                    items.add(withImages(server, sticker.getAsJsonObject()));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", items.size());
            answer.add("items", items);
            return answer;
        });
        // Puts the sticker first among the caller's recent ones.
        server.register("photos.addEditorRecentSticker", r -> {
            int user = r.userId();
            int id = r.intParam("sticker_id");
            if (r.state.find("editor_stickers", id) == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: sticker_id");
            }
            JsonArray recent = r.state.list("editor_recent_stickers");
            for (int i = recent.size() - 1; i >= 0; i--) {
                JsonObject used = recent.get(i).getAsJsonObject();
                if (used.get("user_id").getAsInt() == user && used.get("sticker_id").getAsInt() == id) {
                    recent.remove(i);
                }
            }
            JsonObject used = new JsonObject();
            used.addProperty("user_id", user);
            used.addProperty("sticker_id", id);
            recent.add(used);
            return 1;
        });
    }

    private static boolean contains(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject withImages(ApiServer server, JsonObject sticker) {
        JsonObject item = sticker.deepCopy();
        JsonArray images = new JsonArray();
        for (int size : new int[]{128, 256}) {
            JsonObject image = new JsonObject();
            image.addProperty("url", "http://127.0.0.1:" + server.getPort() + "/sticker/" + sticker.get("id").getAsInt() + ".png?size=" + size);
            image.addProperty("width", size);
            image.addProperty("height", size);
            images.add(image);
        }
        item.add("images", images);
        return item;
    }

    /** A sticker's picture: a disc of its seeded colour on a clear square, as a PNG. */
    static void image(State state, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        JsonObject sticker = null;
        try {
            sticker = state.find("editor_stickers", Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'))));
        } catch (RuntimeException ignored) {
        }
        if (sticker == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int size = query != null && query.startsWith("size=") ? Integer.parseInt(query.substring(5)) : 128;
        BufferedImage picture = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(Color.decode(sticker.get("color").getAsString()));
        g.fillOval(0, 0, size, size);
        g.dispose();
        send(exchange, picture, "png");
    }

    /** Answers with the picture encoded in the format (png, jpeg). */
    static void send(HttpExchange exchange, BufferedImage picture, String format) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(picture, format, bytes);
        exchange.getResponseHeaders().add("Content-Type", "image/" + format);
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
