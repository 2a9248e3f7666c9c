/*
 * Tests PaginationHelper with a RecyclerPaginatedView and a bare adapter, driving it by hand.
 * onScrolledTo stands for scrolling, view.retry for the retry button, and idle runs the main
 * looper so the helper's state decisions take effect. Provider serves the numbers 0 to 44 by
 * offset, records every offset it is asked for so the tests can assert the exact load sequence,
 * and sets the total to 45 after each page. The tests cover offset paging to the end with one
 * failed page retried, an empty first page whose cursor ends, and a failure raised on a background
 * thread but shown on the main one.
 */
package com.vk.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PaginationHelperTest {

    /**
     * Blank rows only, since the tests count items and never inspect rows.
     */
    private static class Adapter extends SimpleAdapter<Integer, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }
    }

    /** 45 items on the server, asked for by offset; pages fail while failNext is set. */
    private static class Provider implements PaginationHelper.DataProvider<List<Integer>> {
        final Adapter adapter;
        /**
         * Every offset loadNext was called with, in order, failed calls included.
         */
        final List<Integer> offsets = new ArrayList<>();
        /**
         * While true, every load errors, though its offset is still recorded.
         */
        boolean failNext;

        Provider(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Observable<List<Integer>> loadNext(int offset, PaginationHelper helper) {
            offsets.add(offset);
            if (failNext) {
                return Observable.error(new RuntimeException("offline"));
            }
            List<Integer> page = new ArrayList<>();
            // A page runs from offset up to offset plus page size, capped at 45: offset 40 with
            // size 20 gives 40 to 44, five items.
            for (int i = offset; i < Math.min(offset + helper.getPageSize(), 45); i++) {
                page.add(i);
            }
            return Observable.just(page);
        }

        @Override
        public Observable<List<Integer>> reload(PaginationHelper helper, boolean isPullToRefresh) {
            // A reload is always the page at offset 0.
            return loadNext(0, helper);
        }

        @Override
        public void onNewData(Observable<List<Integer>> observable, boolean isReload, PaginationHelper helper) {
            // A reload replaces the adapter's items and a next page appends to them; errors are
            // swallowed by the empty handler here.
            observable.subscribe(page -> {
                if (isReload) {
                    adapter.setItems(page);
                } else {
                    adapter.appendItems(page);
                }
                // The total of 45, set after each page, is what tells the helper where paging
                // ends.
                helper.setTotalCount(45);
            }, e -> { });
        }
    }

    @Test
    public void pagesByOffsetUntilTotalAndRetriesFailedPage() {
        RecyclerPaginatedView view = new RecyclerPaginatedView(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter();
        view.setAdapter(adapter);
        Provider provider = new Provider(adapter);
        // Page size 20 and preload 5; the load at offset 0 happens on attach, before any scroll.
        PaginationHelper helper = PaginationHelperExt.buildAndAttach(
                PaginationHelper.createWithOffset(provider).setPageSize(20).setPreloadCount(5), view);
        idle();

        assertEquals(20, adapter.getItemCount());
        assertEquals(View.VISIBLE, view.contentView.getVisibility());

        provider.failNext = true;
        // Position 19 of 20 is within the preload distance of 5, so offset 20 is asked for, and
        // that load fails.
        helper.onScrolledTo(19, adapter.getItemCount(), true);
        idle();
        assertEquals(Arrays.asList(0, 20), provider.offsets);
        assertEquals(21, view.getRecyclerView().getAdapter().getItemCount()); // error row under the items

        provider.failNext = false;
        // Retry asks for offset 20 again, the failed page, not offset 0.
        view.retry();
        idle();
        assertEquals(Arrays.asList(0, 20, 20), provider.offsets);
        // At 39 of 40 the page at 40 brings the last five, reaching 45.
        helper.onScrolledTo(39, adapter.getItemCount(), true);
        idle();
        assertEquals(45, adapter.getItemCount());
        // At 44 of 45, with the total reached, no offset 45 is asked for and no extra row remains,
        // so the count stays 45.
        helper.onScrolledTo(44, adapter.getItemCount(), true);
        idle();
        assertEquals(Arrays.asList(0, 20, 20, 40), provider.offsets);
        assertEquals(45, view.getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void emptyFirstPageShowsEmptyStateAndEndedCursorStopsPaging() {
        RecyclerPaginatedView view = new RecyclerPaginatedView(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter();
        view.setAdapter(adapter);
        List<String> cursors = new ArrayList<>();
        // Cursor paging where every page is empty and sets the next cursor to null, so the list
        // has ended after the first load.
        PaginationHelper helper = PaginationHelperExt.buildAndAttach(PaginationHelper.createWithStartFrom(
                new PaginationHelper.PaginationCallbacks<List<Integer>>() {
                    @Override
                    public Observable<List<Integer>> loadNext(String startFrom, PaginationHelper helper) {
                        cursors.add(startFrom);
                        return Observable.just(Collections.<Integer>emptyList());
                    }

                    @Override
                    public Observable<List<Integer>> reload(PaginationHelper helper, boolean isPullToRefresh) {
                        // A reload starts from a null cursor.
                        return loadNext(null, helper);
                    }

                    @Override
                    public void onNewData(Observable<List<Integer>> observable, boolean isReload, PaginationHelper helper) {
                        observable.subscribe(page -> {
                            adapter.setItems(page);
                            helper.setNextFrom(null);
                        });
                    }
                }), view);
        idle();

        assertEquals(View.VISIBLE, view.getEmptyView().getVisibility());
        assertNotEquals(View.VISIBLE, view.contentView.getVisibility());
        // Scrolling after the cursor ended loads nothing, so the only cursor ever asked for is the
        // first null.
        helper.onScrolledTo(0, 0, true);
        idle();
        assertEquals(Collections.singletonList((String) null), cursors);
    }

    @Test
    public void pageFailingOnBackgroundThreadShowsErrorRowOnMainThread() throws Exception {
        // Single-thread executor that the page subscribes on, so the error is raised off the main
        // thread.
        ExecutorService io = Executors.newSingleThreadExecutor();
        List<Thread> errorShownOn = new ArrayList<>();
        // Records the thread each bottom error is shown on.
        RecyclerPaginatedView view = new RecyclerPaginatedView(RuntimeEnvironment.getApplication()) {
            @Override
            public void showBottomError() {
                errorShownOn.add(Thread.currentThread());
                super.showBottomError();
            }
        };
        Adapter adapter = new Adapter();
        view.setAdapter(adapter);
        Provider provider = new Provider(adapter) {
            @Override
            public void onNewData(Observable<List<Integer>> observable, boolean isReload, PaginationHelper helper) {
                // Subscribing on io and observing on the main thread moves the failure back to the
                // main looper.
                super.onNewData(observable.subscribeOn(Schedulers.from(io)).observeOn(AndroidSchedulers.mainThread()),
                        isReload, helper);
            }
        };
        PaginationHelper helper = PaginationHelperExt.buildAndAttach(
                PaginationHelper.createWithOffset(provider).setPageSize(20).setPreloadCount(5), view);
        // Waiting on an empty task lets earlier work on the single io thread finish, since its
        // tasks run in order; idle then delivers what observeOn posted.
        io.submit(() -> { }).get();
        idle();

        provider.failNext = true;
        helper.onScrolledTo(19, adapter.getItemCount(), true);
        io.submit(() -> { }).get();
        idle();
        io.shutdown();
        // Robolectric runs the test on the main looper's thread, so exactly one error, shown on
        // the main thread, is expected.
        assertEquals(Collections.singletonList(Thread.currentThread()), errorShownOn);
        assertEquals(21, view.getRecyclerView().getAdapter().getItemCount()); // error row under the items
    }

    /** The helper decides the list's state in a message after the provider's: let the main thread run it. */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
