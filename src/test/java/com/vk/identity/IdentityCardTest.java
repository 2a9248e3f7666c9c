package com.vk.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vk.api.base.ApiConfig;
import com.vk.identity.fragments.IdentityEditView;
import com.vk.navigation.NavigationDelegateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.ApiServer;
import standin.server.State;

/** J26: the identity card's edit form saves a phone to the server; an empty one is refused there. */
@RunWith(RobolectricTestRunner.class)
public class IdentityCardTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer(State.load(State.DEFAULT_SEED)).start(0);
        ApiConfig.setApiHost("http://127.0.0.1:" + server.getPort());
        ApiConfig.getManager().a("token-anna", null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aPhoneSavedOnTheFormIsStoredWithItsLabelAndAnEmptyOneIsNot() throws Exception {
        Activity form = open();
        List<EditText> fields = fields(form.getWindow().getDecorView());
        assertEquals(2, fields.size());
        fields.get(0).setText("Work");
        click(form, "Save");
        assertFalse(form.isFinishing());
        assertEquals(1, server.getState().list("identity_phones").size());

        fields.get(1).setText("+100777");
        click(form, "Save");
        assertTrue(form.isFinishing());
        JsonObject saved = server.getState().list("identity_phones").get(1).getAsJsonObject();
        assertEquals("+100777", saved.get("number").getAsString());
        assertEquals(2, saved.getAsJsonObject("label").get("id").getAsInt());
    }

    private Activity open() throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                IdentityEditView.navigator("phone", null, Collections.emptyList())
                        .createIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle();
        return activity;
    }

    private void click(Activity activity, String text) throws Exception {
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        settle();
    }

    /** Lets the request reach the stand-in and its answer the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static List<EditText> fields(View root) {
        List<EditText> fields = new ArrayList<>();
        for (View view : all(root)) {
            if (view instanceof EditText) {
                fields.add((EditText) view);
            }
        }
        return fields;
    }

    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
