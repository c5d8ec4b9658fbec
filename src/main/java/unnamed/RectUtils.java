/*
 * Geometry helpers that convert between RectF and flat arrays of x,y pairs, test and clamp points,
 * pick the nearest window of corner values, crop a rectangle to an aspect ratio, map one rectangle
 * through another pair, and round rotations to quarter turns. The array methods expect x at even
 * indexes and y at odd indexes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class RectUtils {
    public static float[] toPointArray(RectF rect) {
        // The corners run clockwise from top-left, with y growing downward. For (0,0,4,3) the
        // result is 0,0, 4,0, 4,3, 0,3.
        float[] points = new float[8];
        points[0] = rect.left;
        points[1] = rect.top;
        points[2] = rect.right;
        points[3] = rect.top;
        points[4] = rect.right;
        points[5] = rect.bottom;
        points[6] = rect.left;
        points[7] = rect.bottom;
        return points;
    }

    public static boolean containsPoint(RectF rect, float x, float y) {
        // Edges count as inside, so (4,3) lies in the rectangle (0,0,4,3).
        return !(x > rect.right) && !(x < rect.left) && !(y > rect.bottom) && !(y < rect.top);
    }

    public static RectF toBoundingRect(float[] points) {
        RectF boundingRect = new RectF(
            Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY,
            Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY
        );
        // The rectangle starts inverted at the infinities, so the first point sets all four edges.
        // A trailing odd element is ignored. For 0,0, 4,1, 2,3 the result is (0,0,4,3). With no
        // points, sort swaps the infinities, so the result spans negative to positive infinity on
        // both axes.
        for (int i = 1; i < points.length; i += 2) {
            float x = points[i - 1];
            float y = points[i];
            boundingRect.left = x < boundingRect.left ? x : boundingRect.left;
            boundingRect.top = y < boundingRect.top ? y : boundingRect.top;
            boundingRect.right = x > boundingRect.right ? x : boundingRect.right;
            boundingRect.bottom = y > boundingRect.bottom ? y : boundingRect.bottom;
        }
        boundingRect.sort();
        return boundingRect;
    }

    public static void clampToRect(RectF bounds, float[] points) {
        if (points.length < 2) {
            return;
        }
        // Clamping happens in place, pair by pair: each x is passed to VectorMath.clamp with the
        // left and right edges, and each y with the top and bottom edges.
        for (int i = 0; i < points.length; i += 2) {
            points[i + 0] = VectorMath.clamp(points[i + 0], bounds.left, bounds.right);
            points[i + 1] = VectorMath.clamp(points[i + 1], bounds.top, bounds.bottom);
        }
    }

    public static float[] findBestQuad(float[] requiredCorners, float[] allowedCorners) {
        int allowedCornersLength = allowedCorners.length;
        float minimalDistance = Float.POSITIVE_INFINITY;
        float[] currentQuad = null;
        // Each even start index takes four consecutive values and wraps past the end, so with 8
        // values, start 6 reads indexes 6, 7, 0 and 1. The window with the smallest
        // VectorMath.norm of its difference from requiredCorners wins. Ties keep the earlier
        // window, and an empty array returns null.
        for (int i = 0; i < allowedCornersLength; i += 2) {
            float[] para = new float[4];
            para[0] = allowedCorners[i + 0];
            para[1] = allowedCorners[(i + 1) % allowedCornersLength];
            para[2] = allowedCorners[(i + 2) % allowedCornersLength];
            para[3] = allowedCorners[(i + 3) % allowedCornersLength];
            float dist = VectorMath.norm(VectorMath.subtract(requiredCorners, para));
            if (dist < minimalDistance) {
                minimalDistance = dist;
                currentQuad = para;
            }
        }
        return currentQuad;
    }

    public static void cropToAspectRatio(RectF imageRect, float aspectNumerator, float aspectDenominator) {
        float imageWidth = imageRect.width();
        float imageHeight = imageRect.height();
        float aspectRatio = aspectNumerator / aspectDenominator;
        // The center is kept and only one axis shrinks. For 100 by 100 at the origin cut to 16:9,
        // the ratio 1 is below 1.78, so the height becomes 56.25 with top 21.875 and bottom
        // 78.125.
        if (imageWidth / imageHeight < aspectRatio) {
            float newHeight = imageWidth / aspectRatio;
            imageRect.top = imageRect.centerY() - newHeight / 2;
            imageRect.bottom = imageRect.top + newHeight;
        } else {
            // Otherwise the width becomes height times the ratio. For example, 200 by 100 at 1:1
            // becomes 100 wide, from 50 to 150.
            float newWidth = imageHeight * aspectRatio;
            imageRect.left = imageRect.centerX() - newWidth / 2;
            imageRect.right = imageRect.left + newWidth;
        }
    }

    /**
     * Maps a {@link RectF} from source {@link RectF} space to a target {@link RectF} space.
     */
    public static RectF mapRect(RectF source, RectF sourceCrop, RectF targetCrop) {
        // FILL scales each axis on its own so that sourceCrop lands exactly on targetCrop. With
        // (0,0,100,100) mapped to (0,0,200,50), the source (10,10,20,20) becomes (20,5,40,10). A
        // copy is mapped, so source is left unchanged. Null is returned when Matrix.mapRect
        // reports that the result is not a rectangle.
        Matrix matrix = new Matrix();
        matrix.setRectToRect(sourceCrop, targetCrop, Matrix.ScaleToFit.FILL);
        RectF mapped = new RectF(source);
        if (matrix.mapRect(mapped)) {
            return mapped;
        }
        return null;
    }

    public static int getByteCount(Bitmap bitmap) {
        // Counts the row stride times the height, so any padding at the ends of rows is included.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static int normalizeRotation(float rotation) {
        // Truncates toward zero to whole quarter turns and lifts negatives into 0 to 3. So 135
        // gives 90, -90 gives 270, -135 gives 270 and 450 gives 90.
        int quadrantRotation = (int) ((rotation % 360) / 90);
        quadrantRotation = quadrantRotation < 0 ? quadrantRotation + 4 : quadrantRotation;
        return quadrantRotation * 90;
    }
}
