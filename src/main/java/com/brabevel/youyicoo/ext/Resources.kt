/*
 * Resource helpers that read dimensions, drawables and strings; the parameterless ones go through
 * the global app context. The TypedArray readers turn a dimension attribute into a
 * density-independent size.
 */
package com.brabevel.youyicoo.ext

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.annotation.StyleableRes
import android.support.v4.content.ContextCompat
import com.brabevel.youyicoo.app.common.app

fun dip(@DimenRes id: Int) = app.resources.getDimensionPixelSize(id)

fun Resources.dip(@DimenRes id: Int) = getDimensionPixelSize(id)

fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun getString(@StringRes id: Int): String = app.getString(id)

fun getString(@StringRes id: Int, vararg args: Any): String = app.getString(id, *args)

@JvmName("getStringOf")
fun @receiver:StringRes Int.getString(): String = app.getString(this)

fun TypedArray.getTextSize(@StyleableRes index: Int, defValue: Float): Float {
  // -1f marks an unset attribute; a set value is divided by density, so 36px at density 3 yields
  // 12.
  val value = this.getDimension(index, -1f)
  return if (value == -1f) defValue else value / this.resources.displayMetrics.density
}

fun TypedArray.getTextSize(@StyleableRes index: Int, @DimenRes defValueResId: Int): Float {
  val density = this.resources.displayMetrics.density
  val value = this.getDimension(index, -1f)
  // Here the fallback is a dimen resource scaled by the same density, while the other overload
  // returns its default unscaled.
  return if (value == -1f) this.resources.getDimension(defValueResId) / density else value / density
}
