/*
 * Holds the network context that a collector fills through the setters and that each network event
 * reads. The nullable Boolean fields let null mean not known, kept apart from false; only
 * proxyMode starts with a value.
 */
package com.vk.core.network.stat;

import com.vk.stat.scheme.SchemeStat.TypeNetworkCommon.NetworkType;
import com.vk.stat.scheme.SchemeStat.TypeNetworkCommon.VkProxyMode;

/**
 * The state shared by every network event: the proxy, the network and the device's modes, as
 * the collector last filled them. The VPN, carrier and operator stay unknown (null).
 */
public final class MetricsCommon {
    /**
     * OFF until setProxyMode is called; every other field starts as null.
     */
    private VkProxyMode proxyMode = VkProxyMode.OFF;
    private String proxyHost;
    private NetworkType networkType;
    private Boolean background;
    private Boolean roaming;
    private Boolean powerSaveMode;
    private Boolean vpn;
    private String carrier;
    private String operator;

    public VkProxyMode getProxyMode() {
        return proxyMode;
    }

    public void setProxyMode(VkProxyMode proxyMode) {
        this.proxyMode = proxyMode;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public Boolean getBackground() {
        return background;
    }

    public void setBackground(Boolean background) {
        this.background = background;
    }

    public Boolean getRoaming() {
        return roaming;
    }

    public void setRoaming(Boolean roaming) {
        this.roaming = roaming;
    }

    public Boolean getPowerSaveMode() {
        return powerSaveMode;
    }

    public void setPowerSaveMode(Boolean powerSaveMode) {
        this.powerSaveMode = powerSaveMode;
    }

    /**
     * Always null: nothing here sets vpn.
     */
    public Boolean getIsVpn() {
        return vpn;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getOperator() {
        return operator;
    }
}
