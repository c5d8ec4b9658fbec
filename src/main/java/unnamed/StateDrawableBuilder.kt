/*
 * Fluent builder that collects drawables for the pressed, disabled and selected states plus a
 * default, then turns them into a StateListDrawable. Only state drawables that are not null are
 * added. The default, which is transparent unless set, is always added last as the wildcard.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateDrawableBuilder {
    @JvmField
    var normal: Drawable = ColorDrawable(Color.TRANSPARENT)
    @JvmField
    var pressed: Drawable? = null
    @JvmField
    var selected: Drawable? = null
    @JvmField
    var disabled: Drawable? = null

    fun setNormal(normal: Drawable): StateDrawableBuilder {
        this.normal = normal
        return this
    }

    fun setPressed(pressed: Drawable?): StateDrawableBuilder {
        this.pressed = pressed
        return this
    }

    fun setSelected(selected: Drawable?): StateDrawableBuilder {
        this.selected = selected
        return this
    }

    fun setDisabled(disabled: Drawable?): StateDrawableBuilder {
        this.disabled = disabled
        return this
    }

    fun build(): StateListDrawable {
        val res = StateListDrawable()
        applyStates(res)
        return res
    }

    /**
     * StateListDrawable uses the first entry that matches, so pressed takes priority over disabled
     * and selected. The wildcard must come last, or it would hide every other entry.
     */
    fun applyStates(res: StateListDrawable) {
        if (pressed != null) {
            res.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        }
        if (disabled != null) {
            res.addState(intArrayOf(-android.R.attr.state_enabled), disabled)
        }
        if (selected != null) {
            res.addState(intArrayOf(android.R.attr.state_selected), selected)
        }
        res.addState(StateSet.WILD_CARD, normal)
    }
}
