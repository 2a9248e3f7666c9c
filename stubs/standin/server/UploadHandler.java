// Stand-in: the upload server of the API stand-in. A file comes in parts, each naming its byte
// range ("Content-Range: bytes FIRST-LAST/TOTAL") and its "Session-ID"; the parts are joined, and
// the answer to the last one describes the whole file.
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UploadHandler implements HttpHandler {
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");
    private final Map<String, ByteArrayOutputStream> sessions = new HashMap<>();
    private final State state;

    UploadHandler(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] part = exchange.getRequestBody().readAllBytes();
        String session = exchange.getRequestHeaders().getFirst("Session-ID");
        Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Range")));
        if (session == null || !range.matches()) {
            send(exchange, 400, "missing Session-ID or Content-Range");
            return;
        }
        long first = Long.parseLong(range.group(1));
        long total = Long.parseLong(range.group(3));
        String answer;
        synchronized (sessions) {
            ByteArrayOutputStream file = sessions.computeIfAbsent(session, s -> new ByteArrayOutputStream());
            if (first != file.size()) {
                send(exchange, 416, "expected the part at " + file.size());
                return;
            }
            file.write(part);
            if (file.size() < total) {
                answer = "0-" + (file.size() - 1) + "/" + total;
            } else {
                sessions.remove(session);
                JsonObject saved = new JsonObject();
                synchronized (state) {
                    saved.addProperty("id", state.nextId("uploads"));
                    saved.addProperty("size", file.size());
                    state.list("uploads").add(saved);
                }
                answer = saved.toString();
            }
        }
        send(exchange, 200, answer);
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
