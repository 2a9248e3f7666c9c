/*
 * Builds SelectionStickerView panels inside a Robolectric activity and checks what each tab
 * reports through SelectionStickerCallbacks, which a reflection Proxy implements by logging calls.
 * The gfycat.host property points at the StandInServerRule for the span of each test. Lists fill
 * in asynchronously, so the helpers work in loops of up to 100 rounds. Each round idles the main
 * looper, sleeps for background work, and forces measure and layout at 480×800. cell and
 * visibleList find the rows of whichever tab is showing, and tab finds a tab by its title.
 */
package com.vk.attachpicker.stickers.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.attachpicker.stickers.selection.h.Sticker;
import com.vk.core.view.search.AnimStartSearchView;
import com.vk.dto.stories.model.GifItem;
import com.vk.imageloader.view.VKImageView;
import com.vk.stickers.Stickers;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sticker panel's tabs hand what is tapped to the screen: a sticker of the editor's
 * stickers tab, an emoji (its cell showing its picture), and (opened from a story) a trending GIF of the
 * GIF service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectionStickerViewTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    /**
     * Log of callback calls, each as the method name plus Arrays.toString of its arguments, in
     * call order; the first test reads it by position.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Points the gfycat.host system property at the rule's base address. stop clears it so the
        // setting does not carry over to later tests in the same JVM.
        System.setProperty("gfycat.host", standIn.url(""));
    }

    @After
    public void stop() {
        System.clearProperty("gfycat.host");
    }

    @Test
    public void eachTabHandsItsPickToTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every call returns null, which Proxy accepts only for methods returning void or an
        // object type.
        SelectionStickerCallbacks callbacks = (SelectionStickerCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SelectionStickerCallbacks.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        SelectionStickerView panel = new SelectionStickerView(activity, SelectionStickerView.OpenFrom.STORY, false, callbacks);
        activity.setContentView(panel);

        tap(cell(panel, 1));
        assertTrue(calls.get(0), calls.get(0).matches("onEmojiIndexSelected\\[http://127\\.0\\.0\\.1:\\d+/sticker/9002\\.png\\?size=\\d+, 9002]"));

        tap(tab(panel, "Emoji"));
        // The cell shows its picture, the app's asset, through Fresco's pipeline.
        VKImageView emoji = (VKImageView) cell(panel, 0);
        // Polls up to 100 times, 50 ms apart (about 5 seconds). Sleeping lets background loading
        // threads run, and idling the looper lets their results reach the view.
        for (int i = 0; i < 100 && !emoji.hasImage(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(emoji.hasImage());
        tap(emoji);
        // Each tap is expected to add exactly one entry, so the emoji pick is entry 1.
        assertEquals("onEmojiSelected[asset:///emoji/D83DDE00.png, D83DDE00]", calls.get(1));

        tap(tab(panel, "GIF"));
        tap(cell(panel, 1));
        assertTrue(calls.get(2), calls.get(2).startsWith("onGifSelected[GifItem(id=DogRun, url=http://127.0.0.1:"));
        // Three picks make three calls, so neither the tab switches nor the image load reported
        // anything of their own.
        assertEquals(3, calls.size());
    }

    /** The search finds a sticker by a word of its keywords (loaded as the editor loads them), and tells when a word finds none. */
    @Test
    public void searchFindsAStickerByItsWord() throws Exception {
        // preload loads asynchronously. The loop waits up to 100 rounds of 50 ms until a search
        // for "sea" returns something, so the panel's search below runs on loaded keywords.
        Stickers.INSTANCE.preload();
        for (int i = 0; i < 100 && Stickers.INSTANCE.getSearcher().search("sea").blockingFirst().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Sticker> picked = new ArrayList<>();
        SelectionStickerCallbacks callbacks = (SelectionStickerCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SelectionStickerCallbacks.class}, (proxy, method, args) -> {
                    // Only onStickerSelected is kept, with its first argument cast to Sticker;
                    // every other call is dropped.
                    if (method.getName().equals("onStickerSelected")) {
                        picked.add((Sticker) args[0]);
                    }
                    return null;
                });
        SelectionStickerView panel = new SelectionStickerView(activity, SelectionStickerView.OpenFrom.EDIT, false, callbacks);
        activity.setContentView(panel);
        AnimStartSearchView search = panel.findViewById(R.id.search_panel);
        RecyclerView results = panel.findViewById(R.id.search_recycler);
        View nothingFound = panel.findViewById(R.id.search_placeholder);

        search.setQuery("sea");
        // The hint row, then the sticker found.
        for (int i = 0; i < 100 && results.getChildCount() < 2; i++) {
            idle(panel);
        }
        assertTrue(results.getChildCount() > 1);
        // Child 1 is the sticker below the hint row, and tapping it reports id 9003.
        tap(results.getChildAt(1));
        assertEquals(9003, picked.get(0).getId());

        // For a word with no match, the loop waits for the placeholder to become visible rather
        // than for the list to empty.
        search.setQuery("qwerty");
        for (int i = 0; i < 100 && nothingFound.getVisibility() != View.VISIBLE; i++) {
            idle(panel);
        }
        assertEquals(View.VISIBLE, nothingFound.getVisibility());

        // Shown again (the screen resets it first), the panel is out of the search: an empty field, the tabs back.
        panel.reset();
        // One idle round lets the reset's posted work and layout settle before the field and the
        // tabs are read.
        idle(panel);
        assertEquals("", search.getQuery());
        assertEquals(View.VISIBLE, panel.getTabsContainer().getVisibility());
    }

    /**
     * One waiting round: 50 ms of real time for background threads, 50 ms of main-looper time for
     * posted and delayed work, then an exact 480×800 measure and layout so the lists place their
     * rows before childCount is read.
     */
    private static void idle(SelectionStickerView panel) throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 800);
    }

    /** A tap after the app's double-tap guard has passed. */
    private static void tap(View view) {
        // Moving the clock 500 ms before every click keeps two taps in a row out of the guard's
        // window. performClick calls the click listener directly, with no touch events.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        view.performClick();
    }

    /** The visible tab's cell at the position, once its items came. */
    private View cell(SelectionStickerView panel, int position) throws InterruptedException {
        // Each round runs posted work, lays the panel out and looks for the visible list. After
        // about 5 seconds (100 × 50 ms) the AssertionError ends the wait.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            panel.layout(0, 0, 480, 800);
            RecyclerView list = visibleList(panel.getContentView());
            // The position must be below childCount, so asking for cell 1 waits for at least two
            // children.
            if (list != null && list.getChildCount() > position) {
                return list.getChildAt(position);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("The tab's items did not come");
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView inside a visible
     * subtree. A view that is INVISIBLE or GONE cuts off its whole subtree, which keeps the hidden
     * tabs' lists out.
     */
    private static RecyclerView visibleList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = visibleList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every child of the tabs container is cast to TextView. The title is compared with
     * contentEquals, so a styled CharSequence also matches, and no match ends in an
     * AssertionError.
     */
    private static View tab(SelectionStickerView panel, String title) {
        ViewGroup tabs = panel.getTabsContainer();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("No tab " + title);
    }
}
