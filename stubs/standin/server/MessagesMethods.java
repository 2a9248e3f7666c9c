// Stand-in: the messages.* methods (and account.getContactList) of the API stand-in, over the
// state's "conversations" (id = peer id, with "members"), "messages", "contacts" and "emails".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessagesMethods {
    private static final int CHAT_OFFSET = 2000000000;

    private MessagesMethods() {
    }

    static void register(ApiServer server) {
        server.register("account.getContactList", r -> {
            int me = r.userId();
            JsonObject result = new JsonObject();
            JsonArray contacts = new JsonArray();
            JsonArray profiles = new JsonArray();
            for (JsonElement item : r.state.list("contacts")) {
                contacts.add(item);
                JsonElement userId = item.getAsJsonObject().get("user_id");
                if (userId != null && r.state.find("users", userId.getAsInt()) != null) {
                    profiles.add(r.state.find("users", userId.getAsInt()));
                }
            }
            result.add("contacts", contacts);
            result.add("profiles", profiles);
            result.addProperty("owner_id", me);
            return result;
        });
        server.register("messages.getConversations", r -> {
            r.userId();
            // Paging uses only start_message_id and count; an offset parameter is ignored here,
            // whereas the real method applies it.
            int start = Integer.parseInt(r.optParam("start_message_id", String.valueOf(Integer.MAX_VALUE)));
            int count = Integer.parseInt(r.optParam("count", "20"));
            String filter = r.optParam("filter", "all");
            List<JsonObject> conversations = new ArrayList<>();
            for (JsonElement item : r.state.list("conversations")) {
                JsonObject c = item.getAsJsonObject();
                if (lastMessageId(c) < start && matches(c, filter)) {
                    conversations.add(c);
                }
            }
            conversations.sort((a, b) -> Integer.compare(lastMessageId(b), lastMessageId(a)));
            return conversations(r, conversations.subList(0, Math.min(count, conversations.size())));
        });
        server.register("messages.getConversationsById", r -> {
            r.userId();
            List<JsonObject> conversations = new ArrayList<>();
            for (String id : r.param("peer_ids").split(",")) {
                JsonObject c = r.state.find("conversations", Integer.parseInt(id.trim()));
                if (c != null) {
                    conversations.add(c);
                }
            }
            return conversations(r, conversations);
        });
        server.register("messages.getConversationMembers", r -> {
            r.userId();
            JsonObject c = conversation(r, r.intParam("peer_id"));
            JsonObject result = new JsonObject();
            JsonArray members = c.has("members") ? c.getAsJsonArray("members") : new JsonArray();
            // No count field is given, unlike the real method's answer.
            result.add("items", members);
            List<Integer> ids = new ArrayList<>();
            for (JsonElement m : members) {
                ids.add(m.getAsJsonObject().get("member_id").getAsInt());
            }
            addProfiles(r, result, ids);
            return result;
        });
        server.register("messages.deleteChatPhoto", r -> {
            r.userId();
            JsonObject settings = conversation(r, CHAT_OFFSET + r.intParam("chat_id")).getAsJsonObject("chat_settings");
            if (settings != null) {
                settings.remove("photo");
            }
            // Returns 1, where the real method answers with an object holding the service
            // message's id and the chat.
            return 1;
        });
        server.register("messages.hideConversationBar", r -> {
            r.userId();
            conversation(r, r.intParam("peer_id")).addProperty("bar_hidden", 1);
            return 1;
        });
        server.register("messages.conversationBarCallback", r -> {
            r.userId();
            JsonObject c = conversation(r, r.intParam("peer_id"));
            if (!c.has("bar_callbacks")) {
                c.add("bar_callbacks", new JsonArray());
            }
            c.getAsJsonArray("bar_callbacks").add(r.param("callback_data"));
            return 1;
        });
        server.register("messages.getCounters", r -> {
            r.userId();
            JsonObject result = new JsonObject();
            result.addProperty("unread", count(r, "unread"));
            result.addProperty("message_requests", count(r, "message_requests"));
            result.addProperty("business_notify", count(r, "business_notify"));
            return result;
        });
        server.register("messages.addChatUser", r -> {
            int me = r.userId();
            int userId = r.intParam("user_id");
            JsonObject c = conversation(r, CHAT_OFFSET + r.intParam("chat_id"));
            if (!c.has("members")) {
                c.add("members", new JsonArray());
            }
            for (JsonElement m : c.getAsJsonArray("members")) {
                if (m.getAsJsonObject().get("member_id").getAsInt() == userId) {
                    throw new ApiServer.ApiError(15, "Access denied: user already in chat");
                }
            }
            JsonObject member = new JsonObject();
            member.addProperty("member_id", userId);
            member.addProperty("invited_by", me);
            c.getAsJsonArray("members").add(member);
            return 1;
        });
        server.register("messages.sendMessageEvent", r -> {
            r.userId();
            conversation(r, r.intParam("peer_id"));
            JsonObject event = new JsonObject();
            int id = r.state.nextId("message_events");
            event.addProperty("id", id);
            event.addProperty("peer_id", r.intParam("peer_id"));
            event.addProperty("button_id", r.param("button_id"));
            r.state.list("message_events").add(event);
            return "event" + id;
        });
        server.register("messages.allowMessagesFromGroup", r -> setCanMessage(r, 1));
        server.register("messages.denyMessagesFromGroup", r -> setCanMessage(r, 0));
        server.register("messages.getEmails", r -> {
            r.userId();
            JsonArray result = new JsonArray();
            for (String id : r.param("email_ids").split(",")) {
                JsonObject email = r.state.find("emails", Integer.parseInt(id.trim()));
                if (email != null) {
                    result.add(email);
                }
            }
            return result;
        });
    }

    private static Object setCanMessage(ApiServer.Request r, int value) throws ApiServer.ApiError {
        r.userId();
        JsonObject group = r.state.find("groups", r.intParam("group_id"));
        if (group == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: group_id is invalid");
        }
        // The setting is stored on the community itself, so it holds for every user, where the
        // real API keeps it for each user separately.
        group.addProperty("can_message", value);
        return 1;
    }

    private static JsonObject conversation(ApiServer.Request r, int peerId) throws ApiServer.ApiError {
        JsonObject c = r.state.find("conversations", peerId);
        if (c == null) {
            throw new ApiServer.ApiError(917, "You don't have access to this chat");
        }
        return c;
    }

    private static int lastMessageId(JsonObject c) {
        return c.has("last_message_id") ? c.get("last_message_id").getAsInt() : 0;
    }

    private static boolean matches(JsonObject c, String filter) {
        switch (filter) {
            case "unread":
                return c.has("unread_count") && c.get("unread_count").getAsInt() > 0;
            case "requests":
                return c.has("message_request");
            case "business_notify":
                return c.has("business_notify");
            // Any other filter, such as important or unanswered in the real API, matches every
            // conversation here.
            default:
                return true;
        }
    }

    private static int count(ApiServer.Request r, String filter) {
        int count = 0;
        for (JsonElement item : r.state.list("conversations")) {
            if (matches(item.getAsJsonObject(), filter.equals("message_requests") ? "requests" : filter)) {
                count++;
            }
        }
        return count;
    }

    /** Items of {conversation, last_message}, and the profiles and groups of their peers. */
    private static JsonObject conversations(ApiServer.Request r, List<JsonObject> conversations) {
        JsonObject result = new JsonObject();
        JsonArray items = new JsonArray();
        List<Integer> peers = new ArrayList<>();
        for (JsonObject c : conversations) {
            JsonObject conversation = c.deepCopy();
            conversation.remove("members");
            JsonObject peer = new JsonObject();
            peer.addProperty("id", c.get("id").getAsInt());
            conversation.add("peer", peer);
            JsonObject item = new JsonObject();
            item.add("conversation", conversation);
            JsonObject last = r.state.find("messages", lastMessageId(c));
            if (last != null) {
                item.add("last_message", last);
            }
            items.add(item);
            peers.add(c.get("id").getAsInt());
        }
        result.addProperty("count", items.size());
        result.add("items", items);
        // Profiles and groups are always added, where the real method adds them only when extended
        // is set.
        addProfiles(r, result, peers);
        return result;
    }

    private static void addProfiles(ApiServer.Request r, JsonObject result, List<Integer> ids) {
        JsonArray profiles = new JsonArray();
        JsonArray groups = new JsonArray();
        for (int id : ids) {
            JsonObject user = id > 0 && id < CHAT_OFFSET ? r.state.find("users", id) : null;
            JsonObject group = id < 0 ? r.state.find("groups", -id) : null;
            if (user != null) {
                profiles.add(user);
            }
            if (group != null) {
                groups.add(group);
            }
        }
        result.add("profiles", profiles);
        result.add("groups", groups);
    }
}
