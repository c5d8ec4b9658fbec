/*
 * Map layer that draws a bitmap icon centred on one point, after scaling the point and mapping it
 * through the canvas matrix, and reports the icon's drawn position to an optional listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.view.visionmap.CurrentPointListener;

public class PointOverlay extends BaseLayer {
    public Bitmap icon;
    public PointInfo point;
    public CurrentPointListener pointListener;

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        // A hidden layer neither draws nor notifies the listener.
        if (!isVisible()) {
            return;
        }
        if (point != null && icon != null) {
            float[] final_point = new float[2];
            final_point[0] = scale * point.getX();
            final_point[1] = scale * point.getY();
            matrix.mapPoints(final_point);
            // Integer halving centres the icon: point (10, 20) with scale 2 and an identity matrix
            // maps to (20, 40), and a 31 by 31 icon subtracts 15 to draw at (5, 25); the listener
            // gets that top-left corner, not the centre.
            float pointX = final_point[0] - icon.getWidth() / 2;
            float pointY = final_point[1] - icon.getHeight() / 2;
            if (pointListener != null) {
                pointListener.currentPointChange(new PointF(pointX, pointY));
            }
            canvas.save();
            canvas.drawBitmap(icon, pointX, pointY, null);
            canvas.restore();
        }

    }

    @Override
    public void release() {
        // After release the icon is null, so draw skips until setIcon supplies a new bitmap.
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPoint(PointInfo point) {
        this.point = point;
    }

    public void setPointListener(CurrentPointListener listener) {
        this.pointListener = listener;
    }

}
