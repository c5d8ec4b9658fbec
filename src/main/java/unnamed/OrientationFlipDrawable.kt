/*
 * Wraps another Drawable and draws it mirrored about the canvas centre. The flip is vertical when
 * orientation equals VERTICAL and horizontal for any other value. Alpha, colour filter and level
 * are forwarded to the wrapped drawable, and opacity and intrinsic size are read from it.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable

class OrientationFlipDrawable(private val drawable: Drawable, private val orientation: Int) :
    Drawable() {

    override fun draw(canvas: Canvas) {
        // save and restoreToCount keep the flip from affecting later drawing on the same canvas.
        val saveCount = canvas.save()
        if (orientation == VERTICAL) {
            canvas.scale(
                1f, -1f, (canvas.width / 2).toFloat(),
                (canvas.height / 2).toFloat()
            )
        } else {
            canvas.scale(
                -1f, 1f, (canvas.width / 2).toFloat(),
                (canvas.height / 2).toFloat()
            )
        }
        // The wrapped drawable is stretched over the whole canvas, not over this drawable's
        // bounds, and its bounds are reset on every draw.
        drawable.bounds = Rect(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        drawable.colorFilter = cf
    }

    override fun getOpacity(): Int {
        return drawable.opacity
    }

    override fun onLevelChange(level: Int): Boolean {
        drawable.level = level
        invalidateSelf()
        return true
    }

    override fun getIntrinsicWidth(): Int {
        return drawable.intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return drawable.intrinsicHeight
    }

    companion object {
        // 垂直翻转；其余取值水平翻转
        private const val VERTICAL = 1
    }

}
