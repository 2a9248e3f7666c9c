package com.vk.im.engine.internal;

/** Names of the queues that commands run on. */
public final class QueueNames {
    private QueueNames() {
    }

    /**
     * Each name stands for one queue; "cache", "network" and "bot_btn_loading" are three separate
     * queues.
     */
    public static String cache() {
        return "cache";
    }

    public static String network() {
        return "network";
    }

    public static String botBtnLoadingQueue() {
        return "bot_btn_loading";
    }
}
