package com.vk.core.network.proxy;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the proxy may do: whether it is allowed, the addresses it goes through and the hosts it
 * carries, each list given as one comma-separated string.
 */
public class ProxySettings {

    /** One proxy address, "host" or "host:port". */
    public static final class Ip {
        private final String address;

        Ip(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
    }

    private boolean enabled;
    private int resetMinutes;
    /**
     * A set, so a host listed twice is kept once; addresses keep their order and duplicates.
     */
    private final Set<String> hosts = new HashSet<>();
    private final List<Ip> ips = new ArrayList<>();

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Allowed, with somewhere to go and something to carry. */
    public boolean isAvailable() {
        // Being allowed is not enough: both lists must also be non-empty.
        return enabled && !ips.isEmpty() && !hosts.isEmpty();
    }

    public int getResetMinutes() {
        return resetMinutes;
    }

    public List<Ip> getIps() {
        return ips;
    }

    public boolean containsHost(String host) {
        // Null is never carried; matching is exact, so subdomains are not included.
        return host != null && hosts.contains(host);
    }

    public void setHosts(String list) {
        // Each call replaces the previous list.
        hosts.clear();
        for (String host : split(list)) {
            hosts.add(host);
        }
    }

    public void setIps(String list) {
        ips.clear();
        for (String ip : split(list)) {
            ips.add(new Ip(ip));
        }
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            // Parts are trimmed and blank ones dropped: " a, ,b" gives "a" and "b"; null or empty
            // gives none.
            for (String part : list.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }
}
