/*
 * Draws one bitmap on a canvas, centred on an anchor point that is first scaled and then passed
 * through the caller's matrix. The bitmap is set through setBitmap and the anchor through
 * setAnchor. draw does nothing until both are set and the layer is visible. release frees the
 * bitmap and clears it, so draw stays a no-op until a new bitmap is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public class BitmapMarker extends BaseLayer {
    public Bitmap bitmap;
    public PointF anchor;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

    }

    @Override
    public void release() {
        // Skips recycle when the bitmap is already recycled. The field is cleared either way.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public void setAnchor(PointF anchor) {
        this.anchor = anchor;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        if (!isVisible()) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (anchor == null) {
            return;
        }
        // mapPoints works in place on this two-element array.
        float[] matrixValue = new float[2];
        // The anchor is multiplied by the inherited scale before mapping. For example, anchor (10,
        // 20) with scale 2 becomes (20, 40), and the matrix is then applied to that point.
        matrixValue[0] = anchor.x * scale;
        matrixValue[1] = anchor.y * scale;
        matrix.mapPoints(matrixValue);
        // center the bitmap on the mapped anchor point
        matrixValue[0] -= bitmap.getWidth() / 2;
        // The dimensions use integer division, so a 31-pixel-wide bitmap moves left by 15.
        matrixValue[1] -= bitmap.getHeight() / 2;
        canvas.save();
        canvas.drawBitmap(bitmap, matrixValue[0], matrixValue[1], null);
        canvas.restore();
    }
}
