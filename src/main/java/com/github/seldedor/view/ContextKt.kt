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

fun Context.dp(@DimenRes id: Int) = resources.dp(id)

fun Context.drawable(@DrawableRes id: Int) = ContextCompat.getDrawable(this, id)

/**
 * attachToRoot defaults to true exactly when a root is given.
 */
fun Context.inflater(@LayoutRes id: Int, root: ViewGroup? = null,
                     attachToRoot: Boolean = root != null): View =
        LayoutInflater.from(this).inflate(id, root, attachToRoot)

fun Context.sp(@DimenRes id: Int) = resources.sp(id)

/**
 * The TypedArray is recycled once block returns, so it must not be kept or used afterwards.
 */
@SuppressLint("Recycle")
inline fun Context.withStyledAttributes(attributeSet: AttributeSet?, attr: IntArray,
                                        block: TypedArray.() -> Unit) {
    obtainStyledAttributes(attributeSet, attr).apply {
        block()
        recycle()
    }
}
