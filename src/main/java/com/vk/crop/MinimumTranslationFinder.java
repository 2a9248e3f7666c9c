/*
 * Computes how far a crop rectangle extends past the bounding box of an image quad given as four
 * corners, returned as an x/y offset. With no rotation, the box is compared directly. Otherwise
 * the corners and the crop rectangle are rotated back by the angle, compared there, and the offset
 * is rotated forward again. The matrix, coordinate buffer and result point are reused, so the
 * returned PointF is overwritten by the next call.
 */
package com.vk.crop;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class MinimumTranslationFinder {
    private final RectF bounds;

    private final Matrix matrix;
    private final float[] coords;
    private final PointF translation;
    private final float[] rotatedTranslation;

    public MinimumTranslationFinder() {
        bounds = new RectF();
        matrix = new Matrix();
        coords = new float[8];
        translation = new PointF();
        rotatedTranslation = new float[2];
    }

    private void writeCorners(PointF[] corners) {
        corners[0].x = coords[0];
        corners[0].y = coords[1];
        corners[1].x = coords[2];
        corners[1].y = coords[3];
        corners[2].x = coords[4];
        corners[2].y = coords[5];
        corners[3].x = coords[6];
        corners[3].y = coords[7];
    }

    /**
     * Example: the corners span x 0 to 1000. A crop with left -20 gives offset.x 20. A crop with
     * left 800 and width 300 gives 1000 - 800 - 300 = -100. Each axis is written only when an edge
     * lies outside the box, and the far-edge check overrides the near-edge one.
     */
    private static void computeOffset(PointF[] corners, float segmentWidth, float segmentHeight, float left, float top, PointF offset) {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < corners.length; i++) {
            if (corners[i].x < minX) {
                minX = corners[i].x;
            }
            if (corners[i].x > maxX) {
                maxX = corners[i].x;
            }
            if (corners[i].y < minY) {
                minY = corners[i].y;
            }
            if (corners[i].y > maxY) {
                maxY = corners[i].y;
            }
        }
        if (left < minX) {
            offset.x = minX - left;
        }
        if (top < minY) {
            offset.y = minY - top;
        }
        if (left + segmentWidth > maxX) {
            offset.x = maxX - left - segmentWidth;
        }
        if (top + segmentHeight > maxY) {
            offset.y = maxY - top - segmentHeight;
        }
    }

    private void readCorners(PointF[] corners) {
        coords[0] = corners[0].x;
        coords[1] = corners[0].y;
        coords[2] = corners[1].x;
        coords[3] = corners[1].y;
        coords[4] = corners[2].x;
        coords[5] = corners[2].y;
        coords[6] = corners[3].x;
        coords[7] = corners[3].y;
    }

    public PointF computeTranslation(PointF[] corners, float segmentWidth, float segmentHeight, float left, float top, float rotation) {
        translation.set(0, 0);
        // Angles under 0.001 degrees count as no rotation.
        if (Math.abs(rotation) < 0.001f) {
            computeOffset(corners, segmentWidth, segmentHeight, left, top, translation);
        } else {
            // Work in the un-rotated frame, then rotate the resulting offset back
            bounds.set(left, top, left + segmentWidth, top + segmentHeight);
            matrix.reset();
            // Pivoting at the origin means the later rotation of the offset is a pure rotation of
            // a vector.
            matrix.postRotate(-rotation, 0, 0);
            readCorners(corners);
            matrix.mapPoints(coords);
            // Writes the unrotated corners back into the caller's array, replacing the originals.
            writeCorners(corners);
            // Gives the axis-aligned box around the rotated crop rectangle, which is larger than
            // the rectangle whenever the angle is not a multiple of 90 degrees.
            matrix.mapRect(bounds);
            computeOffset(corners, bounds.width(), bounds.height(), bounds.left, bounds.top, translation);
            rotatedTranslation[0] = translation.x;
            rotatedTranslation[1] = translation.y;
            // Combined with the earlier -rotation, the net matrix rotates by +rotation, which
            // carries the offset back into the original frame.
            matrix.postRotate(2 * rotation, 0, 0);
            matrix.mapPoints(rotatedTranslation);
            translation.x = rotatedTranslation[0];
            translation.y = rotatedTranslation[1];
        }
        return translation;
    }
}
