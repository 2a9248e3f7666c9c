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

/**
 * Full crop editor: free or fixed ratio, rotation, reset, and animated open and close that hand
 * the crop rect back through Callbacks.
 */
public class CropScreen extends BaseScreen
{
  private final CropAspectRatio initialAspectRatio;
  private final TimeoutLock clickLock = new TimeoutLock(1000L);
  final OrientationLocker orientationLocker = new OrientationLocker();
  ImageView previewView;
  private final ImageState imageState;
  /**
   * A null ratio passed in becomes FREE; initialAspectRatio keeps the raw value, which applyCrop
   * reports back.
   */
  private CropAspectRatio aspectRatio = CropAspectRatio.FREE;
  private Callbacks callbacks;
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
  private boolean controlsEnabled = true;
  /**
   * Set once closing starts so setTopInset no longer overrides the preview padding placed on the
   * crop rect.
   */
  private boolean closing;

  public CropScreen(ImageState paramImageState, Callbacks paramCallbacks, CropAspectRatio paramCropAspectRatio)
  {
    this.imageState = paramImageState;
    this.callbacks = paramCallbacks;
    this.initialAspectRatio = paramCropAspectRatio;
    CropAspectRatio localCropAspectRatio = paramCropAspectRatio;
    if (paramCropAspectRatio == null)
      localCropAspectRatio = CropAspectRatio.FREE;
    this.aspectRatio = localCropAspectRatio;
  }

  /**
   * The current ratio is drawn in the highlight color so the menu shows which one is active.
   */
  private CharSequence buildRatioLabel(CropAspectRatio paramCropAspectRatio)
  {
    if (this.aspectRatio == paramCropAspectRatio)
    {
      SpannableString localSpannableString = new SpannableString(getString(paramCropAspectRatio.titleRes));
      localSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), 2131100093)), 0, localSpannableString.length(), 0);
      return localSpannableString;
    }
    return getString(paramCropAspectRatio.titleRes);
  }

  private void addRatioMenuItem(PopupMenu paramPopupMenu, CropAspectRatio paramCropAspectRatio)
  {
    Menu localMenu = paramPopupMenu.getMenu();
    // The ratio id serves as both item id and order, so the menu is sorted by id.
    localMenu.add(0, paramCropAspectRatio.id, paramCropAspectRatio.id, buildRatioLabel(paramCropAspectRatio));
  }

  /**
   * Ignored while a fade is running, so a show cannot cut off a hide and leave the overlay in a
   * mixed state; animated mode fades to 0 in 200 ms and then hides the view.
   */
  private void hideOverlay(boolean paramBoolean)
  {
    if (this.fadeAnimator != null)
      return;
    if (paramBoolean)
    {
      this.overlayView.setVisibility(View.VISIBLE);
      ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.overlayView, View.ALPHA, new float[] { 0.0F });
      localObjectAnimator.setDuration(200L);
      localObjectAnimator.addListener(new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationEnd(Animator paramAnimator)
        {
          CropScreen.this.overlayView.setVisibility(View.INVISIBLE);
          CropScreen.this.fadeAnimator = null;
        }
      });
      localObjectAnimator.start();
      this.fadeAnimator = localObjectAnimator;
      return;
    }
    this.overlayView.setAlpha(0.0F);
    this.overlayView.setVisibility(View.INVISIBLE);
    this.fadeAnimator = null;
  }

  /**
   * Same guard as hideOverlay; the animated path fades back to full opacity in 200 ms.
   */
  private void showOverlay(boolean paramBoolean)
  {
    if (this.fadeAnimator != null)
      return;
    if (paramBoolean)
    {
      this.overlayView.setVisibility(View.VISIBLE);
      ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.overlayView, View.ALPHA, new float[] { 1.0F });
      localObjectAnimator.setDuration(200L);
      localObjectAnimator.addListener(new AnimatorListenerAdapter()
      {
        @Override
        public void onAnimationEnd(Animator paramAnimator)
        {
          CropScreen.this.fadeAnimator = null;
        }
      });
      localObjectAnimator.start();
      this.fadeAnimator = localObjectAnimator;
      return;
    }
    this.overlayView.setAlpha(1.0F);
    this.overlayView.setVisibility(View.VISIBLE);
    this.fadeAnimator = null;
  }

  /**
   * The open animation waits for the first pre-draw so view sizes such as the bottom panel height
   * are known.
   */
  private void setupOpenAnimation()
  {
    Activity localActivity = getActivity();
    ((FrameLayout)this.cropView).getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimator(this, localActivity));
  }

  /**
   * Shows the preview padded to the crop rect, fades the crop view and slides the panel out in 175
   * ms, then closes and reports the rect.
   */
  private void animateClose()
  {
    setControlsEnabled(false);
    this.cropView.lockTouches();
    this.closing = true;
    final RectF localRectF = ((CropAreaProvider)this.cropView.getCropOverlay()).getCropRect();
    // Padding is the distance from each edge of the crop rect to the view edge, so the preview
    // sits on the crop area.
    this.previewView.setPadding((int)localRectF.left, (int)localRectF.top, (int)(((FrameLayout)this.cropView).getMeasuredWidth() - localRectF.right), (int)(((FrameLayout)this.cropView).getMeasuredHeight() - localRectF.bottom));
    Activity localActivity = getActivity();
    // Orientation is held during the animation so a rotation cannot rebuild the views mid-close.
    this.orientationLocker.lock(localActivity);
    this.previewView.setVisibility(View.VISIBLE);
    AnimatorSet localAnimatorSet = new AnimatorSet();
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.cropView, View.ALPHA, new float[] { 0.0F });
    AnimationUtils.applyAccelerate(alphaAnimator);
    ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(this.bottomPanelView, View.TRANSLATION_Y, new float[] { this.bottomPanelView.getHeight() });
    AnimationUtils.applyAccelerate(panelAnimator);
    localAnimatorSet.playTogether(new Animator[] { alphaAnimator, panelAnimator });
    localAnimatorSet.setDuration(175L);
    localAnimatorSet.addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator paramAnimator)
      {
        // Controls and touches are turned back on before closing so the view is not left locked.
        CropScreen.this.setControlsEnabled(true);
        CropScreen.this.cropView.unlockTouches();
        CropScreen.this.orientationLocker.unlock(localActivity);
        CropScreen.super.onClose();
        CropScreen.this.callbacks.onCropFinished(localRectF);
      }
    });
    localAnimatorSet.start();
  }

  private boolean checkClickLock()
  {
    if (this.clickLock.isLocked())
      return true;
    this.clickLock.lock();
    return false;
  }

  private void resetRotation()
  {
    this.angleText.setText("0°");
    this.rotationAdjuster.setCurrentScroll(0.0F);
  }

  /**
   * Rebuilds the crop area from the stored preview ratio and geometry, then reports the initial
   * ratio rather than the chosen one.
   */
  private void applyCrop()
  {
    this.cropView.stopAnimations();
    this.cropView.setAspectRatio(CropAspectRatio.FREE.ratio, false);
    // getPreviewScore must not be null here, or unboxing throws.
    RectF localRectF = this.cropView.getCropOverlay().rectForAspect(this.imageState.getPreviewScore().floatValue());
    this.cropView.getCropOverlay().setX0(localRectF.left);
    this.cropView.getCropOverlay().setY0(localRectF.top);
    this.cropView.getCropOverlay().setX1(localRectF.right);
    this.cropView.getCropOverlay().setY1(localRectF.bottom);
    GeometryState localGeometryState = this.imageState.getGeometry();
    // Without stored geometry the crop view keeps its own state.
    if (localGeometryState != null)
      this.cropView.getCropController().getGeometryState().copyFrom(localGeometryState);
    CropUtils.fromCropArea(this.cropView.getCropController().getGeometryState(), ((CropAreaProvider)this.cropView.getCropOverlay()).getCropWidth(), ((CropAreaProvider)this.cropView.getCropOverlay()).getX0(), ((CropAreaProvider)this.cropView.getCropOverlay()).getY0());
    this.cropView.getCropController().invalidateGeometry();
    this.callbacks.onRatioChanged(this.initialAspectRatio);
  }

  private void showRatioMenu()
  {
    PopupMenu localPopupMenu = new PopupMenu(getActivity(), this.ratioButton);
    addRatioMenuItem(localPopupMenu, CropAspectRatio.FREE);
    addRatioMenuItem(localPopupMenu, CropAspectRatio.SQUARE);
    addRatioMenuItem(localPopupMenu, CropAspectRatio.CLASSIC);
    addRatioMenuItem(localPopupMenu, CropAspectRatio.WIDE);
    localPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
    {
      @Override
      public boolean onMenuItemClick(MenuItem paramMenuItem)
      {
        if (paramMenuItem.getItemId() == CropAspectRatio.FREE.id)
        {
          CropScreen.this.aspectRatio = CropAspectRatio.FREE;
        }
        else if (paramMenuItem.getItemId() == CropAspectRatio.SQUARE.id)
        {
          CropScreen.this.aspectRatio = CropAspectRatio.SQUARE;
        }
        else if (paramMenuItem.getItemId() == CropAspectRatio.CLASSIC.id)
        {
          CropScreen.this.aspectRatio = CropAspectRatio.CLASSIC;
        }
        else if (paramMenuItem.getItemId() == CropAspectRatio.WIDE.id)
        {
          CropScreen.this.aspectRatio = CropAspectRatio.WIDE;
        }
        if (CropScreen.this.callbacks != null)
          CropScreen.this.callbacks.onRatioChanged(CropScreen.this.aspectRatio);
        // The ratio change is delayed 32 ms, which lets the popup close first before the animated
        // resize.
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
    localPopupMenu.show();
  }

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
  public View createView(LayoutInflater paramLayoutInflater)
  {
    View localView = paramLayoutInflater.inflate(2131559499, null);
    this.previewView = ((ImageView)localView.findViewById(2131363279));
    this.cropView = ((CropImageView)localView.findViewById(2131362572));
    this.angleText = ((TextView)localView.findViewById(2131365405));
    this.rotationAdjuster = ((AdjusterView)localView.findViewById(2131362119));
    this.ratioButton = ((ImageView)localView.findViewById(2131363275));
    this.resetAngleButton = localView.findViewById(2131363359);
    this.doneButton = localView.findViewById(2131363284);
    this.resetAllButton = localView.findViewById(2131365402);
    this.overlayView = localView.findViewById(2131362899);
    this.rotateButton = localView.findViewById(2131363289);
    localView.findViewById(2131364724);
    localView.findViewById(2131362862);
    this.bottomPanelView = localView.findViewById(2131363659);
    // Untouched geometry hides the overlay and shows 0°; otherwise the saved rotation is restored.
    if ((this.imageState.getGeometry() == null) || (this.imageState.getGeometry().isIdentity()))
    {
      hideOverlay(false);
      resetRotation();
    }
    else
    {
      showOverlay(false);
      this.rotationAdjuster.setCurrentScroll(this.imageState.getGeometry().getRotation());
      this.angleText.setText(String.format("%.1f°", new Object[] { Float.valueOf(this.rotationAdjuster.getCurrentRotation()) }));
    }
    this.ratioButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        if (CropScreen.this.checkClickLock())
          return;
        CropScreen.this.showRatioMenu();
      }
    });
    this.doneButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        if (CropScreen.this.checkClickLock())
          return;
        CropScreen.this.applyCrop();
        CropScreen.this.onClose();
      }
    });
    this.rotateButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        if (CropScreen.this.checkClickLock())
          return;
        CropScreen.this.cropView.stopAnimations();
        Float localFloat = CropScreen.this.imageState.getPreviewScore();
        if (localFloat != null)
        {
          // Result unused; called only for any side effect.
          CropScreen.this.imageState.getShaderBitmap();
          Matrix localMatrix = CropScreen.this.imageState.getDisplayMatrix(CropScreen.this.callbacks.computeCropRect(localFloat.floatValue()));
          Bitmap localBitmap = CropScreen.this.imageState.getThumbBitmap();
          if ((localMatrix != null) && (localBitmap != null))
          {
            // The matrix is copied before applyGeometry, so the callback gets a copy that later
            // changes to the original do not reach.
            Matrix localMatrixCopy = new Matrix(localMatrix);
            CropScreen.this.imageState.applyGeometry(CropScreen.this.cropView.getCropController().getGeometryState());
            CropUtils.toCropArea(CropScreen.this.imageState.getGeometry(), ((CropAreaProvider)CropScreen.this.cropView.getCropOverlay()).getCropWidth(), ((CropAreaProvider)CropScreen.this.cropView.getCropOverlay()).getX0(), ((CropAreaProvider)CropScreen.this.cropView.getCropOverlay()).getY0());
            CropScreen.this.previewView.setImageBitmap(localBitmap);
            CropScreen.this.callbacks.onImageRotated(localBitmap, localMatrixCopy);
          }
        }
        // Closing is delayed 16 ms, and runs even when no rotation was applied.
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
      public void onClick(View paramView)
      {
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
      public void onScroll(float paramFloat)
      {
        // Angles under 0.1 show as plain 0° instead of 0.0° or -0.0°.
        if (Math.abs(paramFloat) < 0.1D)
          CropScreen.this.angleText.setText("0°");
        else
          CropScreen.this.angleText.setText(String.format("%.1f°", new Object[] { Float.valueOf(CropScreen.this.rotationAdjuster.getCurrentRotation()) }));
        CropScreen.this.cropView.setImageRotation(paramFloat);
      }
    });
    this.rotationAdjuster.setTransparentTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
      {
        // Action 2 is ACTION_MOVE: rotating shows grid lines; any other action ends it. Returning
        // false lets the adjuster still get the event.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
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
      public void onClick(View paramView)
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
        CropScreen.this.showOverlay(true);
      }

      @Override
      public void onControlsEnabled(boolean paramBoolean)
      {
        CropScreen.this.setControlsEnabled(paramBoolean);
      }

      @Override
      public void onRotationEnabled(boolean paramBoolean)
      {
        CropScreen.this.rotationAdjuster.setTouchEnabled(paramBoolean);
      }
    });
    updateRatioIcon();
    Bitmap localSourceBitmap = this.imageState.loadSourceBitmap();
    Bitmap localPreviewBitmap = this.imageState.getThumbBitmap();
    GeometryState localGeometryState = this.imageState.getGeometry();
    // The image is set only when source, preview and geometry are all present; otherwise the crop
    // view stays empty.
    if ((localSourceBitmap != null) && (localGeometryState != null) && (localPreviewBitmap != null))
    {
      this.cropView.setImage(localSourceBitmap, localGeometryState, this.aspectRatio, false, true);
      this.previewView.setImageBitmap(localPreviewBitmap);
    }
    setupOpenAnimation();
    return localView;
  }

  /**
   * Close always animates; the base close runs only when the animation ends.
   */
  @Override
  public void onClose()
  {
    this.cropView.stopAnimations();
    this.cropView.lockTouches();
    setControlsEnabled(false);
    animateClose();
  }

  @Override
  public void setTopInset(int paramInt)
  {
    this.cropView.getCropOverlay().setTopSidePadding(RectCropOverlayView.SIDE_PADDING + paramInt);
    if (!this.closing)
    {
      ImageView localImageView = this.previewView;
      int i = RectCropOverlayView.SIDE_PADDING;
      localImageView.setPadding(i, paramInt + i, i, i);
    }
  }

  /**
   * controlsEnabled also gates back presses in onBackPressed.
   */
  public void setControlsEnabled(boolean paramBoolean)
  {
    this.doneButton.setEnabled(paramBoolean);
    this.resetAngleButton.setEnabled(paramBoolean);
    this.resetAllButton.setEnabled(paramBoolean);
    this.rotateButton.setEnabled(paramBoolean);
    this.controlsEnabled = paramBoolean;
  }

  /**
   * Back always returns true; while controls are off the press is swallowed, otherwise the crop is
   * applied and the screen closes.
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

  public static abstract interface Callbacks
  {
    public abstract RectF computeCropRect(float paramFloat);

    public abstract void onCropFinished(RectF paramRectF);

    public abstract void onImageRotated(@NonNull Bitmap paramBitmap, Matrix paramMatrix);

    public abstract void onRatioChanged(CropAspectRatio paramCropAspectRatio);
  }
}
