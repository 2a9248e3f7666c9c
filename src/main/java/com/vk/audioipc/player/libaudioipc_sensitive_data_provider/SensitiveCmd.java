/*
 * Empty marker interface with no methods and no state.
 */
package com.vk.audioipc.player.libaudioipc_sensitive_data_provider;

public interface SensitiveCmd {
}
