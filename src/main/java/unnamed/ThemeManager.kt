/*
 * Loads the UI theme config and applies it at startup, then keeps it in step with night-mode
 * changes. initTheme copies the bundled asset JSON over the config file and reads it back, falling
 * back to the internal light template when it is empty. It applies the config according to the
 * user's mode and records currentMode as 1 for light, 3 for dark or 2 for following the system.
 * Only when the theme feature is enabled does it register activity, configuration and
 * theme-service callbacks. Those callbacks re-apply the theme or push the night-mode flag to
 * callbacks held by themeService.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.theme.api.AbsThemeService
import com.tuya.smart.theme.api.ThemeCallback
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset

object ThemeManager {
    const val ASSETS_THEME_FILE = "tyTheme/ui_theme_config.json"
    val themeService: AbsThemeService? =
        AppContextHolder.getService(AbsThemeService::class.java.name) as AbsThemeService?

    fun Context?.initTheme() {
        // A null receiver makes initTheme return at once without applying anything.
        this ?: return
        val file = File(ThemeFileHelper.getConfigPath(this))
        val themeConfigFile = getThemeConfigFile(this) //这个可能要放在子线程里面

        // Failures while copying the asset are only logged, and the file is then read as it
        // already stood.
        try {
            var processStream = assets.open(ASSETS_THEME_FILE).readBytes()
            FileIoHelper.write(file, processStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Decodes the file as UTF-8; an empty result triggers the fallback below.
        var configString = String(FileIoHelper.read(file), Charset.forName("UTF-8"))

        if (TextUtils.isEmpty(configString)) { //如果配置文件为空
            configString = JSON.toJSONString(ThemeConfig.config.getInternalTemplateLightTheme())
        }
        if (ThemeColorProvider.isThemeEnabled()) { //如果主题功能开启了
            when {
                ThemeManager2.isLightMode() -> { //如果用户选择的模式是浅色模式
                    ThemeConfig.config.applyTheme(configString, false) //Apply模板到内存中
                    ThemeManager2.currentMode = 1
                }
                ThemeManager2.isDarkMode() -> {   //如果用户选择的模式是深色模式
                    //系统不是夜间模式时为true
                    ThemeConfig.config.applyTheme(configString, !ThemeManager2.isSystemNightMode())
                    ThemeManager2.currentMode = 3
                }
                else -> {  //如果是跟随系统的话
                    ThemeConfig.config.applyTheme(configString, true)
                    ThemeManager2.currentMode = 2
                }
            }

            // A new instance of each callback is registered on every call while the feature is on,
            // so calling initTheme twice registers each one twice.
            registerActivityCallbacks()
            registerComponentCallbacks2()
            registerThemeCallback()

        } else { //如果主题功能没有开启
            ThemeConfig.config.applyTheme(configString, true)
            ThemeManager2.currentMode = 2
        }
    }


    /**
     * Creates the tyTheme directory and an empty ui_theme_config.json under filesDir when they are
     * missing, and returns the file. Existing files are left as they are.
     */
    fun getThemeConfigFile(context: Context): File {
        val file = File(context.filesDir, "tyTheme").apply {
            if (!exists()) mkdirs()
        }
        return File(file, "ui_theme_config.json").apply {
            if (!exists()) createNewFile()
        }
    }


    /**
     * 注册ActivityLifeCycle回调
     */
    private fun registerActivityCallbacks() {
        AppContextHolder.getApplication().apply {
            registerActivityLifecycleCallbacks(ThemeActivityLifecycleCallbacks())
        }
    }


    /**
     * 注册ComponentCallbacks回调
     */
    private fun registerComponentCallbacks2() {
        AppContextHolder.getApplication().apply {
            registerComponentCallbacks(ThemeComponentCallbacks())
        }
    }

    private fun registerThemeCallback() {
        themeService?.a(ThemeServiceCallback())
    }


    private fun notifyThemeCallbacks() {
        // Returns early when the service or its callback list is missing or empty; otherwise each
        // callback receives the current system night-mode flag.
        val themeCallbacks = themeService?.j() ?: return
        if (themeCallbacks.isNullOrEmpty()) return
        val isSystemNightMode = ThemeManager2.isSystemNightMode()
        themeCallbacks.forEach { themeCallback ->
            themeCallback.a(isSystemNightMode)
        }
    }


    private class ThemeServiceCallback : ThemeCallback {

        override fun a(activity: Activity, isNightMode: Boolean) {
            super.a(activity, isNightMode)
        }

        /**
         * Records the new night mode, then re-applies the theme: light mode passes false, dark
         * mode passes the negation of isNightMode, and following the system passes true.
         */
        override fun a(isNightMode: Boolean) {
            ThemeManager2.applyNightMode(isNightMode)
            when {
                ThemeManager2.isLightMode() -> {
                    ThemeConfig.config.applyTheme(false)
                }
                ThemeManager2.isDarkMode() -> {
                    ThemeConfig.config.applyTheme(!isNightMode)
                }
                else -> {
                    ThemeConfig.config.applyTheme(true)
                }
            }
        }
    }


    private class ThemeComponentCallbacks : ComponentCallbacks {

        override fun onConfigurationChanged(newConfig: Configuration) {
            // Callbacks are notified only when cacheConfiguration returns true and the user is in
            // dark mode.
            if (ThemeManager2.cacheConfiguration(newConfig)) {
                if (ThemeManager2.isDarkMode()) {
                    notifyThemeCallbacks()
                }
            }
        }

        override fun onLowMemory() {
            //空实现
        }

    }


    /**
     * 主题属性、事件分发 回调
     */
    private class ThemeActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            // Outside dark mode, newly created activities trigger no callbacks.
            if (!ThemeManager2.isDarkMode()) return
            val themeCallbacks = themeService?.j()
            val isNightMode = ThemeManager2.isSystemNightMode()
            themeCallbacks?.run {
                forEach {
                    it.a(activity, isNightMode)
                }
            }
            // Besides the general callbacks, the entry found under the activity's class name also
            // receives the activity and the flag.
            themeService?.i()
                ?.get(activity::class.java.name)
                ?.a(activity, isNightMode)

        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
