/*
 * Exposes two boolean player settings: immediate analytics sending and log writing.
 */
package com.vk.audioipc.communication.z;

public interface PlayerSettingsStorage {

    boolean isImmediateAnalyticsEnabled();

    boolean isWriteLogsEnabled();
}
