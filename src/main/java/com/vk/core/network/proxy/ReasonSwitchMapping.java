/*
 * Gives each of the eleven NetworkProxy.Reason values listed here a case number from 1 to 11,
 * indexed by ordinal, so a switch on a reason can use a plain int table. The array length comes
 * from Reason.values(), so every ordinal has a slot, and any reason not assigned here reads as 0.
 */
package com.vk.core.network.proxy;

public final class ReasonSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[NetworkProxy.Reason.values().length];

    static {
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_NO_NEEDED.ordinal()] = 1;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_NOT_SUPPORTED.ordinal()] = 2;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_NOT_AVAILABLE.ordinal()] = 3;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_DISABLED_SERVER.ordinal()] = 4;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_DISABLED_SERVER_ERROR.ordinal()] = 5;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_DISABLED_USER.ordinal()] = 6;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_DISABLED_USER_DEBUG.ordinal()] = 7;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_ENABLED_SERVER.ordinal()] = 8;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_ENABLED_WAIT_SERVER_CHECK.ordinal()] = 9;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_ENABLED_COOKIE.ordinal()] = 10;
        $EnumSwitchMapping$0[NetworkProxy.Reason.PROXY_DISABLED_COOKIE.ordinal()] = 11;
    }
}
