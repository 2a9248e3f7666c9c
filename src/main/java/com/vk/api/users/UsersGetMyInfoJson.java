/*
 * Calls users.get without user ids, asking for a fixed field set, and returns the raw JSON reply;
 * subclasses can override processResponse to transform it.
 */
package com.vk.api.users;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class UsersGetMyInfoJson extends ApiRequest {
    public UsersGetMyInfoJson() {
        super("users.get");
        param("fields", "city,sex,country,photo_100,photo_200,timezone,bdate,photo_max_orig");
    }


    @Override
    public Object parse(JSONObject obj) {
        return processResponse(obj);
    }

    public JSONObject processResponse(JSONObject obj) {
        return obj;
    }

}
