/*
 * Connects the crop screen back to the editor: it fits crop rects of a given aspect into the
 * measured photo container, passes finished crops and ratio changes to EditorScreen, and on
 * rotation re-maps the drawing and sticker layers before showing the new preview. The container
 * must already be measured, because every rect comes from its measured size.
 */
package com.vk.attachpicker.screen;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.vk.core.util.BitmapUtils;
import com.vk.crop.CropAspectRatio;
import com.vk.crop.CropUtils;

/**
 *
 * Listener of actions with a cropped image
 */
class EditorCropCallbacks implements CropScreen.Callbacks {
    final EditorScreen screen;

    EditorCropCallbacks(EditorScreen outer) {
        this.screen = outer;
    }

    @Override
    public RectF computeCropRect(float aspect) {
        // All four insets are zero, so the rect may span the container's full width or height.
        return CropUtils.getFitRect(aspect, screen.photoContainer.getMeasuredWidth(), screen.photoContainer.getMeasuredHeight(), 0, 0, 0, 0);
    }

    @Override
    public void onCropFinished(RectF cropRect) {
        screen.applyCropRect(cropRect);
    }

    @Override
    public void onImageRotated(@NonNull Bitmap previewBitmap, Matrix previewMatrix) {
        RectF cropRect = computeCropRect(BitmapUtils.getAspectRatio(previewBitmap));
        // Both layers get the same matrix pair and size, so strokes and stickers stay aligned with
        // the rotated image; sizes are truncated to whole pixels.
        Matrix matrix = screen.imageState.getDisplayMatrix(cropRect);
        screen.drawingView.applyMatrix(previewMatrix, matrix);
        screen.stickersView.applyMatrix(previewMatrix, matrix);
        screen.drawingView.setSize((int) cropRect.width(), (int) cropRect.height());
        screen.stickersView.setSize((int) cropRect.width(), (int) cropRect.height());
        Float fixedAspectRatio = screen.imageState.getPreviewScore();
        // When this is null, the crop frame keeps its current aspect ratio.
        if (fixedAspectRatio != null) {
            screen.cropFrame.setAspectRatio(fixedAspectRatio);
        }
        // The preview is swapped only after the layers have been re-mapped to it.
        screen.setPreviewBitmap(previewBitmap);
    }

    @Override
    public void onRatioChanged(CropAspectRatio ratio) {
        screen.aspectRatio = ratio;
    }
}
