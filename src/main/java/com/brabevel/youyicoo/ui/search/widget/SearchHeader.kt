/*
 * A horizontal search bar inflated from a layout, with a back icon, an input field and a search
 * button. The button and the keyboard's search action do the same thing: they hide the soft
 * keyboard and pass the field's current text to onSearchClick. The back icon calls onBackClick.
 * Both callbacks are null until assigned, so taps before then do nothing.
 */
package com.brabevel.youyicoo.ui.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.seldedor.view.KeyboardUtils
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.getTextString

class SearchHeader @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        inflater(R.layout.layout_search_header, this)

        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            onBackClick?.invoke()
        }

        findViewById<Button>(R.id.btnSearch)!!.setOnClickListener {
            KeyboardUtils.hideSoftInput(findViewById(R.id.etSearchKey)!!, true)
            onSearchClick?.invoke(findViewById<EditText>(R.id.etSearchKey)!!.getTextString())
        }

        // Only IME_ACTION_SEARCH is consumed by returning true. Every other action returns false,
        // so the default editor handling still runs.
        findViewById<EditText>(R.id.etSearchKey)!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(findViewById(R.id.etSearchKey)!!, true)
                onSearchClick?.invoke(findViewById<EditText>(R.id.etSearchKey)!!.getTextString())
                return@setOnEditorActionListener true
            }
            false
        }
    }

    // The setter only fills the input field; the stored value stays unchanged.
    var searchText: String = ""
        set(value) {
            findViewById<EditText>(R.id.etSearchKey)!!.setText(value)
            // Puts the cursor after the last character; for "abc" the selection index is 3.
            findViewById<EditText>(R.id.etSearchKey)!!.setSelection(value.length)
        }

    var onBackClick: (() -> Unit)? = null
    /**
     * The keyword is read from the field at tap time, not from searchText.
     */
    var onSearchClick: ((keyword: String) -> Unit)? = null
}
