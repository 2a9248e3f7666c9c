package com.vk.im.engine.utils;

/** Chats are the dialogs with ids above 2000000000; the rest is the chat's own id. */
public final class ImDialogsUtils {
    public static final int CHAT_ID_OFFSET = 2000000000;

    private ImDialogsUtils() {
    }

    public static int toChatId(int dialogId) {
        // A chat's dialog id minus the offset gives the chat id: 2000000005 gives 5. An id at or
        // below the offset gives zero or less.
        return dialogId - CHAT_ID_OFFSET;
    }

    public static int getChatId(int dialogId) {
        return toChatId(dialogId);
    }
}
