package com.github.seldedor.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /** Focuses view and shows the soft keyboard; forced asks for SHOW_FORCED instead of SHOW_IMPLICIT. */
    @JvmStatic
    fun showKeyboard(view: View, forced: Boolean) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, if (forced) InputMethodManager.SHOW_FORCED else InputMethodManager.SHOW_IMPLICIT)
    }

    /** Hides the soft keyboard shown for view, and drops its focus when clearFocus. */
    @JvmStatic
    fun hideSoftInput(view: View, clearFocus: Boolean) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        if (clearFocus) view.clearFocus()
    }
}
