package com.vk.api.base;

import com.vk.dto.common.data.UploadServer;

import org.json.JSONObject;

/** Asks where to upload a file: the answer holds the upload url. */
public class BaseGetUploadServer extends ApiRequest<UploadServer> {

    public BaseGetUploadServer(String method) {
        super(method);
    }

    @Override
    public UploadServer parse(JSONObject response) throws Exception {
        // Throws when the answer has no "response" object, so the request fails instead of giving
        // null.
        return UploadServer.fromJson(response.getJSONObject("response"));
    }
}
