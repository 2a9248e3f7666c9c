/*
 * Abstract navigator for catalog screens that also keeps a ref string. Subclasses decide how
 * sections, URLs, filter pickers and nested catalogs open, while setRef and getRef only store and
 * return the value.
 */
package com.vk.catalog2.core;

import android.content.Context;

import com.vk.catalog2.core.api.dto.CatalogFilterData;
import com.vk.core.serialize.Serializer;
import com.vk.dto.common.actions.ActionOpenUrl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class CatalogRouter extends Serializer.StreamParcelableAdapter {
    /**
     * Holds the sentinel "CatalogRouter.NOT_SET" until setRef replaces it, so getRef cannot return
     * null before the first set.
     */
    private String ref = "CatalogRouter.NOT_SET";

    public abstract void openSection(Context context, String screen, String ref);

    public abstract void openUrl(Context context, ActionOpenUrl action, String ref);

    public abstract void showFilters(Context context, List<CatalogFilterData> list, Function1<? super String, Unit> callback);

    public abstract void openCatalog(Context context, CatalogConfiguration configuration, String sectionId, String title);

    public final void setRef(String ref) {
        this.ref = ref;
    }

    public final String getRef() {
        return this.ref;
    }
}
