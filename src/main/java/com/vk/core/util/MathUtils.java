/*
 * Float and int helpers for clamping, distance, tolerant float comparison and polygon geometry on
 * PointF arrays. compareFloats, with its 0.0005 tolerance, underlies isPointOnSegment.
 * isPointInPolygon uses isPointOnSegment as a fallback so that boundary points count as inside,
 * and containsPolygon builds on isPointInPolygon.
 */
package com.vk.core.util;

import android.graphics.PointF;

import androidx.annotation.Nullable;

public class MathUtils {
    public static float clamp(float a, float min, float max) {
        if (a < min) return min;
        else if (a > max) return max;
        else return a;
    }

    public static float distance(float fromX, float fromY, float toX, float toY) {
        return (float) Math.sqrt(Math.pow(fromX - toX, 2) + Math.pow(fromY - toY, 2));
    }

    /**
     * Values closer than 0.0005 compare equal: 1.0003f against 1.0f gives 0, while 1.001f against
     * 1.0f gives 1.
     */
    public static int compareFloats(float a, float b) {
        double epsilon = 0.0005;
        if (Math.abs(a - b) < epsilon) return 0;
        else if (a < b) return -1;
        else return 1;
    }

    /**
     * Largest multiple of b strictly below a when a and b are positive: a=10, b=4 gives 8, and
     * a=8, b=4 gives 4 because an exact multiple steps back by one b. Division truncates toward
     * zero, so a=-5, b=4 gives -4; b=0 throws ArithmeticException.
     */
    public static int previousMultiple(int a, int b) {
        int mul = a / b * b;
        if (mul == a)
            return mul - b;
        return mul;
    }

    public static int clamp(int a, int min, int max) {
        if (a < min) return min;
        else if (a > max) return max;
        else return a;
    }

    @Nullable
    public static PointF polygonCentroid(PointF[] polygon) {
        if (polygon == null || polygon.length < 3) return null;
        int i, n = polygon.length;
        float res = 0;
        for (i = 0; i < n - 1; i++) {
            res += polygon[i].x * polygon[i + 1].y - polygon[i + 1].x * polygon[i].y;
        }
        res += polygon[n - 1].x * polygon[0].y - polygon[0].x * polygon[n - 1].y;
        // signed area of the polygon
        float m = res / 2;

        PointF res1 = new PointF();
        // Each edge adds its endpoint sum times the same cross product that the area uses.
        for (i = 0; i < n - 1; i++) {
            res1.x += (polygon[i].x + polygon[i + 1].x) * (polygon[i].x * polygon[i + 1].y - polygon[i + 1].x * polygon[i].y);
            res1.y += (polygon[i].y + polygon[i + 1].y) * (polygon[i].x * polygon[i + 1].y - polygon[i + 1].x * polygon[i].y);
        }
        res1.x += (polygon[n - 1].x + polygon[0].x) * (polygon[n - 1].x * polygon[0].y - polygon[0].x * polygon[n - 1].y);
        res1.y += (polygon[n - 1].y + polygon[0].y) * (polygon[n - 1].x * polygon[0].y - polygon[0].x * polygon[n - 1].y);

        // Dividing by six times the signed area cancels the sign, so clockwise and
        // counter-clockwise orders give the same point; zero area yields non-finite coordinates.
        float factor = 1.0f / (m * 6);
        res1.x *= factor;
        res1.y *= factor;
        return res1;
    }

    /**
     * The point must lie on line ab, with the cross product within tolerance, and its projection
     * onto ab must fall between 0 and |ab|²; the endpoints count as on the segment.
     */
    public static boolean isPointOnSegment(PointF a, PointF b, float x, float y) {
        if (compareFloats(Math.abs((y - a.y) * (b.x - a.x) - (x - a.x) * (b.y - a.y)), 0.0005f) > 0) return false;
        if (compareFloats((x - a.x) * (b.x - a.x) + (y - a.y) * (b.y - a.y), 0) < 0) return false;
        if (compareFloats((x - a.x) * (b.x - a.x) + (y - a.y) * (b.y - a.y),
                (b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y)) > 0) return false;
        return true;
    }


    /**
     * Parametric test for segments (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4). A zero denominator
     * (parallel or collinear) returns false and leaves point untouched. Only strict interiors
     * count, so touching at t or u of 0 or 1 is not a hit. For (0,0)-(2,2) and (0,2)-(2,0), the
     * denominator is -8, t=u=0.5 and point is (1,1).
     */
    public static boolean lineSegmentIntersection(@Nullable PointF point, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float dx1 = x2 - x1;
        float dy1 = y2 - y1;
        float dx2 = x4 - x3;
        float dy2 = y4 - y3;
        float denominator = dx1 * dy2 - dx2 * dy1;
        if (denominator == 0) return false;
        // t and u are the relative positions of the intersection on each segment
        float t = (dx2 * (y1 - y3) - dy2 * (x1 - x3)) / denominator;
        float u = ((y1 - y3) * dx1 - (x1 - x3) * dy1) / denominator;
        boolean intersects = t > 0 && t < 1 && u > 0 && u < 1;
        if (point != null) {
            if (intersects) {
                point.x = x1 + dx1 * t;
                point.y = y1 + t * dy1;
            } else {
                point.x = -1;
                point.y = -1;
            }
        }
        return intersects;
    }

    /**
     * True when every vertex of b is inside or on a; only the vertices are tested, and an empty b
     * gives true.
     */
    public static boolean containsPolygon(PointF[] a, PointF[] b) {
        for (PointF p : b)
            if (!isPointInPolygon(a, p.x, p.y))
                return false;
        return true;
    }

    /**
     * Even-odd ray cast: each edge that straddles the horizontal line through y, with its crossing
     * at or right of x, toggles c. The half-open test skips horizontal edges, so the division
     * never has a zero denominator.
     */
    public static boolean isPointInPolygon(PointF[] _vertices, float x, float y) {
        if (_vertices.length < 3)
            return false;
        int i;
        boolean c = false;
        PointF a, b;
        for (i = 0; i < _vertices.length; i++) {
            a = _vertices[i];
            if (i == _vertices.length - 1)
                b = _vertices[0];
            else
                b = _vertices[i + 1];
            if (((a.y >= y) != (b.y >= y)) && (x <= (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x)) {
                c = !c;
            }
        }
        // Points that the ray test leaves outside are rechecked against every edge, so points on
        // the boundary count as inside.
        if (!c) {
            for (i = 0; i < _vertices.length; i++) {
                a = _vertices[i];
                if (i == _vertices.length - 1)
                    b = _vertices[0];
                else
                    b = _vertices[i + 1];
                if (isPointOnSegment(a, b, x, y))
                    return true;
            }
        }
        return c;
    }
}
