/*
 * Pages through a copy of the gallery's entries in a ViewPager over a black background, with a
 * translucent bar on top for the position counter and the pick toggle and one below for edit or
 * trim and, for photos, crop. Page changes, removals and jumps re-run refreshBars, which reads the
 * pager's current index and rewrites the bar texts from the selection. Each page loads its picture
 * on an IO thread; the load is tracked both in the screen's composite, cleared on destroy, and per
 * page, so a discarded page stops loading. A photo whose picture fails to load is removed, and
 * removing the last entry closes the viewer. Open, drag-to-dismiss, close and the background fade
 * come from BaseViewerScreen, which works through the root view, current index and close animators
 * this class supplies.
 */
package com.vk.attachpicker.screen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vk.attachpicker.AttachResulter;
import com.vk.attachpicker.Picker;
import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.s.ImageState;
import com.vk.attachpicker.widget.ImageViewerImageView;
import com.vk.core.notifications.NotificationCenter;
import com.vk.core.util.Screen;
import com.vk.crop.CropAspectRatio;
import com.vk.crop.CropUtils;
import com.vk.imageloader.VKImageLoader;
import com.vk.medianative.MediaImageEncoder;
import com.vk.mediastore.system.MediaStoreEntry;
import com.vtosters.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The media viewer: the gallery's entries one to a page. The bar on top shows which entry of how
 * many it is and picks or unpicks it (its number among the picked ones); the bar below opens the
 * photo editor (the trim screen for a video) and the crop screen. A tap on the picture hides or
 * shows the bars.
 */
public class MediaViewerScreen extends BaseViewerScreen {
    /**
     * 60,000 ms, handed to the trim screen opened for a video.
     */
    private static final long MAX_VIDEO_MS = 60_000L;

    /** Where the list shows the item of an index, so the viewer can fly from and back to it. */
    public interface PageChangeCallback {
        /**
         * A null result, or one not visible, makes the viewer's close fade out instead of flying
         * back to the item.
         */
        @Nullable
        ItemPosition getItemPosition(int index);
    }

    /** An item's rectangle on screen, and whether it is visible there. */
    public static class ItemPosition {
        /**
         * Its width sets the scale and its center Y the offset: a rect 200 wide with a root 1000
         * wide gives scale 0.2, and center Y 300 with a root 2000 high gives translationY 300 -
         * 1000 = -700.
         */
        public final Rect rect;
        public final boolean isVisible;

        public ItemPosition(Rect rect, boolean isVisible) {
            this.rect = rect;
            this.isVisible = isVisible;
        }

        public Rect getRect() {
            return rect;
        }

        public boolean isVisible() {
            return isVisible;
        }
    }

    /** A tap on one of the viewer's pictures. */
    public interface ViewClickListener {
        void onViewClick(View view);
    }

    /** The page that the viewer shows now. */
    public interface PageListener {
        void onPageSelected(int page);
    }

    /** Moves the pager to an entry, as the trim screen's close asks. */
    public final class Controller {
        /**
         * Entries not in the viewer are ignored by showEntry.
         */
        public void select(MediaStoreEntry entry) {
            showEntry(entry);
        }
    }

    final Controller controller = new Controller();
    /**
     * Indexed the same as the pager's pages, so a removal shifts the pages after it.
     */
    private final ArrayList<MediaStoreEntry> entries;
    private final SelectionContext selection;
    private final int startIndex;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SelectionNotificationListener selectionListener;
    /**
     * A one-slot array shared with the per-page click listeners, so they read the primary page at
     * tap time.
     */
    private final ImageViewerImageView[] shown = new ImageViewerImageView[1];
    private FrameLayout root;
    private ViewPager pager;
    private ViewerAdapter adapter;
    private View topBar;
    private View bottomBar;
    private TextView counter;
    private TextView check;
    private TextView edit;
    private TextView crop;
    /**
     * Each page change re-fills the bars for the new entry.
     */
    private final PageListener pageListener = page -> refreshBars();

    public MediaViewerScreen(List<MediaStoreEntry> entries, int index, SelectionContext selection, @Nullable PageChangeCallback positions) {
        // Copied, so removeEntry shrinks this list only.
        this.entries = new ArrayList<>(entries);
        this.startIndex = index;
        this.selection = selection;
        this.selectionListener = new SelectionNotificationListener(this, selection);
        // With start alpha 0 and end alpha 1, a dismiss progress of 0 gives alpha 255, 0.5 gives
        // 127 and 1 gives 0.
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // The same black becomes the container background once a close starts.
        setDismissBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setPositionProvider(positions);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        Activity activity = getActivity();
        root = new FrameLayout(activity);
        pager = new ViewPager(activity);
        adapter = new ViewerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageListener.onPageSelected(position);
            }
        });
        root.addView(pager);

        LinearLayout top = bar(activity);
        counter = label(activity, top, null);
        // Width 0 with weight 1 gives the counter the bar's spare width, which pushes the check to
        // the right end.
        counter.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        check = label(activity, top, new ViewerToggleClickListener(this));
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        topBar = top;

        LinearLayout bottom = bar(activity);
        edit = label(activity, bottom, new ViewerActionClickListener(this));
        crop = label(activity, bottom, new ViewerClickListener(this));
        // Only the crop label has fixed text; refreshBars sets the others per entry.
        crop.setText(R.string.picker_crop);
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomBar = bottom;

        // The root goes inside BaseViewerScreen's container, which sees every touch before the
        // pager for drag-to-dismiss.
        FrameLayout frame = getContainer();
        frame.addView(root);
        // Removed in onDestroy.
        NotificationCenter.getInstance().addListener(SelectionContext.SELECTION_CHANGED, selectionListener);
        // ViewPager reports onPageSelected only when the index changes, so for start index 0 the
        // listener hears nothing here; the posted runnable is handed that listener and the start
        // index.
        pager.setCurrentItem(startIndex, false);
        Picker.post(new ViewerPageRunnable(pageListener, startIndex));
        return frame;
    }

    private static LinearLayout bar(Activity activity) {
        LinearLayout bar = new LinearLayout(activity);
        // Black with alpha 0x99, 153 of 255, so the picture shows through the bars.
        bar.setBackgroundColor(0x99000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(Screen.dp(8), Screen.dp(8), Screen.dp(8), Screen.dp(8));
        return bar;
    }

    private static TextView label(Activity activity, LinearLayout bar, @Nullable View.OnClickListener click) {
        TextView view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setPadding(Screen.dp(12), Screen.dp(8), Screen.dp(12), Screen.dp(8));
        // The counter gets no listener and stays a plain label.
        if (click != null) {
            view.setOnClickListener(click);
        }
        bar.addView(view);
        return view;
    }

    @Nullable
    private MediaStoreEntry current() {
        int index = pager.getCurrentItem();
        // The bounds check covers an index left behind after removals; null makes every caller
        // stop.
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    private void refreshBars() {
        MediaStoreEntry entry = current();
        if (entry == null) {
            return;
        }
        // The position is one-based: the third page of five shows 3 and 5.
        counter.setText(getActivity().getString(R.string.picker_viewer_counter, pager.getCurrentItem() + 1, entries.size()));
        // Only a positive number counts as picked and is shown; anything else shows the pick
        // label.
        int number = selection.indexOf(entry);
        check.setText(number > 0 ? getActivity().getString(R.string.picker_viewer_picked, number) : getActivity().getString(R.string.picker_viewer_pick));
        edit.setText(entry.isVideo ? R.string.picker_trim : R.string.picker_edit);
        // GONE rather than INVISIBLE, so the bar leaves no gap for videos.
        crop.setVisibility(entry.isVideo ? View.GONE : View.VISIBLE);
    }

    /** Edit: the photo editor for a photo, the trim screen for a video. */
    public void handleEdit(View clicked) {
        MediaStoreEntry entry = current();
        if (entry == null) {
            return;
        }
        if (entry.isVideo) {
            // Unlike the gallery's trim, this one gets a ViewerScreen built from this screen and
            // the entry as its last argument.
            openScreen(new TrimScreen(entry.uri, MAX_VIDEO_MS, 0L, new ViewerScreen(this, entry)));
        } else {
            editImageEntry(entry);
        }
    }

    public void editImageEntry(MediaStoreEntry entry) {
        // Opens the editor for the given entry, whether or not it is the page shown.
        openScreen(new EditorScreen(entry, null, false, null));
    }

    /** Crop and rotate of the shown photo; the cropped picture, as a JPEG, is the picker's result. */
    public void handleCrop(View clicked) {
        MediaStoreEntry entry = current();
        // Videos are refused here too, though refreshBars already hides the crop label for them.
        if (entry == null || entry.isVideo) {
            return;
        }
        ImageState state = new ImageState(entry);
        openScreen(new CropScreen(state, new CropResult(state), CropAspectRatio.FREE));
    }

    /** The check: picks or unpicks the shown entry. */
    public void handleMode(View clicked) {
        MediaStoreEntry entry = current();
        // With no current entry the tap does nothing.
        if (entry != null) {
            selection.toggle(entry);
        }
    }

    public void onSelectionChanged(SelectionContext changed, int eventId, int count, Void data) {
        // A destroyed screen posts no refresh, since its bars are gone.
        if (!isDestroyed()) {
            Picker.post(new ViewerRefreshRunnable(this));
        }
    }

    /** Hides the bars when they show, and shows them when hidden. */
    public void onImageViewClick(ImageViewerImageView[] views, View clicked) {
        // Both bars take the top bar's next state, so they switch together.
        int visibility = topBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    public void showEntry(MediaStoreEntry entry) {
        int index = entries.indexOf(entry);
        if (index >= 0) {
            // Setting the same index fires no page event, so the bars are refreshed directly.
            pager.setCurrentItem(index, false);
            refreshBars();
        }
    }

    /** An entry that can't be shown leaves the viewer; the viewer closes with the last one. */
    public void removeEntry(MediaStoreEntry entry) {
        // An entry not in the list changes nothing, though an already empty list still closes
        // below.
        if (entries.remove(entry)) {
            // With POSITION_NONE from getItemPosition this rebuilds every page, so the pages after
            // the removed one move down.
            invalidateAdapter();
        }
        if (entries.isEmpty()) {
            // dismiss returns early once closing, so removals that arrive during the close don't
            // start another.
            dismiss();
        }
    }

    public void invalidateAdapter() {
        adapter.notifyDataSetChanged();
        refreshBars();
    }

    /** The trim screen opened from the viewer shows the viewer's length limit. */
    static void notifyTrimLimitReached(TrimScreen trim) {
        trim.notifyLimitReached();
    }

    /** Moves the viewer's pager, which shows the clicked picture, by offset entries. */
    static void movePagerBy(int offset, View clicked) {
        // Walks up from the clicked view to the first ViewPager; if none is found nothing moves.
        // Offset -1 shows the previous entry, +1 the next, and ViewPager clamps an index past
        // either end.
        for (ViewParent parent = clicked.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) parent;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + offset, true);
                return;
            }
        }
    }

    void onTrimClosed() {
        // Both bars show again after trimming, whatever their state before.
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // clear() disposes the page loads still running.
        NotificationCenter.getInstance().removeListener(selectionListener);
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public ViewGroup getRootView() {
        // BaseViewerScreen scales, moves and fades this view during open, drag and close; it stays
        // null until createView runs.
        return root;
    }

    @Override
    public int getCurrentIndex() {
        // Passed to the position callback on dismiss to find the item to fly back to.
        return pager.getCurrentItem();
    }

    @Override
    public ImageViewerImageView getImageView() {
        // Null until the pager sets its first primary page.
        return shown[0];
    }

    @Override
    public List<ObjectAnimator> createExtraAnimators() {
        return new ArrayList<>();
    }

    @Override
    public List<ObjectAnimator> createCloseAnimators() {
        // The bars fade out with the rest of the close, all in one 200 ms animator set.
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(topBar, View.ALPHA, 0f));
        animators.add(ObjectAnimator.ofFloat(bottomBar, View.ALPHA, 0f));
        return animators;
    }

    @Override
    public float getStartAlpha() {
        return 0f;
    }

    @Override
    public float getEndAlpha() {
        return 1f;
    }

    @Override
    public void onViewHidden() {
    }

    /** One picture a page, loaded from the media store; a photo that can't be read leaves. */
    private final class ViewerAdapter extends PagerAdapter {
        /**
         * Keyed by the page view, so destroyItem can find that page's load.
         */
        private final Map<Object, Disposable> loads = new HashMap<>();

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            MediaStoreEntry entry = entries.get(position);
            ImageViewerImageView image = new ImageViewerImageView(parent.getContext(), 0);
            // Each page's listener gets the shared slot, not this page, so a tap reads whichever
            // page is primary then.
            ViewerImageClickListener click = new ViewerImageClickListener(MediaViewerScreen.this, shown);
            image.setOnClickListener(click::onViewClick);
            parent.addView(image);
            // Loads on the IO scheduler and sets the bitmap on the main thread.
            Disposable load = VKImageLoader.loadBitmap(entry.uri, VKImageLoader.createOptions(true))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(image::setImageBitmap, error -> {
                        // A failed photo is removed through a posted runnable; a failed video
                        // keeps its empty page.
                        if (!entry.isVideo) {
                            Picker.post(new ViewerEntryRemoveRunnable(MediaViewerScreen.this, entry));
                        }
                    });
            // Tracked in both places: the composite for onDestroy, the map for destroyItem.
            disposables.add(load);
            loads.put(image, load);
            return image;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Updated as the primary page changes; getImageView and the click listeners read this
            // slot.
            shown[0] = (ImageViewerImageView) object;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            parent.removeView((View) object);
            Disposable load = loads.remove(object);
            if (load != null) {
                // CompositeDisposable.remove also disposes, so a page scrolled away stops loading.
                disposables.remove(load);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself.
            return view == object;
        }
    }

    /** What the crop screen hands back: once a crop is applied, the cropped picture as a JPEG. */
    private final class CropResult implements CropScreen.Callbacks {
        private final ImageState imageState;

        CropResult(ImageState imageState) {
            this.imageState = imageState;
        }

        @Override
        public RectF computeCropRect(float aspect) {
            // Fits the requested aspect into the viewer root's size.
            return CropUtils.fitRect(aspect, root.getWidth(), root.getHeight(), 0, 0, 0, 0);
        }

        @Override
        public void onCropFinished(RectF rect) {
        }

        @Override
        public void onImageRotated(Bitmap preview, Matrix matrix) {
            // The result is built here rather than in onCropFinished, which is empty.
            Bitmap cropped = imageState.getThumbBitmap();
            File file = core.utils.io.files.FileUtils.createTempImageFile();
            // A host that isn't an AttachResulter, a missing bitmap or a failed encode means
            // nothing is delivered.
            if (cropped != null && MediaImageEncoder.encodeJpeg(cropped, file) && getActivity() instanceof AttachResulter) {
                ((AttachResulter) getActivity()).deliverResult(SelectionContext.createResult(file));
            }
        }

        @Override
        public void onRatioChanged(CropAspectRatio ratio) {
        }
    }
}
