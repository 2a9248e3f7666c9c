/*
 * Draws a card background: a filled rounded rectangle inset from the bounds with a soft shadow
 * band around it. In simple mode it draws instead a full-width plain rectangle with shadow strips
 * above and below only. A bounds change only marks the drawable dirty, and the next draw rebuilds
 * the content rectangle and the gradient shaders. The shadow is one quarter-ring corner path plus
 * one edge strip, redrawn at each corner by rotating and translating the canvas. getPadding
 * reports the space the shadow takes, so content sits inside the card.
 */
package com.vk.core.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.vk.core.ui.themes.MilkshakeHelper;
import com.vk.core.util.Screen;

/**
 * A drawable that shows a drop shadow around the view while
 * preserving proper padding with other views.
 */
public class CardDrawable extends Drawable {
   public static final float CORNER_RADIUS = Screen.dp(MilkshakeHelper.isEnabled() ? 2.f : 1.66f);
   private static final float SHADOW_FACTOR = MilkshakeHelper.isEnabled() ? 1.f : 1.5f;

   private Paint fillPaint;
   private Paint cornerPaint;
   private Paint sidePaint;

   private final RectF contentRect = new RectF();
   private boolean dirty = true;
   private float shadowRadius;
   private float cornerRadius;
   private final int startColor;
   private final int endColor;
   private final boolean simpleMode;
   private Path cornerPath;

   public CardDrawable(Resources resources, int color, float radius,
                       boolean simpleMode) {
      this(resources, color, radius, simpleMode, CORNER_RADIUS);
   }

   public CardDrawable(Resources resources, int color, float radius, boolean simpleMode, float shadowFactor) {
      startColor = MilkshakeHelper.isEnabled() ? 0x10000000 : 0x19000000;
      endColor = 0;
      // Shadow width in pixels; the four-argument constructor passes CORNER_RADIUS as the shadow
      // factor, giving CORNER_RADIUS times SHADOW_FACTOR.
      shadowRadius = shadowFactor * SHADOW_FACTOR;
      fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
      fillPaint.setColor(color);
      cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
      cornerPaint.setStyle(Paint.Style.FILL);
      cornerPaint.setDither(true);
      cornerRadius = radius;
      sidePaint = new Paint(cornerPaint);
      this.simpleMode = simpleMode;
   }

   private void drawShadow(Canvas canvas) {
      int saveCount = canvas.save();
      // Distance from a corner arc's center to the outer edge of its shadow. Because contentRect
      // is the bounds inset by shadowRadius, the straight edge between two corner centers is the
      // bound size minus diameter: width 100, cornerRadius 4 and shadowRadius 6 give centers at 10
      // and 90, so 80.
      float shadowOffset = cornerRadius + shadowRadius;
      float diameter = 2 * shadowOffset;
      Rect bounds = getBounds();
      float h = -shadowOffset;
      if (!simpleMode) {
         // The origin moves to the top-left corner center, where the corner path and strip were
         // built; each later rotate and translate moves it to another corner, so the same path and
         // strip serve all four sides.
         canvas.translate(contentRect.left + cornerRadius, contentRect.top + cornerRadius);
         canvas.drawPath(cornerPath, cornerPaint);
         canvas.drawRect(0, h, bounds.width() - diameter, -cornerRadius, sidePaint);

         canvas.rotate(180f);
         canvas.translate(-bounds.width() + diameter, -bounds.height() + diameter);
         canvas.drawPath(cornerPath, cornerPaint);
         // This strip reaches shadowRadius further in, so the shadow along the bottom edge runs
         // beneath the card.
         canvas.drawRect(0, h, bounds.width() - diameter, -cornerRadius + shadowRadius, sidePaint);

         canvas.rotate(90f);
         canvas.translate(0, -bounds.width() + diameter);
         canvas.drawPath(cornerPath, cornerPaint);
         canvas.drawRect(0, h, bounds.height() - diameter, -cornerRadius, sidePaint);

         canvas.rotate(180f);
         canvas.translate(-bounds.height() + diameter, -bounds.width() + diameter);
         canvas.drawPath(cornerPath, cornerPaint);
         canvas.drawRect(0, h, bounds.height() - diameter, -cornerRadius, sidePaint);
      } else {
         // No corners in simple mode, only full-width strips above the content top and, after the
         // rotation, below the bottom.
         canvas.translate(0, contentRect.top + cornerRadius);
         canvas.drawRect(0, h, bounds.width(), -cornerRadius, sidePaint);

         canvas.rotate(180f);
         canvas.translate(-bounds.right, -bounds.height() + diameter);
         canvas.drawRect(0, h, bounds.width(), -cornerRadius + shadowRadius, sidePaint);
      }
      canvas.restoreToCount(saveCount);
   }

   private void updateBounds(Rect bounds) {
      contentRect.set(bounds.left + shadowRadius, bounds.top + shadowRadius,
              bounds.right - shadowRadius,
              bounds.bottom - shadowRadius);
      buildShaders();
   }

   private void buildShaders() {
      RectF innerBounds = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);

      RectF outerBounds = new RectF(innerBounds);
      outerBounds.inset(-shadowRadius, -shadowRadius);

      if (cornerPath == null) {
         cornerPath = new Path();
      } else {
         cornerPath.reset();
      }

      // EVEN_ODD and the two opposite arcs form a quarter ring in the top-left quadrant, leaving
      // the card's own corner area empty.
      cornerPath.setFillType(Path.FillType.EVEN_ODD);
      cornerPath.moveTo(-cornerRadius, 0);
      cornerPath.rLineTo(-shadowRadius, 0);

      cornerPath.arcTo(outerBounds, 180f, 90f, false);
      cornerPath.arcTo(innerBounds, 270f, -90f, false);
      cornerPath.close();

      // Fraction of the gradient radius where the card edge lies: cornerRadius 4 and shadowRadius
      // 6 give 0.4, so the color stays solid inside the card corner and fades to transparent
      // across the shadow band.
      float edgeShadowTop = cornerRadius / (cornerRadius + shadowRadius);

      cornerPaint.setShader(new RadialGradient(0,
              0, cornerRadius + shadowRadius,
              new int[] { startColor, startColor, endColor },
              new float[] { 0f, edgeShadowTop, 1f }, Shader.TileMode.CLAMP));

      // Runs from shadowRadius inside the card edge to shadowRadius outside it; it stays solid up
      // to the edge at the midpoint, then fades.
      sidePaint.setShader(new LinearGradient(0,
              -cornerRadius + shadowRadius, 0, -cornerRadius - shadowRadius,
              new int[] { startColor, startColor, endColor },
              new float[] { 0f, 0.5f, 1f }, Shader.TileMode.CLAMP));
   }

   public int getCornerRadius() {
      return (int) cornerRadius;
   }

   @Override
   public void setAlpha(int alpha) {

   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {

   }

   public void setColor(int color) {
      fillPaint.setColor(color);
   }

   public void drawRoundedRect(Canvas canvas, RectF bounds, float cornerRadius,
                               Paint paint) {
      canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
   }

   @Override
   public void draw(Canvas canvas) {
      // Lazy rebuild: onBoundsChange only sets the flag, so contentRect and the shaders are
      // rebuilt once per bounds change, at draw time.
      if (dirty) {
         updateBounds(getBounds());
         dirty = false;
      }
      drawShadow(canvas);

      if (!simpleMode) {
         int saveCount = canvas.save();
         // Shifts and widens the fill to match getPadding: with SHADOW_FACTOR 1.5 and shadowRadius
         // 6, off is 4 and fix is 2, so the card sits 4 in at the sides, 2 in at the top after the
         // translate and 6 in at the bottom.
         float off = shadowRadius * (1f - (1f / (2f * SHADOW_FACTOR)));
         float fix = shadowRadius - off;
         canvas.translate(0, -off);
         contentRect.bottom += off;
         contentRect.left -= fix;
         contentRect.right += fix;
         contentRect.top = Math.round(contentRect.top);
         contentRect.bottom = Math.round(contentRect.bottom);
         drawRoundedRect(canvas, contentRect, cornerRadius, fillPaint);
         contentRect.bottom -= off;
         contentRect.left += fix;
         contentRect.right -= fix;
         canvas.translate(0, off);
         canvas.restoreToCount(saveCount);
      } else {
         canvas.drawRect(0, contentRect.top - shadowRadius * (1f - (1f /
                 (2f * SHADOW_FACTOR))), canvas.getWidth(), contentRect.bottom, fillPaint);
      }
   }

   @Override
   public int getOpacity() {
      return PixelFormat.OPAQUE;
   }

   @Override
   public boolean getPadding(@NonNull Rect padding) {
      // Same numbers as draw: with SHADOW_FACTOR 1.5 and shadowRadius 6, the top is 2, left and
      // right are 4 (0 in simple mode), and the bottom is 6.
      int vOffset = (int) Math.ceil(shadowRadius * (1f / (2f * SHADOW_FACTOR)));
      int hOffset = simpleMode ? 0 : (int) Math.ceil(shadowRadius - vOffset);
      padding.set(hOffset, vOffset, hOffset, (int) Math.ceil(shadowRadius));
      return true;
   }

   @Override
   protected void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      dirty = true;
   }
}
