package com.github.seldedor.view

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.annotation.DimenRes
import android.view.View
import android.widget.TextView

/** Pixel size of a dimension resource. */
fun Resources.dp(@DimenRes id: Int): Int = getDimensionPixelSize(id)

/** A dimension resource in sp units, as TextView.setTextSize(Float) takes it. */
fun Resources.sp(@DimenRes id: Int): Float = getDimension(id) / displayMetrics.scaledDensity

/** true: GONE; false: VISIBLE. */
var View.gone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }

var View.isGone: Boolean
    @JvmName("isGoneProperty") get() = gone
    @JvmName("setGoneProperty") set(value) {
        gone = value
    }

@JvmName("setGoneOf")
fun View.setGone(gone: Boolean) {
    this.gone = gone
}

@JvmName("getGoneOf")
fun View.getGone(): Boolean = gone

@JvmName("setGoneOfView")
fun setGone(view: View, gone: Boolean) {
    view.gone = gone
}

/** true: INVISIBLE; false: VISIBLE. */
var View.invisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

/** Whether the point (in the parent's coordinates, as a MotionEvent of the parent gives it) lies on this view. */
fun View.isTouchPointInView(x: Int, y: Int): Boolean {
    val rect = Rect()
    getHitRect(rect)
    return rect.contains(x, y)
}

/** Sets the compound drawables with their intrinsic bounds; null clears that side. */
fun TextView.setDrawables(left: Drawable? = null, top: Drawable? = null, right: Drawable? = null,
                          bottom: Drawable? = null) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}
