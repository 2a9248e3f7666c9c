/*
 * Adds the "contact" field to a field string or array only when the global ApiConfig asks for
 * contacts; otherwise the input is returned unchanged.
 */
package com.vk.api.users;

import com.vk.api.base.ApiConfig;

import kotlin.collections.ArraysKt;

public final class UserFieldsHelper {
    static {
        new UserFieldsHelper();
    }

    private UserFieldsHelper() {
    }

    public static final String appendContactField(String fields) {
        // For example "photo_50" becomes "photo_50,contact", while an empty string becomes
        // ",contact".
        return ApiConfig.config.shouldRequestContacts() ? fields + ',' + "contact" : fields;
    }

    public static final String[] appendContactFields(String[] fields) {
        return ApiConfig.config.shouldRequestContacts() ? ArraysKt.plus(fields, "contact") : fields;
    }
}
