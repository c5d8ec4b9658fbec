/*
 * Derives text colors from a background, given either as a palette entry or as a raw base color,
 * and blends each chosen text color back into that base. Each withColorN call runs syncBaseColor,
 * then the matching resolveColorN, then stores the blend as the new baseColor, so chained calls
 * build on one another. The resolveColorN methods pick their branch through hasBackgroundType, so
 * the order of calls decides which branch runs.
 */
package unnamed

import com.tuya.smart.theme.core.color.IColorTextBlender

class BackgroundTextColorBlender : IColorTextBlender {
    /**
     * Palette used as the color source only while baseColor is still 0; only the palette
     * constructor sets it.
     */
    private var backgroundType: ColorPalette? = null
    /**
     * 0 means no base color is set yet; every withColorN call overwrites it with the blended
     * result.
     */
    private var baseColor = 0
    private var textColor = 0
    /**
     * Read only by the base-color branch of resolveColorN, and reset to false by syncBaseColor.
     */
    private var dark = false

    constructor(backgroundThemeType: ColorPalette) {
        backgroundType = backgroundThemeType
    }

    constructor(baseColor: Int) : this(baseColor, false) {}
    constructor(baseColor: Int, dark: Boolean) {
        this.baseColor = baseColor
        this.dark = dark
    }

    /**
     * Sync must come first so that resolveColor1 sees the palette's base color. For example, with
     * the palette constructor, sync sets baseColor to baseColorOf(type); if that is non-zero,
     * resolveColor1 takes the base-color branch with dark false. A following withColor2 then
     * resolves against the blended color, not against the palette.
     */
    override fun withColor1(): BackgroundTextColorBlender {
        syncBaseColor()
        textColor = resolveColor1()
        baseColor = ColorUtils.blend(textColor, baseColor)
        return this
    }

    override fun withColor2(): BackgroundTextColorBlender {
        syncBaseColor()
        textColor = resolveColor2()
        baseColor = ColorUtils.blend(textColor, baseColor)
        return this
    }

    override fun withColor3(): BackgroundTextColorBlender {
        syncBaseColor()
        textColor = resolveColor3()
        baseColor = ColorUtils.blend(textColor, baseColor)
        return this
    }

    override fun withColor4(): BackgroundTextColorBlender {
        syncBaseColor()
        textColor = resolveColor4()
        baseColor = ColorUtils.blend(textColor, baseColor)
        return this
    }

    override fun withColor5(): BackgroundTextColorBlender {
        syncBaseColor()
        textColor = resolveColor5()
        baseColor = ColorUtils.blend(textColor, baseColor)
        return this
    }

    override fun withColor6(): BackgroundTextColorBlender {
        syncBaseColor()
        textColor = resolveColor6()
        baseColor = ColorUtils.blend(textColor, baseColor)
        return this
    }

    override fun withColor7(): BackgroundTextColorBlender {
        syncBaseColor()
        textColor = resolveColor7()
        baseColor = ColorUtils.blend(textColor, baseColor)
        return this
    }

    override fun withColor8(): BackgroundTextColorBlender {
        syncBaseColor()
        textColor = resolveColor8()
        baseColor = ColorUtils.blend(textColor, baseColor)
        return this
    }

    /**
     * Called directly, without a withColorN call, this reads the current state and changes
     * nothing, so the constructor's dark flag still applies here.
     */
    override fun resolveColor1(): Int {
        return if (!hasBackgroundType()) {
            ThemeConfig.resolveColor(ColorPalette.N1, baseColor, dark)
        } else ThemeConfig.resolveColor(ColorPalette.N1, backgroundType!!)
    }

    override fun resolveColor2(): Int {
        return if (!hasBackgroundType()) {
            ThemeConfig.resolveColor(ColorPalette.N2, baseColor, dark)
        } else ThemeConfig.resolveColor(ColorPalette.N2, backgroundType!!)
    }

    override fun resolveColor3(): Int {
        return if (!hasBackgroundType()) {
            ThemeConfig.resolveColor(ColorPalette.N3, baseColor, dark)
        } else ThemeConfig.resolveColor(ColorPalette.N3, backgroundType!!)
    }

    override fun resolveColor4(): Int {
        return if (!hasBackgroundType()) {
            ThemeConfig.resolveColor(ColorPalette.N4, baseColor, dark)
        } else ThemeConfig.resolveColor(ColorPalette.N4, backgroundType!!)
    }

    override fun resolveColor5(): Int {
        return if (!hasBackgroundType()) {
            ThemeConfig.resolveColor(ColorPalette.N5, baseColor, dark)
        } else ThemeConfig.resolveColor(ColorPalette.N5, backgroundType!!)
    }

    override fun resolveColor6(): Int {
        return if (!hasBackgroundType()) {
            ThemeConfig.resolveColor(ColorPalette.N6, baseColor, dark)
        } else ThemeConfig.resolveColor(ColorPalette.N6, backgroundType!!)
    }

    override fun resolveColor7(): Int {
        return if (!hasBackgroundType()) {
            ThemeConfig.resolveColor(ColorPalette.N7, baseColor, dark)
        } else ThemeConfig.resolveColor(ColorPalette.N7, backgroundType!!)
    }

    override fun resolveColor8(): Int {
        return if (!hasBackgroundType()) {
            ThemeConfig.resolveColor(ColorPalette.N8, baseColor, dark)
        } else ThemeConfig.resolveColor(ColorPalette.N8, backgroundType!!)
    }

    /**
     * True only while no base color is set and a palette exists; a base color of 0 counts as
     * unset.
     */
    private fun hasBackgroundType(): Boolean {
        return baseColor == 0 && backgroundType != null
    }

    private fun syncBaseColor() {
        if (hasBackgroundType()) {
            // After this assignment a non-zero base color makes hasBackgroundType false, so later
            // resolves use the base-color branch.
            baseColor = ThemeConfig.baseColorOf(backgroundType!!)
        }
        // Runs in both modes, so every withColorN call resolves with dark false.
        dark = false
    }
}
