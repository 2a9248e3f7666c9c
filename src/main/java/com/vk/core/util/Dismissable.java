package com.vk.core.util;

/**
 * Something shown that can be closed by whoever showed it.
 */
public interface Dismissable {
    void dismiss();
}
