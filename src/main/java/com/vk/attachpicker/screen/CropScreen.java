/*
 * Crop and rotate editor for an ImageState, reporting changes through a Callbacks object.
 * setupOpenAnimation hands the first pre-draw to PreDrawAnimator, which fades the crop view in
 * while controls are disabled. The user picks an aspect ratio from a popup, rotates with the
 * adjuster and can reset. Done and back call applyCrop, and the close animation then reports the
 * overlay's crop rect. The rotate button writes the current geometry back into the image state and
 * reports the preview bitmap and matrix. Shared state includes the click lock, the fade animator
 * guarding overlay fades, controlsEnabled gating back presses, and the closing flag.
 */
package com.vk.attachpicker.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.vk.attachpicker.Picker;
import com.vk.attachpicker.s.ImageState;
import com.vk.attachpicker.util.OrientationLocker;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.util.AnimationUtils;
import com.vk.core.util.TimeoutLock;
import com.vk.crop.CropAreaProvider;
import com.vk.crop.CropAspectRatio;
import com.vk.crop.CropImageView;
import com.vk.crop.CropUtils;
import com.vk.crop.GeometryState;
import com.vk.crop.RectCropOverlayView;
import com.vk.crop.widget.AdjusterView;

public class CropScreen extends BaseScreen
{
  /**
   * Kept exactly as passed, null included; applyCrop reports this value through onRatioChanged,
   * not the current choice.
   */
  private final CropAspectRatio initialAspectRatio;
  /**
   * Guards the ratio, done and rotate buttons; the reset buttons are not gated by it.
   */
  private final TimeoutLock clickLock = new TimeoutLock(1000L);
  /**
   * Locked for the close animation and unlocked when it ends; OpenAnimationEndListener also
   * unlocks it once the open animation finishes.
   */
  final OrientationLocker orientationLocker = new OrientationLocker();
  /**
   * Static image over the crop view during the open and close animations; padded to the crop rect
   * before closing and hidden after opening.
   */
  ImageView previewView;
  private final ImageState imageState;
  /**
   * Current choice from the ratio menu; starts as the constructor's ratio, or FREE when that is
   * null.
   */
  private CropAspectRatio aspectRatio = CropAspectRatio.FREE;
  private Callbacks callbacks;
  /**
   * Non-null while an overlay fade is running; both fade methods return early while it is set, so
   * a request made during a fade is dropped.
   */
  private ObjectAnimator fadeAnimator;
  private View overlayView;
  private View resetAllButton;
  CropImageView cropView;
  private TextView angleText;
  private AdjusterView rotationAdjuster;
  private ImageView ratioButton;
  private View resetAngleButton;
  private View doneButton;
  private View rotateButton;
  View bottomPanelView;
  /**
   * Mirrors the last setControlsEnabled call; onBackPressed only applies and closes while it is
   * true.
   */
  private boolean controlsEnabled = true;
  /**
   * Set when the close animation starts so later insets stop resetting the preview padding that
   * animateClose set to the crop rect.
   */
  private boolean closing;

  public CropScreen(ImageState imageState, Callbacks callbacks, CropAspectRatio ratio)
  {
    this.imageState = imageState;
    this.callbacks = callbacks;
    this.initialAspectRatio = ratio;
    CropAspectRatio ratioOrFree = ratio;
    if (ratio == null)
      ratioOrFree = CropAspectRatio.FREE;
    this.aspectRatio = ratioOrFree;
  }

  /**
   * The selected ratio gets a colour span over its whole title, the rest plain text, so the popup
   * shows which one is active.
   */
  private CharSequence buildRatioLabel(CropAspectRatio ratio)
  {
    if (this.aspectRatio == ratio)
    {
      SpannableString label = new SpannableString(getString(ratio.titleRes));
      label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), 2131100093)), 0, label.length(), 0);
      return label;
    }
    return getString(ratio.titleRes);
  }

  private void addRatioMenuItem(PopupMenu popupMenu, CropAspectRatio ratio)
  {
    Menu menu = popupMenu.getMenu();
    // The ratio id is used both as item id and as sort order, so the menu lists the items in id
    // order.
    menu.add(0, ratio.id, ratio.id, buildRatioLabel(ratio));
  }

  /**
   * Animated hides fade alpha to 0 over 200 ms and set INVISIBLE at the end; unanimated hides
   * apply both at once.
   */
  private void hideOverlay(boolean animated)
  {
    if (this.fadeAnimator != null)
      return;
    if (animated)
    {
      // Made visible first so the fade from its current alpha can be seen even if it was
      // invisible.
      this.overlayView.setVisibility(View.VISIBLE);
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.overlayView, View.ALPHA, new float[] { 0.0F });
      animator.setDuration(200L);
      animator.addListener(new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationEnd(Animator animation)
        {
          CropScreen.this.overlayView.setVisibility(View.INVISIBLE);
          CropScreen.this.fadeAnimator = null;
        }
      });
      animator.start();
      this.fadeAnimator = animator;
      return;
    }
    this.overlayView.setAlpha(0.0F);
    this.overlayView.setVisibility(View.INVISIBLE);
    this.fadeAnimator = null;
  }

  /**
   * Mirror of hideOverlay, fading alpha to 1 over 200 ms; here the end listener only clears the
   * animator because the view is already visible.
   */
  private void showOverlay(boolean animated)
  {
    if (this.fadeAnimator != null)
      return;
    if (animated)
    {
      this.overlayView.setVisibility(View.VISIBLE);
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.overlayView, View.ALPHA, new float[] { 1.0F });
      animator.setDuration(200L);
      animator.addListener(new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationEnd(Animator animation)
        {
          CropScreen.this.fadeAnimator = null;
        }
      });
      animator.start();
      this.fadeAnimator = animator;
      return;
    }
    this.overlayView.setAlpha(1.0F);
    this.overlayView.setVisibility(View.VISIBLE);
    this.fadeAnimator = null;
  }

  /**
   * The open animation needs measured sizes such as the bottom panel's height, so it waits for the
   * crop view's first pre-draw.
   */
  private void setupOpenAnimation()
  {
    Activity activity = getActivity();
    ((FrameLayout)this.cropView).getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimator(this, activity));
  }

  /**
   * Disables controls and touches, records the overlay's crop rect, then over 175 ms fades the
   * crop view out and slides the bottom panel down by its height, revealing the preview
   * underneath.
   */
  private void animateClose()
  {
    setControlsEnabled(false);
    this.cropView.lockTouches();
    this.closing = true;
    final RectF cropRect = ((CropAreaProvider)this.cropView.getCropOverlay()).getCropRect();
    // Pads the preview so its content fills the crop rect. Example: crop rect (40,120,680,760) in
    // a 720x1000 view gives padding 40, 120, 40 and 240.
    this.previewView.setPadding((int)cropRect.left, (int)cropRect.top, (int)(((FrameLayout)this.cropView).getMeasuredWidth() - cropRect.right), (int)(((FrameLayout)this.cropView).getMeasuredHeight() - cropRect.bottom));
    Activity activity = getActivity();
    this.orientationLocker.lock(activity);
    this.previewView.setVisibility(View.VISIBLE);
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.cropView, View.ALPHA, new float[] { 0.0F });
    AnimationUtils.applyAccelerate(alphaAnimator);
    ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(this.bottomPanelView, View.TRANSLATION_Y, new float[] { this.bottomPanelView.getHeight() });
    AnimationUtils.applyAccelerate(panelAnimator);
    animatorSet.playTogether(new Animator[] { alphaAnimator, panelAnimator });
    animatorSet.setDuration(175L);
    animatorSet.addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        CropScreen.this.setControlsEnabled(true);
        CropScreen.this.cropView.unlockTouches();
        CropScreen.this.orientationLocker.unlock(activity);
        // Calls the base close directly, since this class's onClose would start another close
        // animation.
        CropScreen.super.onClose();
        // The rect handed to the callback is the one read when the close began.
        CropScreen.this.callbacks.onCropFinished(cropRect);
      }
    });
    animatorSet.start();
  }

  private boolean checkClickLock()
  {
    if (this.clickLock.isLocked())
      return true;
    this.clickLock.lock();
    return false;
  }

  /**
   * Resets only the label and the adjuster; the crop view's own rotation is reset separately, for
   * example by cropView.resetRotation in the reset-angle handler.
   */
  private void resetRotation()
  {
    this.angleText.setText("0°");
    this.rotationAdjuster.setCurrentScroll(0.0F);
  }

  /**
   * Switches the crop view to a free ratio, sets the overlay corners to the rect for the image
   * state's preview aspect, copies any stored geometry into the crop controller, and refits it to
   * the overlay's width and origin with CropUtils.fromCropArea before invalidating. Finally
   * reports the initial ratio.
   */
  private void applyCrop()
  {
    this.cropView.stopAnimations();
    this.cropView.setAspectRatio(CropAspectRatio.FREE.ratio, false);
    RectF cropRect = this.cropView.getCropOverlay().rectForAspect(this.imageState.getPreviewScore().floatValue());
    this.cropView.getCropOverlay().setX0(cropRect.left);
    this.cropView.getCropOverlay().setY0(cropRect.top);
    this.cropView.getCropOverlay().setX1(cropRect.right);
    this.cropView.getCropOverlay().setY1(cropRect.bottom);
    GeometryState geometry = this.imageState.getGeometry();
    if (geometry != null)
      this.cropView.getCropController().getGeometryState().copyFrom(geometry);
    CropUtils.fromCropArea(this.cropView.getCropController().getGeometryState(), ((CropAreaProvider)this.cropView.getCropOverlay()).getCropWidth(), ((CropAreaProvider)this.cropView.getCropOverlay()).getX0(), ((CropAreaProvider)this.cropView.getCropOverlay()).getY0());
    this.cropView.getCropController().invalidateGeometry();
    this.callbacks.onRatioChanged(this.initialAspectRatio);
  }

  /**
   * Lists the four fixed ratios. A pick updates aspectRatio, notifies the callbacks, then 32 ms
   * later applies the ratio to the crop view with animation and recolours the icon.
   */
  private void showRatioMenu()
  {
    PopupMenu popupMenu = new PopupMenu(getActivity(), this.ratioButton);
    addRatioMenuItem(popupMenu, CropAspectRatio.FREE);
    addRatioMenuItem(popupMenu, CropAspectRatio.SQUARE);
    addRatioMenuItem(popupMenu, CropAspectRatio.CLASSIC);
    addRatioMenuItem(popupMenu, CropAspectRatio.WIDE);
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem item)
      {
        // An id that matches none of the four leaves aspectRatio unchanged, but the notify and
        // delayed apply still run.
        if (item.getItemId() == CropAspectRatio.FREE.id)
        {
          CropScreen.this.aspectRatio = CropAspectRatio.FREE;
        }
        else if (item.getItemId() == CropAspectRatio.SQUARE.id)
        {
          CropScreen.this.aspectRatio = CropAspectRatio.SQUARE;
        }
        else if (item.getItemId() == CropAspectRatio.CLASSIC.id)
        {
          CropScreen.this.aspectRatio = CropAspectRatio.CLASSIC;
        }
        else if (item.getItemId() == CropAspectRatio.WIDE.id)
        {
          CropScreen.this.aspectRatio = CropAspectRatio.WIDE;
        }
        if (CropScreen.this.callbacks != null)
          CropScreen.this.callbacks.onRatioChanged(CropScreen.this.aspectRatio);
        Picker.runDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            CropScreen.this.cropView.setAspectRatio(CropScreen.this.aspectRatio.ratio, true);
            CropScreen.this.updateRatioIcon();
          }
        }
        , 32L);
        return true;
      }
    });
    popupMenu.show();
  }

  /**
   * FREE gets one colour and any fixed ratio gets the same highlight colour that buildRatioLabel
   * uses.
   */
  private void updateRatioIcon()
  {
    if (this.aspectRatio == CropAspectRatio.FREE)
    {
      this.ratioButton.setColorFilter(ContextCompat.getColor(getActivity(), 2131100097));
      return;
    }
    this.ratioButton.setColorFilter(ContextCompat.getColor(getActivity(), 2131100093));
  }

  @Override
  public View createView(LayoutInflater inflater)
  {
    View view = inflater.inflate(2131559499, null);
    this.previewView = ((ImageView)view.findViewById(2131363279));
    this.cropView = ((CropImageView)view.findViewById(2131362572));
    this.angleText = ((TextView)view.findViewById(2131365405));
    this.rotationAdjuster = ((AdjusterView)view.findViewById(2131362119));
    this.ratioButton = ((ImageView)view.findViewById(2131363275));
    this.resetAngleButton = view.findViewById(2131363359);
    this.doneButton = view.findViewById(2131363284);
    this.resetAllButton = view.findViewById(2131365402);
    this.overlayView = view.findViewById(2131362899);
    this.rotateButton = view.findViewById(2131363289);
    view.findViewById(2131364724);
    view.findViewById(2131362862);
    this.bottomPanelView = view.findViewById(2131363659);
    // With no geometry or an identity one the overlay starts hidden at 0°; otherwise it is shown
    // and the adjuster starts at the stored rotation.
    if ((this.imageState.getGeometry() == null) || (this.imageState.getGeometry().isIdentity()))
    {
      hideOverlay(false);
      resetRotation();
    }
    else
    {
      showOverlay(false);
      this.rotationAdjuster.setCurrentScroll(this.imageState.getGeometry().getRotation());
      // Uses one decimal in the default locale, so a rotation of 12.345 shows as "12.3°".
      this.angleText.setText(String.format("%.1f°", new Object[] { Float.valueOf(this.rotationAdjuster.getCurrentRotation()) }));
    }
    this.ratioButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (CropScreen.this.checkClickLock())
          return;
        CropScreen.this.showRatioMenu();
      }
    });
    this.doneButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (CropScreen.this.checkClickLock())
          return;
        // Applies the crop before the animated close, so the close reads the overlay rect just set
        // by applyCrop.
        CropScreen.this.applyCrop();
        CropScreen.this.onClose();
      }
    });
    this.rotateButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (CropScreen.this.checkClickLock())
          return;
        CropScreen.this.cropView.stopAnimations();
        // Everything but the delayed close is skipped when the preview aspect is null or no matrix
        // or thumbnail is available.
        Float aspect = CropScreen.this.imageState.getPreviewScore();
        if (aspect != null)
        {
          CropScreen.this.imageState.getShaderBitmap();
          Matrix matrix = CropScreen.this.imageState.getDisplayMatrix(CropScreen.this.callbacks.computeCropRect(aspect.floatValue()));
          Bitmap bitmap = CropScreen.this.imageState.getThumbBitmap();
          if ((matrix != null) && (bitmap != null))
          {
            // The matrix is copied before applyGeometry changes the image state, so the callback
            // gets it as computed for the callback's crop rect.
            Matrix matrixCopy = new Matrix(matrix);
            CropScreen.this.imageState.applyGeometry(CropScreen.this.cropView.getCropController().getGeometryState());
            // Takes the crop view's geometry into the image state, then converts it against the
            // overlay's crop width and origin.
            CropUtils.toCropArea(CropScreen.this.imageState.getGeometry(), ((CropAreaProvider)CropScreen.this.cropView.getCropOverlay()).getCropWidth(), ((CropAreaProvider)CropScreen.this.cropView.getCropOverlay()).getX0(), ((CropAreaProvider)CropScreen.this.cropView.getCropOverlay()).getY0());
            CropScreen.this.previewView.setImageBitmap(bitmap);
            CropScreen.this.callbacks.onImageRotated(bitmap, matrixCopy);
          }
        }
        // The screen closes after 16 ms whether or not the rotated preview was reported.
        Picker.runDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            CropScreen.this.onClose();
          }
        }
        , 16L);
      }
    });
    this.resetAllButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Resets the crop view and rotation label and fades the overlay out; not gated by the
        // click lock.
        CropScreen.this.cropView.reset();
        CropScreen.this.cropView.stopAnimations();
        CropScreen.this.cropView.unlockTouches();
        CropScreen.this.resetRotation();
        CropScreen.this.hideOverlay(true);
      }
    });
    this.rotationAdjuster.setScrollListener(new AdjusterView.ScrollListener()
    {
      @Override
      public void onScroll(float rotation)
      {
        // Near-zero angles under 0.1 in magnitude show "0°". The label reads the adjuster's
        // current rotation while the crop view gets the scroll value.
        if (Math.abs(rotation) < 0.1D)
          CropScreen.this.angleText.setText("0°");
        else
          CropScreen.this.angleText.setText(String.format("%.1f°", new Object[] { Float.valueOf(CropScreen.this.rotationAdjuster.getCurrentRotation()) }));
        CropScreen.this.cropView.setImageRotation(rotation);
      }
    });
    this.rotationAdjuster.setTransparentTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
        // A move starts rotating and shows the grid lines; any other action releases touches and
        // hides them. Returning false leaves the event for the adjuster.
        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
          CropScreen.this.cropView.startRotating();
          CropScreen.this.cropView.setLinesVisible(true);
          return false;
        }
        CropScreen.this.cropView.unlockTouches();
        CropScreen.this.cropView.setLinesVisible(false);
        return false;
      }
    });
    this.resetAngleButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        CropScreen.this.resetRotation();
        CropScreen.this.cropView.resetRotation();
        CropScreen.this.cropView.stopAnimations();
        CropScreen.this.cropView.unlockTouches();
      }
    });
    this.cropView.setDelegate(new CropImageView.Delegate()
    {
      @Override
      public void onCropAreaChanged()
      {
        // Any crop change fades the overlay in; a call during a running fade is ignored.
        CropScreen.this.showOverlay(true);
      }

      @Override
      public void onControlsEnabled(boolean enabled)
      {
        CropScreen.this.setControlsEnabled(enabled);
      }

      @Override
      public void onRotationEnabled(boolean enabled)
      {
        CropScreen.this.rotationAdjuster.setTouchEnabled(enabled);
      }
    });
    updateRatioIcon();
    Bitmap sourceBitmap = this.imageState.loadSourceBitmap();
    Bitmap previewBitmap = this.imageState.getThumbBitmap();
    GeometryState geometry = this.imageState.getGeometry();
    // The crop view gets an image only when source, preview and geometry are all present; the open
    // animation is scheduled either way.
    if ((sourceBitmap != null) && (geometry != null) && (previewBitmap != null))
    {
      this.cropView.setImage(sourceBitmap, geometry, this.aspectRatio, false, true);
      this.previewView.setImageBitmap(previewBitmap);
    }
    setupOpenAnimation();
    return view;
  }

  /**
   * Does not call the base close itself; animateClose does that when its animation ends.
   */
  @Override
  public void onClose()
  {
    this.cropView.stopAnimations();
    this.cropView.lockTouches();
    setControlsEnabled(false);
    animateClose();
  }

  /**
   * Pads the crop overlay below the inset, and also the preview unless a close has started.
   */
  @Override
  public void setTopInset(int topInset)
  {
    this.cropView.getCropOverlay().setTopSidePadding(RectCropOverlayView.SIDE_PADDING + topInset);
    if (!this.closing)
    {
      int padding = RectCropOverlayView.SIDE_PADDING;
      this.previewView.setPadding(padding, topInset + padding, padding, padding);
    }
  }

  /**
   * The ratio button is not switched here; only the click lock guards it.
   */
  public void setControlsEnabled(boolean enabled)
  {
    this.doneButton.setEnabled(enabled);
    this.resetAngleButton.setEnabled(enabled);
    this.resetAllButton.setEnabled(enabled);
    this.rotateButton.setEnabled(enabled);
    this.controlsEnabled = enabled;
  }

  /**
   * Always consumes back. With controls enabled it applies the crop and closes 16 ms later; during
   * animations the press is ignored.
   */
  @Override
  public boolean onBackPressed()
  {
    if (this.controlsEnabled)
    {
      applyCrop();
      Picker.runDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          CropScreen.this.onClose();
        }
      }
      , 16L);
    }
    return true;
  }

  /**
   * computeCropRect gives the rect for a display matrix, onCropFinished gets the final crop rect
   * after closing, onImageRotated gets the preview and matrix copy, and onRatioChanged gets menu
   * choices and, from applyCrop, the initial ratio, which may be null.
   */
  public static abstract interface Callbacks
  {
    public abstract RectF computeCropRect(float aspect);

    public abstract void onCropFinished(RectF cropRect);

    public abstract void onImageRotated(@NonNull Bitmap previewBitmap, Matrix previewMatrix);

    public abstract void onRatioChanged(CropAspectRatio ratio);
  }
}
