package com.vk.catalog2.core.holders.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vk.catalog2.core.ViewIds;
import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogViewType;
import com.vk.catalog2.core.blocks.stickers.UIBlockStickerPack;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.stickers.bridge.StickersBridgeProvider;
import com.vtosters.lite.StandInActivityTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** J12: buying a paid pack goes to the store's billing, which answers unpaid; an added pack can't be bought again. */
@RunWith(RobolectricTestRunner.class)
public class StickerPackVerticalListItemVhTest extends StandInActivityTestBase {
    @Test
    public void aPaidPackIsNotBoughtWhileTheStoreAnswersUnpaid() throws Exception {
        View paid = bind("{\"id\": 5, \"title\": \"Cats\", \"price\": 7, \"price_str\": \"7 votes\", \"can_gift\": 1}");
        TextView buy = paid.findViewById(ViewIds.pack_buy);
        assertEquals("7 votes", buy.getText().toString());
        pastDoubleClickGuard();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        buy.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("The payment was not made", ShadowToast.getTextOfLatestToast());
        assertEquals(0, standIn.state().list("sticker_purchases").size());

        TextView added = bind("{\"id\": 6, \"title\": \"Dogs\", \"active\": 1, \"purchased\": 1}").findViewById(ViewIds.pack_buy);
        assertFalse(added.isEnabled());
    }

    private View bind(String json) throws Exception {
        StickerPackVerticalListItemVh holder = new StickerPackVerticalListItemVh(
                (context, pack) -> Unit.INSTANCE,
                pack -> {
                    StickersBridgeProvider.get().getBilling().buy(pack, () -> Unit.INSTANCE);
                    return Unit.INSTANCE;
                },
                (context, pack) -> Unit.INSTANCE,
                com.vk.stickers.bridge.GiftData.EMPTY);
        View view = holder.createView(LayoutInflater.from(activity), null, null);
        holder.bind(new UIBlockStickerPack("packs", CatalogViewType.LIST, CatalogDataType.DATA_TYPE_STICKER_PACKS, "",
                0, Collections.emptyList(), false, new StickerStockItem(new JSONObject(json))));
        return view;
    }

    /** The guard keeps the last click's uptime across tests, while each test's clock starts again. */
    static void pastDoubleClickGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.vk.extensions.ViewExtKt.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }
}
