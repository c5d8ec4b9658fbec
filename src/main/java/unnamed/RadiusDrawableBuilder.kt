/*
 * Adds a radius setting to DrawableBuilder; build wraps the built drawable and that radius in an
 * OrientationFlipDrawable.
 */
package unnamed

import android.graphics.drawable.Drawable

class RadiusDrawableBuilder : DrawableBuilder<RadiusDrawableBuilder>() {
    private var radius = 0
    fun setRadius(radius: Int): RadiusDrawableBuilder {
        this.radius = radius
        return this
    }

    override fun build(): Drawable {
        return OrientationFlipDrawable(drawable()!!, radius)
    }
}
