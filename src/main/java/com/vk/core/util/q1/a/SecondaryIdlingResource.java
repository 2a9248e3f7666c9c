/*
 * Secondary idling resource type, with everything it has coming from the shared base.
 */
package com.vk.core.util.q1.a;

public final class SecondaryIdlingResource extends AbstractIdlingResource {

}
