package com.vk.dto.gift;

import org.json.JSONObject;

/** A gift a user received: who sent it, when, with what message, and the hash that deletes it. */
public class GiftItem {
    public final int id;
    public final int fromId;
    public final String message;
    public final int date;
    public final String giftHash;

    /**
     * Absent keys give 0 for the numbers and an empty string for message and gift_hash, never
     * null.
     */
    public GiftItem(JSONObject json) {
        id = json.optInt("id");
        fromId = json.optInt("from_id");
        message = json.optString("message");
        date = json.optInt("date");
        giftHash = json.optString("gift_hash");
    }
}
