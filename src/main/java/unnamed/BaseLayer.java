/*
 * A layer holds public flags that its map view reads before drawing: visible starts true,
 * initialized stays false until init runs, and scale starts at 1.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One layer of a map view: drawn through the view matrix, its points in map units times scale.
 */
public abstract class BaseLayer {
    public float scale = 1f;
    public boolean visible = true;
    public boolean initialized;

    public void init() {
        initialized = true;
    }

    public boolean isInit() {
        return initialized;
    }

    public boolean isVisible() {
        return visible;
    }

    public abstract void draw(Canvas canvas, Matrix matrix);

    /** Frees the layer's bitmaps. */
    public void release() {
    }
}
