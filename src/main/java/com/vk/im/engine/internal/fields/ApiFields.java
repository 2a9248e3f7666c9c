package com.vk.im.engine.internal.fields;

public final class ApiFields {
    private ApiFields() {
    }

    /** The profile fields that the engine asks the server for. */
    public static String profileFields() {
        // One comma-separated list with no spaces; a new field is added after a comma.
        return "first_name,last_name,photo_50,photo_100,photo_200,online";
    }
}
