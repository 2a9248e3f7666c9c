/*
 * An iterable cookie store that takes cookies in batches and can be emptied.
 */
package com.vk.core.network.a.b;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
    void clear();
}
