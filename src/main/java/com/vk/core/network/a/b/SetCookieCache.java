/*
 * Stores at most one cookie per IdentifiableCookie identity in a synchronized hash set. Its
 * iterator unwraps each entry back to a Cookie and passes remove through to the set, which is how
 * expired cookies get dropped.
 */
package com.vk.core.network.a.b;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {
    private final Set<IdentifiableCookie> cookies;

    public SetCookieCache() {
        cookies = Collections.synchronizedSet(new HashSet<IdentifiableCookie>());
    }

    @Override
    public void addAll(Collection<Cookie> cookies) {
        List<IdentifiableCookie> identifiableCookies = IdentifiableCookie.wrapAll(cookies);
        for (IdentifiableCookie cookie : identifiableCookies) {
            // add keeps an existing equal element, so the old one is removed first; a re-sent
            // cookie with a new value or expiry then replaces it.
            this.cookies.remove(cookie);
            this.cookies.add(cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    public Iterator<Cookie> iterator() {
        return new CookieIterator();
    }

    private class CookieIterator implements Iterator<Cookie> {
        private Iterator<IdentifiableCookie> iterator;

        public CookieIterator() {
            iterator = cookies.iterator();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Cookie next() {
            return iterator.next().getCookie();
        }

        @Override
        public void remove() {
            iterator.remove();
        }
    }
}
