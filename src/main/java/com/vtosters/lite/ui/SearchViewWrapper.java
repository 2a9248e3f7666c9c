/*
 * Builds a SearchView in code and, through setupMenu, hangs it as the collapsible action view of a
 * new menu item. Each text change reaches onQueryChanged at once and restarts a 300 ms timer on
 * the main looper, so onQueryChangedDelayed gets only the text left once typing pauses; a submit
 * cancels that timer. Collapsing empties the field, which reports an empty query when it held
 * text. setOpen needs the item that setupMenu makes, while setEnabled's value is kept and applied
 * when the item is made.
 */
package com.vtosters.lite.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

/**
 * The search action of a toolbar: a search field that opens from the menu and reports the typed query
 * at once, after a pause in typing, and on submit.
 */
public class SearchViewWrapper {

    private static final long QUERY_DELAY_MS = 300L;

    public interface QueryListener {
        void onQueryChanged(String query);

        void onQueryChangedDelayed(String query);

        void onQuerySubmitted(String query);
    }

    /**
     * Told when the search field opens (true) or closes (false).
     */
    public interface ToggleListener {
        void onSearchToggled(boolean open);
    }

    private final Activity activity;
    private final QueryListener queryListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SearchView searchView;
    private ToggleListener toggleListener;
    private MenuItem menuItem;
    private boolean enabled = true;
    /**
     * The latest text, read by delayedQuery when it runs, so the last change before the pause
     * wins.
     */
    private String pendingQuery;
    /**
     * One shared instance, so removeCallbacks can cancel the pending run.
     */
    private final Runnable delayedQuery = new Runnable() {
        @Override
        public void run() {
            queryListener.onQueryChangedDelayed(pendingQuery);
        }
    };

    public SearchViewWrapper(Activity activity, QueryListener listener) {
        this.activity = activity;
        this.queryListener = listener;
        searchView = new SearchView(activity);
        searchView.setQueryHint(activity.getString(android.R.string.search_go));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Keeps a delayed report from following the submit.
                handler.removeCallbacks(delayedQuery);
                queryListener.onQuerySubmitted(query);
                hideKeyboard();
                // True tells SearchView the submit is handled, so it does no default search of its
                // own.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                queryListener.onQueryChanged(query);
                pendingQuery = query;
                handler.removeCallbacks(delayedQuery);
                // Typing a at 0 ms and ab at 100 ms gives two immediate reports and one delayed
                // report of ab at 400 ms.
                handler.postDelayed(delayedQuery, QUERY_DELAY_MS);
                return true;
            }
        });
    }

    public void setToggleListener(ToggleListener listener) {
        toggleListener = listener;
    }

    /**
     * Adds the search item to the menu.
     */
    public void setupMenu(Menu menu, MenuInflater inflater) {
        if (menu == null) {
            return;
        }
        menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, android.R.string.search_go);
        menuItem.setIcon(android.R.drawable.ic_menu_search);
        // COLLAPSE_ACTION_VIEW shows an icon that expands into the field.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        menuItem.setActionView(searchView);
        menuItem.setVisible(enabled);
        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (toggleListener != null) {
                    toggleListener.onSearchToggled(true);
                }
                // Returning true lets the expand go ahead; the collapse below does the same.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // False clears the text without submitting the empty query.
                searchView.setQuery("", false);
                if (toggleListener != null) {
                    toggleListener.onSearchToggled(false);
                }
                return true;
            }
        });
    }

    public void setOpen(boolean open) {
        if (menuItem == null) {
            return;
        }
        if (open) {
            menuItem.expandActionView();
        } else {
            menuItem.collapseActionView();
        }
    }

    /**
     * Shows the text in the field and reports it as typed.
     */
    public void setQuery(String query) {
        setOpen(true);
        // False sets the text without submitting it; the change still reaches onQueryChanged and
        // the delayed report through the text listener.
        searchView.setQuery(query, false);
    }

    /**
     * A disabled search hides its menu item.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (menuItem != null) {
            menuItem.setVisible(enabled);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the search view's window token; clearFocus below then takes the focus off the
            // field.
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        searchView.clearFocus();
    }
}
