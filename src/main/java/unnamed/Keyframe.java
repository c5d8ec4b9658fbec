/*
 * Holds one animation segment from a start value to an end value over a frame range, with progress
 * bounds and unboxed values computed lazily. Progress divides frame offsets by what
 * composition.d() returns. A Keyframe built from a single value has no composition and covers the
 * whole 0 to 1 range.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe<T> {
    public final id composition;
    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;


    /**
     * These starting numbers mark a value as not yet read; each getter unboxes the generic value
     * on its first call and caches it. A real value equal to the marker is simply unboxed again on
     * each call. The progress fields use Float.MIN_VALUE the same way.
     */
    public float startFloatValue = -3987645.8f;
    public float endFloatValue = -3987645.8f;
    public int startIntValue = 784923401;
    public int endIntValue = 784923401;
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;

    public PointF startPoint = null;
    public PointF endPoint = null;

    public Keyframe(id composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe: start and end are the same value and no interpolator is set, so isLinear is
     * true.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Half-open range: progress equal to the end progress is outside this keyframe.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: startFrame 30, with l() returning 0 and d() returning 60, gives 0.5.
            startProgress = (startFrame - composition.l()) / composition.d();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A null endFrame extends to progress 1; otherwise the frame span is added to the
            // start progress. Continuing the example, endFrame 45 gives 0.5 + 15/60 = 0.75.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float progressCoverage = (endFrame - startFrame) / composition.d();
                endProgress = getStartProgress() + progressCoverage;
            }
        }

        return endProgress;
    }

    public float getStartFloatValue() {
        if (startFloatValue == -3987645.8f) {
            // The cast needs T to be Float; any other type fails with ClassCastException on the
            // first call.
            startFloatValue = (Float) startValue;
        }
        return startFloatValue;
    }

    public float getEndFloatValue() {
        if (endFloatValue == -3987645.8f) {
            endFloatValue = (Float) endValue;
        }
        return endFloatValue;
    }

    public int getStartIntValue() {
        if (startIntValue == 784923401) {
            // The cast needs T to be Integer; any other type fails with ClassCastException on the
            // first call.
            startIntValue = (Integer) startValue;
        }
        return startIntValue;
    }

    public int getEndIntValue() {
        if (endIntValue == 784923401) {
            endIntValue = (Integer) endValue;
        }
        return endIntValue;
    }

    public boolean isLinear() {
        return interpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
