package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable

/**
 * The builder for android [LevelListDrawable]
 *
 * @property levels The levels of [LevelListDrawable]
 */
class LevelDrawableBuilder {
    private val levels = ArrayList<Level>()

    /**
     * Build the [LevelListDrawable]
     *
     * @return The instance of [LevelListDrawable]
     */
    fun build(): LevelListDrawable = LevelListDrawable().apply {
        // Levels are added in insertion order. When ranges overlap, LevelListDrawable picks the
        // first matching entry, so the earlier level wins.
        for (level in 0 until this@LevelDrawableBuilder.levels.size) {
            val levelItem = this@LevelDrawableBuilder.levels[level]
            this.addLevel(levelItem.min, levelItem.max, levelItem.drawable)
        }
    }

    /**
     * Add level for [LevelListDrawable]
     *
     * @param level The level use to add
     *
     * @return The [LevelDrawableBuilder] for chain call
     */
    fun addLevel(level: Level): LevelDrawableBuilder {
        this.levels.add(level)
        return this
    }

    /**
     * Both bounds default to 0, so a level without an explicit range matches only level 0.
     */
    data class Level(
        val drawable: Drawable,
        var max: Int = 0,
        var min: Int = 0
    )
}
