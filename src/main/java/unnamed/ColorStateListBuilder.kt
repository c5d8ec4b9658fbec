/*
 * Collects state set and color pairs through chained addState calls, then builds a ColorStateList
 * from the two parallel arrays.
 */
package unnamed

import android.content.res.ColorStateList

class ColorStateListBuilder {
    private var stateSets = arrayOf<IntArray>()
    private var colors = intArrayOf()
    fun build(): ColorStateList {
        return ColorStateList(stateSets, colors)
    }

    fun addState(color: Int, states: IntArray): ColorStateListBuilder {
        stateSets = ArrayUtils.appendIntArray(stateSets, states)
        colors = ArrayUtils.appendInt(colors, color)
        return this
    }
}
