/*
 * Maps the three enabled NetworkProxy.Reason values, by ordinal, to case numbers 1 to 3; every
 * other reason keeps 0.
 */
package com.vk.core.network.proxy;

public final class EnabledReasonSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[NetworkProxy.Reason.values().length];

    static {
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_ENABLED_SERVER.ordinal()] = 1;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_ENABLED_COOKIE.ordinal()] = 2;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_ENABLED_WAIT_SERVER_CHECK.ordinal()] = 3;
    }
}
