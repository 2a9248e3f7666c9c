/*
 * Base contract for catalog holders: createView builds the view, bind fills it from a UIBlock and
 * release frees it. The indexed bind overloads and click wrapping default to static helpers in
 * CatalogViewHolderDefaults. Sub-interfaces and ActionVh reuse these helpers, so changing one
 * changes all of them.
 */
package com.vk.catalog2.core.holders.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.util.build.BuildInfo;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.extensions.ViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface CatalogViewHolder {

    View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    void bind(UIBlock data);

    default void bind(UIBlock data, int sectionIndex) {
        CatalogViewHolderDefaults.bind(this, data, sectionIndex);
    }

    default void bind(UIBlock data, int indexInSection, int sectionIndex) {
        CatalogViewHolderDefaults.bind(this, data, indexInSection, sectionIndex);
    }

    void release();

    /**
     * The holder's click listeners go through this, so that every click of the catalog is handled alike.
     */
    default View.OnClickListener wrapClickListener(View.OnClickListener listener) {
        return CatalogViewHolderDefaults.wrapClickListener(this, listener);
    }

    final class CatalogViewHolderDefaults {
        public static void bind(CatalogViewHolder holder, UIBlock data , int sectionIndex) {
            holder.bind(data);
        }
        /**
         * Passes indexInSection as the two-argument overload's index and drops sectionIndex. With
         * the default overload in place, bind(block, 3, 1) ends as bind(block).
         */
        public static void bind(CatalogViewHolder holder, UIBlock data, int indexInSection, int sectionIndex) {
            holder.bind(data, indexInSection);
        }

        /**
         * Debug builds throw with the given message on a null view; other builds just skip the
         * block.
         */
        public static <T extends View> void withView(CatalogViewHolder vh, T v, String message, Function1<? super T, Unit> block) {
            if(BuildInfo.isDebug()) {
                if(v == null) {
                    throw new RuntimeException(message);
                }
            }
            if (v != null) {
                block.invoke(v);
            }
        }

        public static View.OnClickListener wrapClickListener(CatalogViewHolder holder, final View.OnClickListener listener) {
            return new View.OnClickListener() {
                // The ViewExtKt wrapper is built anew on each click, around the listener captured
                // here.
                public final void onClick(View view) {
                    ViewExtKt.wrapClickListener(listener).onClick(view);
                }
            };
        }
    }

}
