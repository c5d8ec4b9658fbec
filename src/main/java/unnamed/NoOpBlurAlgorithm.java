/*
 * Returns each bitmap unblurred, reports ARGB_8888 from a() and true from b(), and releases
 * nothing on destroy.
 */
package unnamed;

import android.graphics.Bitmap;

import eightbitlab.com.blurview.BlurAlgorithm;

public class NoOpBlurAlgorithm implements BlurAlgorithm {
    @Override
    public Bitmap blur(Bitmap bitmap, float v) {
        return bitmap;
    }

    @Override
    public Bitmap.Config a() {
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public void destroy() {

    }
}
