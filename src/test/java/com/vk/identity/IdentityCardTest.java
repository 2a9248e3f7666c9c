/*
 * Tests the identity card edit form, the card item builder and a mini app's request for card data.
 * Screens open from a Navigator's intent in a NavigationDelegateActivity, and every open and click
 * ends in settle, which sleeps and advances the main looper so the server's answer comes back
 * before the asserts. Views are reached by walking the whole decor view with all, and click taps
 * every TextView whose text equals the label, whether visible or not. The rule here is not signed
 * in, unlike the friends tests.
 */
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
import com.vk.dto.identity.IdentityCardData;
import com.vk.identity.fragments.IdentityContextFragment;
import com.vk.identity.fragments.IdentityEditView;
import com.vk.identity.items.IdentityAdapterItemButton;
import com.vk.identity.items.IdentityAdapterItemCard;
import com.vk.identity.items.IdentityAdapterItemDescription;
import com.vk.identity.items.IdentityBaseItem;
import com.vk.navigation.NavigationDelegateActivity;
import com.vk.navigation.Navigator;
import com.vtosters.lite.StandInServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The identity card's edit form saves a phone to the server, an empty one is refused there, and a
 * type at its limit of cards offers no add button.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityCardTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void aPhoneSavedOnTheFormIsStoredWithItsLabelAndAnEmptyOneIsNot() throws Exception {
        Activity form = open();
        // In tree order, the test uses the first field as the label and the second as the number.
        List<EditText> fields = fields(form.getWindow().getDecorView());
        assertEquals(2, fields.size());
        fields.get(0).setText("Work");
        // With only a label filled in, Save leaves the form open and the server keeps just the one
        // phone already stored.
        click(form, "Save");
        assertFalse(form.isFinishing());
        assertEquals(1, standIn.state().list("identity_phones").size());

        fields.get(1).setText("+100777");
        click(form, "Save");
        assertTrue(form.isFinishing());
        // Index 1 is the phone just added, after the entry that was there at index 0.
        JsonObject saved = standIn.state().list("identity_phones").get(1).getAsJsonObject();
        assertEquals("+100777", saved.get("number").getAsString());
        // The typed label Work is stored as the label with id 2, by id and not by its text.
        assertEquals(2, saved.getAsJsonObject("label").get("id").getAsInt());
    }

    @Test
    public void aTypeAtItsLimitOffersNoAddButton() throws Exception {
        // One phone and max_count 1 for each type, so phone is at its limit while the empty email
        // and address types are not.
        IdentityCardData data = new IdentityCardData(new JSONObject("{\"phones\": [{\"id\": 1, \"number\": \"+1\","
                + " \"label\": {\"id\": 1, \"name\": \"Home\"}}], \"emails\": [], \"addresses\": [], \"countries\": [],"
                + " \"cities\": [], \"limits\": [{\"type\": \"phone\", \"max_count\": 1}, {\"type\": \"email\", \"max_count\": 1},"
                + " {\"type\": \"address\", \"max_count\": 1}]}"));
        List<String> rows = new ArrayList<>();
        for (IdentityBaseItem item : IdentityHelper.INSTANCE.buildCardItems(RuntimeEnvironment.getApplication(), data)) {
            // Each item becomes a short tag: add plus the button text, full plus the type of a
            // description, card plus the card's full address, or otherwise the class name, so one
            // containsAll can check the whole list.
            rows.add(item instanceof IdentityAdapterItemButton ? "add " + ((IdentityAdapterItemButton) item).getText()
                    : item instanceof IdentityAdapterItemDescription ? "full " + ((IdentityAdapterItemDescription) item).getType()
                    : item instanceof IdentityAdapterItemCard ? "card " + ((IdentityAdapterItemCard) item).getCard().getFullAddress()
                    : item.getClass().getSimpleName());
        }
        // A phone card's full address is its number, so the card shows as card +1.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("card +1", "full phone", "add email", "add address")));
        // At its limit, phone gets a description item in place of an add button.
        assertFalse(rows.toString(), rows.contains("add phone"));
    }

    /** A mini app gets the requested cards as JSON once allowed, and nothing while a type has no card. */
    @Test
    public void aMiniAppGetsTheSelectedCardsOnlyWhenEachTypeHasOne() throws Exception {
        // The first request asks for phone and email, and Allow then leaves the screen open; the
        // second asks only for phone and finishes with a result.
        Activity request = open(IdentityContextFragment.navigator(7001, Arrays.asList("phone", "email")));
        String shown = text(request.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Delivery asks for your data") && shown.contains("+100500"));
        click(request, "Allow");
        assertFalse(request.isFinishing());

        request = open(IdentityContextFragment.navigator(7001, Collections.singletonList("phone")));
        click(request, "Allow");
        assertTrue(request.isFinishing());
        // The result extra data is a JSON object keyed by the requested type, with the card's
        // value as a string.
        assertEquals("{\"phone\":\"+100500\"}", shadowOf(request).getResultIntent().getStringExtra("data"));
    }

    private Activity open() throws Exception {
        // The phone edit form that the first test fills in, opened with null and an empty list for
        // the other arguments.
        return open(IdentityEditView.navigator("phone", null, Collections.emptyList()));
    }

    private Activity open(Navigator navigator) throws Exception {
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                navigator.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // setup runs only the work already due, so settle gives the screen's first load time to
        // arrive.
        settle();
        return activity;
    }

    private void click(Activity activity, String text) throws Exception {
        for (View view : all(activity.getWindow().getDecorView())) {
            // Every matching view is clicked, not only the first, and visibility is not checked,
            // so a duplicated label would be tapped twice.
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        // Settling after each click means a save's answer has returned before the caller asserts.
        settle();
    }

    /** Lets the request reach the stand-in and its answer the main thread. */
    private static void settle() throws InterruptedException {
        // Twenty rounds, each a 50 ms sleep and 50 ms of looper time, one second of each in all,
        // with no early exit.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Joins every TextView's text in tree order, one per line and hidden views included, for
     * contains checks and failure messages.
     */
    private static String text(View root) {
        StringBuilder text = new StringBuilder();
        for (View view : all(root)) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('\n');
            }
        }
        return text.toString();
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

    /**
     * Pre-order list of the view and all its descendants, whatever their visibility.
     */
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
