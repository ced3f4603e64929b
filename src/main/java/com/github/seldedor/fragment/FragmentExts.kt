/*
 * Fragment helpers: visible is true only when the fragment is not hidden and its user-visible hint
 * is set, and each block runs only while activity or context is non-null, returning null
 * otherwise.
 */
package com.github.seldedor.fragment

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment

val Fragment.visible: Boolean
    get() = !isHidden && userVisibleHint

inline fun Fragment.requireActivity(function: Activity.() -> Unit) = activity?.run(function)

inline fun Fragment.requireContext(function: Context.() -> Unit) = context?.run(function)
