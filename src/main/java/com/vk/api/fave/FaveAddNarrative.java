/*
 * Bookmarks a narrative through "fave.addNarrative"; the second constructor takes owner and id
 * from a Narrative, and parse gives true when the response equals 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;
import com.vk.dto.narratives.Narrative;

import org.json.JSONObject;

public final class FaveAddNarrative extends ApiRequest<Boolean> {

    public FaveAddNarrative(int ownerId, int clipId, String ref) {
        super("fave.addNarrative");
        putInt("owner_id", ownerId);
        // The clipId argument is what gets sent as "narrative_id".
        putInt("narrative_id", clipId);

        // ref is sent only when it is not null or empty.
        boolean empty = ref == null || ref.length() == 0;
        if (!empty) {
            putString("ref", ref);
        }
    }

    public FaveAddNarrative(Narrative narrative, String ref) {
        this(narrative.getOwnerId(), narrative.getId(), ref);
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }
}
