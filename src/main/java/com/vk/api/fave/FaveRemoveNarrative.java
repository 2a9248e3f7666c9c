/*
 * Removes a bookmarked narrative through "fave.removeNarrative"; the Narrative overload reads
 * owner and id from the object, and the result is true when the response equals 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;
import com.vk.dto.narratives.Narrative;

import org.json.JSONObject;

public final class FaveRemoveNarrative extends ApiRequest<Boolean> {

    public FaveRemoveNarrative(int ownerId, int clipId, String ref) {
        super("fave.removeNarrative");
        putInt("owner_id", ownerId);
        putInt("narrative_id", clipId);
        // ref is passed on with no emptiness check, unlike FaveAddNarrative.
        putString("ref", ref);
    }

    public FaveRemoveNarrative(Narrative narrative, String ref) {
        this(narrative.getOwnerId(), narrative.getId(), ref);
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }
}
