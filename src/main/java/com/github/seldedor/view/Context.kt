/*
 * Shortcuts on Context and View for reading colors, drawables and dimensions, inflating layouts
 * and reading styled attributes. Top-level JvmName variants give Java callers plain static entry
 * points.
 */
package com.github.seldedor.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun Context.color(@ColorRes id: Int) = ContextCompat.getColor(this, id)

/**
 * The extension Context.color already compiles to a static color(Context, int), so this overload
 * needs a different JVM name to avoid a clash.
 */
@JvmName("colorOf")
fun color(context: Context, @ColorRes id: Int) = context.color(id)

fun Context.dp(@DimenRes id: Int) = resources.dp(id)

fun Context.drawable(@DrawableRes id: Int) = ContextCompat.getDrawable(this, id)

/**
 * attachToRoot defaults to true only when a root is given, so with no root the inflated view comes
 * back unattached.
 */
fun Context.inflater(@LayoutRes id: Int, root: ViewGroup? = null,
                     attachToRoot: Boolean = root != null): View =
        LayoutInflater.from(this).inflate(id, root, attachToRoot)

/**
 * Inflates id with this view's context (into root, when given).
 */
fun View.inflater(@LayoutRes id: Int, root: ViewGroup? = null, attachToRoot: Boolean = root != null): View =
        context.inflater(id, root, attachToRoot)

/**
 * Inflates id without a parent.
 */
fun inflater(context: Context, @LayoutRes id: Int): View = context.inflater(id)

fun Context.sp(@DimenRes id: Int) = resources.sp(id)

@JvmName("spOf")
fun sp(context: Context, @DimenRes id: Int) = context.sp(id)

/**
 * The TypedArray is recycled right after block returns, so block must not keep it or read it
 * later.
 */
@SuppressLint("Recycle")
inline fun Context.withStyledAttributes(attributeSet: AttributeSet?, attr: IntArray,
                                        block: TypedArray.() -> Unit) {
    obtainStyledAttributes(attributeSet, attr).apply {
        block()
        recycle()
    }
}
