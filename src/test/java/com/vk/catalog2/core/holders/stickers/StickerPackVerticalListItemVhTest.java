/*
 * Runs scripted sessions in the sticker store through StandInServerRule and reads the transcript
 * between "== step" markers. The first session tries to buy and to give a paid pack and opens the
 * links of an unavailable pack and of a banner. The second session adds a free pack and reopens
 * the store. The server's sticker_purchases list confirms that nothing was bought.
 */
package com.vk.catalog2.core.holders.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the start: the sticker store's paid pack is not bought, nor given, while the store's
 * billing answers unpaid; an unavailable pack's details lead to its link, and so does a banner.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPackVerticalListItemVhTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void buyingOrGivingAPaidPackStaysUnpaidAndTheLinksOpen() throws Exception {
        String out = standIn.start("tap Sticker store", "wait 1500", "tap 7 votes", "wait 1000", "tap Cats", "wait 1000",
                "tap Give", "wait 1000", "tap Add", "wait 1000", "tap Learn more", "wait 1000", "back", "tap Banner", "wait 1000");
        String store = out.substring(out.indexOf("== wait 1500"), out.indexOf("== tap 7 votes"));
        assertTrue(store, store.contains("Cats\n  7 votes\n  Dogs\n  Sticker added\n  Owls\n  Add"));
        // split returns one piece more than there are toasts. Two "payment was not made" toasts
        // give three pieces, so 2 is expected. Both Give and Add failed.
        assertEquals(2, out.split("\\(toast: The payment was not made\\)").length - 1);
        assertTrue(out, out.contains("This pack is sold elsewhere only."));
        assertTrue(out, out.contains("https://vk.com/stickers/owls"));
        // Only text after the banner tap is searched, so this link comes from the banner and not
        // from the pack details.
        assertTrue(out, out.substring(out.indexOf("== tap Banner")).contains("https://vk.com/stickers/cats"));
        // Neither failed payment left a purchase on the server.
        assertEquals(0, standIn.state().list("sticker_purchases").size());
    }

    @Test
    public void anAddedFreePackIsListedAsAddedOnReopening() throws Exception {
        String out = standIn.start("tap Sticker store", "wait 1500", "tap Add #2", "wait 1000", "back", "tap Sticker store", "wait 1500");
        assertTrue(out, out.contains("(toast: Sticker added)"));
        // The store lists the caller's packs as added (it listed Birds with Add again).
        assertTrue(out, out.substring(out.lastIndexOf("== wait 1500")).contains("Birds\n  Sticker added"));
    }
}
