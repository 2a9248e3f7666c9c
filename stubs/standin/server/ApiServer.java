// Stand-in: a local replacement of the API server that the app talks to. It answers
// /method/<name> in the API's JSON shape from the in-memory State, for the methods registered
// below; each part of the app adds the methods its jobs call.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** One API method: reads the request's parameters and the state, returns the "response". */
    public interface Method {
        Object call(Request request) throws ApiError;
    }

    /** The API's error answer: {"error": {"error_code": code, "error_msg": message}}. */
    public static final class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A call's parameters (query and form), the caller's user and the state. */
    public static final class Request {
        public final String method;
        public final Map<String, String> params;
        public final State state;

        Request(String method, Map<String, String> params, State state) {
            this.method = method;
            this.params = params;
            this.state = state;
        }

        /** A parameter the method needs; its absence is the API's error 100. */
        public String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(100, "One of the parameters specified was missing or invalid: " + name + " is undefined");
            }
            return value;
        }

        public int intParam(String name) throws ApiError {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                throw new ApiError(100, "One of the parameters specified was missing or invalid: " + name + " not integer");
            }
        }

        public String optParam(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        /** The signed-in user that the access token names; no valid token is the API's error 5. */
        public int userId() throws ApiError {
            // Any token that the seeded State maps to a user is accepted, with no check of scope
            // or expiry, whereas the real API's tokens carry granted rights.
            Integer id = state.userByToken(params.get("access_token"));
            if (id == null) {
                throw new ApiError(5, "User authorization failed: no access_token passed.");
            }
            return id;
        }
    }

    private final Map<String, Method> methods = new HashMap<>();
    private final State state;
    private final LongPollHandler longPoll;
    private HttpServer server;

    public ApiServer(State state) {
        this.state = state;
        UsersMethods.register(this);
        GroupsMethods.register(this);
        FaveMethods.register(this);
        MessagesMethods.register(this);
        TagsMethods.register(this);
        longPoll = new LongPollHandler(this);
        IdentityMethods.register(this);
        MoneyMethods.register(this);
        AccountMethods.register(this);
        UtilsMethods.register(this);
        FriendsMethods.register(this);
        InternalMethods.register(this);
        CatalogMethods.register(this);
        DiscoverMethods.register(this);
        AppsMethods.register(this);
        DocsMethods.register(this);
        ArticlesMethods.register(this);
        FeedLikesMethods.register(this);
        AudioMethods.register(this);
        AuthMethods.register(this);
        VideoMethods.register(this);
        StoreMethods.register(this);
        LiveMethods.register(this);
        PhotosMethods.register(this);
        FriendsCatalogMethods.register(this);
        NewsfeedMethods.register(this);
    }

    public void register(String name, Method method) {
        methods.put(name, method);
    }

    public State getState() {
        return state;
    }

    /** Listens on 127.0.0.1 at the given port (0 picks a free one). */
    public ApiServer start(int port) throws IOException {
        // Binds only the loopback address and speaks plain HTTP, whereas the real API is served
        // over HTTPS at its public host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/method/", this::handle);
        server.createContext("/token", this::token);
        server.createContext("/ping", exchange -> send(exchange, 200, "{}"));
        server.createContext("/upload", new UploadHandler(state));
        server.createContext("/longpoll", longPoll);
        server.createContext("/@", ArticlesMethods.page(state));
        server.createContext("/sticker/", exchange -> PhotosMethods.image(state, exchange));
        server.createContext("/photo/", exchange -> FeedLikesMethods.image(state, exchange));
        server.createContext("/v1/gfycats/", GifsMethods.api(this));
        server.createContext("/gif/", exchange -> GifsMethods.image(state, exchange));
        server.createContext("/check", AuthMethods.checkPage(state));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/method/".length());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject answer = new JsonObject();
        Method method = methods.get(name);
        try {
            if (method == null) {
                throw new ApiError(3, "Unknown method passed");
            }
            Object response;
            synchronized (state) {
                response = method.call(new Request(name, params, state));
            }
            answer.add("response", toJson(response));
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error_code", e.code);
            error.addProperty("error_msg", e.getMessage());
            answer.add("error", error);
        }
        send(exchange, 200, answer.toString());
    }

    /** The token endpoint of the sign-in service: a token, or the error that says why not. */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject answer;
        synchronized (state) {
            answer = AuthMethods.token(state, params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        }
        send(exchange, answer.has("error") ? 401 : 200, answer.toString());
    }

    private static JsonElement toJson(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: ApiServer PORT [SEED_FILE]. */
    public static void main(String[] args) throws IOException {
        State state = args.length > 1 ? State.load(java.nio.file.Paths.get(args[1])) : State.load(State.DEFAULT_SEED);
        ApiServer server = new ApiServer(state).start(Integer.parseInt(args[0]));
        System.out.println("API stand-in on 127.0.0.1:" + server.getPort());
    }
}
