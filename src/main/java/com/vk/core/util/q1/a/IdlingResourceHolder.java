/*
 * Hands out the two idling resources that idling code works with, a main one and a secondary one.
 */
package com.vk.core.util.q1.a;

public interface IdlingResourceHolder {
    IdlingResources getResources();

    SecondaryIdlingResource getSecondaryResource();
}
