/*
 * Wraps a Cookie so hash sets treat cookies as one entry when name, domain, path, secure and
 * host-only flags match, whatever their value or expiry. equals and hashCode read the same five
 * fields, keeping them consistent.
 */
package com.vk.core.network.a.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

class IdentifiableCookie {
    private Cookie cookie;

    IdentifiableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    static List<IdentifiableCookie> wrapAll(Collection<Cookie> cookies) {
        // Presized to the input; order follows the collection's iteration.
        List<IdentifiableCookie> allCookies = new ArrayList<IdentifiableCookie>(cookies.size());
        for (Cookie cookie : cookies) {
            allCookies.add(new IdentifiableCookie(cookie));
        }
        return allCookies;
    }

    Cookie getCookie() {
        return cookie;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null compares unequal.
        if (!(o instanceof IdentifiableCookie)) {
            return false;
        }

        IdentifiableCookie that = (IdentifiableCookie) o;

        return that.cookie.name().equals(this.cookie.name())
                && that.cookie.domain().equals(this.cookie.domain())
                && that.cookie.path().equals(this.cookie.path())
                && that.cookie.secure() == this.cookie.secure()
                && that.cookie.hostOnly() == this.cookie.hostOnly();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + cookie.name().hashCode();
        hash = 31 * hash + cookie.domain().hashCode();
        hash = 31 * hash + cookie.path().hashCode();
        // true maps to 0 and false to 1; the choice only has to stay fixed.
        hash = 31 * hash + (cookie.secure() ? 0 : 1);
        hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
        return hash;
    }
}
