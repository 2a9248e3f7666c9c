/*
 * A marker event with no fields, created through a static factory.
 */
package com.vk.dto.live;

public class HideRedDot {
    public static HideRedDot create() {
        return new HideRedDot();
    }
}
