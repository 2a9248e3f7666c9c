/*
 * Checks whether a screen name can be taken and turns the reply into a CheckResult. The
 * constructor sets the method and its parameters. parse then reads the "response" object: a status
 * of 1 means available. Any other status fills in the refusal reason and, when the reply has them,
 * the suggested alternatives.
 */
package com.vk.api.utils;

import com.vk.api.base.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilsCheckScreenName extends ApiRequest<UtilsCheckScreenName.CheckResult> {
    public static class CheckResult {
        public String reason; // причина отказа
        public boolean available; // статус ок,  false - нельзя,
        public List<String> suggestions; // варианты вместо.
    }

    public UtilsCheckScreenName(String screenName) {
        super("utils.checkScreenName");
        param("screen_name", screenName);
        // Suggestions are always requested, so a refusal may carry alternatives.
        param("suggestions", 1);
    }

    @Override
    public UtilsCheckScreenName.CheckResult parse(JSONObject joResult) throws Exception {
        JSONObject jo = joResult.getJSONObject("response");
        CheckResult checkResult = new CheckResult();
        // Any status other than 1, including 0, counts as unavailable, so reason and suggestions
        // are only read on refusal.
        checkResult.available = jo.getInt("status") == 1;
        if (!checkResult.available) {
            checkResult.reason = jo.getString("reason");
            // suggestions stays null when the key is absent, so callers must tell null apart from
            // an empty list.
            if (jo.has("suggestions")) {
                checkResult.suggestions = new ArrayList<>();
                // The alternatives sit nested under suggestions.items, not as a flat array.
                JSONArray suggestions = jo.getJSONObject("suggestions").getJSONArray("items");
                for (int i = 0; i < suggestions.length(); ++i) {
                    checkResult.suggestions.add(suggestions.getString(i));
                }
            }
        }
        return checkResult;
    }

}
