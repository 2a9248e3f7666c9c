/*
 * Opens a TextStickerDialog in a Robolectric activity, types into its edit field through type,
 * clicks a suggested profile located by find, and presses done. The text handed to the callback is
 * then turned into a TextSticker, whose clickable areas are checked. The dialog takes its
 * clickable counter from a fresh StickersDrawingViewGroup. The suggestion list fills in
 * asynchronously, so find polls until the profile shows.
 */
package com.vk.attachpicker.stickers.text;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.attachpicker.stickers.StickersDrawingViewGroup;
import com.vk.dto.stories.model.clickable.ClickableHashtag;
import com.vk.dto.stories.model.clickable.ClickableMention;
import com.vk.dto.stories.model.clickable.ClickableSticker;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * In a clickable text sticker's dialog a profile picked for "@bo" and a typed "#cat" become
 * the sticker's clickable areas: a mention of that profile and the hashtag.
 */
@RunWith(RobolectricTestRunner.class)
public class TextStickerDialogMentionsTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void aPickedMentionAndATypedHashtagBecomeClickableAreas() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CharSequence> entered = new ArrayList<>();
        // The callback keeps only the text, so entered.get(0) is the text as it stood when done
        // was pressed.
        TextStickerDialog dialog = new TextStickerDialog(activity, false, (text, info) -> entered.add(text),
                new StickersDrawingViewGroup(activity).getClickableCounter(), true);
        dialog.show();
        type(dialog, "Hi @bo");
        // Clicking the suggestion replaces the partial "@bo" with "@boris" plus a trailing space,
        // as the next assertion shows.
        find(dialog.getWindow().getDecorView(), "Boris Kern").performClick();
        assertEquals("Hi @boris ", dialog.editText.getText().toString());
        // The space goes in with its own call after "#cat", so the text reads "Hi @boris #cat "
        // when done is pressed.
        type(dialog, "#cat");
        type(dialog, " ");
        dialog.findViewById(R.id.button_done).performClick();

        // A TextSticker built from the entered CharSequence yields the areas. The mention comes
        // first in the text and first in the list, with owner id 2 and the name as written.
        List<ClickableSticker> areas = new TextSticker(400, entered.get(0), new TextStickerInfo()).getClickableStickers();
        assertEquals(2, areas.size());
        assertEquals(2, ((ClickableMention) areas.get(0)).getOwnerId());
        assertEquals("@boris", ((ClickableMention) areas.get(0)).getName());
        assertEquals("#cat", ((ClickableHashtag) areas.get(1)).getHashtag());
    }

    private static void type(TextStickerDialog dialog, String text) {
        // Appends to the Editable and puts the cursor at the end, where typing would leave it. It
        // then idles the looper so work posted by the field's listeners runs before the next step.
        dialog.editText.getText().append(text);
        dialog.editText.setSelection(dialog.editText.length());
        ShadowLooper.idleMainLooper();
    }

    /** The view showing the text, once it came. */
    private static View find(View root, String text) throws InterruptedException {
        // Up to 100 rounds of idling and 50 ms sleeps pass before the AssertionError.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            View found = search(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + text);
    }

    private static View search(View view, String text) {
        // Only the matching TextView's own visibility is checked, not its parents'. The first
        // match in depth-first child order wins.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
