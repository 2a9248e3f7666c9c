// Stand-in: the long poll server of the API stand-in. messages.getLongPollServer hands out its
// address, a key for the signed-in user and the last event number (ts, the newest message id).
// GET /longpoll?act=a_check&key=K&ts=T&wait=W answers the messages saved after T as new-message
// events [4, id, 0, peer_id, date, text], holding the request up to W seconds while there are none;
// an unknown key is {"failed": 2}.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class LongPollHandler implements HttpHandler {
    private final ApiServer server;

    LongPollHandler(ApiServer server) {
        this.server = server;
        server.register("messages.getLongPollServer", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("server", "http://127.0.0.1:" + server.getPort() + "/longpoll");
            // The key is built from the user id alone, where the real API issues an opaque key for
            // each session.
            answer.addProperty("key", "lp-" + request.userId());
            answer.addProperty("ts", lastId(request.state));
            return answer;
        });
    }

    private static int lastId(State state) {
        return state.nextId("messages") - 1;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        State state = server.getState();
        JsonObject answer = new JsonObject();
        String key = String.valueOf(query.get("key"));
        Integer user;
        synchronized (state) {
            user = key.startsWith("lp-") && state.find("users", parse(key.substring(3))) != null ? parse(key.substring(3)) : null;
        }
        if (user == null) {
            answer.addProperty("failed", 2);
            UploadHandler.send(exchange, 200, answer.toString());
            return;
        }
        int ts = parse(query.get("ts"));
        long deadline = System.currentTimeMillis() + 1000L * Math.max(0, parse(query.get("wait")));
        JsonArray updates = new JsonArray();
        while (true) {
            synchronized (state) {
                // Every saved message becomes an event, whoever's conversation holds it, always as
                // event 4 with flags 0; the real long poll server sends only the key owner's
                // events, with their real flags, and other event types too.
                for (JsonElement item : state.list("messages")) {
                    JsonObject m = item.getAsJsonObject();
                    if (m.get("id").getAsInt() > ts) {
                        JsonArray event = new JsonArray();
                        event.add(4);
                        event.add(m.get("id"));
                        event.add(0);
                        event.add(m.get("peer_id"));
                        event.add(m.get("date"));
                        event.add(m.get("text"));
                        updates.add(event);
                    }
                }
                if (updates.size() > 0 || System.currentTimeMillis() >= deadline) {
                    answer.addProperty("ts", Math.max(ts, lastId(state)));
                    break;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        answer.add("updates", updates);
        UploadHandler.send(exchange, 200, answer.toString());
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
