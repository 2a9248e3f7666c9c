package com.vtosters.lite;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.vk.navigation.ActivityResulter;
import com.vk.navigation.ResulterProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base activity: it hands each activity result on to the resulters registered with it.
 */
public class VKActivity extends AppCompatActivity implements ResulterProvider {
    /**
     * Results are delivered in registration order.
     */
    private final List<ActivityResulter> resulters = new ArrayList<>();

    public void addActivityResulter(ActivityResulter resulter) {
        // A null or already registered resulter is ignored, so each one gets a given result once.
        if (resulter != null && !resulters.contains(resulter)) {
            resulters.add(resulter);
        }
    }

    public void removeActivityResulter(ActivityResulter resulter) {
        // Removing a resulter that was never added does nothing.
        resulters.remove(resulter);
    }

    @Override
    public void addResulter(ActivityResulter resulter) {
        addActivityResulter(resulter);
    }

    @Override
    public void removeResulter(ActivityResulter resulter) {
        removeActivityResulter(resulter);
    }

    /**
     * A copy is walked, since a resulter may remove itself when it gets its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resulter added during delivery gets the next result, not this one.
        for (ActivityResulter resulter : new ArrayList<>(resulters)) {
            resulter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
