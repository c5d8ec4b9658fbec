/*
 * Resolves theme attributes into colors, color state lists, drawables and float values for the
 * running app. Each public resolver uses the application context and CompileValueParser to turn an
 * attribute id into a TypedValue. Color state lists and drawables are parsed from the referenced
 * XML and handed to a builder. Theme colors and dimens are instead decoded from the resource's
 * entry name after a fixed prefix and passed to ThemeRuleParser, which maps name fragments onto
 * SettingsHolder colors and blenders or onto palette colors. A Resources.NotFoundException is
 * logged and turned into null or 0.
 */
package unnamed

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable

object ThemeResources {

    /**
     * Returns null when the attribute resolves to no resource id or the lookup throws
     * NotFoundException. Otherwise the resource's XML is parsed with ElementParser and built
     * against the given theme.
     */
    fun resolveColorStateList(id: Int, theme: Resources.Theme?): ColorStateList? {
        val context = AppContextHolder.getApplication()
        try {
            val outValue = CompileValueParser.resolveTypedValue(id, context, theme)
            // A resource id of 0 means the attribute points at no resource, so there is no XML to
            // parse.
            if (outValue.resourceId != 0) {
                val resourceId = outValue.resourceId
                val parser = context.resources.getXml(resourceId)
                val parse = ElementParser.parse(parser)
                val b = ColorStateListBuilder2
                return b.build(context, parse, theme)
            }
        } catch (e: Resources.NotFoundException) {
            ThemeLogger.log(e.localizedMessage ?: "")
        }
        return null
    }

    /**
     * Works the same way as resolveColorStateList, but builds the parsed XML with DrawableBuilder.
     */
    fun resolveDrawable(id: Int, theme: Resources.Theme?): Drawable? {
        val context = AppContextHolder.getApplication()
        try {
            val outValue = CompileValueParser.resolveTypedValue(id, context, theme)
            if (outValue.resourceId != 0) {
                val resourceId = outValue.resourceId
                val parser = context.resources.getXml(resourceId)
                val parse = ElementParser.parse(parser)
                val b = DrawableBuilder
                return b.build(context, parse, theme)
            }
        } catch (e: Resources.NotFoundException) {
            ThemeLogger.log(e.localizedMessage ?: "")
        }
        return null
    }

    /**
     * Uses the resource's entry name, not its value. For example, ty_theme_color_b1_alpha_50
     * becomes the rule b1_alpha_50 for parseColorRule. Names without the prefix, a zero resource
     * id or a missing resource give 0.
     */
    fun resolveThemeColor(id: Int, theme: Resources.Theme?): Int {
        val context = AppContextHolder.getApplication()
        try {
            val outValue = CompileValueParser.resolveTypedValue(id, context, theme)
            if (outValue.resourceId != 0) {
                val resourceId = outValue.resourceId
                val resName = context.resources.getResourceEntryName(resourceId)
                if (resName.startsWith("ty_theme_color_")) {
                    val replace =
                        resName.replace(
                            "ty_theme_color_",
                            ""
                        )
                    return ThemeRuleParser.parseColorRule(replace)
                }
            }
        } catch (e: Resources.NotFoundException) {
            ThemeLogger.log(e.localizedMessage ?: "")
        }
        return 0
    }

    object ThemeRuleParser {
        /**
         * The rule is "base", "base_level..." or either of these followed by _alpha_NN. For
         * example, b1_alpha_50 takes "50" from the suffix, so alpha becomes 0.5; once the suffix
         * is stripped the entities are just ["b1"], and the result is colorB1 with alpha 0.5.
         */
        fun parseColorRule(resRule: String): Int {
            var alpha = 1f
            val alphaStartIndex = resRule.indexOf("_alpha_")
            // Everything after the first _alpha_ must be digits, otherwise toInt throws
            // NumberFormatException. The value is divided by 100 and capped at 1, so 150 gives
            // 1.0.
            if (alphaStartIndex != -1) {
                resRule.substring(alphaStartIndex).run {
                    alpha =
                        (replace("_alpha_", "", false).toInt() / 100F).coerceAtMost(1F)
                }
            }
            // The regex strips the alpha suffix before splitting. For example, m3_2_n1_n4 gives
            // the entities ["m3_2", "n1", "n4"].
            val entities = resRule.replace(Regex("_alpha_[0-9]*"), "").splitRuleEntities()
            when {
                // A single entity maps straight to a SettingsHolder color. Alpha is applied only
                // to the eleven base names b1 to b6 and m1 to m5; the _1 and _2 variants ignore
                // it, and an unknown name gives 0.
                entities.size == 1 -> when (entities[0]) {
                    "b1" -> return SettingsHolder.colorB1().withAlpha(alpha)
                    "b2" -> return SettingsHolder.colorB2().withAlpha(alpha)
                    "b3" -> return SettingsHolder.colorB3().withAlpha(alpha)
                    "b4" -> return SettingsHolder.colorB4().withAlpha(alpha)
                    "b5" -> return SettingsHolder.colorB5().withAlpha(alpha)
                    "b6" -> return SettingsHolder.colorB6().withAlpha(alpha)
                    "m1" -> return SettingsHolder.colorM1().withAlpha(alpha)
                    "m2" -> return SettingsHolder.colorM2().withAlpha(alpha)
                    "m3" -> return SettingsHolder.colorM3().withAlpha(alpha)
                    "m4" -> return SettingsHolder.colorM4().withAlpha(alpha)
                    "m5" -> return SettingsHolder.colorM5().withAlpha(alpha)
                    "b1_2" -> return SettingsHolder.colorB1_2()
                    "b2_2" -> return SettingsHolder.colorB2_2()
                    "b3_2" -> return SettingsHolder.colorB3_2()
                    "b4_2" -> return SettingsHolder.colorB4_2()
                    "b5_2" -> return SettingsHolder.colorB5_2()
                    "b6_2" -> return SettingsHolder.colorB6_2()
                    "m1_1" -> return SettingsHolder.colorM1_1()
                    "m1_2" -> return SettingsHolder.colorM1_2()
                    "m2_1" -> return SettingsHolder.colorM2_1()
                    "m2_2" -> return SettingsHolder.colorM2_2()
                    "m3_1" -> return SettingsHolder.colorM3_1()
                    "m3_2" -> return SettingsHolder.colorM3_2()
                    "m4_1" -> return SettingsHolder.colorM4_1()
                    "m4_2" -> return SettingsHolder.colorM4_2()
                    "m5_1" -> return SettingsHolder.colorM5_1()
                    "m5_2" -> return SettingsHolder.colorM5_2()
                    else -> return 0
                }
            }
            // With several entities, the first one picks a blender. An unknown base leaves it
            // null, so the final lookup falls through to 0.
            var colorBuilder2: BackgroundTextColorBlender? = when (entities[0]) {
                "b1" -> SettingsHolder.blenderB1()
                "b2" -> SettingsHolder.blenderB2()
                "b3" -> SettingsHolder.blenderB3()
                "b4" -> SettingsHolder.blenderB4()
                "b5" -> SettingsHolder.blenderB5()
                "b6" -> SettingsHolder.blenderB6()
                "m1" -> SettingsHolder.blenderM1()
                "m2" -> SettingsHolder.blenderM2()
                "m3" -> SettingsHolder.blenderM3()
                "m4" -> SettingsHolder.blenderM4()
                "m5" -> SettingsHolder.blenderM5()
                "b1_2" -> SettingsHolder.blenderB1_2()
                "b2_2" -> SettingsHolder.blenderB2_2()
                "b3_2" -> SettingsHolder.blenderB3_2()
                "b4_2" -> SettingsHolder.blenderB4_2()
                "b5_2" -> SettingsHolder.blenderB5_2()
                "b6_2" -> SettingsHolder.blenderB6_2()
                "m1_1" -> SettingsHolder.blenderM1_1()
                "m1_2" -> SettingsHolder.blenderM1_2()
                "m2_1" -> SettingsHolder.blenderM2_1()
                "m2_2" -> SettingsHolder.blenderM2_2()
                "m3_1" -> SettingsHolder.blenderM3_1()
                "m3_2" -> SettingsHolder.blenderM3_2()
                "m4_1" -> SettingsHolder.blenderM4_1()
                "m4_2" -> SettingsHolder.blenderM4_2()
                "m5_1" -> SettingsHolder.blenderM5_1()
                "m5_2" -> SettingsHolder.blenderM5_2()
                else -> null
            }

            // Index 0 is the base and is skipped. Middle entities call withColorN on the blender,
            // and the last entity returns resolveColorN. For example, b1_n2_n5 calls withColor2 on
            // blenderB1 and returns resolveColor5. Alpha is never applied on this path.
            entities.forEachIndexed { index, s ->
                if (index == entities.size - 1) {
                    when (s) {
                        "n1" -> return colorBuilder2?.resolveColor1() ?: 0
                        "n2" -> return colorBuilder2?.resolveColor2() ?: 0
                        "n3" -> return colorBuilder2?.resolveColor3() ?: 0
                        "n4" -> return colorBuilder2?.resolveColor4() ?: 0
                        "n5" -> return colorBuilder2?.resolveColor5() ?: 0
                        "n6" -> return colorBuilder2?.resolveColor6() ?: 0
                        "n7" -> return colorBuilder2?.resolveColor7() ?: 0
                        "n8" -> return colorBuilder2?.resolveColor8() ?: 0
                        else -> return 0
                    }
                }
                // An unknown middle entity sets the blender to null, so the final step returns 0.
                if (index > 0) {
                    // a known level is applied to the blender, anything else drops it
                    when (s) {
                        "n1" -> colorBuilder2?.withColor1()
                        "n2" -> colorBuilder2?.withColor2()
                        "n3" -> colorBuilder2?.withColor3()
                        "n4" -> colorBuilder2?.withColor4()
                        "n5" -> colorBuilder2?.withColor5()
                        "n6" -> colorBuilder2?.withColor6()
                        "n7" -> colorBuilder2?.withColor7()
                        "n8" -> colorBuilder2?.withColor8()
                        else -> colorBuilder2 = null
                    }
                }
            }
            return 0
        }

        /**
         * matches needs the whole part to be one digit, so only single-digit parts such as "2" are
         * joined to the entity before them; a part like "10" starts a new entity.
         */
        private val digitPattern = "[0-9]".toRegex()

        // Splits on "_" and keeps numeric parts attached to the preceding entity, e.g. "b1_2_n3" -> ["b1_2", "n3"]
        fun String.splitRuleEntities(): List<String> = split("_").let { split ->
            mutableListOf<String>().also { result ->
                StringBuilder().run {
                    // Digit parts are appended with their underscore. Any other part first flushes
                    // the entity built so far into the result, then starts a new one.
                    split.forEach {
                        if (it.matches(digitPattern)) {
                            append("_$it")
                        } else {
                            if (length > 0) {
                                result.add(toString())
                                setLength(0)
                            }
                            append(it)
                        }
                    }
                    // Flushes the last entity. An empty rule adds nothing and returns an empty
                    // list.
                    if (length > 0) {
                        result.add(toString())
                    }
                }
            }
        }

        /**
         * Only the listed palette names resolve; for them it returns the resolved color int
         * converted to Float. Any other rule returns 0F at once.
         */
        fun parseDimenRule(resRule: String): Float {
            val application = AppContextHolder.getApplication()
            val color = when (resRule) {
                "c1" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C1))
                "c1_1" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C1_1))
                "c1_2" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C1_2))
                "c1_3" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C1_3))
                "c2" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C2))
                "c3_1" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C3_1))
                "c3_2" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C3_2))
                "c3_3" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C3_3))
                "c3_4" -> CompileValueParser.resolveColor(application, ThemeConfig.resolveAttr(ColorPalette.C3_4))
                else -> return 0F
            }
            return color.toFloat()
        }

    }

    /**
     * Resolves the attribute without a theme and decodes names that start with ty_theme_dimen_.
     * For example, ty_theme_dimen_c1_2 becomes c1_2 for parseDimenRule. Anything else, or a
     * missing resource, gives 0F.
     */
    fun resolveThemeDimen(id: Int): Float {
        val context = AppContextHolder.getApplication()
        try {
            val outValue = CompileValueParser.resolveTypedValue(id, context, null)
            if (outValue.resourceId != 0) {
                val resourceId = outValue.resourceId
                val resName = context.resources.getResourceEntryName(resourceId)
                if (resName.startsWith("ty_theme_dimen_")) {
                    val dimenRuleRaw = resName.replace(
                        "ty_theme_dimen_",
                        ""
                    )
                    return ThemeRuleParser.parseDimenRule(dimenRuleRaw)
                }
            }
        } catch (e: Resources.NotFoundException) {
            ThemeLogger.log(e.localizedMessage ?: "")
        }
        return 0F
    }
}
