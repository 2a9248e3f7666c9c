// Stand-in: the sign-in service of the API stand-in. The token endpoint gives the seeded accounts'
// tokens for their login and password (and the SMS code, for an account with two-factor sign-in);
// auth.* sends codes to phones (printed on stdout, the stand-in's SMS), checks them and signs up
// new accounts; the exchange tokens sign saved accounts in again. A banned account is refused with
// its ban, and an account with a sign-in check is sent to the check page first.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;

import java.nio.charset.StandardCharsets;

import java.util.Map;

import standin.server.ApiServer.ApiError;

final class AuthMethods {
    private AuthMethods() {
    }

    static void register(ApiServer server) {
        // Whether the number can get a code; the server takes any number of 7 to 15 digits.
        server.register("auth.checkPhone", r -> isPhone(r.param("phone")));
        // Sends a code to the phone (sign-up) or again to the phone of a session (check), by SMS.
        server.register("auth.validatePhone", r -> {
            JsonObject session;
            String sid = r.optParam("sid", null);
            if (sid != null) {
                session = session(r.state, sid);
                if (session == null) {
                    throw new ApiError(15, "Access denied: session is invalid");
                }
            } else {
                String phone = r.param("phone");
                if (!isPhone(phone)) {
                    throw new ApiError(1000, "Invalid phone number");
                }
                session = newSession(r.state, phone, 0);
            }
            sendCode(r.state, session);
            JsonObject result = new JsonObject();
            result.addProperty("sid", session.get("sid").getAsString());
            result.addProperty("validation_type", "sms");
            result.addProperty("delay", 60);
            result.addProperty("signup_required", sid == null && accountByLogin(r.state, session.get("phone").getAsString()) == null ? 1 : 0);
            return result;
        });
        // Checks the code of a session; the phone's account, if it has one, is named.
        server.register("auth.validatePhoneConfirm", r -> {
            JsonObject session = session(r.state, r.param("sid"));
            if (session == null) {
                throw new ApiError(15, "Access denied: session is invalid");
            }
            if (!r.param("code").equals(session.get("code").getAsString())) {
                throw new ApiError(1110, "Incorrect code");
            }
            session.addProperty("confirmed", true);
            JsonObject result = new JsonObject();
            result.addProperty("sid", session.get("sid").getAsString());
            JsonObject account = accountByLogin(r.state, session.get("phone").getAsString());
            if (account != null) {
                JsonObject user = r.state.find("users", account.get("user_id").getAsInt());
                JsonObject profile = new JsonObject();
                profile.add("first_name", user.get("first_name"));
                profile.add("last_name", user.get("last_name"));
                profile.addProperty("has_2fa", account.has("two_factor"));
                profile.add("photo_200", user.get("photo_200"));
                result.add("profile", profile);
            }
            return result;
        });
        server.register("auth.validatePhoneCancel", r -> {
            r.state.list("auth_sessions").remove(session(r.state, r.param("sid")));
            return 1;
        });
        // A new user and account on the confirmed phone: its login is the phone, with the password given.
        server.register("auth.signup", r -> {
            JsonObject session = session(r.state, r.param("sid"));
            if (session == null || !session.has("confirmed")) {
                throw new ApiError(15, "Access denied: phone is not confirmed");
            }
            String phone = r.param("phone");
            if (accountByLogin(r.state, phone) != null) {
                throw new ApiError(1004, "This phone number is already used");
            }
            JsonObject user = new JsonObject();
            int id = r.state.nextId("users");
            user.addProperty("id", id);
            user.addProperty("first_name", r.optParam("first_name", ""));
            user.addProperty("last_name", r.optParam("last_name", ""));
            user.addProperty("sex", Integer.parseInt(r.optParam("sex", "0")));
            user.addProperty("screen_name", "id" + id);
            user.addProperty("bdate", r.optParam("birthday", ""));
            for (String photo : new String[]{"photo_50", "photo_100", "photo_200"}) {
                user.addProperty(photo, "");
            }
            user.addProperty("online", 1);
            r.state.list("users").add(user);
            JsonObject account = new JsonObject();
            account.addProperty("id", r.state.nextId("accounts"));
            account.addProperty("user_id", id);
            // The access token here is a fixed "token-" plus the user id, unlike the real service,
            // which issues a long random token.
            account.addProperty("access_token", "token-" + id);
            account.addProperty("login", phone);
            account.addProperty("password", r.param("password"));
            r.state.list("accounts").add(account);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            result.addProperty("mid", id);
            return result;
        });
        // Any name of letters passes.
        server.register("utils.checkUserName", r -> {
            String name = r.optParam("first_name", "") + r.optParam("last_name", "");
            if (name.isEmpty() || !name.chars().allMatch(Character::isLetter)) {
                throw new ApiError(1113, "Invalid name");
            }
            return 1;
        });
        server.register("utils.guessUserSex", r -> {
            JsonObject result = new JsonObject();
            String first = r.optParam("first_name", "");
            result.addProperty("sex", first.isEmpty() ? "" : first.endsWith("a") ? "female" : "male");
            return result;
        });
        // The exchange token of the caller's account, which signs it in again later.
        server.register("auth.getExchangeToken", r -> {
            JsonObject result = new JsonObject();
            // The exchange token is likewise fixed as "exchange-" plus the user id, so
            // accountByExchangeToken can recognise it by rebuilding that string for each account,
            // while the real service issues an opaque random token.
            result.addProperty("token", "exchange-" + r.userId());
            return result;
        });
        server.register("auth.getExchangeTokenInfo", r -> {
            JsonObject account = accountByExchangeToken(r.state, r.param("exchange_token"));
            if (account == null) {
                throw new ApiError(5, "User authorization failed: invalid exchange token");
            }
            JsonObject user = r.state.find("users", account.get("user_id").getAsInt());
            JsonObject profile = new JsonObject();
            profile.add("first_name", user.get("first_name"));
            profile.add("last_name", user.get("last_name"));
            profile.add("photo_200", user.get("photo_200"));
            JsonObject result = new JsonObject();
            result.add("profile", profile);
            result.addProperty("notification_counter", 0);
            return result;
        });
    }

    /**
     * The token endpoint's answer: the account's token, or an error that names why not (a banned
     * account's ban with it) and, for a two-factor account without its code, the SMS check to pass
     * first; for an account with "url_check", the page on host to pass first.
     */
    static JsonObject token(State state, Map<String, String> params, String host) {
        String grant = params.getOrDefault("grant_type", "password");
        JsonObject account;
        if ("exchange_token".equals(grant)) {
            account = accountByExchangeToken(state, params.getOrDefault("exchange_token", ""));
        } else if ("vk_external_auth".equals(grant)) {
            account = accountByExternalToken(state, params.getOrDefault("vk_service", ""), params.getOrDefault("vk_external_token", ""));
        } else {
            account = accountByLogin(state, params.getOrDefault("username", ""));
            if (account != null && !account.get("password").getAsString().equals(params.get("password"))) {
                account = null;
            }
        }
        if (account == null) {
            return error("invalid_client", "Username or password is incorrect");
        }
        if (account.has("ban")) {
            JsonObject user = FriendsMethods.user(state, account.get("user_id").getAsInt());
            JsonObject ban = new JsonObject();
            ban.addProperty("member_name", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
            ban.add("message", account.get("ban"));
            JsonObject answer = error("invalid_client", "User is blocked");
            answer.add("ban_info", ban);
            return answer;
        }
        if (account.has("url_check") && !"exchange_token".equals(grant)) {
            JsonObject session = sessionOfAccount(state, account);
            if (session == null || !session.has("passed")) {
                if (session == null) {
                    session = newSession(state, account.get("login").getAsString(), account.get("user_id").getAsInt());
                }
                String sid = session.get("sid").getAsString();
                JsonObject answer = error("need_validation", "Confirm the sign-in on the page");
                answer.addProperty("validation_type", "url");
                answer.addProperty("validation_sid", sid);
                answer.addProperty("redirect_uri", host + "/check?sid=" + sid);
                return answer;
            }
            state.list("auth_sessions").remove(session);
        }
        if (account.has("two_factor") && !"exchange_token".equals(grant)) {
            String code = params.get("code");
            JsonObject session = sessionOfAccount(state, account);
            if (code != null && session != null && session.has("code") && !code.equals(session.get("code").getAsString())) {
                return error("invalid_request", "Incorrect code");
            }
            if (code == null || session == null || !session.has("code")) {
                if (session == null) {
                    session = newSession(state, account.get("login").getAsString(), account.get("user_id").getAsInt());
                }
                JsonObject answer = error("need_validation", "Two-factor sign-in: enter the code from the SMS");
                answer.addProperty("validation_type", "2fa_sms");
                answer.addProperty("validation_sid", session.get("sid").getAsString());
                answer.addProperty("phone_mask", mask(account.get("login").getAsString()));
                return answer;
            }
            state.list("auth_sessions").remove(session);
        }
        JsonObject answer = new JsonObject();
        answer.add("access_token", account.get("access_token"));
        answer.add("user_id", account.get("user_id"));
        answer.addProperty("expires_in", 0);
        return answer;
    }

    /**
     * The sign-in check page that a "url_check" account is sent to: "Continue" passes the session's
     * check and ends on the blank page with success=1 (the token is then given), "Cancel" with 0.
     */
    static HttpHandler checkPage(State state) {
        return exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String sid = query != null && query.startsWith("sid=") ? query.substring(4) : "";
            JsonObject session;
            synchronized (state) {
                session = session(state, sid);
            }
            if (exchange.getRequestURI().getPath().endsWith("/pass")) {
                if (session != null) {
                    synchronized (state) {
                        session.addProperty("passed", true);
                    }
                }
                exchange.getResponseHeaders().set("Location", "/blank.html?success=" + (session != null ? 1 : 0));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            byte[] body = ("<html><body><h1>Confirm it is you</h1><p>Someone is signing in to your account on a new device.</p>"
                    + "<a href=\"/check/pass?sid=" + sid + "\">Continue</a> <a href=\"/blank.html?success=0\">Cancel</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(session != null ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
    }

    /** The account that a sign-in service's token (Facebook's) is linked to, in the seed's "external_accounts". */
    private static JsonObject accountByExternalToken(State state, String service, String token) {
        for (JsonElement element : state.list("external_accounts")) {
            JsonObject link = element.getAsJsonObject();
            if (link.get("service").getAsString().equals(service) && link.get("token").getAsString().equals(token)) {
                for (JsonElement account : state.list("accounts")) {
                    if (account.getAsJsonObject().get("user_id").getAsInt() == link.get("user_id").getAsInt()) {
                        return account.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject error(String error, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", description);
        return answer;
    }

    private static boolean isPhone(String phone) {
        return phone.replaceAll("[\\s()-]", "").matches("\\+?\\d{7,15}");
    }

    private static String mask(String phone) {
        return phone.length() <= 4 ? phone : phone.substring(0, 2) + "*****" + phone.substring(phone.length() - 2);
    }

    static JsonObject accountByLogin(State state, String login) {
        for (JsonElement item : state.list("accounts")) {
            JsonObject account = item.getAsJsonObject();
            JsonElement l = account.get("login");
            if (l != null && !(l instanceof JsonNull) && l.getAsString().equalsIgnoreCase(login.trim())) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject accountByExchangeToken(State state, String token) {
        for (JsonElement item : state.list("accounts")) {
            JsonObject account = item.getAsJsonObject();
            if (("exchange-" + account.get("user_id").getAsInt()).equals(token)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject session(State state, String sid) {
        for (JsonElement item : state.list("auth_sessions")) {
            if (item.getAsJsonObject().get("sid").getAsString().equals(sid)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject sessionOfAccount(State state, JsonObject account) {
        for (JsonElement item : state.list("auth_sessions")) {
            if (item.getAsJsonObject().get("user_id").getAsInt() == account.get("user_id").getAsInt()) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject newSession(State state, String phone, int userId) {
        JsonObject session = new JsonObject();
        int id = state.nextId("auth_sessions");
        session.addProperty("id", id);
        session.addProperty("sid", "sid-" + id);
        session.addProperty("phone", phone);
        session.addProperty("user_id", userId);
        state.list("auth_sessions").add(session);
        return session;
    }

    /**
     * The code for the session's phone, by the stand-in's SMS: a line on stdout. A phone always
     * gets the same code, so that a script can type the one it read before.
     */
    private static void sendCode(State state, JsonObject session) {
        int sent = state.list("sms").size() + 1;
        String code = String.valueOf(10000 + Math.floorMod(session.get("phone").getAsString().hashCode(), 90000));
        session.addProperty("code", code);
        JsonObject sms = new JsonObject();
        sms.addProperty("id", sent);
        sms.add("phone", session.get("phone"));
        sms.addProperty("code", code);
        state.list("sms").add(sms);
        System.out.println("[sms] to " + session.get("phone").getAsString() + ": code " + code);
    }
}
