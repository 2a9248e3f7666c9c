package com.vk.dto.user;

/**
 * Where a user is online from.
 */
public enum Platform {
    /**
     * VisibleStatus picks MOBILE when "is_mobile" is true and WEB otherwise.
     */
    MOBILE,
    WEB
}
