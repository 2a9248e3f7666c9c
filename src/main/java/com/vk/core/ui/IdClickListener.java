/*
 * Routes clicks from views, menu items and both framework and AppCompat popup menus into one
 * callback, onViewWithIdClicked, keyed by the view or menu item id. DefaultImpls holds the shared
 * bodies: onViewClicked and onMenuItemSelected ignore null input and pass the id with null data
 * through clickWithDefaults. AbstractIdClickListener and the stub from Companion.createListener
 * both wire the listener interfaces to these bodies, so implementers write only
 * onViewWithIdClicked.
 */
package com.vk.core.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.IdRes;

public interface IdClickListener<T> extends View.OnClickListener, MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    /**
     * Static handle to the single Companion instance.
     */
    public static final Companion Companion = IdClickListener.Companion.INSTANCE;

    /**
     * Every click dispatched by the helpers in this file passes null as data.
     */
    void onViewWithIdClicked(@IdRes int id, T data);

    /**
     * Base class for callers that implement only onViewWithIdClicked; view and menu clicks arrive
     * with a null payload.
     */
    public static abstract class AbstractIdClickListener<T> implements IdClickListener<T> {
        @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, android.view.MenuItem.OnMenuItemClickListener, android.widget.PopupMenu.OnMenuItemClickListener
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem != null) {
                DefaultImpls.clickWithDefaults(this, menuItem.getItemId(), null, 2, null);
            }
            // Reports the menu click as handled even when the item is null.
            return true;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (view != null) {
                DefaultImpls.clickWithDefaults(this, view.getId(), null, 2, null);
            }
        }
    }

    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        /**
         * Each call returns a new listener whose onViewWithIdClicked does nothing; the raw stub
         * type is returned as IdClickListener<T> without any check on T.
         */
        public final <T> IdClickListener<T> createListener() {
            return new IdClickListenerStub();
        }

        public static final class IdClickListenerStub implements IdClickListener {
            IdClickListenerStub() {
            }

            @Override // com.vk.core.ui.IdClickListener
            public void onViewWithIdClicked(int id, Object data) {
            }

            @Override // androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, android.view.MenuItem.OnMenuItemClickListener, android.widget.PopupMenu.OnMenuItemClickListener
            public boolean onMenuItemClick(MenuItem menuItem) {
                return DefaultImpls.onMenuItemSelected(this, menuItem);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                DefaultImpls.onViewClicked(this, view);
            }
        }
    }

    public static final class DefaultImpls {
        /**
         * Mirrors a call with default arguments: bit 2 of mask replaces data with null before
         * dispatch. A non-null handler throws UnsupportedOperationException instead of calling the
         * listener.
         */
        public static void clickWithDefaults(IdClickListener listener, int id, Object data, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 2) != 0) {
                    data = null;
                }
                listener.onViewWithIdClicked(id, data);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onViewWithIdClicked");
        }

        public static <T> void onViewClicked(IdClickListener<T> listener, View view) {
            if (view != null) {
                clickWithDefaults(listener, view.getId(), null, 2, null);
            }
        }

        /**
         * Always returns true, marking the menu click as consumed.
         */
        public static <T> boolean onMenuItemSelected(IdClickListener<T> listener, MenuItem menuItem) {
            if (menuItem != null) {
                clickWithDefaults(listener, menuItem.getItemId(), null, 2, null);
            }
            return true;
        }
    }
}
