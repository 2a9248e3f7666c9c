/*
 * Events a verification controller reports: started, progress, notification, completion with
 * phone, session and token, cancel, failure, and finish.
 */
package com.vk.auth.main;

import androidx.annotation.WorkerThread;

public interface LibverifyControllerProvider {

    /**
     * The annotation marks this callback as run off the main thread.
     */
    @WorkerThread
    void onNotification(String text);

    void onCompleted(String phone, String sessionId, String token);

    void onStarted();

    void onProgress(boolean loading);

    void onCancelled();

    void onFailed();

    void onFinished();
}
