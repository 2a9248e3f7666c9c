package com.vk.im.engine;

/**
 * Why Engine has to be restarted
 */
public enum ImEngineRestartCause {
    /**
     * Restart to apply a changed ImConfig.
     */
    CHANGE_CONFIG,

    EXPORT_CACHE,

    CLEAR_CACHE;
}
