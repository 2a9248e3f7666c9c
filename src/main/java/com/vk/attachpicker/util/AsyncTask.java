package com.vk.attachpicker.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work on a background thread between two steps on the main thread: onPreExecute before it,
 * onPostExecute with its result after.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler main = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        executor.execute(() -> {
            final Result result = doInBackground(params);
            main.post(() -> onPostExecute(result));
        });
        return this;
    }
}
