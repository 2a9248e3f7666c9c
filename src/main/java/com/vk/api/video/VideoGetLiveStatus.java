/*
 * Asks for the live status of one video and maps each returned status string to an integer code.
 * Results are keyed as owner, underscore, video, the same form as the request's video_ids. A
 * caller can therefore look up its video with the key built from oid and vid. For example,
 * {"owner_id":-5,"id":12,"live_status":"live"} becomes "-5_12" → 6.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGetLiveStatus extends ApiRequest<Map<String, Integer>> {
    public VideoGetLiveStatus(int oid, int vid) {
        super("video.getLiveStatus");
        // Owner, then underscore, then video: oid -5 with vid 12 gives "-5_12".
        StringBuilder key = new StringBuilder();
        key.append(oid);
        key.append("_");
        key.append(vid);
        param("video_ids", key.toString());
    }

    @Override
    public Map<String, Integer> parse(JSONObject joResult) throws JSONException {
        JSONArray liveStatuses = joResult.getJSONArray("response");
        Map<String, Integer> statuses = new HashMap<>();

        for (int i = 0; i < liveStatuses.length(); ++i) {
            JSONObject oStatus = liveStatuses.getJSONObject(i);
            // A missing owner_id or id reads as 0, so an entry lacking both lands under "0_0".
            int ownerId = oStatus.optInt("owner_id");
            int videoId = oStatus.optInt("id");
            // A missing live_status becomes "", which falls through to the default case.
            String actualLiveStatus = oStatus.optString("live_status", "");
            int ourLiveStatus;

            switch (actualLiveStatus) {
                case "upcoming":
                    ourLiveStatus = 5;
                    break;

                case "live":
                    ourLiveStatus = 6;
                    break;

                case "started":
                    ourLiveStatus = 2;
                    break;

                case "finished":
                    ourLiveStatus = 3;
                    break;

                case "failed":
                    ourLiveStatus = 4;
                    break;

                case "waiting":
                    ourLiveStatus = 1;
                    break;

                default:
                    // Unknown or missing statuses map to -1.
                    ourLiveStatus = -1;
            }

            StringBuilder key = new StringBuilder();
            key.append(ownerId);
            key.append("_");
            key.append(videoId);
            // Entries with the same owner and video overwrite each other, so the last one in the
            // array wins.
            statuses.put(key.toString(), ourLiveStatus);
        }

        return statuses;
    }
}
