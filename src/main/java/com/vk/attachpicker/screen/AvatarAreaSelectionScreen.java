/*
 * Shows a square crop editor for picking the avatar area of an image that is either passed in as a
 * bitmap or loaded from a media store entry. createView wires the bottom panel and crop view, then
 * calls loadBitmap, which applies a given bitmap at once or fetches it on an io thread and applies
 * it on the main thread. Apply converts the crop rectangle into fractions of the image size and
 * delivers them in an intent to the hosting activity, while cancel closes the screen. Cancel and
 * apply share one click lock, and the crop view's control state decides whether back is allowed.
 */
package com.vk.attachpicker.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import core.utils.io.files.FileUtils;

import com.vk.attachpicker.AttachResulter;
import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.widget.ContextProgressView;
import com.vk.attachpicker.widget.EditorBottomPanel;
import com.vk.core.simplescreen.BaseScreen;
import com.vk.core.util.TimeoutLock;
import com.vk.core.util.ToastUtils;
import com.vk.crop.CropAspectRatio;
import com.vk.crop.CropImageView;
import com.vk.crop.GeometryState;
import com.vk.crop.RectCropOverlayView;
import com.vk.imageloader.VKImageLoader;
import com.vk.medianative.MediaImageEncoder;
import com.vk.mediastore.system.MediaStoreEntry;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AvatarAreaSelectionScreen extends BaseScreen
{
  private CropImageView cropImageView;
  private EditorBottomPanel bottomPanel;
  private ContextProgressView progressView;
  /**
   * Updated by the crop view delegate through setCanGoBack; while false, onBackPressed consumes
   * the press without closing.
   */
  private boolean canGoBack = true;
  /**
   * Non-null only while a fetch is running, so loadBitmap does not start a second one; both result
   * handlers clear it.
   */
  private Disposable loadDisposable;
  /**
   * Comes from the constructor or from the fetch; applyInitialCrop reads its size, so it must be
   * set before that call.
   */
  private Bitmap bitmap;
  /**
   * Null when built from a bitmap; the apply handler uses this to choose between an entry intent
   * and an encoded temp file.
   */
  private final MediaStoreEntry mediaEntry;
  /**
   * Shared by cancel and apply, so a tap on one while the lock is held is dropped.
   */
  private final TimeoutLock clickLock = new TimeoutLock(1000L);

  public AvatarAreaSelectionScreen(Bitmap bitmap)
  {
    this.bitmap = bitmap;
    this.mediaEntry = null;
  }

  public AvatarAreaSelectionScreen(MediaStoreEntry mediaEntry)
  {
    this.mediaEntry = mediaEntry;
    this.bitmap = null;
  }

  /**
   * Returns 0 for a zero denominator, so an empty image width or height gives a 0 fraction instead
   * of infinity or NaN.
   */
  private float safeDivide(float numerator, float denominator)
  {
    if (denominator == 0.0F)
      return 0.0F;
    return numerator / denominator;
  }

  /**
   * Returns true when the lock is already held and the click must be ignored; otherwise takes the
   * lock and lets the click through.
   */
  private boolean checkClickLock()
  {
    if (this.clickLock.isLocked())
      return true;
    this.clickLock.lock();
    return false;
  }

  /**
   * Hides the progress view, builds a fresh geometry from the bitmap's width and height with its
   * crop reset, and shows the image with the crop locked to a square.
   */
  private void applyInitialCrop()
  {
    this.progressView.setVisibility(View.GONE);
    GeometryState geometry = new GeometryState(this.bitmap.getWidth(), this.bitmap.getHeight());
    geometry.resetCrop();
    this.cropImageView.setImage(this.bitmap, geometry, CropAspectRatio.SQUARE, true, false);
  }

  /**
   * Called once from createView. On a failed fetch only the disposable is cleared, so the progress
   * view stays visible and nothing is shown in the crop view.
   */
  private void loadBitmap()
  {
    if (this.bitmap != null)
    {
      applyInitialCrop();
      return;
    }
    // a load is already in progress
    if (this.loadDisposable != null)
      return;
    this.loadDisposable = VKImageLoader.fetchBitmap(this.mediaEntry.uri, VKImageLoader.createOptions(true)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>()
    {
      @Override
      public void accept(Bitmap bitmap)
        throws Exception
      {
        AvatarAreaSelectionScreen.this.bitmap = bitmap;
        AvatarAreaSelectionScreen.this.loadDisposable = null;
        AvatarAreaSelectionScreen.this.applyInitialCrop();
      }
    }, new Consumer<Throwable>()
    {
      @Override
      public void accept(Throwable error)
        throws Exception
      {
        AvatarAreaSelectionScreen.this.loadDisposable = null;
      }
    });
  }

  @Override
  public View createView(LayoutInflater inflater)
  {
    View view = inflater.inflate(2131559498, null);
    this.cropImageView = ((CropImageView)view.findViewById(2131362572));
    this.bottomPanel = ((EditorBottomPanel)view.findViewById(2131362707));
    this.progressView = ((ContextProgressView)view.findViewById(2131362540));
    this.bottomPanel.setOnCancelClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (AvatarAreaSelectionScreen.this.checkClickLock())
          return;
        AvatarAreaSelectionScreen.this.onClose();
      }
    });
    this.bottomPanel.setOnApplyClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (AvatarAreaSelectionScreen.this.checkClickLock())
          return;
        AvatarAreaSelectionScreen.this.cropImageView.stopAnimations();
        Activity activity = AvatarAreaSelectionScreen.this.getActivity();
        if (activity == null)
          return;
        try
        {
          // Both rects are read in crop view coordinates; the crop is expected to lie inside the
          // image bounds.
          RectF cropBounds = AvatarAreaSelectionScreen.this.cropImageView.getCropController().getCropBounds();
          RectF imageBounds = AvatarAreaSelectionScreen.this.cropImageView.getCropController().getImageBounds();
          // move both rects so that the image starts at the origin
          float dx = -imageBounds.left;
          float dy = -imageBounds.top;
          // After this shift the image spans from (0,0) to (width,height), so right and bottom can
          // serve as divisors. Example: image (100,50,500,450) and crop (200,150,400,350) become
          // (0,0,400,400) and (100,100,300,300).
          cropBounds.left = (dx + cropBounds.left);
          cropBounds.top = (dy + cropBounds.top);
          cropBounds.right = (dx + cropBounds.right);
          cropBounds.bottom = (dy + cropBounds.bottom);
          imageBounds.left = (dx + imageBounds.left);
          imageBounds.top = (dy + imageBounds.top);
          imageBounds.right = (dx + imageBounds.right);
          imageBounds.bottom = (dy + imageBounds.bottom);
          Intent intent;
          if (AvatarAreaSelectionScreen.this.mediaEntry != null)
          {
            intent = SelectionContext.buildEntryIntent(AvatarAreaSelectionScreen.this.mediaEntry);
          }
          else
          {
            // With no media entry the bitmap has no file behind it, so it is written as a JPEG to
            // a temp file and that file is sent.
            File file = FileUtils.createTempFile();
            MediaImageEncoder.encodeJpeg(AvatarAreaSelectionScreen.this.bitmap, file);
            intent = SelectionContext.buildFileIntent(file);
          }
          // crop edges as fractions of the image size
          intent.putExtra("cropLeft", AvatarAreaSelectionScreen.this.safeDivide(cropBounds.left, imageBounds.right));
          intent.putExtra("cropTop", AvatarAreaSelectionScreen.this.safeDivide(cropBounds.top, imageBounds.bottom));
          intent.putExtra("cropRight", AvatarAreaSelectionScreen.this.safeDivide(cropBounds.right, imageBounds.right));
          intent.putExtra("cropBottom", AvatarAreaSelectionScreen.this.safeDivide(cropBounds.bottom, imageBounds.bottom));
          ((AttachResulter)activity).deliverResult(intent);
          return;
        }
        catch (Exception e)
        {
          // Any exception in this block, including a failed encode or an activity that is not an
          // AttachResulter, ends here with a toast and the screen stays open.
          ToastUtils.show(2131888816);
        }
      }
    });
    this.cropImageView.setDelegate(new CropImageView.Delegate()
    {
      @Override
      public void onCropAreaChanged()
      {
      }

      @Override
      public void onControlsEnabled(boolean enabled)
      {
        // While the crop view has its controls disabled, back presses are swallowed.
        AvatarAreaSelectionScreen.this.setCanGoBack(enabled);
      }

      @Override
      public void onRotationEnabled(boolean enabled)
      {
      }
    });
    loadBitmap();
    return view;
  }

  @Override
  public void onClose()
  {
    // Stops animations and blocks touches before the base close, so no gesture can change the crop
    // while the screen goes away.
    this.cropImageView.stopAnimations();
    this.cropImageView.lockTouches();
    super.onClose();
  }

  @Override
  public void setTopInset(int topInset)
  {
    // Keeps the crop overlay's top edge below the inset by adding it to the standard side padding.
    this.cropImageView.getCropOverlay().setTopSidePadding(RectCropOverlayView.SIDE_PADDING + topInset);
  }

  public void setCanGoBack(boolean canGoBack)
  {
    this.canGoBack = canGoBack;
  }

  @Override
  public boolean onBackPressed()
  {
    if (this.canGoBack)
      return super.onBackPressed();
    return true;
  }
}
