/*
 * Edits one photo before it is attached or used as an avatar, and renders the result. The photo
 * loads in the background into a GPU editor view. On top of it the user can swipe an endless pager
 * to pick a filter, adjust an enhance strength, draw, place stickers and text, or hand off to a
 * crop screen. Panels swap through paired two-stage animations; during these the orientation is
 * locked and the controls are disabled. The shared fields imageState, filterStrength and
 * pagerScrollState tie these paths together. saveResult bakes enhance, filter lookup, drawing and
 * stickers into one bitmap. It then opens the avatar area screen or delivers a JPEG file.
 */
package com.vk.attachpicker.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import common.media.gallery.util.CameraUtils;
import core.utils.io.files.FileUtils;

import com.vk.attachpicker.AttachResulter;
import com.vk.attachpicker.Picker;
import com.vk.attachpicker.R;
import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.analytics.EditorAnalytics;
import com.vk.attachpicker.analytics.PhotoAttachesAnalytics;
import com.vk.attachpicker.drawing.DrawingCanvas;
import com.vk.attachpicker.drawing.DrawingColors;
import com.vk.attachpicker.drawing.DrawingState;
import com.vk.attachpicker.drawing.DrawingView;
import com.vk.attachpicker.s.ImageState;
import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.ISticker;
import com.vk.attachpicker.stickers.StickersDrawingViewGroup;
import com.vk.attachpicker.stickers.StickersState;
import com.vk.attachpicker.stickers.selection.SelectionStickerView;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStickerDialog;
import com.vk.attachpicker.stickers.text.TextStickerInfo;
import com.vk.attachpicker.render.LutManager;
import com.vk.attachpicker.render.SnapsterImageEditorView;
import com.vk.attachpicker.render.filters.AllInOneFilter;
import com.vk.attachpicker.render.api.ApiColorPreference;
import com.vk.attachpicker.render.api.ApiFilter;
import com.vk.attachpicker.render.api.ApiFilterWrapper;
import com.vk.attachpicker.render.api.FiltersController;
import com.vk.attachpicker.util.AsyncTask;
import com.vk.attachpicker.util.OrientationLocker;
import com.vk.attachpicker.util.PickerStickers;
import com.vk.attachpicker.util.TooltipController;
import com.vk.attachpicker.util.Utils;
import com.vk.attachpicker.widget.AspectRatioFrameLayout;
import com.vk.attachpicker.widget.BgColorFrameLayout;
import com.vk.attachpicker.widget.ColorSelectorDefaults;
import com.vk.attachpicker.widget.ColorSelectorView;
import com.vk.attachpicker.widget.EditorBottomPanel;
import com.vk.attachpicker.widget.FiltersViewPager;
import com.vk.attachpicker.widget.LoadingDialog;
import com.vk.attachpicker.widget.LocalImageView;
import com.vk.attachpicker.widget.ViewPagerAdapter;
import com.vk.attachpicker.widget.VkSeekBar;
import com.vk.attachpicker.widget.WidthSelectorView;
import com.vk.bridges.AuthBridge;
import com.vk.common.functions.F0;
import com.vk.core.dialogs.alert.VkAlertDialog;
import com.vk.core.drawable.LayerListDrawable;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.ui.themes.VKThemeHelper;
import com.vk.core.util.AnimationUtils;
import com.vk.core.util.BitmapUtils;
import com.vk.core.util.DebugUtils;
import com.vk.core.util.GcTrigger;
import com.vk.core.util.Screen;
import com.vk.core.util.TimeoutLock;
import com.vk.core.util.ToastUtils;
import com.vk.crop.CropAspectRatio;
import com.vk.crop.CropUtils;
import com.vk.crop.RectCropOverlayView;
import com.vk.imageloader.OnLoadCallback;
import com.vk.log.L;
import com.vk.medianative.MediaImageEncoder;
import com.vk.medianative.MediaNative;
import com.vk.mediastore.system.MediaStoreEntry;
import com.vk.stickers.Stickers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen with the whole editor UI. It also listens for global layouts of the filter pager, but its
 * onGlobalLayout does nothing.
 */
public class EditorScreen extends BaseScreen implements ViewTreeObserver.OnGlobalLayoutListener {

  /**
   * Told when the screen closes through animateBackToSource: false from the no-change and
   * confirmed-exit paths.
   */
  public interface Callback {
    void onClosed(Boolean resultCode);
  }

  /**
   * Receives the saved file's result intent; when null, the hosting activity gets it if it
   * implements AttachResulter.
   */
  @Nullable private final AttachResulter resulter;
  private final boolean avatarMode;
  /**
   * Holds the source image, its crop geometry and the saved enhance strength (thumb inversion);
   * shared with the crop screen.
   */
  final ImageState imageState;

  /**
   * Locked during every panel or screen animation and unlocked when that animation ends, so a
   * rotation cannot interrupt it.
   */
  final OrientationLocker orientationLocker = new OrientationLocker();

  @Nullable
  private final Callback callback;
  @Nullable private final MediaStoreEntry entry;

  /**
   * Filters from FiltersController; the pager adapter copies them behind an extra original entry
   * at index 0.
   */
  private final ArrayList<ApiFilterWrapper> filterList = FiltersController.getFilters();
  private LocalImageView localImageView;
  BgColorFrameLayout rootLayout;
  private EditorBottomPanel editorBottomPanel;
  private View drawButton;
  View bottomPanel;
  /**
   * Background task that prepares the shader bitmap; non-null only while it runs, and cancelled on
   * destroy.
   */
  @Nullable private AsyncTask<Void, Void, Void> renderTask;
  private View stickerButton;
  private View adjustButton;
  private FrameLayout adjustPanel;
  private View dimView;
  private View dimOverlay;
  FrameLayout overlayContainer;


  private SnapsterImageEditorView imageEditorView;
  private FiltersViewPager filtersPager;
  private TextView filterNameView;
  @Nullable private TextStickerDialog textStickerDialog;

  /**
   * Set by the preview's load callback (entry case only) and cleared by the crop-in and back
   * animations; onResume uses it to choose between loading the editor and animating the crop in.
   */
  private boolean imageLoaded;

  private View textButton;
  /**
   * Passed to the crop screen so it opens with the last chosen ratio.
   */
  CropAspectRatio aspectRatio = CropAspectRatio.DEFAULT;
  private View backButton;
  private final EditorAnalytics analytics = EditorAnalytics.getInstance();

  private VkSeekBar adjustSeekBar;
  /**
   * Enhance strength being previewed, 0 to 1 on the seek bar; only written to imageState when
   * Apply is pressed.
   */
  private float filterStrength;
  private TextView adjustValueView;

  private LinearLayout drawToolsLayout;
  private ImageView widthButton;
  private ImageView colorButton;
  private ImageView undoButton;
  private ColorSelectorView colorSelector;
  /**
   * Debounce lock consulted by isBusy, so two actions within 500 ms of each other do not both run.
   */
  private final TimeoutLock actionLock = new TimeoutLock(500);

  private SelectionStickerView selectionStickerView;

  StickersDrawingViewGroup stickersView;
  DrawingView drawingView;
  View secondaryPanel;
  private View drawPanel;
  private ImageView drawCancelButton;
  private FilterPagerAdapter filterAdapter;
  private TextView tooltipView;

  private TooltipController tooltipController;
  /**
   * Mirrors the enabled state of the main buttons; onBackPressed ignores back while it is false.
   */
  private boolean controlsEnabled;
  /**
   * Colour the root background fades to when handing off to the crop screen (white).
   */
  private int targetBgColor;
  private ImageView drawDoneButton;
  private View filtersButton;
  private View cropButton;
  AspectRatioFrameLayout cropFrame;
  private FrameLayout editorContainer;
  View contentView;
  int backgroundColor;
  FrameLayout photoContainer;

  /**
   * When the user is signed in, starts loading both sticker sets so the sticker panel has them
   * ready when opened.
   */
  private void setupInitialState() {
    if (AuthBridge.getInstance().isAuthorized()) {
      // Warmup stickers
      PickerStickers.preload();
      Stickers.INSTANCE.preload();
    }
  }

  /**
   * Editor for a media store entry; the entry is kept so createView can load a preview from it.
   */
  public EditorScreen(MediaStoreEntry entry, @Nullable Callback callback, boolean avatarMode,
                      @Nullable AttachResulter resulter) {
    this.imageState = new ImageState(entry);
    this.callback = callback;
    this.entry = entry;
    this.avatarMode = avatarMode;
    this.resulter = resulter;
    setupInitialState();
  }

  /**
   * Editor for a plain file; with no entry, no preview is loaded in createView and imageLoaded
   * stays false until set elsewhere.
   */
  public EditorScreen(File file, @Nullable Callback callback, boolean avatarMode,
                      @Nullable AttachResulter resulter) {
    this.imageState = new ImageState(file);
    this.callback = callback;
    this.entry = null;
    this.avatarMode = avatarMode;
    this.resulter = resulter;
    setupInitialState();
  }

  /**
   * Runs on the UI thread after loadImageAsync has prepared the shader bitmap; skipped if the
   * screen was destroyed in between.
   */
  private void setupEditor() {
    if (isDestroyed()) {
      return;
    }

    // Drops an editor view left in the photo container before adding a fresh one to the editor
    // container; onPause empties the editor container, so each resume builds a new view.
    View editorView = photoContainer.findViewById(R.id.editor_view);
    if (editorView != null) {
      photoContainer.removeView(editorView);
    }

    imageEditorView = new SnapsterImageEditorView(getActivity());
    editorContainer.addView(imageEditorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // The thumbnail drives both the GL image and the crop frame ratio; without it the screen
    // reports an error and closes.
    Bitmap bitmap = imageState.getThumbBitmap();
    if (bitmap != null) {
      imageEditorView.setImage(bitmap);
      cropFrame.setAspectRatio(BitmapUtils.getAspectRatio(bitmap));
      setPreviewBitmap(bitmap);
      updateFilter();
    } else {
      ToastUtils.show(R.string.attach_error);

      onClose();
    }

    // Controls are enabled and the filter tooltip is shown even on the error path, after onClose
    // has started.
    setControlsEnabled(true);

    showFiltersTooltip();
  }

  /**
   * True while the pager rests on the prepended original entry, whose id the adapter sets to
   * FILTER_ID_ORIGINAL.
   */
  private boolean isOriginalFilter() {
    return "FILTER_ID_ORIGINAL".equals(currentFilter().id);
  }

  /**
   * Drawing mode is simply the draw panel being visible; the touch router and back handling both
   * rely on this.
   */
  private boolean isDrawingMode() {
    return drawPanel.getVisibility() == View.VISIBLE;
  }

  private boolean isAdjustVisible() {
    return adjustPanel.getVisibility() == View.VISIBLE;
  }

  /**
   * At most one load runs at a time; a second call while the task runs is ignored, not queued.
   */
  private void loadImageAsync() {
    if (renderTask != null && renderTask.isRunning()) {
      return;
    }

    // The shader bitmap is computed off the UI thread here so that setupEditor and updateFilter
    // can call getShaderBitmap on the UI thread later.
    renderTask = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        imageState.getShaderBitmap();
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        renderTask = null;
        setupEditor();
      }
    };
    renderTask.execute();
  }

  /**
   * Opens the enhance panel. The order matters: isBusy takes the debounce lock even when the
   * pager-idle check then refuses, so a tap during a filter swipe also blocks the next 500 ms.
   */
  private void showAdjustPanel() {
    cancelPagerDrag();

    if (isBusy()) {
      return;
    }

    if (pagerScrollState != ViewPager.SCROLL_STATE_IDLE) {
      return;
    }

    // Starts the preview from the saved strength, so Cancel can return to it through resetFilter.
    filterStrength = imageState.getThumbInversion();

    adjustSeekBar.setValue(filterStrength);

    // Auto-enhance runs only after the panel has slid in, and only when no strength was saved yet.
    hidePanelAnimated(adjustPanel, this::startAutoEnhance);
  }

  private void showCropPanel() {
    cancelPagerDrag();

    if (isBusy()) {
      return;
    }

    if (pagerScrollState != ViewPager.SCROLL_STATE_IDLE) {
      return;
    }

    // Animates the photo out to full size first and opens the crop screen when that finishes.
    animateOutToPicker(this::openCropScreen);
  }

  /**
   * Enters drawing mode: saves the drawing so cancelDrawing can restore it, and moves touch from
   * stickers to the drawing view.
   */
  private void showDrawPanel() {
    cancelPagerDrag();

    if (isBusy()) {
      return;
    }

    if (pagerScrollState != ViewPager.SCROLL_STATE_IDLE) {
      return;
    }

    // Undo is enabled only when there are strokes in the history, e.g. 0 strokes leaves it
    // disabled.
    undoButton.setEnabled(drawingView.getHistorySize() > 0);

    drawingView.saveState();
    setEditingTouchEnabled(true);

    hidePanelAnimated(drawPanel, new EditorUpdateRunnable(this));
  }

  /**
   * After 100 ms, reads a copy of the stickers and reports once if any bitmap sticker has no tag;
   * tagged stickers are counted by trackStickerUse instead.
   */
  final void trackStickers(final boolean add) {
    Picker.postDelayed(new Runnable() {
      @Override
      public void run() {
        for (ISticker sticker : stickersView.getStickersStateCopy().getStickers()) {
          if (sticker instanceof BitmapSticker && ((BitmapSticker) sticker).getTag() == null) {
            analytics.onCustomSticker(add);
            break;
          }
        }
      }
    }, 100);
  }

  /**
   * After 100 ms, collects the tags of tagged bitmap stickers and reports them in one call;
   * nothing is sent when no sticker has a tag.
   */
  final void trackStickerUse(final boolean add) {
    Picker.postDelayed(new Runnable() {
      @Override
      public void run() {
        ArrayList stickerTags = new ArrayList<>();

        for (ISticker sticker : stickersView.getStickersStateCopy().getStickers()) {
          if (sticker instanceof BitmapSticker) {
            BitmapSticker bitmapSticker = (BitmapSticker) sticker;
            if (bitmapSticker.getTag() != null) {
              stickerTags.add(bitmapSticker.getTag());
            }
          }
        }

        if (stickerTags.size() > 0) {
          analytics.onStickers(stickerTags, add);
        }
      }
    }, 100);
  }

  /**
   * After 100 ms, reports onText once per text sticker, so three text stickers give three calls.
   */
  private void trackTextStickers(final boolean add) {
    Picker.postDelayed(new Runnable() {
      @Override
      public void run() {
        for (ISticker sticker : stickersView.getStickersStateCopy().getStickers()) {
          if (sticker instanceof TextSticker) {
            analytics.onText(add);
          }
        }
      }
    }, 100);
  }

  /**
   * Posts a single drawing report after 100 ms; add is true from saveResult and false from the
   * Done button.
   */
  private void trackDrawingEdit(final boolean add) {
    Picker.postDelayed(new Runnable() {
      @Override
      public void run() {
        analytics.onDrawing(add);
      }
    }, 100);
  }

  /**
   * Posts onCrop(true); saveResult calls this when the crop geometry is not identity.
   */
  private void trackFilterApplied() {
    Picker.postDelayed(new Runnable() {
      @Override
      public void run() {
        analytics.onCrop(true);
      }
    }, 100);
  }

  /**
   * Posts onFilter(edit); called with true by saveResult for a non-original filter and with false
   * each time the pager settles.
   */
  private void trackCrop(final boolean edit) {
    Picker.postDelayed(new Runnable() {
      @Override
      public void run() {
        analytics.onFilter(edit);
      }
    }, 100);
  }

  /**
   * Posts onEnhance(edit); true from saveResult when a strength is saved, false from the Apply
   * button.
   */
  private void trackAdjust(final boolean edit) {
    Picker.postDelayed(new Runnable() {
      @Override
      public void run() {
        analytics.onEnhance(edit);
      }
    }, 100);
  }

  /**
   * Applies a brush type and colour, and tints the colour button dark to show a brush colour is in
   * use; resetBrush undoes this.
   */
  private void setBrush(int brushType, int color) {
    drawingView.setBrushType(brushType);
    colorSelector.setSelectedColor(color);

    colorButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_800));
  }

  void setPreviewBitmap(Bitmap bitmap) {
    localImageView.setImageBitmap(bitmap);
  }

  /**
   * Called after cropping with the new rect; controls stay disabled until the reveal runnable runs
   * on the crop frame's next pre-draw, when the new layout is measured.
   */
  void applyCropRect(RectF rect) {
    Activity activity = getActivity();

    setControlsEnabled(false);

    final Runnable reveal = new EditorRevealRunnable(this, rect, activity);
    Utils.runOnPreDraw(cropFrame, reveal);
  }

  /**
   * Returns to brush type 0 and colour 0 with a light colour-button tint; the colour button's
   * click calls this.
   */
  private void resetBrush() {
    drawingView.setBrushType(0);
    colorSelector.setSelectedColor(0);

    colorButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.gray_400));
  }

  /**
   * Drops strokes drawn since showDrawPanel saved the state, then gives touch back to stickers and
   * slides the draw panel away.
   */
  private void cancelDrawing() {
    drawingView.restoreState();

    setEditingTouchEnabled(false);

    showPanelAnimated(drawPanel);
  }

  /**
   * Cancel path of the enhance panel: the preview strength goes back to the saved one before the
   * panel slides away.
   */
  private void resetFilter() {
    filterStrength = imageState.getThumbInversion();
    if (imageEditorView != null && imageEditorView.getFilter() != null) {
      imageEditorView.getFilter().setEnhance(filterStrength);
    }

    showPanelAnimated(adjustPanel);
  }

  /**
   * Slides a tool panel out and the main controls back in, in two 175 ms stages played one after
   * the other.
   */
  private void showPanelAnimated(final View panel) {
    final Activity activity = getActivity();
    orientationLocker.lock(activity);
    setControlsEnabled(false);

    // Panel height in pixels; the bottom panel starts this far down and rises to 0 in the second
    // stage.
    final int offset = (int) activity.getResources().getDimension(R.dimen.editor_panel_height);

    // The start state is set explicitly so the animation is correct even if an earlier one was cut
    // short.
    panel.setTranslationY(0.0f);
    panel.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.GONE);
    bottomPanel.setVisibility(View.GONE);
    contentView.setAlpha(0.0f);

    // Stage 1 drops the tool panel by its own height and the secondary panel by the offset; at its
    // end the views swap visibility and the bottom panel is placed one offset below.
    AnimatorSet set1 = new AnimatorSet();
    set1.playTogether(ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, panel.getLayoutParams().height),
      ObjectAnimator.ofFloat(secondaryPanel, View.TRANSLATION_Y, offset));
    set1.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        panel.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        contentView.setAlpha(0.0f);
        bottomPanel.setVisibility(View.VISIBLE);
        bottomPanel.setTranslationY(offset);
      }
    });
    set1.setInterpolator(AnimationUtils.accelerateInterpolator);
    set1.setDuration(175);

    // Stage 2 fades the content in and raises the bottom and secondary panels back to 0.
    AnimatorSet set2 = new AnimatorSet();
    set2.playTogether(ObjectAnimator.ofFloat(contentView, View.ALPHA, 1.0f),
        ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, 0.0f),
        ObjectAnimator.ofFloat(secondaryPanel, View.TRANSLATION_Y, 0.0f));
    set2.setInterpolator(AnimationUtils.decelerateInterpolator);
    set2.setDuration(175);

    AnimatorSet set = new AnimatorSet();
    set.playSequentially(set1, set2);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Restores the seek bar to filterStrength once both stages are done, then re-enables
        // controls and unlocks orientation.
        adjustSeekBar.setValue(filterStrength);
        setControlsEnabled(true);
        orientationLocker.unlock(activity);
      }
    });
    set.start();
  }

  /**
   * Reverse of showPanelAnimated: hides the main controls, then slides the tool panel in. The
   * actions run only after the whole animation, once controls are enabled again.
   */
  private void hidePanelAnimated(final View panel, final Runnable... actions) {
    final Activity activity = getActivity();
    orientationLocker.lock(activity);
    setControlsEnabled(false);

    final int offset = (int) activity.getResources().getDimension(R.dimen.editor_panel_height);

    // Resets the main controls to visible and in place, so stage 1 always starts from the same
    // state.
    bottomPanel.setTranslationY(0.0f);
    bottomPanel.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.VISIBLE);
    panel.setVisibility(View.GONE);

    // Stage 1 fades the content out and drops the bottom and secondary panels by the offset; at
    // its end the tool panel is made visible one offset below.
    AnimatorSet set1 = new AnimatorSet();
    set1.playTogether(ObjectAnimator.ofFloat(contentView, View.ALPHA, 0.0f),
        ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, offset),
        ObjectAnimator.ofFloat(secondaryPanel, View.TRANSLATION_Y, offset));
    set1.setInterpolator(AnimationUtils.accelerateInterpolator);
    set1.setDuration(175);
    set1.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        bottomPanel.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        panel.setTranslationY(offset);
        panel.setVisibility(View.VISIBLE);
      }
    });


    // Stage 2 raises the tool panel from its height to 0, and moves the secondary panel to offset
    // minus the panel height. For example, with an offset of 150 and a panel height of 200 it ends
    // at -50, above its rest position.
    AnimatorSet set2 = new AnimatorSet();
    set2.playTogether(ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, panel.getLayoutParams().height, 0.0f),
        ObjectAnimator.ofFloat(secondaryPanel, View.TRANSLATION_Y, offset - panel.getLayoutParams().height));
    set2.setInterpolator(AnimationUtils.decelerateInterpolator);
    set2.setDuration(175);

    AnimatorSet set = new AnimatorSet();
    set.playSequentially(set1, set2);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        setControlsEnabled(true);
        // Actions run in the order given, for example startAutoEnhance for the enhance panel.
        for (Runnable action : actions) {
          action.run();
        }

        orientationLocker.unlock(activity);
      }
    });
    set.start();
  }

  /**
   * Grows the crop frame to the rect the crop screen will show, fades all controls and fades the
   * background to targetBgColor, so the crop screen can take over seamlessly.
   */
  private void animateOutToPicker(final Runnable endAction) {
    orientationLocker.lock(getActivity());
    setControlsEnabled(false);

    // The rect uses the crop overlay padding on every side, plus the top inset, to match where the
    // crop screen places the image.
    final float aspectRatio = cropFrame.getAspectRatio();

    final RectF fullRect = CropUtils.fitRect(
            aspectRatio,
            photoContainer.getMeasuredWidth(), photoContainer.getMeasuredHeight(),
            RectCropOverlayView.PADDING, contentView.getPaddingTop() + RectCropOverlayView.PADDING, RectCropOverlayView.PADDING, RectCropOverlayView.PADDING
    );

    // Uniform scale from the current frame width to the target width. For example, a 900 px frame
    // going to 990 px gives 1.1.
    final float scale = fullRect.width() / cropFrame.getMeasuredWidth();

    AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(overlayContainer, View.ALPHA, 0.0f),

        ObjectAnimator.ofFloat(cropFrame, View.SCALE_X, scale),
        ObjectAnimator.ofFloat(cropFrame, View.SCALE_Y, scale),

        ObjectAnimator.ofFloat(cropFrame, View.TRANSLATION_Y, fullRect.top - cropFrame.getTop()),
        ObjectAnimator.ofFloat(cropFrame, View.TRANSLATION_X, fullRect.left - cropFrame.getLeft()),

        ObjectAnimator.ofFloat(contentView, View.ALPHA, 0),

        ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, bottomPanel.getHeight()),
        ObjectAnimator.ofFloat(secondaryPanel, View.TRANSLATION_Y, bottomPanel.getHeight()),

        AnimationUtils.animateArgb(rootLayout, BgColorFrameLayout.BACKGROUND_COLOR, targetBgColor)
    );
    set.setInterpolator(AnimationUtils.accelerateInterpolator);
    set.setDuration(175);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Posted rather than called, so the next screen opens after this animation callback has
        // returned.
        Picker.post(endAction);

        setControlsEnabled(true);
      }
    });
    set.start();
  }

  /**
   * Played on resume after cropping. The photo container starts scaled and shifted as if the
   * bottom panel were absent, then settles back while the controls slide up. The editor is
   * reloaded at the end.
   */
  private void animateCropIn() {
    final Activity activity = getActivity();
    orientationLocker.lock(activity);
    setControlsEnabled(false);

    // Fitted rect inside the container as it is now.
    RectF fullRect = CropUtils.fitRect(
            cropFrame.getAspectRatio(),
            photoContainer.getMeasuredWidth(), photoContainer.getMeasuredHeight(),
            0, 0,
            0, 0);

    // Fitted rect if the container were taller by the bottom panel height, i.e. the layout the
    // crop screen had.
    RectF fullRect2 = CropUtils.fitRect(
            cropFrame.getAspectRatio(),
            photoContainer.getMeasuredWidth(), photoContainer.getMeasuredHeight() + Picker.getContext().getResources().getDimension(R.dimen.editor_bottom_panel_height),
            0, 0,
            0, 0);


    // The width ratio gives the start scale, and the top difference gives the start vertical shift
    // between the two layouts.
    final float scale = fullRect2.width() / fullRect.width();
    final float diff = fullRect2.top - fullRect.top;
    // Horizontal shift of half the extra width. For example, a 1000 px container at scale 1.1
    // gives -(1100 - 1000) / 2 = -50.
    final float translateX = -(photoContainer.getMeasuredWidth() * scale - photoContainer.getMeasuredWidth()) / 2;

    AnimatorSet set = new AnimatorSet();
    set.setInterpolator(AnimationUtils.decelerateInterpolator);
    contentView.setAlpha(0);
    // The start transform is applied before the set starts; the 16 ms start delay lets about one
    // frame draw in this state.
    photoContainer.setTranslationY(diff);
    photoContainer.setTranslationX(translateX);
    photoContainer.setScaleX(scale);
    photoContainer.setScaleY(scale);
    bottomPanel.setTranslationY(bottomPanel.getHeight());
    secondaryPanel.setTranslationY(bottomPanel.getHeight());
    set.playTogether(
        ObjectAnimator.ofFloat(contentView, View.ALPHA, 0.0f, 1.0f),
        ObjectAnimator.ofFloat(photoContainer, View.TRANSLATION_X, translateX, 0),
        ObjectAnimator.ofFloat(photoContainer, View.TRANSLATION_Y, diff, 0),
        ObjectAnimator.ofFloat(photoContainer, View.SCALE_X, scale, 1.0f),
        ObjectAnimator.ofFloat(photoContainer, View.SCALE_Y, scale, 1.0f),
        ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, bottomPanel.getHeight(), 0),
        ObjectAnimator.ofFloat(secondaryPanel, View.TRANSLATION_Y, bottomPanel.getHeight(), 0)
    );

    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        loadImageAsync();
        orientationLocker.unlock(activity);
        setControlsEnabled(true);
      }
    });
    set.setDuration(175);
    set.setStartDelay(16);
    set.start();
    // Cleared at once, so a pause and resume during the animation loads the editor instead of
    // animating again.
    imageLoaded = false;
  }

  /**
   * Closing animation when a callback exists: the inverse of animateCropIn, from the normal layout
   * to the taller-container layout while everything else fades.
   */
  private void animateBackToSource(final boolean result) {
    final Activity activity = getActivity();
    orientationLocker.lock(activity);
    setControlsEnabled(false);

    // Load source bitmap
    if (imageState != null && imageState.getGeometry() != null && !imageState.getGeometry().isIdentity()) {
      // With a non-identity crop, the preview switches to the full source bitmap and the crop
      // overlay is hidden. This way the image shrinks back uncropped, and the ratio used below is
      // the source's.
      Bitmap bitmap = imageState.loadSourceBitmap();
      if (bitmap != null) {
        overlayContainer.setVisibility(View.GONE);
        cropFrame.setAspectRatio(BitmapUtils.getAspectRatio(bitmap));
        setPreviewBitmap(bitmap);
      }
    }

    RectF fullRect = CropUtils.fitRect(
            cropFrame.getAspectRatio(),
            photoContainer.getMeasuredWidth(), photoContainer.getMeasuredHeight(),
            0, 0,
            0, 0);

    RectF fullRect2 = CropUtils.fitRect(
            cropFrame.getAspectRatio(),
            photoContainer.getMeasuredWidth(), photoContainer.getMeasuredHeight() + Picker.getContext().getResources().getDimension(R.dimen.editor_bottom_panel_height),
            0, 0,
            0, 0);


    // Same scale and shift formulas as animateCropIn, but used as end values instead of start
    // values.
    final float scale = fullRect2.width() / fullRect.width();
    final float diff = fullRect2.top - fullRect.top;
    final float translateX = -(photoContainer.getMeasuredWidth() * scale - photoContainer.getMeasuredWidth()) / 2;

    AnimatorSet set = new AnimatorSet();
    set.setInterpolator(AnimationUtils.accelerateInterpolator);
    set.playTogether(
        ObjectAnimator.ofFloat(contentView, View.ALPHA, 1.0f, 0.0f),
        ObjectAnimator.ofFloat(overlayContainer, View.ALPHA, 1.0f, 0.0f),
        ObjectAnimator.ofFloat(photoContainer, View.TRANSLATION_X, 0, translateX),
        ObjectAnimator.ofFloat(photoContainer, View.TRANSLATION_Y, 0, diff),
        ObjectAnimator.ofFloat(photoContainer, View.SCALE_X, 1.0f, scale),
        ObjectAnimator.ofFloat(photoContainer, View.SCALE_Y, 1.0f, scale),
        ObjectAnimator.ofFloat(bottomPanel, View.TRANSLATION_Y, 0, bottomPanel.getHeight()),
        ObjectAnimator.ofFloat(secondaryPanel, View.TRANSLATION_Y, 0, bottomPanel.getHeight())
    );
    // Closes through the base class, so onClose's no-change check and dialog are not run again;
    // then reports the result to the callback.
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        EditorScreen.super.onClose();
        if (callback != null) {
          callback.onClosed(result);
        }
      }
    });
    set.setDuration(175);
    set.start();

    imageLoaded = false;
  }

  /**
   * Enables or disables every main toolbar button together, and records the state that
   * onBackPressed checks.
   */
  final void setControlsEnabled(boolean enabled) {
    controlsEnabled = enabled;

    backButton.setEnabled(enabled);
    filtersButton.setEnabled(enabled);
    stickerButton.setEnabled(enabled);
    textButton.setEnabled(enabled);
    drawButton.setEnabled(enabled);
    cropButton.setEnabled(enabled);
    adjustButton.setEnabled(enabled);
  }

  /**
   * Builds the sticker selection view on first use and reuses it afterwards; each open clears its
   * clickable set and resets it, then fades it in over 200 ms.
   */
  private void showStickerPanel() {
    cancelPagerDrag();

    if (isBusy()) {
      return;
    }

    if (pagerScrollState != ViewPager.SCROLL_STATE_IDLE) {
      return;
    }

    Activity activity = getActivity();
    if (activity == null) {
      return;
    }

    // The view is added on top of the root layout with the current top padding, so it covers the
    // whole editor.
    if (selectionStickerView == null) {
      selectionStickerView = new SelectionStickerView(activity, SelectionStickerView.OpenFrom.EDIT, false, new StickerListener(this));
      selectionStickerView.setTopPadding(contentView.getPaddingTop());
      selectionStickerView.setVisibility(View.GONE);
      selectionStickerView.setPermittedClickableStickers(Collections.emptySet());
      rootLayout.addView(selectionStickerView);
    } else {
      selectionStickerView.setPermittedClickableStickers(Collections.emptySet());
    }
    selectionStickerView.reset();

    selectionStickerView.setAlpha(0.0f);
    selectionStickerView.setVisibility(View.VISIBLE);
    selectionStickerView.onShown();
    selectionStickerView.animate().alpha(1.0f).setListener(null).setDuration(200).start();
  }

  /**
   * Opens a dialog for a new text sticker; returns if one is already open, since textStickerDialog
   * doubles as the open flag.
   */
  private void showTextStickerDialog() {
    cancelPagerDrag();

    if (isBusy()) {
      return;
    }

    if (pagerScrollState != ViewPager.SCROLL_STATE_IDLE) {
      return;
    }

    if (textStickerDialog != null) {
      return;
    }

    contentView.animate().alpha(0.0f).setDuration(200).start();

    textStickerDialog = new TextStickerDialog(getActivity(), false, new TextStickerDialog.OnTextEnteredListener() {
      @Override
      public void onTextEntered(CharSequence text, TextStickerInfo info) {
        if (!TextUtils.isEmpty(text)) {
          // New text is placed 64 dp from the right edge; if the view is narrower than 64 dp, the
          // full width is used. For example, 1080 px width and 64 dp = 168 px gives 912.
          int cx = stickersView.getMeasuredWidth() - Screen.dp(64);
          if (cx < 0) {
            cx = stickersView.getMeasuredWidth();
          }
          TextSticker textSticker = new TextSticker(cx, text, info);
          stickersView.addSticker(textSticker);

          showTextTooltip();

          trackTextStickers(false);
        }
      }
    }, stickersView.getClickableCounter(), false);
    textStickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        contentView.animate().alpha(1.0f).setDuration(200).start();
        textStickerDialog = null;
      }
    });
    textStickerDialog.show();
  }

  /**
   * Drawing and sticker touches are mutually exclusive: enabling one disables the other.
   */
  private void setEditingTouchEnabled(boolean enabled) {
    drawingView.setTouchEnabled(enabled);
    stickersView.setTouchEnabled(! enabled);
  }

  /**
   * Shows the dim while a sticker is dragged. The remove-area overlay is reset to transparent, and
   * the dim either fades in or appears at full alpha.
   */
  private void showStickerMoveDim(boolean useDimColor) {
    dimView.setVisibility(View.VISIBLE);

    dimOverlay.setAlpha(0.0f);
    if (useDimColor) {
      dimView.setAlpha(0.0f);
      dimView.animate().alpha(1.0f).setListener(null).setDuration(200).start();
    } else {
      dimView.setAlpha(1.0f);
    }
  }

  /**
   * Does nothing while the dim is INVISIBLE. With true it fades from 1 to 0 over 200 ms and then
   * becomes INVISIBLE; with false it is hidden at once.
   */
  private void setDimVisible(boolean toVisible) {
    if (dimView.getVisibility() == View.INVISIBLE) {
      return;
    }

    if (toVisible) {
      dimView.setAlpha(1.0f);
      dimView.animate()
          .alpha(0.0f)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              dimView.setVisibility(View.INVISIBLE);
            }
          })
          .setDuration(200)
          .start();
    } else {
      dimView.setVisibility(View.INVISIBLE);
      dimView.setAlpha(0.0f);
    }
  }

  /**
   * Keeps content and the sticker picker clear of the status bar by padding them by the top inset.
   */
  @Override
  public void setTopInset(int topInset) {
    contentView.setPadding(0, topInset, 0, 0);

    if (selectionStickerView != null) {
      selectionStickerView.setTopPadding(topInset);
    }
  }

  /**
   * Back always reports handled. While controls are disabled it does nothing; otherwise the first
   * open layer closes, in this order: sticker picker, text dialog, enhance panel, drawing. With
   * none open it goes to onClose.
   */
  @Override
  public boolean onBackPressed() {
    if (controlsEnabled) {
      if (selectionStickerView != null && selectionStickerView.getVisibility() == View.VISIBLE) {
        hideStickerSelection();

        return true;
      }

      if (textStickerDialog != null) {
        textStickerDialog.dismiss();
        return true;
      }

      if (isAdjustVisible()) {
        resetFilter();

        return true;
      }

      if (isDrawingMode()) {
        cancelDrawing();

        return true;
      }

      onClose();
    }

    return true;
  }

  /**
   * Stops an unfinished background load so setupEditor does not run afterwards, and releases the
   * filter lookup tables loaded through LutManager.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    if (renderTask != null) {
      renderTask.cancel();
      renderTask = null;
    }

    LutManager.release();
  }

  /**
   * Pauses the GL view and removes it; onResume rebuilds it through loadImageAsync or
   * animateCropIn.
   */
  @Override
  public void onPause() {
    super.onPause();

    if (imageEditorView != null) {
      imageEditorView.onPause();
    }
    editorContainer.removeAllViews();
  }

  /**
   * Returning from the crop screen, the image is marked loaded, so the crop-in animation plays on
   * the next pre-draw; otherwise the editor is loaded directly.
   */
  @Override
  public void onResume() {
    super.onResume();

    if (!imageLoaded) {
      loadImageAsync();
    } else {
      cropFrame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          cropFrame.getViewTreeObserver().removeOnPreDrawListener(this);

          animateCropIn();

          // Returning false cancels this frame's draw, so the first frame shown already has
          // animateCropIn's start transform.
          return false;
        }
      });
    }
  }

  /**
   * Builds the view tree and wires all listeners. The controls start disabled and are enabled by
   * setupEditor after the image loads.
   */
  @Override
  public View createView(LayoutInflater inflater) {
    backgroundColor = VKThemeHelper.resolveColor(R.attr.background_content);
    targetBgColor = Color.WHITE;
    rootLayout = new BgColorFrameLayout(getActivity());
    rootLayout.setBackgroundColor(backgroundColor);
    // An empty click listener makes the root clickable, so taps on the background are consumed
    // here.
    rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
    inflater.inflate(R.layout.editor_screen_2, rootLayout);

    contentView = findViewOf(R.id.content);

    backButton = findViewOf(R.id.back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Closing is allowed only when content and back button are fully opaque, i.e. not while a
        // fade is running.
        if (!isBusy() && contentView.getAlpha() == 1.0f && backButton.getAlpha() == 1.f) {
          onClose();
        }
      }
    });
    Drawable backIcon = backButton.getContext().getDrawable(R.drawable.ic_back);
    Drawable backGradient = backButton.getContext().getDrawable(R.drawable.ic_back_gradient);
    // The back button background stacks the icon under an accent-tinted gradient; it is left unset
    // if either drawable is missing.
    if (backIcon != null && backGradient != null) {
      LayerListDrawable drawable = new LayerListDrawable(backButton.getContext());
      drawable.addLayer(backIcon);
      backGradient.setColorFilter(VKThemeHelper.resolveColor(R.attr.accent), PorterDuff.Mode.SRC_IN);
      drawable.addLayer(backGradient);
      backButton.setBackground(drawable);
    }

    FrameLayout editorLayout = findViewOf(R.id.editor_layout);

    photoContainer = findViewOf(R.id.photo_container);

    cropFrame = findViewOf(R.id.crop_frame);
    editorContainer = findViewOf(R.id.editor_container);
    overlayContainer = findViewOf(R.id.overlay_container);

    stickersView = findViewOf(R.id.stickers_view);
    stickersView.setup(true, false);

    tooltipView = findViewOf(R.id.tooltip_view);
    tooltipView.setMaxWidth(Screen.width() - Screen.dp(144));
    tooltipController = new TooltipController(tooltipView);

    filterNameView = findViewOf(R.id.filter_name);
    filterNameView.setAlpha(0.0f);
    filterNameView.setText(getActivity().getString(R.string.attach_editor_filter_original));

    bottomPanel = findViewOf(R.id.bottom_panel);
    stickerButton = findClickableView(R.id.sticker_button, new Runnable() {
      @Override
      public void run() {
        showStickerPanel();
      }
    });
    textButton = findClickableView(R.id.text_button, new Runnable() {
      @Override
      public void run() {
        showTextStickerDialog();
      }
    });
    drawButton = findClickableView(R.id.draw_button, new Runnable() {
      @Override
      public void run() {
        showDrawPanel();
      }
    });
    cropButton = findClickableView(R.id.crop_button, new Runnable() {
      @Override
      public void run() {
        showCropPanel();
      }
    });
    adjustButton = findClickableView(R.id.adjust_button, new Runnable() {
      @Override
      public void run() {
        showAdjustPanel();
      }
    });

    // Panel that moves with the main and tool panels in every panel animation.
    secondaryPanel = findViewOf(R.id.panel_fantom_layout);

    adjustPanel = findViewOf(R.id.adjust_layout);
    adjustValueView = findViewOf(R.id.adjust_value);
    adjustValueView.setText("0");
    adjustSeekBar = findViewOf(R.id.adjust_seekbar);
    // Live preview of the enhance strength. The label shows ceil(value * 100), e.g. 0.5 gives
    // "+50" and 0.001 gives "+1", while 0 gives "0". Only filterStrength changes here; imageState
    // is untouched until Apply.
    adjustSeekBar.setOnSeekBarChangeListener(new VkSeekBar.OnSeekBarChangeListener() {
      @Override
      public void onValueChanged(VkSeekBar seekBar, float value) {
        if (imageEditorView != null && imageEditorView.getFilter() != null) {
          int progress = (int) Math.ceil(value * 100);
          if (progress == 0) {
            adjustValueView.setText("0");
          } else {
            adjustValueView.setText("+" + progress);
          }

          imageEditorView.getFilter().setEnhance(value);
          imageEditorView.requestRender();
        }

        filterStrength = value;
      }
    });

    editorBottomPanel = findViewOf(R.id.editor_bottom_panel);
    // Apply saves the previewed strength into imageState, then slides the panel away.
    editorBottomPanel.setOnApplyClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isBusy()) {
          return;
        }

        imageState.setThumbInversion(filterStrength);

        showPanelAnimated(adjustPanel);

        trackAdjust(false);
      }
    });
    // Cancel discards the preview through resetFilter, the same path as the back key.
    editorBottomPanel.setOnCancelClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isBusy()) {
          return;
        }

        resetFilter();
      }
    });

    drawingView = findViewOf(R.id.drawing_view);
    // Drawing strokes invalidate the sticker layer as they change; on finger up, undo is enabled
    // once history has entries.
    drawingView.setOnMotionEventListener(new DrawingView.OnMotionEventListener() {
      @Override
      public void onDown() {
        stickersView.invalidate();
      }

      @Override
      public void onUp() {
        undoButton.setEnabled(drawingView.getHistorySize() > 0);
      }

      @Override
      public void onMove() {
        stickersView.invalidate();
      }
    });
    drawingView.setSupportViewOffset(false);

    drawPanel = findViewOf(R.id.draw_panel);
    drawToolsLayout = (LinearLayout) drawPanel.findViewById(R.id.draw_tools_layout);
    drawCancelButton = (ImageView) drawToolsLayout.findViewById(R.id.button_cancel);
    widthButton = (ImageView) drawToolsLayout.findViewById(R.id.button_width);
    undoButton = (ImageView) drawToolsLayout.findViewById(R.id.button_undo);
    colorButton = (ImageView) drawToolsLayout.findViewById(R.id.button_color);
    drawDoneButton = (ImageView) drawToolsLayout.findViewById(R.id.button_done);

    drawCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (isBusy()) {
          return;
        }

        cancelDrawing();
      }
    });

    // Opens the width picker at the current width's index; the chosen marker indexes
    // DrawingState.WIDTH_MULTIPLIERS.
    widthButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        WidthSelectorView.show(widthButton, colorSelector.getSelectedColor(),
            DrawingState.indexOfWidth(drawingView.getWidthMultiplier()),
            new WidthSelectorView.OnWidthSelectedListener() {
              @Override
              public void onWidthSelected(int marker) {
                drawingView.setWidthMultiplier(DrawingState.WIDTH_MULTIPLIERS[marker]);
              }
            });
      }
    });

    // Undo removes one step; the button disables itself once history is empty.
    undoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawingView.undo();

        undoButton.setEnabled(drawingView.getHistorySize() > 0);
      }
    });
    // A long press clears the whole drawing.
    undoButton.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        drawingView.clear();

        undoButton.setEnabled(false);

        return true;
      }
    });
    undoButton.setEnabled(false);

    // Tapping the colour button goes back to the default brush rather than opening a picker.
    colorButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetBrush();
      }
    });

    // Done keeps the strokes as the new saved state, so a later cancel cannot undo them.
    drawDoneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawingView.saveState();

        setEditingTouchEnabled(false);

        showPanelAnimated(drawPanel);

        trackDrawingEdit(false);
      }
    });

    colorSelector = (ColorSelectorView) findViewOf(R.id.color_selector_view);
    // Picking a colour sets it on the drawing view and switches to brush type 1, as set in the
    // initializer block.
    colorSelector.setOnColorSelectedListener(new ColorSelectorView.OnColorSelectedListener() {
      int brushType;

      {
        int color = DrawingColors.COLORS[0];
        brushType = 1;
      }

      @Override
      public void onColorPreview(int selectedColor) {
        ColorSelectorDefaults.onColorPreview(this, selectedColor);
      }

      @Override
      public void onColorSelected(int selectedColor) {
        drawingView.setColor(selectedColor);

        setBrush(brushType, selectedColor);
      }
    });

    // Tapping a text sticker edits it in a dialog; ignored while busy or while a dialog is open.
    stickersView.setOnTextStickerClickListener(new StickersDrawingViewGroup.OnTextStickerClickListener() {
      @Override
      public void onTextStickerClick(final TextSticker sticker) {
        if (isBusy()) {
          return;
        }

        if (textStickerDialog == null) {
          contentView.animate().alpha(0.0f).setDuration(200).start();

          // After 100 ms the sticker is shown in edit mode, but only if the dialog is still
          // showing by then.
          Picker.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (textStickerDialog != null && textStickerDialog.isShowing()) {
                sticker.setInEditMode(true);
                stickersView.invalidate();
              }
            }
          }, 100);

          textStickerDialog = new TextStickerDialog(getActivity(), false,
              sticker.getText(), sticker.getInfo(), new TextStickerDialog.OnTextEnteredListener() {
            @Override
            public void onTextEntered(CharSequence text, TextStickerInfo info) {
              // Empty text removes the sticker; otherwise its text and style are updated in place.
              if (TextUtils.isEmpty(text)) {
                stickersView.removeSticker(sticker);
              } else {
                sticker.update(info, text);
              }

              Picker.postDelayed(new Runnable() {
                @Override
                public void run() {
                  sticker.setInEditMode(false);
                  stickersView.invalidate();
                }
              }, 100);
            }
          }, stickersView.getClickableCounter(), false);
          // Edit mode is also cleared on dismiss, so cancelling without entering text still
          // restores the sticker.
          textStickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              contentView.animate().alpha(1.0f).setDuration(200).start();
              textStickerDialog = null;

              Picker.postDelayed(new Runnable() {
                @Override
                public void run() {
                  sticker.setInEditMode(false);
                  stickersView.invalidate();
                }
              }, 100);
            }
          });
          textStickerDialog.show();
        }
      }
    });

    filtersPager = findViewOf(R.id.filters_pager);
    filtersPager.setPageMargin(Screen.dp(3.0f));
    filtersPager.setPageMarginDrawable(R.drawable.filter_divider);
    filterAdapter = new FilterPagerAdapter(filterList);
    filtersPager.setAdapter(filterAdapter);
    // Starts near the middle of the 1000 fake pages on a multiple of the filter count, so swipes
    // can go either way and the first filter is the original. For example, with 12 filters: 1000 /
    // 2 / 12 = 41, and 41 * 12 = 492, which leaves 492 % 12 = 0.
    filtersPager.setCurrentItem(filterAdapter.getFilterCount() * (filterAdapter.getCount() / 2 / filterAdapter.getFilterCount()), false);

    filtersPager.getViewTreeObserver().addOnGlobalLayoutListener(this);

    filtersPager.addOnPageChangeListener(pageChangeListener);

    filtersButton = findViewOf(R.id.filters_button);
    // The filters button saves the result, in avatar mode when the screen was built for an avatar.
    filtersButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        saveResult(avatarMode);
      }
    });

    // Dim
    dimView = findViewOf(R.id.dim_view);
    final int dimColor = VKThemeHelper.resolveColor(R.attr.accent);
    // The accent colour's alpha is masked down to 0xdd, keeping red, green and blue.
    dimView.setBackgroundColor(dimColor & 0xddffffff);

    dimOverlay = findViewOf(R.id.dim_overlay_view);

    // While a sticker is dragged or transformed, the toolbar and filter swipes are off and any
    // tooltip or pager hint is hidden. When the move ends they come back and the dim fades out.
    stickersView.setOnStickerMoveListener(new StickersDrawingViewGroup.OnStickerMoveListener() {
      @Override
      public void onMoveStart() {
        setControlsEnabled(false);
        filtersPager.setSwipeEnabled(false);

        showStickerMoveDim(true);

        cancelPagerDrag();
      }

      @Override
      public void onMoveEnd(@Nullable ISticker sticker) {
        setControlsEnabled(true);
        filtersPager.setSwipeEnabled(true);

        setDimVisible(true);
      }

      @Override
      public void onEnterRemoveArea() {
        dimOverlay.animate().alpha(1.0f).setDuration(200).start();
      }

      @Override
      public void onLeaveRemoveArea() {
        dimOverlay.animate().alpha(0.0f).setDuration(200).start();
      }

      @Override
      public void onTransformStart() {
        setControlsEnabled(false);
        filtersPager.setSwipeEnabled(false);

        setDimVisible(true);

        cancelPagerDrag();
      }
    });

    // Touches that stickers do not take go to the drawing view in drawing mode, or to the filter
    // pager otherwise, so a swipe over the photo changes the filter.
    stickersView.setInterceptTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (isDrawingMode()) {
          drawingView.dispatchTouchEvent(event);
        } else {
          filtersPager.dispatchTouchEvent(event);
        }

        return true;
      }
    });

    // For a media store entry, a preview loads at once and sets the crop ratio. Its success also
    // sets imageLoaded, which affects the first onResume.
    localImageView = findViewOf(R.id.local_image_view);
    if (entry != null) {
      localImageView.setOnLoadCallback(new OnLoadCallback() {
        @Override
        public void onLoaded(int w, int h) {
          cropFrame.setAspectRatio(localImageView.getImageAspectRatio());
          imageLoaded = true;
        }

        @Override
        public void onLoadFailed() {
        }
      });
      localImageView.load(entry, true);
    }

    // Disable dim view
    setDimVisible(false);

    // Controls stay off until setupEditor runs after the background load.
    setControlsEnabled(false);

    return rootLayout;
  }

  /**
   * Closes at once when nothing looks edited, with an animation back to the source if there is a
   * callback. Otherwise asks for confirmation, which on quit leads to onExitConfirmed.
   */
  @Override
  public void onClose() {
    // The unchanged test checks: no strokes, no stickers, the original filter, a saved strength of
    // exactly 0, and a null or identity geometry.
    if ((drawingView == null || stickersView == null || imageState == null || imageState.getGeometry() == null || drawingView.isEmpty())
            && stickersView.isEmpty()
            && isOriginalFilter()
            && imageState.getThumbInversion() == 0.0f
            && (imageState.getGeometry() == null || imageState.getGeometry().isIdentity())) {
      if (callback != null) {
        animateBackToSource(false);
      } else {
        super.onClose();
      }

      return;
    }

    VkAlertDialog.Builder builder = new VkAlertDialog.Builder(getActivity());
    builder.setTitle(R.string.attach_editor_quit_title);
    builder.setMessage(R.string.attach_editor_quit_message);
    builder.setPositiveButton(R.string.attach_editor_quit, new EditorDialogClickListener(this));
    builder.setNegativeButton(R.string.attach_editor_continue_work, EditorDialogDismissListener.INSTANCE);
    builder.show();
  }

  @Override
  public void onGlobalLayout() {

  }

  /**
   * Finds a view by id in the root layout and makes its click run the given action; the cast is
   * unchecked.
   */
  public final <T extends View> T findClickableView(@IdRes int id, final Runnable action) {
    T t = (T) rootLayout.findViewById(id);
    t.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        action.run();
      }
    });
    return t;
  }

  /**
   * Unchecked-cast lookup in the root layout; a wrong type only fails where the result is used.
   */
  public final <T extends View> T findViewOf(@IdRes int id) {
    return (T) rootLayout.findViewById(id);
  }

  /**
   * Not a pure query: when free it takes the lock and returns false. So the first caller proceeds,
   * and any caller within the lock's 500 ms gets true.
   */
  private boolean isBusy() {
    if (actionLock.isLocked()) {
      return true;
    } else {
      actionLock.lock();
      return false;
    }
  }

  /**
   * Hides the sticker picker only if it exists and is not already GONE.
   */
  final void hideStickerSelection() {
    if (selectionStickerView != null && selectionStickerView.getVisibility() != View.GONE) {
      selectionStickerView.hide();
    }
  }

  /**
   * Each tooltip uses its own key, so TooltipController.shouldShow can decide separately for
   * stickers, text and filters.
   */
  final void showStickerTooltip() {
    if (TooltipController.shouldShow("sticker_tooltip")) {
      tooltipView.setText(R.string.attach_tooltip_sticker);
      tooltipController.show();
    }
  }

  private void showTextTooltip() {
    if (TooltipController.shouldShow("text_tooltip")) {
      tooltipView.setText(R.string.attach_tooltip_text);
      tooltipController.show();
    }
  }

  private void showFiltersTooltip() {
    if (TooltipController.shouldShow("filters_tooltip")) {
      filtersPager.showHint();
      tooltipView.setText(R.string.attach_tooltip_filter);
      tooltipController.show();
    }
  }

  /**
   * Hides the tooltip and the pager hint; every action entry point calls this first.
   */
  private void cancelPagerDrag() {
    tooltipController.hide();
    filtersPager.hideHint();
  }

  /**
   * Maps the fake page to a filter by modulo, e.g. page 493 with 12 filters gives index 1.
   */
  private ApiFilterWrapper currentFilter() {
    int index = filtersPager.getCurrentItem() % filterAdapter.getFilterCount();
    return filterAdapter.getFilters().get(index);
  }

  /**
   * Wraps backwards, so at index 0 the previous filter is the last one.
   */
  private ApiFilterWrapper previousFilter() {
    int index = filtersPager.getCurrentItem() % filterAdapter.getFilterCount();
    if (index == 0) {
      return filterAdapter.getFilters().get(filterAdapter.getFilterCount() - 1);
    }
    return filterAdapter.getFilters().get(index - 1);
  }

  /**
   * Wraps forwards, so at the last index the next filter is index 0.
   */
  private ApiFilterWrapper nextFilter() {
    int index = filtersPager.getCurrentItem() % filterAdapter.getFilterCount();
    if (index == filterAdapter.getFilterCount() - 1) {
      return filterAdapter.getFilters().get(0);
    }
    return filterAdapter.getFilters().get(index + 1);
  }

  /**
   * Pager page that the current AllInOneFilter was built around; onPageScrolled measures offsets
   * from it.
   */
  private int lastFilterPosition;
  /**
   * Written by the pager listener; all panel openers refuse while it is not idle.
   */
  private int pagerScrollState = ViewPager.SCROLL_STATE_IDLE;
  private final ViewPager.OnPageChangeListener pageChangeListener;
  final Handler uiHandler = new Handler(Looper.getMainLooper());

  {
    // Created in an instance initializer, which runs before either constructor's body, so the
    // listener exists before createView attaches it.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      // Position from the previous onPageScrolled call; a change while dragging means the swipe
      // crossed into another page.
      private float lastPosition;

      @Override
      public void onPageScrollStateChanged(int state) {
        pagerScrollState = state;

        // Sticker touch is off while the user drags the pager or while drawing.
        stickersView.setTouchEnabled(! (state == ViewPager.SCROLL_STATE_DRAGGING || drawPanel.getVisibility() == View.VISIBLE));

        // When the pager settles, the filter is rebuilt around the new page and the swipe is
        // reported.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          trackCrop(false);
          updateFilter();
        }

        // The filter name fades in while scrolling and fades out one second after the pager
        // settles.
        filterNameView.animate().cancel();
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          filterNameView.animate().alpha(0).setStartDelay(1000).start();
        } else {
          filterNameView.animate().alpha(1).setStartDelay(0).start();
        }

        // Only real user drags hide the tooltip and hint; fake drags leave them.
        if (state == ViewPager.SCROLL_STATE_DRAGGING && ! filtersPager.isFakeDragging()){
          cancelPagerDrag();
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (imageEditorView != null) {
          // Crossing into another page while dragging rebuilds the three-filter blend around the
          // new current page.
          if (lastPosition != position && pagerScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            updateFilter();
          }

          final AllInOneFilter filter = imageEditorView.getFilter();
          if (filter != null) {
            // Offsets apply only when the position is stable. ViewPager reports the left page of a
            // pair, so on the built page the offset runs 0 to 1 toward the next filter; one page
            // lower it becomes offset - 1. For example, 0.7 on page 491, built at 492, gives -0.3
            // toward the previous filter.
            if (position == lastPosition) {
              if (position == lastFilterPosition) {
                filter.setOffset(positionOffset);
              } else {
                filter.setOffset(positionOffset - 1);
              }

              imageEditorView.requestRender();
            }
          }
        }

        lastPosition = position;
      }

      // Shows the selected filter's name and preloads the lookup tables of two neighbours on each
      // side. For example, with 10 filters (last index 9) and index 0, the wrapped neighbours are
      // 8, 9, 1 and 2.
      @Override
      public void onPageSelected(int position) {

        final int newPosition = position % filterAdapter.getFilterCount();
        final String filterName = filterAdapter.getFilters().get(newPosition).name;
        filterNameView.setText(filterName);

        ArrayList<ApiFilterWrapper> filters = filterAdapter.getFilters();
        final int count = filters.size() - 1;

        LutManager.preload(filters.get(wrapPosition(newPosition, count, -2)));
        LutManager.preload(filters.get(wrapPosition(newPosition, count, -1)));
        LutManager.preload(filters.get(wrapPosition(newPosition, count, 1)));
        LutManager.preload(filters.get(wrapPosition(newPosition, count, 2)));
      }

      // Wraps position + offset around the filter list, count being its last index
      private int wrapPosition(int position, int count, int offset) {
        if (position == offset) {
          return position;
        }

        // Forward wrap example: index 9, last index 9 and offset 2 give 11, and 11 - 9 - 1 = 1.
        // Backward: index 1 and offset -2 give 9 + 1 - 2 + 1 = 9.
        if (offset > 0) {
          return position + offset <= count ? position + offset : position + offset - count - 1;
        } else {
          return position + offset >= 0 ? position + offset : count + position + offset + 1;
        }
      }
    };
  }

  /**
   * Rebuilds the GL filter from the shader bitmap and the previous, current and next filters, and
   * applies the current strength. Errors are logged, not thrown.
   */
  private void updateFilter() {
    try {
      if (imageEditorView != null) {
        AllInOneFilter filter = new AllInOneFilter(imageState.getShaderBitmap(), previousFilter(), currentFilter(), nextFilter());
        filter.setEnhance(filterStrength);

        imageEditorView.setFilter(new EditorFilterProducer(filter));
      }
    } catch (Throwable throwable) {
      DebugUtils.logError(throwable, "");
      L.error("error: " + throwable);
    }

    // Recorded even when no editor view exists or building failed, so offsets are measured from
    // the current page.
    lastFilterPosition = filtersPager.getCurrentItem();
  }

  /**
   * Bakes all edits into a bitmap off the UI thread. In avatar mode the bitmap opens the avatar
   * area screen; otherwise it is written as a JPEG and delivered as the pick result.
   */
  private void saveResult(final boolean avatar) {
    final Activity activity = getActivity();
    if (activity == null) {
      return;
    }

    // The "no change" check covers strokes, stickers, an identity geometry (a null geometry counts
    // as changed) and a strength of at most 0.001; it only decides the gallery copy below.
    final boolean nochange = drawingView.isEmpty() && stickersView.isEmpty() &&
        imageState.getGeometry() != null && imageState.getGeometry().isIdentity() &&
        imageState.getThumbInversion() <= 0.001f;

    // All analytics are queued with 100 ms delays before send() is called here.
    trackStickerUse(true);
    trackStickers(true);
    trackTextStickers(true);
    if (! drawingView.isEmpty()) {
      trackDrawingEdit(true);
    }
    if (imageState.getGeometry() != null && ! imageState.getGeometry().isIdentity()) {
      trackFilterApplied();
    }
    if (! isOriginalFilter()) {
      trackCrop(true);
    }
    if (imageState.getThumbInversion() > 0.0f) {
      trackAdjust(true);
    }
    analytics.send();
    PhotoAttachesAnalytics.INSTANCE.setEditState(entry == null, stickersView.getStickersStateCopy(), ! drawingView.isEmpty(), currentFilter(), imageState.getThumbInversion());

    // Runs on the worker thread. The order is crop, enhance, colour lookup, drawing, stickers, so
    // the strokes and stickers are drawn over the filtered photo and are not filtered themselves.
    F0<Bitmap> renderer = new F0<Bitmap>() {
      @Nullable
      @Override
      public Bitmap get() {
        GcTrigger.INSTANCE.trigger();

        // Passes 1440 as the size argument when the screen is wider than 1080 px, and 1080
        // otherwise; a null result makes the whole render return null.
        final Bitmap source = imageState.getCroppedBitmap(Screen.width() > 1080 ? 1440 : 1080);
        if (source != null) {
          final ApiFilterWrapper filter = currentFilter();

          if (imageState.getThumbInversion() > 0) {
            MediaNative.enhanceBitmap(source, imageState.getThumbInversion());
          }
          // The lookup table is applied only for a non-original filter whose lutKey preference is
          // above 0; it is recycled after use.
          if (!"FILTER_ID_ORIGINAL".equals(currentFilter().id) && ApiColorPreference.getInt(filter.filter.lutKey, -1, false) > 0) {
            final Bitmap filterBitmap = LutManager.loadLut(filter);
            MediaNative.lookupBitmap(source, filterBitmap);
            filterBitmap.recycle();
          }

          final Canvas canvas = new Canvas(source);

          // Works on copies of the drawing and sticker states, scaled to the output size, so the
          // on-screen views keep their own coordinates.
          DrawingState drawingState = drawingView.getDrawingStateCopy();
          drawingState.scaleTo(source.getWidth(), source.getHeight());
          DrawingCanvas drawingCanvas = new DrawingCanvas(source.getWidth(), source.getHeight());
          drawingCanvas.setDrawingState(drawingState);
          drawingCanvas.drawTo(canvas);

          final StickersState stickersState = stickersView.getStickersStateCopy();
          stickersState.translate(source.getWidth(), source.getHeight());
          stickersState.draw(canvas, true);

          return source;
        }

        return null;
      }
    };

    // Both branches show a progress dialog in onPreExecute and dismiss it in onPostExecute, and
    // both show an error toast when the result is null.
    if (avatar) {
      new AsyncTask<Void, Void, Bitmap>() {
        Dialog progressDialog;

        @Override
        protected Bitmap doInBackground(Void... voids) throws Throwable {
          long timeStart = System.currentTimeMillis();
          Bitmap bitmap = renderer.get();

          long timeTotal = System.currentTimeMillis() - timeStart;
          // Pads the work to at least 500 ms so the progress dialog does not just flash. For
          // example, a 320 ms render sleeps 180 ms.
          if (timeTotal < 500) {
            Thread.sleep(500 - timeTotal);
          }

          return bitmap;
        }

        @Override
        protected void onPostExecute(@Nullable Bitmap result) {
          LoadingDialog.dismiss(progressDialog);

          if (result != null) {
            openScreen(new AvatarAreaSelectionScreen(result));
          } else {
            ToastUtils.show(R.string.attach_photo_processing_error);
          }
        }

        @Override
        protected void onPreExecute() {
          final Activity activity = getActivity();
          if (activity != null) {
            progressDialog = LoadingDialog.create(activity, R.string.attach_photo_processing);
            progressDialog.show();
          }
        }
      }.execute();
    } else {
      new AsyncTask<Void, Void, File>() {
        Dialog progressDialog;

        @Override
        protected File doInBackground(Void... voids) throws Throwable {
          long timeStart = System.currentTimeMillis();
          final Bitmap source = renderer.get();

          // A temp file is created every time, but returned only if there is a bitmap and JPEG
          // encoding succeeds.
          final File dst = FileUtils.createTempImageFile();
          final File file = source != null && MediaImageEncoder.encodeJpeg(source, dst) ? dst : null;

          long timeTotal = System.currentTimeMillis() - timeStart;
          if (timeTotal < 500) {
            Thread.sleep(500 - timeTotal);
          }

          return file;
        }

        @Override
        protected void onPostExecute(@Nullable File file) {
          LoadingDialog.dismiss(progressDialog);

          if (file != null) {
            // Copies to the gallery only for changed images and when the saveProcessedImage
            // preference is on; the default is on.
            if (!nochange && PreferenceManager.getDefaultSharedPreferences(Picker.getContext()).getBoolean("saveProcessedImage", true)) {
              CameraUtils.addToGallery(Picker.getContext(), file, null);
            }

            Intent data = SelectionContext.createResult(file);

            // Copies owner_id and post_id from the launching intent into the result, with 0 when
            // absent.
            Intent intent = activity.getIntent();
            if (intent != null) {
              int owner_id = intent.getIntExtra("owner_id", 0);
              int post_id = intent.getIntExtra("post_id", 0);

              data.putExtra("owner_id", owner_id);
              data.putExtra("post_id", post_id);
            }

            // The resulter passed in wins; otherwise the activity gets the result if it implements
            // AttachResulter, and neither gets it if neither applies.
            if (resulter != null) {
              resulter.deliverResult(data);
            } else if (activity instanceof AttachResulter) {
              ((AttachResulter) activity).deliverResult(data);
            }
          } else {
            ToastUtils.show(R.string.attach_photo_processing_error);
          }
        }

        @Override
        protected void onPreExecute() {
          final Activity activity = getActivity();
          if (activity != null) {
            progressDialog = LoadingDialog.create(activity, R.string.attach_photo_processing);
            progressDialog.show();
          }
        }
      }.execute();
    }
  }

  /**
   * Puts an animated strength value on the seek bar; used for the auto-enhance animation.
   */
  public void onStrengthAnimated(ValueAnimator va) {
    float value = (float) va.getAnimatedValue();
    adjustSeekBar.setValue(value);
  }

  /**
   * Confirmed quit: removes the stickers, then closes with the same animation or base close choice
   * as the no-change path.
   */
  public void onExitConfirmed(DialogInterface dialog, int which) {
    stickersView.clearStickers();

    if (callback != null) {
      animateBackToSource(false);
    } else {
      super.onClose();
    }
  }

  /** Redraws the photo under the current filter, and the drawing and the stickers over it. */
  public void refresh() {
    updateFilter();
    if (imageEditorView != null) {
      imageEditorView.requestRender();
    }
    drawingView.invalidate();
    stickersView.invalidate();
  }

  /**
   * Gives touch to the drawing view and takes it from stickers.
   */
  public void enableDrawing() {
    setEditingTouchEnabled(true);
  }

  /**
   * Guarded, because this runs from a posted runnable and the screen may no longer be active by
   * then.
   */
  public void openCropScreen() {
    if (!isActive()) {
      return;
    }

    openScreen(new CropScreen(imageState, new EditorCropCallbacks(this), aspectRatio));
  }

  /**
   * Only when no strength was saved: animates 0 to 0.5 over 300 ms with controls off. For example,
   * the seek bar label passes +25 and ends at +50.
   */
  public void startAutoEnhance() {

    if (imageState.getThumbInversion() == 0) {
      setControlsEnabled(false);

      // Created as a value-only animator with no target, so it produces values only for its update
      // listener.
      Animator animator = ObjectAnimator.ofFloat(0, 0.5f);
      ((ValueAnimator) animator).addUpdateListener(new EditorAnimationListener(this));
      animator.addListener(new ControlsEnabledListener(this));
      animator.setInterpolator(AnimationUtils.decelerateInterpolator);
      animator.setDuration(300);
      animator.start();
    }
  }

  /**
   * Endless-looking pager: 1000 blank pages whose index modulo the filter count picks the filter,
   * so the image itself is never part of the pager.
   */
  private class FilterPagerAdapter extends ViewPagerAdapter {
    private final ArrayList<ApiFilterWrapper> filters = new ArrayList<>();

    /**
     * Puts the original entry at index 0 ahead of the given filters; the last argument 2 is passed
     * to ApiFilterWrapper unchanged.
     */
    public FilterPagerAdapter(ArrayList<ApiFilterWrapper> filters) {
      this.filters.add(new ApiFilterWrapper("FILTER_ID_ORIGINAL", getActivity().getString(R.string.attach_editor_filter_original),
          new ApiFilter(), 2));
      this.filters.addAll(filters);
    }

    public ArrayList<ApiFilterWrapper> getFilters() {
      return filters;
    }

    /**
     * Real number of filters including the original, used for every modulo in the screen.
     */
    public int getFilterCount() {
      return filters.size();
    }

    @Override
    public View createPage(int position, final ViewPager parent) {
      return new View(getActivity());
    }

    /**
     * Fixed page count; swiping stops only at page 0 or 999, about 500 pages away from the start.
     */
    @Override
    public int getCount() {
      return 1000;
    }
  }
}
