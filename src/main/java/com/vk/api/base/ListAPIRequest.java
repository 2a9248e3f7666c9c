package com.vk.api.base;

import com.vk.dto.common.data.JsonParser;
import com.vk.dto.common.data.VKList;

import org.json.JSONObject;

/** A request whose answer is a page of items, {"count": .., "items": [..]}, read by a parser. */
public class ListAPIRequest<T> extends ApiRequest<VKList<T>> {
    /**
     * Null until a constructor or setter sets it; both setters replace it.
     */
    private JsonParser<T> parser;

    public ListAPIRequest(String method) {
        super(method);
    }

    public ListAPIRequest(String method, JsonParser<T> parser) {
        super(method);
        this.parser = parser;
    }

    public void setParser(JsonParser<T> parser) {
        this.parser = parser;
    }

    /**
     * Does the same as setParser.
     */
    public void setItemParser(JsonParser<T> parser) {
        this.parser = parser;
    }

    /** The object that holds the page; by default the answer's "response". */
    public JSONObject transformResponse(JSONObject response) throws Exception {
        // Override to read the page from elsewhere in the answer; this throws when "response" is
        // missing or not an object.
        return response.getJSONObject("response");
    }

    @Override
    public VKList<T> parse(JSONObject response) throws Exception {
        return new VKList<>(transformResponse(response), parser);
    }
}
