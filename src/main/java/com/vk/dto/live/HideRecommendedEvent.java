/*
 * A marker event with no fields, created through a static factory.
 */
package com.vk.dto.live;

public class HideRecommendedEvent {
    public static HideRecommendedEvent create() {
        return new HideRecommendedEvent();
    }
}
