/*
 * Builds a narratives.delete request from a narrative ID and an owner ID, given either directly or
 * read from a Narrative. It then turns the JSON reply into a boolean.
 */
package com.vk.api.narratives;

import com.vk.api.base.ApiRequest;
import com.vk.core.extensions.JsonObjectExt;
import com.vk.dto.narratives.Narrative;

import org.json.JSONObject;

/**
 * Deletes a narrative.
 */
public final class NarrativeDelete extends ApiRequest<Boolean> {

    private final int narrativeId;

    private final int ownerId;

    /**
     * @param narrativeId ID of narrative
     * @param ownerId owner ID
     */
    public NarrativeDelete(int narrativeId, int ownerId) {
        super("narratives.delete");
        this.narrativeId = narrativeId;
        this.ownerId = ownerId;
        addIntParam("narrative_id", narrativeId);
        addIntParam("owner_id", ownerId);
    }

    public NarrativeDelete(Narrative n) {
        this(n.getId(), n.getOwnerId());
    }

    @Override
    public Boolean parseResponse(String content) throws Exception {
        JSONObject json = new JSONObject(content);
        // With the default of 0, a missing response gives false, and only a positive value gives
        // true: 1 gives true, 0 gives false.
        int response = JsonObjectExt.optInt(json, "response", 0);
        return response > 0;
    }
}
