/*
 * Exposes theme colours in two forms. Each ...Color getter resolves one ColorPalette entry through
 * ThemeConfig.colorResolver at the moment it is read. Each ...Wrapper getter builds a new
 * BackgroundTextColorBlender on every access. Nothing is cached, so every read reflects the
 * resolver's current answer.
 */
package unnamed

import com.tuya.smart.theme.core.color.IColorMainBlender

class ColorMainBlenderImpl : IColorMainBlender {

    /**
     * Built from the ColorPalette constant itself, not from m4_2Color; the three m5 wrappers
     * differ in this.
     */
    val m4_2Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M4_2)
    /**
     * Unlike the other wrappers, the three m5 wrappers pass the value already resolved by the
     * matching getter, so each read of them also calls the resolver.
     */
    val m5Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(m5Color)
    val m5_1Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(m5_1Color)
    val m5_2Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(m5_2Color)
    val m1_1Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M1_1)
    val m1_2Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M1_2)
    val m2_1Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M2_1)

    val m1Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M1)

    val m2Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M2)

    val m2_2Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M2_2)

    val m3Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M3)

    val m3_1Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M3_1)

    val m3_2Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M3_2)

    val m4Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M4)

    val m4_1Wrapper: BackgroundTextColorBlender
        get() = BackgroundTextColorBlender(ColorPalette.M4_1)

    /**
     * Each read calls the resolver again, so two reads can differ if the resolver's answer changes
     * in between; keep the value in a local when it is needed several times.
     */
    val m1Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M1)

    val m1_1Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M1_1)

    val m1_2Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M1_2)

    val m2Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M2)

    val m2_1Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M2_1)

    val m2_2Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M2_2)

    val m3Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M3)

    val m3_1Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M3_1)

    val m3_2Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M3_2)

    val m4Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M4)

    val m4_1Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M4_1)

    val m4_2Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M4_2)

    /**
     * m5Wrapper, m5_1Wrapper and m5_2Wrapper read these three getters rather than the palette
     * constants.
     */
    val m5Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M5)

    val m5_1Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M5_1)

    val m5_2Color: Int
        get() = ThemeConfig.colorResolver.resolve(ColorPalette.M5_2)
}
