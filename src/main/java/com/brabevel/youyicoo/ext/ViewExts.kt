/*
 * View helpers for reading and setting text, watching edits, hiding views by collapsing their
 * size, reacting to page selection and rendering HTML into a text view.
 */
package com.brabevel.youyicoo.ext

import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.github.seldedor.view.setGone

fun EditText.getTextString(): String = this.text.toString()

fun TextView.setTextNotNull(s: String?) {
    setText(s ?: "")
}

fun EditText.setTextValue(value: String) {
    setText(value)
}

fun EditText.addAfterTextChangedListener(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null editable reaches the callback as the string "null", not as an empty string.
            afterTextChanged.invoke("$editable")
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Hides the view and zeroes its size, or shows it at wrap-content height and full parent width;
 * the view must already have layout params.
 */
fun View.setGoneByHeight(gone: Boolean) {
    val lp = layoutParams
    if (gone) {
        setGone(true)
        lp.height = 0
        lp.width = 0
    } else {
        setGone(false)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
    }
    // Reassigning the params makes the view request a new layout with the changed size.
    layoutParams = lp
}

fun ViewPager.addOnPageSelectedListener(block: (index: Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            block(position)
        }
    })
}

fun TextView.setHtmlText(text: String) {
    text.fromHtml(this)
}
