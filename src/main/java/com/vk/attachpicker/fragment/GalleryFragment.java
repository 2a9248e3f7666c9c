/*
 * Shows the device's media-store photos and videos in a three-column grid under a header with
 * photo and video buttons, and turns a tap on an entry into a pick plus a dialog of actions. The
 * load runs on an IO thread, and its result is mapped and consumed on the main thread.
 * onPhotoClick and onVideoClick set a one-kind filter and start the load again. Each action opens
 * a screen pushed onto one shared window container, so screens stack over the gallery while that
 * window shows. The same selection context goes to the adapter, the tap handler and the viewer
 * screen, and a selection-changed notification redraws the whole grid.
 */
package com.vk.attachpicker.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.attachpicker.AttachResulter;
import com.vk.attachpicker.Picker;
import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.adapter.ButtonsHeaderHolderFactory;
import com.vk.attachpicker.adapter.ButtonsHeaderFactory;
import com.vk.attachpicker.adapter.PhotoSmallAdapter;
import com.vk.attachpicker.s.ImageState;
import com.vk.attachpicker.screen.AvatarAreaSelectionScreen;
import com.vk.attachpicker.screen.CropScreen;
import com.vk.attachpicker.screen.EditorScreen;
import com.vk.attachpicker.screen.QRScreen;
import com.vk.attachpicker.screen.TrimScreen;
import com.vk.attachpicker.screen.MediaViewerScreen;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.notifications.NotificationCenter;
import com.vk.core.notifications.NotificationListener;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.simplescreen.WindowScreenContainer;
import com.vk.core.util.RxUtil;
import com.vk.core.util.Screen;
import com.vk.core.util.ToastUtils;
import com.vk.crop.CropAspectRatio;
import com.vk.crop.CropUtils;
import com.vk.imageloader.VKImageLoader;
import com.vk.media.camera.qrcode.CameraQRDecoderCallback;
import com.vk.media.camera.qrcode.QRCodeVisionReader;
import com.vk.medianative.MediaImageEncoder;
import com.vk.mediastore.system.MediaStoreEntry;
import com.vk.navigation.Navigator;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The device gallery: the photos and videos of the media store in a grid under the photo and
 * video header. A tap picks the entry and offers what can be done with it, each in its own screen
 * over the gallery.
 */
public class GalleryFragment extends FragmentImpl implements ButtonsHeaderFactory {
    /**
     * Handed to the SelectionContext built below, the one context shared by the grid and the
     * viewer.
     */
    private static final int MAX_SELECTION = 10;
    /**
     * 60,000 ms, that is 60 seconds, handed to each trim screen this fragment opens.
     */
    private static final long MAX_VIDEO_MS = 60_000L;

    /**
     * One context for the whole fragment: the adapter gets it, taps toggle entries in it and the
     * viewer screen receives it, so a pick made in either place is the same pick.
     */
    private final SelectionContext selectionContext = new SelectionContext(MAX_SELECTION);
    /**
     * Holds the media load and every QR read started here, so leaving the view stops them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PhotoSmallAdapter adapter;
    /**
     * The last actions dialog shown; onDialogDismissed drops it only when that same dialog closes,
     * so an older dialog's dismissal can't clear a newer one.
     */
    private DialogInterface actionsDialog;
    /**
     * The window every action screen is pushed onto; openScreen replaces it only once it no longer
     * shows.
     */
    private WindowScreenContainer screens;
    /** The one kind shown (true: videos, false: photos); null shows both. */
    private Boolean videosOnly;
    /** A pick in a screen over the gallery (the viewer's check) shows on the grid's cells too. */
    private final NotificationListener<Object> selectionListener = (eventId, count, data) -> adapter.notifyDataSetChanged();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RecyclerView list = new RecyclerView(context);
        GridLayoutManager grid = new GridLayoutManager(context, 3);
        // The header spans the row; each entry takes one cell.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field when layout asks, which is after the adapter is set
                // below; any non-entry item spans all three columns.
                return adapter.getItem(position) instanceof MediaStoreEntry ? 1 : grid.getSpanCount();
            }
        });
        list.setLayoutManager(grid);
        // Gets the shared selection context; setHeaderFactory makes this fragment answer the
        // header's photo and video clicks.
        adapter = new PhotoSmallAdapter(context, selectionContext, new ButtonsHeaderHolderFactory(), true, true);
        adapter.setHeaderFactory(this);
        adapter.setItemClickListener(new SelectionItemClickListener(this, selectionContext));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered per view and removed in onDestroyView, so selection events redraw the grid
        // only while its view exists.
        NotificationCenter.getInstance().addListener(SelectionContext.SELECTION_CHANGED, selectionListener);
        // observeOn comes before map, so ListMapper and the consumer both run on the main thread,
        // where adapter calls belong; a failed load is only printed and leaves the grid as it was.
        disposables.add(Observable.fromCallable(ResultFunction.INSTANCE::invoke)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ListMapper(this))
                .subscribe(new MediaListConsumer(this), Throwable::printStackTrace));
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes, so a late selection event can't touch an adapter whose
        // list is gone.
        NotificationCenter.getInstance().removeListener(selectionListener);
        // clear() disposes pending loads and QR reads but keeps the composite usable for the next
        // view's work.
        disposables.clear();
        super.onDestroyView();
    }

    /** The media store's entries, as ResultFunction (the gallery's load) reads them. */
    static Object loadEntries() {
        return loadEntries(Picker.getContext().getContentResolver());
    }

    /** Images, then videos, as the media store lists them; a row with a file path is read from it. */
    static ArrayList<MediaStoreEntry> loadEntries(ContentResolver resolver) {
        ArrayList<MediaStoreEntry> entries = new ArrayList<>();
        // All images come before all videos; within each kind the provider's order stands, as no
        // sort order is passed.
        addEntries(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, entries);
        addEntries(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, entries);
        return entries;
    }

    private static void addEntries(ContentResolver resolver, Uri table, boolean video, ArrayList<MediaStoreEntry> out) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every exit, including an exception in the loop;
        // a null cursor needs no close.
        try (Cursor cursor = resolver.query(table, columns, null, null, null)) {
            // A provider that gives no cursor adds nothing for this table, and the other table
            // still loads.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // A row with a path becomes a file uri; without one, the id is appended to the
                // table uri, e.g. id 42 of the images table gives that table's uri ending in /42.
                Uri uri = path != null ? Uri.fromFile(new File(path)) : Uri.withAppendedPath(table, cursor.getString(0));
                // The video flag comes from the table queried, not from the file.
                out.add(new MediaStoreEntry(uri, video));
            }
        }
    }

    /** Notes which kinds of media there are, for the header, and keeps the entries this gallery shows. */
    ArrayList<MediaStoreEntry> mapMediaList(ArrayList<MediaStoreEntry> entries) {
        // Both availability flags are set from every entry, filtered or not, so the header still
        // offers both kinds while a filter is on: entries [photo, video] with videosOnly true show
        // only the video but report photos and videos available.
        ArrayList<MediaStoreEntry> shown = new ArrayList<>();
        boolean photos = false;
        boolean videos = false;
        for (MediaStoreEntry entry : entries) {
            photos |= !entry.isVideo;
            videos |= entry.isVideo;
            // The null test must come first, since comparing videosOnly with the boolean unboxes
            // it, which would throw on null.
            if (videosOnly == null || videosOnly == entry.isVideo) {
                shown.add(entry);
            }
        }
        adapter.setPhotosAvailable(photos);
        adapter.setVideosAvailable(videos);
        return shown;
    }

    void onMediaListLoaded(ArrayList<MediaStoreEntry> entries) {
        adapter.submitEntries(entries);
    }

    @Override
    public void onPhotoClick() {
        showOnly(false);
    }

    @Override
    public void onVideoClick() {
        showOnly(true);
    }

    private void showOnly(boolean videos) {
        // Re-running onViewCreated starts a fresh media load, whose result passes through the new
        // filter.
        videosOnly = videos;
        onViewCreated(getView(), null);
    }

    /** Picks the tapped entry and offers the screens that work on it. */
    void onSelectionItemClick(SelectionContext selection, int position) {
        // Header rows are ignored; only media entries are picked or acted on.
        Object item = adapter.getItem(position);
        if (!(item instanceof MediaStoreEntry)) {
            return;
        }
        MediaStoreEntry entry = (MediaStoreEntry) item;
        // The tap toggles the pick before the dialog opens, so a first tap picks the entry and a
        // second unpicks it; the changed cell is redrawn at once.
        selection.toggle(entry);
        adapter.notifyItemChanged(position);
        // Titles and actions are filled in step, index for index: a photo gets five rows (avatar
        // area, crop, edit, read QR, view), a video two (trim, view).
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Runnable> actions = new ArrayList<>();
        if (!entry.isVideo) {
            titles.add(getString(com.vtosters.lite.R.string.picker_avatar_area));
            actions.add(() -> openScreen(new AvatarAreaSelectionScreen(entry)));
            titles.add(getString(com.vtosters.lite.R.string.picker_crop));
            actions.add(() -> {
                ImageState state = new ImageState(entry);
                // The crop screen edits this ImageState, and CropResult reads the picture back
                // from the same instance.
                openScreen(new CropScreen(state, new CropResult(state), CropAspectRatio.FREE));
            });
            titles.add(getString(com.vtosters.lite.R.string.picker_edit));
            actions.add(() -> openScreen(new EditorScreen(entry, null, false, null)));
            titles.add(getString(com.vtosters.lite.R.string.picker_read_qr));
            // The grid position travels with the read so the QR screen receives it.
            actions.add(() -> readQrCode(entry, position));
        }
        if (entry.isVideo) {
            titles.add(getString(com.vtosters.lite.R.string.picker_trim));
            actions.add(() -> openScreen(new TrimScreen(entry.uri, MAX_VIDEO_MS, 0L, null)));
        }
        titles.add(getString(com.vtosters.lite.R.string.picker_view));
        actions.add(() -> {
            // The viewer starts at this entry's index in the adapter's media list; with a null
            // position callback its close fades out instead of flying back to a cell.
            ArrayList<MediaStoreEntry> entries = adapter.getMediaEntries();
            openScreen(new MediaViewerScreen(entries, entries.indexOf(entry), selection, null));
        });
        LinearLayout items = new LinearLayout(requireContext());
        items.setOrientation(LinearLayout.VERTICAL);
        // The dialog exists before its rows so each row's click can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(items).create();
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a local so each row's listener keeps its own action as the loop index
            // moves on.
            Runnable action = actions.get(i);
            TextView row = new TextView(requireContext());
            row.setText(titles.get(i));
            row.setTextSize(18);
            row.setPadding(Screen.dp(24), Screen.dp(14), Screen.dp(24), Screen.dp(14));
            row.setOnClickListener(v -> {
                // This dialog closes before the chosen screen opens over the gallery.
                dialog.dismiss();
                action.run();
            });
            items.addView(row);
        }
        dialog.setOnDismissListener(new DismissListener(this));
        // Kept so onDialogDismissed can tell this dialog from an older one.
        actionsDialog = dialog;
        dialog.show();
    }

    private void readQrCode(MediaStoreEntry entry, int position) {
        // Bitmap load and decode both run on the IO thread and results come back on the main
        // thread; the composite stops a read still running when the view is destroyed.
        disposables.add(Observable.fromCallable(() -> new QRCodeVisionReader().read(
                        RxUtil.blockingGet(VKImageLoader.loadBitmap(entry.uri, VKImageLoader.createOptions(true)))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QrResultConsumer(this, entry, position), new EntryErrorConsumer(this, entry, position)));
    }

    /**
     * What the crop screen hands back: once a crop is applied, the cropped picture as a JPEG, the
     * picker's result.
     */
    private final class CropResult implements CropScreen.Callbacks {
        /**
         * The same state the crop screen edits, read back when a result is due.
         */
        private final ImageState imageState;

        CropResult(ImageState imageState) {
            this.imageState = imageState;
        }

        @Override
        public RectF computeCropRect(float aspect) {
            View view = getView();
            // Fits the requested aspect into the fragment view's size, so the fragment's view must
            // exist.
            return CropUtils.fitRect(aspect, view.getWidth(), view.getHeight(), 0, 0, 0, 0);
        }

        @Override
        public void onCropFinished(RectF rect) {
        }

        /**
         * The result is produced here rather than in onCropFinished, which does nothing.
         */
        @Override
        public void onImageRotated(Bitmap preview, Matrix matrix) {
            Bitmap cropped = imageState.getThumbBitmap();
            // A new temporary file on each call; the state's bitmap is written into it as a JPEG.
            File file = core.utils.io.files.FileUtils.createTempImageFile();
            // Nothing is delivered when the state has no bitmap or encoding fails; the cast
            // requires the host activity to implement AttachResulter.
            if (cropped != null && MediaImageEncoder.encodeJpeg(cropped, file)) {
                ((AttachResulter) requireActivity()).deliverResult(SelectionContext.createResult(file));
            }
        }

        @Override
        public void onRatioChanged(CropAspectRatio ratio) {
        }
    }

    /** Shows the picture with its codes marked; a tap on a code shows its text. */
    void onQrCodeRead(MediaStoreEntry entry, int position, QRCodeVisionReader.Result result) {
        // An empty result and a failed read end the same way, with the no-QR toast.
        if (result.isEmpty()) {
            ToastUtils.show(com.vtosters.lite.R.string.picker_no_qr);
            return;
        }
        // The QR screen gets the frame info and the entry's position; a tap on a code calls
        // showQrText.
        openScreen(new QRScreen(entry, result.getFrameInfo(), position, this::showQrText, null));
    }

    void onQrCodeReadError(MediaStoreEntry entry, int position, Throwable error) {
        ToastUtils.show(com.vtosters.lite.R.string.picker_no_qr);
    }

    private void showQrText(CameraQRDecoderCallback.QrDecodeResult code) {
        // A plain dialog with the decoded text and an OK button that only closes it.
        new AlertDialog.Builder(requireActivity()).setMessage(code.getText()).setPositiveButton(android.R.string.ok, null).show();
    }

    void onDialogDismissed(DialogInterface dialog) {
        // Compared by identity, so only the dialog stored last is forgotten.
        if (actionsDialog == dialog) {
            actionsDialog = null;
        }
    }

    private void openScreen(BaseScreen screen) {
        // A container that exists but no longer shows is replaced, so after every screen closes
        // the next action opens a new window; while one shows, screens stack on it.
        if (screens == null || !screens.isShowing()) {
            screens = new WindowScreenContainer(requireActivity());
            screens.show();
        }
        screens.push(screen);
    }

    /**
     * Navigator set up to open this fragment class.
     */
    public static class Builder extends Navigator {
        public Builder() {
            super(GalleryFragment.class);
        }
    }
}
