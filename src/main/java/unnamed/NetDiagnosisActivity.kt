/*
 * Builds a network-diagnosis screen whose content view is a vertical LinearLayout made in code,
 * with a themed Toolbar as its first child. attachBaseContext wraps the base context with
 * DynamicResource.wrapContext, and getResources reads from that wrapped context, so the colours,
 * dimensions and strings used to build the toolbar come from it. onCreate runs installToolbar,
 * which styles the toolbar from NetDiagnosisConfig values, adds a title view and puts the toolbar
 * into container. It then sets container as the content view and colours the status bar.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.readystatesoftware.systembartint.SystemBarTintManager
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.netdiagnosis.NetDiagnosisConfig
import com.tuya.smart.dynamic.resource.DynamicResource

/**
 * Declared open; a subclass that calls super.onCreate finds container already set as the content
 * view, with the toolbar at its top.
 */
open class NetDiagnosisActivity : AppCompatActivity() {
    /**
     * Created on first access; installToolbar makes it a full-size vertical root, and onCreate
     * then uses it as the content view.
     */
    val container: LinearLayout by lazy { LinearLayout(this) }
    /**
     * Built lazily inside a ContextThemeWrapper for NetDiagnosisTheme, so the toolbar's styled
     * attributes come from that theme rather than from the activity theme.
     */
    val toolbar: Toolbar by lazy { Toolbar(ContextThemeWrapper(this, R.style.NetDiagnosisTheme)) }

    private fun initSystemBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setSystemBarColorAboveL(this, Color.WHITE, true)
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(this, true)
            val tintManager = SystemBarTintManager(this)
            tintManager.setStatusBarTintEnabled(true)
            tintManager.setStatusBarTintColor(NetDiagnosisConfig.getSystemBarColor())
            val mContentView = findViewById<View>(android.R.id.content) as ViewGroup
            val mChildView = mContentView.getChildAt(0)
            mChildView.fitsSystemWindows = true
        }
    }

    /**
     * Registers the toolbar as the support action bar, styles it and adds it as container's first
     * child; onCreate calls it before setContentView, so container already holds the toolbar when
     * it is shown.
     */
    private fun installToolbar() {
        setSupportActionBar(toolbar)

        // A toolbar created in code has no id of its own; this assignment lets it be found with
        // findViewById.
        toolbar.id = R.id.net_diagnosis_toolbar_id

        // A configured background drawable takes precedence; when the config returns null, the
        // solid theme colour b2 is used instead.
        var toolbarThemeBackground = NetDiagnosisConfig.getToolbarThemeBackground()
        if (toolbarThemeBackground != null) {
            toolbar.background = toolbarThemeBackground
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ty_theme_color_b2))
        }
        toolbar.popupTheme = R.style.NetDiagnosisTheme_Popup
        toolbar.setTitleTextAppearance(this, R.style.NetDiagnosisTheme_Title)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View elevation exists only from API 21, so older devices get a flat toolbar.
            toolbar.elevation = resources.getDimensionPixelSize(R.dimen.dp_1).toFloat()
        }

        // Only a negative value selects the built-in back arrow; zero and every positive value are
        // passed to getDrawable as a drawable id.
        if (NetDiagnosisConfig.getNavigationIconRes() < 0) {
            // dr is null when getDrawable returns null; the tint step is then skipped, and the
            // toolbar shows no navigation icon.
            val dr = ContextCompat.getDrawable(this, R.drawable.net_diagnosis_ic_back)?.also {
                DrawableTint.tintDrawable(
                    it,
                    ContextCompat.getColor(
                        this,
                        R.color.ty_theme_color_b2_n5
                    )
                )
            }
            toolbar.navigationIcon = dr
        } else {
            // The configured icon is used as loaded, with no tint applied.
            toolbar.navigationIcon = ContextCompat.getDrawable(this, NetDiagnosisConfig.getNavigationIconRes())
        }

        // Each tap is first reported to ViewTrackerAgent and then handled as a normal back press.
        toolbar.setNavigationOnClickListener {
            ViewTrackerAgent.onClick(it)
            onBackPressed()
        }

        // The title is a separate TextView added to the toolbar. Its size is set in raw pixels
        // from dp_18, so it follows that dimension rather than the user's font scale.
        val tvTitle = TextView(this)
        tvTitle.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.ty_theme_color_b2_n1))
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.dp_18).toFloat())
        tvTitle.typeface = Typeface.DEFAULT_BOLD
        tvTitle.gravity = Gravity.CENTER
        tvTitle.setText(R.string.network_diagnosis)
        val lp = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // When getTitleCenter is true, the title is centred within the toolbar; when it is false,
        // it is only centred vertically and keeps its start position.
        lp.gravity = if (!NetDiagnosisConfig.getTitleCenter()) Gravity.CENTER_VERTICAL else Gravity.CENTER
        toolbar.addView(tvTitle, lp)
        // A value of zero or more is treated as a dimen resource id and turned into pixels; for
        // example, -1 gives WRAP_CONTENT, so the toolbar takes its measured height.
        val toolbarHeight = if (NetDiagnosisConfig.getToolbarHeight() >= 0) {
            resources.getDimensionPixelSize(
                NetDiagnosisConfig.getToolbarHeight()
            )
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val toolbarParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight)
        val containerParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Both dimensions are MATCH_PARENT, so container fills the window once it becomes the
        // content view.
        container.layoutParams = containerParams
        container.orientation = LinearLayout.VERTICAL
        // The toolbar is added first, so anything added to container later sits below it.
        container.addView(toolbar, toolbarParams)

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setSystemBarColorAboveL(activity: Activity, color: Int, fitsSystemWindows: Boolean) {
        val window = activity.window
        //取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏颜色
        window.statusBarColor = color
        //设置系统栏预留位置
        val mContentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val mChildView = mContentView.getChildAt(0)
        if (mChildView != null) {
            mChildView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            mChildView.fitsSystemWindows = fitsSystemWindows
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setTranslucentStatus(activity: Activity, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    override fun attachBaseContext(newBase: Context) {
        // Every resource lookup of this activity goes through the context returned by
        // DynamicResource.wrapContext.
        super.attachBaseContext(DynamicResource.wrapContext(newBase))
    }

    /**
     * Reads from the base context set in attachBaseContext, so every lookup through resources uses
     * the DynamicResource-wrapped context rather than the superclass's result.
     */
    override fun getResources(): Resources {
        return baseContext.resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // installToolbar must run after super.onCreate and before setContentView, so that
        // container is complete when it is attached.
        installToolbar()
        setContentView(container)
        // The status bar uses theme colour b2, with dark icons when b2 is light.
        SystemBarUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.ty_theme_color_b2),
            true,
            ColorUtils.isPastel(ContextCompat.getColor(this, R.color.ty_theme_color_b2))
        )
    }

}
