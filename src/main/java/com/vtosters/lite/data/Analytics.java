/*
 * Collects product events as JSON records in a static queue. Once twenty have gathered, or an
 * event is sent at once, it writes every queued record to the log and empties the queue. Ad
 * statistic URLs are fetched over HTTP with one lazily made OkHttp client. Event is a builder
 * whose put, permanent and unique calls shape the record that send or sendNow build. The queue,
 * the set of already sent unique keys and the client are shared and guarded by the class lock.
 */
package com.vtosters.lite.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Product statistics: named events with parameters are queued by {@link Event#send()} and written out
 * in batches, or at once by {@link Event#sendNow()}; statistic pixels of ads are fetched by URL.
 */
public final class Analytics {

    private static final String TAG = "Analytics";
    private static final int BATCH_SIZE = 20;

    private static final List<JSONObject> queue = new ArrayList<>();
    /**
     * Keys of unique events already sent, made of the name followed by the parameters' JSON text;
     * nothing here clears it.
     */
    private static final Set<String> sentUnique = new HashSet<>();
    private static OkHttpClient client;

    private Analytics() {
    }

    public static Event event(String name) {
        return new Event(name);
    }

    /**
     * Fetches a statistic URL once, ignoring the answer.
     */
    public static void trackStatistic(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Made under the class lock so concurrent first calls end up sharing one client.
        synchronized (Analytics.class) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        Request request;
        try {
            // OkHttp rejects a malformed URL, or one that is not http or https, with
            // IllegalArgumentException; such a URL is logged and dropped.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad statistic url " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "statistic not sent: " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing the response releases its connection.
                response.close();
            }
        });
    }

    private static synchronized void enqueue(JSONObject record, boolean now) {
        queue.add(record);
        // With nineteen records already queued, the twentieth flushes all twenty in the order they
        // came; sendNow flushes whatever is queued along with its own record.
        if (now || queue.size() >= BATCH_SIZE) {
            for (JSONObject item : queue) {
                Log.i(TAG, item.toString());
            }
            queue.clear();
        }
    }

    public static final class Event {
        private final String name;
        private final JSONObject params = new JSONObject();
        private boolean permanent;
        private boolean unique;

        Event(String name) {
            this.name = name;
        }

        public Event put(String key, Object value) {
            try {
                // Numbers and booleans stay as they are, null becomes JSONObject.NULL and anything
                // else becomes its toString. A non-finite number makes put throw, and that key is
                // skipped.
                params.put(key, value == null ? JSONObject.NULL : value instanceof Number || value instanceof Boolean ? value : value.toString());
            } catch (JSONException e) {
                Log.w(TAG, "bad value of " + key, e);
            }
            return this;
        }

        /**
         * Marks an event that the statistics keep for good.
         */
        public Event permanent() {
            permanent = true;
            return this;
        }

        /**
         * Sent only once for the same name and parameters.
         */
        public Event unique() {
            unique = true;
            return this;
        }

        public void send() {
            send(false);
        }

        public void sendNow() {
            send(true);
        }

        private void send(boolean now) {
            JSONObject record = new JSONObject();
            try {
                record.put("e", name);
                record.put("params", params);
                record.put("ts", System.currentTimeMillis());
                record.put("permanent", permanent);
            } catch (JSONException e) {
                return;
            }
            synchronized (Analytics.class) {
                // Checked only after the record is built, so an event dropped by a JSON error
                // never marks its key; a repeat with the same name and parameters is dropped
                // before queuing.
                if (unique && !sentUnique.add(name + params)) {
                    return;
                }
            }
            enqueue(record, now);
        }
    }
}
