package com.vk.catalog2.core.holders.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.vk.catalog2.core.CatalogEntryPointParams;
import com.vk.catalog2.core.CatalogRegistry;
import com.vk.catalog2.core.DimenResources;
import com.vk.catalog2.core.api.dto.CatalogCatalog;
import com.vk.catalog2.core.api.dto.CatalogResponse;
import com.vk.catalog2.core.api.h.CatalogGetGroups;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.holders.common.HeaderShowAllVh;
import com.vk.catalog2.groups.CommunitiesCatalogConfiguration;
import com.vk.catalog2.core.LayoutIds;
import com.vk.catalog2.core.ViewIds;
import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogViewType;
import com.vk.catalog2.core.blocks.UIBlockGroup;
import com.vk.dto.group.Group;
import com.vtosters.lite.StandInServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** J11: a community of the catalog is joined with its button, and left with it again. */
@RunWith(RobolectricTestRunner.class)
public class GroupVhTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void theSubscribeButtonJoinsThenLeaves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Group group = new Group(new JSONObject(standIn.state().find("groups", 11).toString()));
        GroupVh holder = new GroupVh(LayoutIds.catalog_group_list_item, DimenResources.catalog_link_small_content_item_width, null, false);
        View view = holder.createView(LayoutInflater.from(activity), null, null);
        holder.bind(new UIBlockGroup("groups", CatalogViewType.LIST, CatalogDataType.DATA_TYPE_GROUPS, "", 0,
                Collections.emptyList(), false, group, false));

        click(view.findViewById(ViewIds.subscribe_action));
        waitFor(() -> standIn.state().find("groups", 11).get("is_member").getAsInt() == 1);
        assertEquals(46, standIn.state().find("groups", 11).get("members_count").getAsInt());

        click(view.findViewById(ViewIds.subscribe_action));
        waitFor(() -> standIn.state().find("groups", 11).get("is_member").getAsInt() == 0);
        assertEquals(45, standIn.state().find("groups", 11).get("members_count").getAsInt());
    }

    @Test
    public void theCommunitiesCatalogShowsInvitationsThenCommunities() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommunitiesCatalogConfiguration configuration = new CommunitiesCatalogConfiguration(0, null);
        CatalogResponse<CatalogCatalog> response = new CatalogGetGroups(configuration.getParser(), 0, null).execute();
        List<UIBlock> blocks = configuration.getResponseTransformer()
                .transformSection(response.getCatalog().getSections().get(0), response.getExtendedData()).getBlocks();
        CatalogEntryPointParams params = CatalogRegistry.obtainParams("groups-test", activity);
        List<Class<?>> holders = new ArrayList<>();
        for (UIBlock block : blocks) {
            holders.add(configuration.createViewHolder(block.getDataType(), block.getViewType(), block, params).getClass());
        }
        // The two seeded invitations, the header, then the joined community before the other.
        assertEquals(List.of(GroupInviteVh.class, GroupInviteVh.class, HeaderShowAllVh.class, GroupVh.class, GroupVh.class), holders);
        assertEquals(10, ((UIBlockGroup) blocks.get(3)).getGroup().id);
    }

    private static void click(View button) throws ReflectiveOperationException {
        pastDoubleClickGuard();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The guard keeps the last click's uptime across tests, while each test's clock starts again. */
    public static void pastDoubleClickGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.vk.extensions.ViewExtKt.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }
}
