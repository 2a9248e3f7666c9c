/*
 * Marker interface with no members, implemented by the idling-resource base class.
 */
package com.vk.core.util.q1.a;

public interface VkIdlingResource {
}
