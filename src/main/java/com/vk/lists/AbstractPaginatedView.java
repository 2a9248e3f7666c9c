package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A paged list with its states: first-page loading, content, empty and error. The
 * {@link PaginationHelper} bound to it switches the states; retry and reload go back to that helper.
 */
public abstract class AbstractPaginatedView extends FrameLayout {

    public enum LayoutType {
        LINEAR, GRID
    }

    /**
     * Number of grid columns for the given width of the list in pixels.
     */
    public interface SpanCountProvider {
        int getSpanCount(int width);
    }

    /**
     * Told each time the view enters a state, e.g. to fill the empty view.
     */
    public abstract static class UiStateCallbacks {
        public void onShowList() {
        }

        public void onShowLoading() {
        }

        public void onShowEmpty() {
        }

        public void onShowError() {
        }
    }

    /**
     * The state that the view shows at the moment.
     */
    public static class ListState {
        /**
         * LOADING covers first-page loading and showProgress. Pull-to-refresh and next-page
         * loading leave the state as it was.
         */
        static final int LIST = 0;
        static final int LOADING = 1;
        static final int EMPTY = 2;
        static final int ERROR = 3;

        /**
         * A new view starts as LIST, matching the content view that initView shows.
         */
        int state = LIST;
    }

    protected View loadingView;
    protected View contentView;
    protected AbstractErrorView errorView;
    protected View emptyView;
    protected ListState listState = new ListState();

    /**
     * Package-private so that the helper can set it. While it is null, reload and retry do
     * nothing.
     */
    PaginationHelper helper;
    private UiStateCallbacks uiStateCallbacks;

    public AbstractPaginatedView(Context context) {
        this(context, null);
    }

    public AbstractPaginatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractPaginatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs from this constructor, before a subclass's own fields are assigned, so
        // overrides of the create methods must not rely on those fields.
        initView(context, attrs, defStyleAttr);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        contentView = createContentView(context, attrs);
        // Content is added first so that the loading, error and empty views added after it draw
        // above it. showProgress relies on this to put the spinner over the items.
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = createLoadingView(context, attrs);
        addView(loadingView);
        errorView = createErrorView(context, attrs);
        // A retry from the error view goes on to the bound helper.
        errorView.setRetryClickListener(this::retry);
        addView(errorView);
        emptyView = createEmptyView(context, attrs);
        addView(emptyView);
        // Starts on the content, with no fade.
        switchViews(0, contentView, loadingView, errorView, emptyView);
    }

    /**
     * The view that holds the items.
     */
    protected abstract View createContentView(Context context, AttributeSet attrs);

    protected View createLoadingView(Context context, AttributeSet attrs) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(createLayoutParams());
        return progressBar;
    }

    protected AbstractErrorView createErrorView(Context context, AttributeSet attrs) {
        DefaultErrorView view = new DefaultErrorView(context);
        view.setLayoutParams(createLayoutParams());
        return view;
    }

    protected View createEmptyView(Context context, AttributeSet attrs) {
        DefaultEmptyView view = new DefaultEmptyView(context);
        view.setLayoutParams(createLayoutParams());
        return view;
    }

    /**
     * Layout of the loading, error and empty views.
     */
    protected ViewGroup.LayoutParams createLayoutParams() {
        // Each view is centred in the frame at its own size.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * Shows the first view and hides the others; a positive duration fades the shown view in over that
     * many milliseconds.
     */
    protected void switchViews(int duration, View show, View... hide) {
        // A running fade on a view being hidden is stopped before the view is hidden.
        for (View view : hide) {
            // Null views are skipped, and so is the shown view if it also appears in the hide
            // list.
            if (view != null && view != show) {
                view.animate().cancel();
                view.setVisibility(GONE);
            }
        }
        // A view that is already visible gets no fade, so repeating a state does not flicker.
        if (show != null && show.getVisibility() != VISIBLE) {
            show.setVisibility(VISIBLE);
            if (duration > 0) {
                // Starts from transparent so that the fade covers the full range from 0 to 1, over
                // 150 ms in the show methods.
                show.setAlpha(0f);
                show.animate().alpha(1f).setDuration(duration);
            }
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setUiStateCallbacks(UiStateCallbacks callbacks) {
        uiStateCallbacks = callbacks;
    }

    protected abstract void setRefreshing(boolean refreshing);

    /**
     * Number of items the list shows, loading and error rows left out.
     */
    abstract int getLoadedCount();

    /**
     * Loading and error rows are not counted, so a list showing only a footer is empty.
     */
    boolean isListEmpty() {
        return getLoadedCount() == 0;
    }

    /**
     * Sets the row under the items: one of {@link PaginatedRecyclerAdapter}'s footer kinds.
     */
    protected abstract void setFooter(int footer);

    public void showList() {
        listState.state = ListState.LIST;
        // The refresh spinner and the footer are cleared because the list now shows a finished
        // page.
        setRefreshing(false);
        setFooter(PaginatedRecyclerAdapter.FOOTER_NONE);
        switchViews(150, contentView, loadingView, errorView, emptyView);
        // Callbacks run after the views are switched, so they see the new state in place.
        if (uiStateCallbacks != null) {
            uiStateCallbacks.onShowList();
        }
    }

    /**
     * First-page loading: the spinner in place of everything else.
     */
    public void showLoading() {
        listState.state = ListState.LOADING;
        setRefreshing(false);
        setFooter(PaginatedRecyclerAdapter.FOOTER_NONE);
        // No fade: the spinner replaces everything at once.
        switchViews(0, loadingView, contentView, errorView, emptyView);
        if (uiStateCallbacks != null) {
            uiStateCallbacks.onShowLoading();
        }
    }

    /**
     * Pull-to-refresh: the items stay with the refresh spinner above them.
     */
    public void showRefreshing() {
        // listState is left as it was.
        switchViews(0, contentView, loadingView, errorView, emptyView);
        setRefreshing(true);
    }

    /**
     * A reload without pull: the spinner shows over the items that stay in place.
     */
    public void showProgress() {
        listState.state = ListState.LOADING;
        // The content is kept out of the hide list and set visible directly, so the items stay
        // under the spinner.
        contentView.setVisibility(VISIBLE);
        switchViews(0, loadingView, errorView, emptyView);
    }

    /**
     * The next page loads: the items stay with a loading row under them.
     */
    public void showBottomLoading() {
        switchViews(0, contentView, loadingView, errorView, emptyView);
        // listState is left as it was; next-page loading is not one of its states.
        setFooter(PaginatedRecyclerAdapter.FOOTER_LOADING);
    }

    /**
     * The next page failed: the items stay with an error row under them whose retry loads it again.
     */
    public void showBottomError() {
        switchViews(0, contentView, loadingView, errorView, emptyView);
        setRefreshing(false);
        setFooter(PaginatedRecyclerAdapter.FOOTER_ERROR);
    }

    public void showError() {
        showError(null, null);
    }

    public void showError(Throwable e, ErrorViewConfiguration configuration) {
        listState.state = ListState.ERROR;
        setRefreshing(false);
        setFooter(PaginatedRecyclerAdapter.FOOTER_NONE);
        // A custom message needs both an error and a configuration. Otherwise the default view
        // goes back to its generic text with retry shown, and a custom error view keeps what it
        // showed last.
        if (configuration != null && e != null) {
            errorView.setMessage(configuration.getErrorText(e));
            errorView.setRetryBtnVisible(configuration.shouldRetry(e));
        } else if (errorView instanceof DefaultErrorView) {
            ((DefaultErrorView) errorView).reset();
        }
        switchViews(150, errorView, contentView, loadingView, emptyView);
        if (uiStateCallbacks != null) {
            uiStateCallbacks.onShowError();
        }
    }

    public void showEmpty(EmptyViewConfiguration configuration) {
        listState.state = ListState.EMPTY;
        setRefreshing(false);
        setFooter(PaginatedRecyclerAdapter.FOOTER_NONE);
        // A null configuration, or an empty view of another class, leaves the empty view's text as
        // it is.
        if (configuration != null && emptyView instanceof DefaultEmptyView) {
            ((DefaultEmptyView) emptyView).setText(configuration.getEmptyText());
        }
        switchViews(150, emptyView, contentView, loadingView, errorView);
        if (uiStateCallbacks != null) {
            uiStateCallbacks.onShowEmpty();
        }
    }

    /**
     * Loads the list again from the start through the bound helper.
     */
    public void reload() {
        // Without a bound helper nothing happens.
        if (helper != null) {
            helper.reload();
        }
    }

    /**
     * Reached through the error view's listener that initView sets.
     */
    void retry() {
        if (helper != null) {
            helper.retry();
        }
    }
}
