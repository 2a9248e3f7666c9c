/*
 * Describes what a catalog screen asks of its host. It builds view holders and a touch-helper
 * callback for the RecyclerView adapter, and picks block types, span sizes and titles. It also
 * supplies item decorations, layout, column and item limits, and an extras bundle. It loads either
 * the whole catalog or a single section as RxJava Observables of CatalogResponse, and exposes the
 * parser and response transformer to use on that data.
 */
package com.vk.catalog2.core;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.catalog2.core.api.dto.CatalogCatalog;
import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogResponse;
import com.vk.catalog2.core.api.dto.CatalogSection;
import com.vk.catalog2.core.api.dto.CatalogViewType;
import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.holders.common.CatalogViewHolder;
import com.vk.catalog2.core.ui.CatalogItemTouchHelperCallback;
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter;

import io.reactivex.Observable;

public interface CatalogConfiguration {
    // Touches the singleton when the interface is initialized.
    boolean companionLoaded = loadCompanion();

    /**
     * Reading Singleton.INSTANCE forces the nested class to initialize. The constant true lands in
     * companionLoaded when the interface itself is initialized.
     */
    static boolean loadCompanion() {
        Singleton instance = Singleton.INSTANCE;
        return true;
    }

    CatalogViewHolder createViewHolder(CatalogDataType catalogDataType, CatalogViewType catalogViewType, UIBlock uiBlock, CatalogEntryPointParams catalogEntryPointParams);

    int getBlockType(UIBlock uiBlock);

    CatalogItemTouchHelperCallback createItemTouchHelperCallback(CatalogRecyclerAdapter catalogRecyclerAdapter);

    /**
     * Emits the whole catalog of the given owner; ref is passed through with the request.
     */
    Observable<CatalogResponse<CatalogCatalog>> loadCatalog(int ownerId, String ref);

    int getColumnCount();

    RecyclerView.ItemDecoration getExtraDecoration();

    int getLayoutId();

    int getMaxItemCount();

    CatalogParser getParser();

    RecyclerView.ItemDecoration getBannerDecoration();

    CatalogResponseTransformer getResponseTransformer();

    /**
     * Emits one section by its id, as opposed to the whole catalog that loadCatalog returns.
     */
    Observable<CatalogResponse<CatalogSection>> loadSection(String sectionId, String from);

    RecyclerView.ItemDecoration getSectionDecoration();

    String getRef();

    int getOwnerId();

    String getBlockTitle(Context context, int index, UIBlock uiBlock);

    Bundle makeExtras();

    int getBlockSpanSize(UIBlock uiBlock);

    /**
     * The private constructor makes INSTANCE the only object of this class, and the class has no
     * state or behavior.
     */
    public static final class Singleton {
        static final Singleton INSTANCE = new Singleton();

        private Singleton() {
        }
    }
}
