/*
 * Logs uncaught throwables to telemetry, then hands them on to the earlier default handler.
 */
package com.vk.audioipc.communication;

import com.vk.audioipc.communication.a0.MusicPlayerTelemetry;

public final class AudioProcessCrashHandler implements Thread.UncaughtExceptionHandler {

    private final MusicPlayerTelemetry telemetry;
    /**
     * Read at construction, so after this object is set as the default it still points to the
     * earlier handler and does not call itself; null means the throwable is only logged.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public AudioProcessCrashHandler(MusicPlayerTelemetry telemetry) {
        this.telemetry = telemetry;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        this.telemetry.logError(ex);
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;

        if (handler != null) {
            handler.uncaughtException(thread, ex);
        }
    }
}
