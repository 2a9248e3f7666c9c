/*
 * Holds one picture, taken from a media store entry or a file, and lazily derives bitmaps from it
 * under the object's own lock. loadSourceBitmap decodes the source and resets geometry.
 * getThumbBitmap crops that source to CROP_SIZE, and getShaderBitmap builds an enhanced,
 * vertically flipped copy of the thumbnail. Each derived bitmap is cached with a copy of the
 * geometry it was built from. It is rebuilt once the current geometry no longer equals that copy,
 * or once the bitmap has been recycled.
 */
package com.vk.attachpicker.s;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.util.BitmapUtils;
import com.vk.core.util.RxUtil;
import com.vk.core.util.Screen;
import com.vk.crop.CropAreaProvider;
import com.vk.crop.CropConsts;
import com.vk.crop.CropUtils;
import com.vk.crop.GeometryState;
import com.vk.imageloader.VKImageLoader;
import com.vk.medianative.MediaNative;
import com.vk.mediastore.system.MediaStoreEntry;

import java.io.File;

public class ImageState {
    @Nullable
    private final MediaStoreEntry entry;
    @Nullable
    private final File file;
    @Nullable
    private GeometryState geometry;
    /**
     * This is a copy of geometry from when thumbBitmap was built, not a reference. applyGeometry
     * mutates geometry in place, so a shared object would always compare equal and the thumbnail
     * would never be rebuilt.
     */
    @Nullable
    private GeometryState previewGeometry;
    /**
     * Plays the same role as previewGeometry, but for shaderBitmap.
     */
    @Nullable
    private GeometryState shader2Geometry;
    @Nullable
    private Bitmap shaderBitmap;
    @Nullable
    private Bitmap sourceBitmap;
    @Nullable
    private Bitmap thumbBitmap;
    /**
     * Set only through setThumbInversion; computeThumbInversion returns its value without storing
     * it here.
     */
    private float thumbInversion;

    public ImageState(@NonNull MediaStoreEntry entry) {
        this.entry = entry;
        this.file = null;
    }

    public ImageState(@NonNull File file) {
        this.file = file;
        this.entry = null;
    }

    private CropAreaProvider buildCropArea(int maxSize, @NonNull GeometryState geometry) {
        return CropUtils.createCropArea(maxSize, (int) geometry.normalize(maxSize));
    }

    public float getThumbInversion() {
        return this.thumbInversion;
    }

    @Nullable
    public Bitmap getCroppedBitmap(int size) {
        loadSourceBitmap();
        if (this.sourceBitmap == null || this.geometry == null) {
            return null;
        }
        // The geometry matrix is expressed in CROP_SIZE units, since getThumbBitmap uses it
        // unscaled at that size. So it is rescaled from CROP_SIZE to the requested output size
        // before cropping.
        return CropUtils.cropBitmap(this.sourceBitmap, buildCropArea(size, this.geometry), CropUtils.scaleMatrix(this.geometry.copyMatrix(), CropConsts.CROP_SIZE, size), size);
    }

    @Nullable
    public Matrix getDisplayMatrix(RectF rect) {
        if (this.geometry != null) {
            // Maps the crop matrix from CROP_SIZE space onto the given rect, with the screen's
            // display size as an input.
            return CropUtils.scaleMatrixToRect(this.geometry.copyMatrix(), CropConsts.CROP_SIZE, Screen.getDisplaySize(), rect);
        }
        return null;
    }

    public void setThumbInversion(float value) {
        this.thumbInversion = value;
    }

    /**
     * The first call creates a geometry with the new dimensions. Later calls copy into the
     * existing object instead of replacing it. Cached bitmaps are rebuilt on their next request,
     * because their stored copies stop matching.
     */
    public void applyGeometry(GeometryState newGeometry) {
        if (this.geometry == null) {
            this.geometry = new GeometryState(newGeometry.getWidth(), newGeometry.getHeight());
        }
        this.geometry.copyFrom(newGeometry);
    }

    @Nullable
    public Bitmap getShaderBitmap() {
        Bitmap bitmap;
        // getThumbBitmap and loadSourceBitmap take this same monitor again; Java's reentrant locks
        // allow that.
        synchronized (this) {
            getThumbBitmap();
            if (!(this.shader2Geometry != null && this.shaderBitmap != null && !this.shaderBitmap.isRecycled() && this.shader2Geometry.equals(this.geometry))) {
                if (!(this.thumbBitmap == null || this.geometry == null)) {
                    // Works on a copy so the in-place enhancement and flip leave the cached
                    // thumbnail untouched.
                    this.shaderBitmap = BitmapUtils.copyBitmap(this.thumbBitmap);
                    if (this.shaderBitmap != null) {
                        MediaNative.enhanceBitmap(this.shaderBitmap, 1.0f);
                        MediaNative.flipVerticallyBitmap(this.shaderBitmap);
                        this.shader2Geometry = new GeometryState(this.shaderBitmap.getWidth(), this.shaderBitmap.getHeight());
                        this.shader2Geometry.copyFrom(this.geometry);
                    }
                }
            }
            bitmap = this.shaderBitmap;
        }
        return bitmap;
    }

    @Nullable
    public Bitmap loadSourceBitmap() {
        Bitmap bitmap;
        synchronized (this) {
            // Decodes only when no bitmap is held or the held one has been recycled.
            if (this.sourceBitmap == null || this.sourceBitmap.isRecycled()) {
                System.gc();
                if (this.sourceBitmap == null || this.sourceBitmap.isRecycled()) {
                    // A file source takes precedence, although the two constructors set exactly
                    // one of file and entry.
                    if (this.file != null) {
                        this.sourceBitmap = RxUtil.blockingGet(VKImageLoader.loadBitmap(Uri.fromFile(this.file), VKImageLoader.createOptions(true)));
                    } else if (this.entry != null) {
                        this.sourceBitmap = RxUtil.blockingGet(VKImageLoader.loadBitmap(this.entry.uri, VKImageLoader.createOptions(true)));
                    }
                }
                // Each fresh decode replaces geometry with an uncropped state sized to the new
                // bitmap, so any crop applied earlier through applyGeometry is discarded.
                if (this.sourceBitmap != null) {
                    this.geometry = new GeometryState(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
                    this.geometry.resetCrop();
                }
            }
            bitmap = this.sourceBitmap;
        }
        return bitmap;
    }

    @Nullable
    public Bitmap getThumbBitmap() {
        Bitmap bitmap;
        synchronized (this) {
            loadSourceBitmap();
            // Reuses the thumbnail while it is not recycled and was built from a geometry equal to
            // the current one.
            if (!(this.previewGeometry != null && this.thumbBitmap != null && !this.thumbBitmap.isRecycled() && this.previewGeometry.equals(this.geometry))) {
                if (!(this.sourceBitmap == null || this.geometry == null)) {
                    this.thumbBitmap = CropUtils.cropBitmap(this.sourceBitmap, buildCropArea((int) CropConsts.CROP_SIZE, this.geometry), this.geometry.copyMatrix(), (int) CropConsts.CROP_SIZE);
                    if (this.thumbBitmap != null) {
                        this.previewGeometry = new GeometryState(this.thumbBitmap.getWidth(), this.thumbBitmap.getHeight());
                        this.previewGeometry.copyFrom(this.geometry);
                    }
                }
            }
            bitmap = this.thumbBitmap;
        }
        return bitmap;
    }

    @Nullable
    public Float computeThumbInversion() {
        // This may trigger the source decode and the thumbnail crop, and it holds the lock while
        // they run.
        Bitmap bitmap = getThumbBitmap();
        if (bitmap != null) {
            return BitmapUtils.calculateInversion(bitmap);
        }
        return null;
    }

    /**
     * The aspect ratio of the cropped picture, width over height; null while the source cannot be
     * loaded.
     */
    @Nullable
    public Float getPreviewScore() {
        // Forces the source decode first, because that is where geometry is normally created.
        loadSourceBitmap();
        return this.geometry != null ? this.geometry.getAspectRatio() : null;
    }

    @Nullable
    public GeometryState getGeometry() {
        return this.geometry;
    }
}
