/*
 * Tracks used items either ranked by a decaying usage score or ordered by recency, and stores them
 * as one comma-joined string under storageKey in the preferences from Emoji.getPreferences.
 * recordUsage updates the in-memory state and then saves it, load rebuilds that state from the
 * stored string, and getItems returns the ordered array in either mode. In frequency mode the
 * ordering comes from the score map, so getItems returns nothing until load or recordUsage fills
 * it.
 */
package com.vk.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

final class RecentItemStore {
    private HashMap<String, Float> scores = new HashMap();
    /**
     * Most recent first; recordUsage removes a value before re-adding it, so each value appears
     * once.
     */
    private ArrayList<String> recentItems = new ArrayList();
    private Context context;
    private String storageKey;
    private boolean useFrequency = true;

    public RecentItemStore(Context context, String storageKey, int limit /* limit is ignored */, boolean useFrequency) {
        this.context = context;
        this.storageKey = storageKey;
        this.useFrequency = useFrequency;
    }

    /**
     * In frequency mode each entry is written as "score<TAB>key", at most 50 of them, keeping the
     * highest scores.
     */
    private void save() {
        // Keys come from getItems already sorted by descending score, so the cap of 50 drops the
        // lowest-scored entries.
        List<String> scores = new ArrayList<String>();
        if (useFrequency) {
            String[] keys = getItems();
            int index = 0;
            for (String key : keys) {
                if (index >= 50) {
                    break;
                }
                // A score of 2.0 for key "x" is written as "2.0\tx"; load recognises this format
                // by the tab.
                scores.add(this.scores.get(key) + "\t" + key);
                index++;
            }
        }
        Emoji.getPreferences(context)
                .edit()
                .putString(storageKey, TextUtils.join(",", useFrequency ? scores : recentItems))
                .apply();
    }

    public void recordUsage(String value) {
        if (useFrequency) {
            SharedPreferences preferences = Emoji.getPreferences(context);

            // Kept in preferences rather than a field, so the every-fifth-update count carries
            // over between instances using this storageKey; commit writes it synchronously.
            int updateCount = preferences.getInt("update_count_" + storageKey, 0) + 1;
            preferences.edit().putInt("update_count_" + storageKey, updateCount).commit();

            // decay all scores every fifth update
            if (updateCount > 0 && updateCount % 5 == 0) {
                // Decay runs before the increment: on the fifth update an item at 2.6 drops to 2.0
                // and, if it is the value being used, ends at 3.0.
                for (String key : scores.keySet()) {
                    scores.put(key, scores.get(key) / 1.3f);
                }
            }

            if (!scores.containsKey(value)) {
                scores.put(value, 1f);
            } else {
                scores.put(value, scores.get(value) + 1);
            }
        }

        recentItems.remove(value);
        recentItems.add(0, value);

        save();
    }

    public String[] load() {
        SharedPreferences preferences = Emoji.getPreferences(context);
        String data = preferences.getString(storageKey, "");
        // Frequency format: the string is split on commas into entries, then each entry on its tab
        // into score and key.
        if (data != null && data.length() > 0 && data.contains("\t")) {
            List<String> keyValues = Arrays.asList(data.split(","));
            Collections.sort(keyValues);
            Collections.reverse(keyValues);

            String[] out = new String[keyValues.size()];
            int idx = 0;

            scores.clear();

            for (String part : keyValues) {
                String[] split = part.split("\t");
                String key = split[1];
                if (split.length > 1) {
                    float value = Float.parseFloat(split[0]);
                    scores.put(key, value);
                }

                recentItems.add(key);
                out[idx++] = key;
            }
        }

        // In recency mode the stored string is the list itself, so it is split straight back into
        // recentItems in stored order.
        if(!useFrequency) {
            try {
                recentItems.clear();
                for (String item : Arrays.asList(data.split(","))) {
                    recentItems.add(item);
                }
            } catch (Exception e) {

            }
        }

        return getItems();
    }

    public String[] getItems() {
        if (useFrequency) {
            List<ScoredItem> tmp = new ArrayList<ScoredItem>();
            for (String s : scores.keySet()) {
                ScoredItem scoredItem = new ScoredItem();
                scoredItem.value = s;
                scoredItem.score = scores.get(s);
                tmp.add(scoredItem);
            }

            Collections.sort(tmp, new Comparator<ScoredItem>() {
                public int compare(ScoredItem o1, ScoredItem o2) {
                    // Higher scores sort first; equal scores compare as 0 and keep their HashMap
                    // iteration order.
                    return (o1.score == o2.score ? 0 : (o1.score > o2.score ? -1 : 1));
                }
            });

            String[] out = new String[tmp.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = tmp.get(i).value;
            }
            return out;
        }

        String[] recent = new String[recentItems.size()];
        for(int i =0; i < recent.length;i++) {
            recent[i] = recentItems.get(i);
        }
        return recent;
    }

    private class ScoredItem {
        String value;
        float score;
    }
}
