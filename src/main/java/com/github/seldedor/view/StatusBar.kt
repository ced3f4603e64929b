/*
 * Each with call builds a fresh builder that holds only defaults; a fragment must already be
 * attached, since its host activity is used. fitsImageBackground forces transparency and applies
 * the settings by itself.
 */
package com.github.seldedor.view

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Immersive status bar settings for one activity: the setters collect, init() applies them to
 * the window.
 */
class StatusBar private constructor(private val activity: Activity) {
    private var fits = false
    private var transparent = false
    private var fullScreen = false
    /**
     * When null, init leaves the window's current status bar color alone unless the bar is
     * transparent.
     */
    @ColorInt
    private var color: Int? = null
    /**
     * When null, init leaves the window's soft input mode untouched; keyboardEnable(false, …)
     * stores null.
     */
    private var softInputMode: Int? = null

    fun fitsSystemWindows(fits: Boolean) = apply { this.fits = fits }

    fun transparentBar() = apply { transparent = true }

    fun barColor(@ColorRes id: Int) = apply { color = ContextCompat.getColor(activity, id) }

    fun statusBarColorInt(@ColorInt color: Int) = apply { this.color = color }

    fun fullScreen(fullScreen: Boolean) = apply { this.fullScreen = fullScreen }

    fun keyboardEnable(enable: Boolean, mode: Int) = apply { softInputMode = if (enable) mode else null }

    /** Back to the defaults (not yet applied). */
    fun reset() = apply {
        fits = false
        transparent = false
        fullScreen = false
        color = null
        softInputMode = null
    }

    /**
     * Lays the content under a transparent status bar at once and pads view by the bar's height,
     * so a title over a background image stays below the bar.
     */
    fun fitsImageBackground(view: View) = apply {
        transparent = true
        init()
        // Looks up the platform's status bar height by name; if that resource is absent, the
        // padding is unchanged.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        // Adds to the existing top padding, so calling this twice on the same view pads it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun init() {
        val window = activity.window
        // Full screen is cleared as well as set, so false undoes an earlier full-screen init.
        if (fullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Below Lollipop only full screen, soft input mode and fitsSystemWindows are applied;
        // color and transparency are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (transparent) {
                // These flags lay the content behind the bar and keep the layout stable when bars
                // show or hide.
                window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                color?.let { window.statusBarColor = it }
            }
        }
        softInputMode?.let { window.setSoftInputMode(it) }
        // Sets fits on the root of the activity's own layout; before setContentView the content
        // frame has no child and nothing happens.
        activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)?.fitsSystemWindows = fits
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = StatusBar(activity)

        @JvmStatic
        fun with(fragment: Fragment) = StatusBar(fragment.requireActivity())
    }
}
