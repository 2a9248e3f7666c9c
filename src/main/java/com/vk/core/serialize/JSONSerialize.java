package com.vk.core.serialize;

import org.json.JSONObject;

/**
 * A model that can write itself back as the JSON it was parsed from.
 */
public interface JSONSerialize
{
    /**
     * The result should parse back into an equal model through the class's own parser.
     */
    JSONObject toJson();
}
