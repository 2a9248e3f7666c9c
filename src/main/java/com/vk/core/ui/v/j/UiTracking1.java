/*
 * Empty interface with no members, so implementing it adds only the type.
 */
package com.vk.core.ui.v.j;

public interface UiTracking1 {
}
