/*
 * Wraps a VisionMapView, forwarding path, history, pile and initial-point settings to it. It also
 * applies an optional zoom that centres a focus point. setScaleAndFocus stores the scale and
 * focus, then runs autoScale. autoScale turns the focus into view coordinates using the stored
 * radius and animates the map's matrix. Icon setters are posted to the view's message queue rather
 * than applied right away.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.tuya.reactnativesweeper.anim.MatrixAnimator;
import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.smart.android.common.utils.L;

import java.util.List;

public class TYRCTVisionView extends StateBaseMap {
    public VisionMapView visionMap;
    /**
     * Holds twice the value passed to setRadius; autoScale multiplies focus coordinates by it, and
     * 0 disables autoScale.
     */
    public float radius;
    public boolean autoScale;
    public float scale;
    public PointF focusPoint;
    public ScaleLayout scaleLayout;

    public TYRCTVisionView(Context context) {
        super(context);
    }

    public boolean isAutoScale() {
        return autoScale;
    }

    public void setPathWidth(float pathWidth) {
        visionMap.setPathWidth(pathWidth);
    }

    public void setRadius(float radius) {
        // The map receives the radius as given while this field keeps the doubled value.
        // Afterwards all state views for this mapId are redrawn through the shared manager.
        this.radius = radius * 2;
        visionMap.setRadius(radius);
        SweeperMapStateManager.getInstance().drawAllStateView(mapId);
    }

    public final void autoScale() {
        // Does nothing until setRadius has given a non-zero radius and setScaleAndFocus a positive
        // scale and a focus point.
        if (radius == 0 || scale <= 0 || focusPoint == null) {
            return;
        }
        if (!isAutoScale()) {
            return;
        }
        L.i("VisionMapView", "autoScale  is called" + " Scale=" + scale + " point=" + focusPoint);

        // For example, radius 10 is stored as 20, so focus (3, 4) becomes (60, 80). With view
        // pivot (500, 400), the map is shifted by (440, 320) and then scaled about (500, 400).
        PointF pivotPoint = new PointF(focusPoint.x * radius, focusPoint.y * radius);
        Matrix m = new Matrix();
        m.postTranslate(getPivotX() - pivotPoint.x, getPivotY() - pivotPoint.y);
        // The translation comes first so the focus point sits at the pivot before scaling, and
        // scaling about the pivot keeps it there.
        m.postScale(scale, scale, getPivotX(), getPivotY());

        visionMap.animateMatrix(m, new MatrixAnimator.AnimationListener() {
        });

    }

    public void setPathList(List<PointInfo> pathList) {
        visionMap.setPathList(pathList);
    }

    public void setPileIcon2(Bitmap bitmap) {
        // The bitmap is handed to the map later, when the posted Runnable runs on the view's
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                visionMap.setPileIcon(bitmap);
            }
        });
    }

    public void setCurrentIcon2(Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMap.setCurrentIcon(bitmap);
            }
        });
    }

    public void setPilePosition(PointF pointF) {
        visionMap.setPilePosition(pointF);
    }

    public void setMaxScale(float cMaxScale) {
        if (scaleLayout != null) {
            scaleLayout.setMaxScale(cMaxScale);
        }
    }

    public void setGlobalData(List<PointInfo> pointInfos) {
        visionMap.setGlobalData(pointInfos);
    }

    public void setHistoryPath(Path path) {
        visionMap.setHistoryPath(path);
    }

    public void setHistoryColor(String color) {
        visionMap.setHistoryColor(color);
    }

    public void setHistoryWidth(float width) {
        visionMap.setHistoryWidth(width);
    }

    public void setInitPointPosition(PointF pointF) {
        visionMap.setInitPointPosition(pointF);
    }

    public void setInitPointIcon2(Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMap.setInitPointIcon(bitmap);
            }
        });
    }

    public void setScaleAndFocus(float scale, PointF focus) {
        this.scale = scale;
        this.focusPoint = focus;
        autoScale();
        if (scaleLayout != null) {
            // The initial scale is passed to scaleLayout even when autoScale returned early; a
            // null scaleLayout is skipped.
            scaleLayout.setInitScale(this.scale);
        }
    }
}
