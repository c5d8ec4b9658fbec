/*
 * Map layer that draws a polyline through a list of points. setPoints scales each point by the
 * layer's scale into a Path and takes the stroke color from the last point. draw maps that path
 * through the view matrix and multiplies the stroke width by the matrix's x scale, so the line
 * widens and narrows with zoom. Both do nothing before the layer is initialized, and init rebuilds
 * the path from the stored points, so points given earlier get drawn once init runs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.smart.android.common.utils.L;

import java.util.List;

public class PathLayer extends BaseLayer {



    public Paint paint;

    public Path path;

    public List<PointInfo> points;


    public float strokeWidth;

    @Override
    public void init() {
        super.init();
        setPoints(points);

    }

    public PathLayer() {
        // A corner radius of 50, together with round joins and caps, rounds every bend of the
        // polyline.
        CornerPathEffect pathEffect = new CornerPathEffect(50);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(pathEffect);
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix) {
        if (!isInit()) {
            L.w("VisionMapView", "setPathList but  not init  so  draw nothing");

            return;
        }

        // Nothing is drawn when there are no points or the stroke width is zero.
        if (CollectionUtils.isEmpty(points) || strokeWidth == 0 || path == null) {
            return;
        }

        canvas.save();
        Path dstPath = new Path();
        // values[0] is the matrix's x scale entry. Example: strokeWidth 4 at scale 2.5 gives a 10
        // px stroke.
        float[] values = new float[9];
        matrix.getValues(values);
        float scaleX = values[0];
        float scaleWidth = strokeWidth * scaleX;
        paint.setStrokeWidth(scaleWidth);
        // Transforming into a new Path leaves the stored path in layer coordinates for the next
        // draw.
        path.transform(matrix, dstPath);
        canvas.drawPath(dstPath, paint);//花轨迹
        canvas.restore();
    }


    /**
     * draw overwrites this paint width with the zoom-scaled width.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    public void setPoints(List<PointInfo> points) {
        this.points = points;
        // The path is reset even before init, so it stays empty until init calls back here.
        path = new Path();
        if (!isInit()) {
            return;
        }
        if (CollectionUtils.isEmpty(points)) {
            L.d("VisionMapView", "PathLayer setPathList size = 0");
        } else {
            L.d("VisionMapView", "PathLayer setPathList size=" + points.size());
            // Only the last point's color is used for the whole line.
            applyColor(points.get(points.size() - 1).getColor());
            // A lone point becomes a zero-length segment, which the round cap renders as a dot.
            if (points.size() == 1) {
                PointInfo point = points.get(0);
                // Example: point (10, 20) with scale 2 lands at (20, 40).
                float x = point.getX() * this.scale;
                float y = point.getY() * this.scale;
                path.setLastPoint(x, y);
                path.lineTo(x, y);
            } else {
                for (int i = 0; i < points.size(); i++) {
                    PointInfo point = points.get(i);
                    float x = point.getX() * this.scale;
                    float y = point.getY() * this.scale;
                    if (i == 0) {
                        path.setLastPoint(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
            }
        }

    }

    public final void applyColor(String  color) {
        if (TextUtils.isEmpty(color)){
            return;
        }
        // "transparent" maps to color 0. Every other string goes to Color.parseColor, which throws
        // IllegalArgumentException for formats it does not know.
        if ("transparent".equals(color)){
            paint.setColor(0);
        }else {
            this.paint.setColor(Color.parseColor(color.trim()));
        }
    }

}
