/* Stand-in for the sweeper map plugin's listener of the drawn current point (view coordinates). */
package com.tuya.reactnativesweeper.view.visionmap;

import android.graphics.PointF;

public interface CurrentPointListener {
    void currentPointChange(PointF point);
}
