/*
 * Holds the process-wide audio player, a local-setting listener and other delegates in static
 * fields that the app sets and static helpers read. notifySettingChanged and writeToLogFile
 * forward to their delegate only when it has been set, so calling them before setup is a silent
 * no-op.
 */
package com.vk.audioipc.core;

import com.vk.music.player.LocalSetting;

import kotlin.Unit;

public final class ApplicationPlayerHelper {

    private static AudioPlayer player;
    private static UpdateAccountSettingsDelegate accountSettingsDelegate;
    private static Runnable writeToLogFileDelegate;
    private static LocalSettingChangeListener localSettingChangeListener;
    private static boolean debugEnabled;

    /**
     * Does nothing and returns null when no player is set. Otherwise it calls reset() and returns
     * Unit.
     */
    public static Unit releasePlayer() {
        // Copied to a local so that the null check and reset() use the same reference even if
        // setPlayer runs in between.
        AudioPlayer player = ApplicationPlayerHelper.player;
        if (player == null) {
            return null;
        }
        player.reset();
        return Unit.INSTANCE;
    }

    public static AudioPlayer getPlayer() {
        return player;
    }

    public static void setPlayer(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    public static void setLocalSettingChangeListener(LocalSettingChangeListener listener) {
        localSettingChangeListener = listener;
    }

    public static void setAccountSettingsDelegate(UpdateAccountSettingsDelegate delegate) {
        accountSettingsDelegate = delegate;
    }

    public static void setWriteToLogFileDelegate(Runnable delegate) {
        writeToLogFileDelegate = delegate;
    }

    public static void notifySettingChanged(LocalSetting setting, boolean enable) {
        INSTANCE.checkSet(localSettingChangeListener, "need to set localSettingChangeListener");
        // Read once into a local for the same reason. With no listener set, the change is dropped.
        LocalSettingChangeListener listener = localSettingChangeListener;
        if (listener != null) {
            listener.onSettingChanged(setting, enable);
        }
    }

    // Performs no check.
    private void checkSet(Object object, String reason) {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void writeToLogFile() {
        // The delegate called here is the write-to-log-file delegate, and it is skipped if unset.
        INSTANCE.checkSet(writeToLogFileDelegate, "need to set writeToLogFileDelegate");
        Runnable delegate = writeToLogFileDelegate;
        if (delegate != null) {
            delegate.run();
        }
    }

    private ApplicationPlayerHelper() {}

    /**
     * Lets the static methods call the instance method checkSet. The constructor is private, so
     * this is the only instance.
     */
    public static final ApplicationPlayerHelper INSTANCE = new ApplicationPlayerHelper();
}
