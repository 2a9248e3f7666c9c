package com.vk.im.engine;

public final class ImEngineExt {
    /**
     * Clear tmp file cache
     */
    public static final void clearCacheData(ImEngine engine) {
        engine.getConfig().getTmpFileCache().clear();
    }

    /**
     * Force Engine to restart
     */
    public static final void restartEngine(ImEngine engine) {
        // The command goes through submit, so the restart runs asynchronously and this method
        // returns before it completes; the cause passed is null.
        engine.submit(engine.getCmdFactory().createRestartCmd(null));
    }
}
