package com.vk.attachpicker.util;

import android.os.Handler;
import android.os.Looper;

import com.vk.log.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work on a background thread between two steps on the main thread: onPreExecute before it,
 * onPostExecute with its result after. A task cancelled before its work ends skips
 * onPostExecute; work that throws is logged and ends with a null result.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * A cached pool never queues work: each task gets an idle or new thread, so tasks run side by
     * side in no set order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private volatile boolean cancelled;

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params) throws Throwable;

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        cancelled = true;
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        running = true;
        // This runs on the thread that calls execute, before the work is handed off. It is on the
        // main thread only when execute is called from there.
        onPreExecute();
        executor.execute(() -> {
            Result result = null;
            try {
                result = doInBackground(params);
            } catch (Throwable error) {
                L.error("task failed: " + error);
            }
            final Result done = result;
            // Posting to the main looper keeps the end on the main thread. running stays true
            // until that post runs, even for a cancelled task.
            main.post(() -> {
                running = false;
                // Cancelling is only checked here, after the work. It never stops doInBackground
                // itself.
                if (!cancelled) {
                    onPostExecute(done);
                }
            });
        });
        return this;
    }
}
