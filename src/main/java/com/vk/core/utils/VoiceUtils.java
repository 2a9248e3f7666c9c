/*
 * Starts the platform speech recognizer and reads back its top transcription. All three starters
 * launch the same recognition intent with request code 34, through a LifecycleHandler, an Activity
 * or a fragment. The Activity and fragment starters first check that some activity can handle
 * speech recognition. getResult picks out replies carrying that code and returns the first result.
 */
package com.vk.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.AppContextHolder;
import com.vk.core.widget.LifecycleHandler;
import com.vk.log.L;

import java.util.ArrayList;
import java.util.List;

public class VoiceUtils {

    /**
     * getResult checks for this code, so another request using 34 in the same screen would be read
     * as a speech result.
     */
    private static final int REQUEST_CODE = 34;

    @NonNull
    private static Intent createRecognizerIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for free-form dictation and up to 10 ranked alternatives.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);
        return intent;
    }

    @Nullable
    public static String getResult(int requestCode, int resultCode, Intent data) {
        // Returns null for any other request code, for a cancelled or failed result, and when the
        // reply carries no intent.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results.size() > 0) {
                // The first entry is the recognizer's top-ranked transcription.
                return results.get(0);
            }
        }
        return null;
    }

    public static void startRecognition(LifecycleHandler lifecycleHandler, String title) {
        lifecycleHandler.startActivityForResult(title, createRecognizerIntent(), REQUEST_CODE);
    }

    public static boolean startFromActivity(@NonNull Activity activity) {
        if (!isAvailable()) {
            return false;
        }
        activity.startActivityForResult(createRecognizerIntent(), REQUEST_CODE);
        return true;
    }

    public static boolean startFromFragment(@NonNull FragmentImpl fragment) {
        if (!isAvailable()) {
            return false;
        }
        // An exception from the launch is logged and true is still returned, so true here means a
        // recognizer exists, not that it started.
        try {
            ((Fragment) fragment).startActivityForResult(createRecognizerIntent(), REQUEST_CODE);
        } catch (Exception e) {
            L.error(e);
        }
        return true;
    }

    public static boolean isAvailable() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        PackageManager pm = AppContextHolder.appContext.getPackageManager();
        // The package manager is asked for every activity that handles the speech action, and one
        // match is enough.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }
}
