package com.vtosters.lite;

import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;

/** Tests of views bound by hand: the server stand-in for each test, and a plain activity to host the views. */
public abstract class StandInActivityTestBase {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    protected Activity activity;

    @Before
    public void start() throws Exception {
        // Setup creates, starts and resumes the activity, so views added to it are attached and
        // shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }
}
