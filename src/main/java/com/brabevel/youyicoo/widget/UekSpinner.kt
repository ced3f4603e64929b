/*
 * Wraps a MaterialSpinner so it can list IClassifies items by name and hand back the chosen
 * object. Arrow visibility and hint come from XML attributes in init. attachDataSource fills the
 * list with an empty first entry, and getSelectItem maps the spinner index back to the stored
 * list.
 */
package com.brabevel.youyicoo.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.github.seldedor.view.inflater
import com.jaredrummler.materialspinner.MaterialSpinner
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.IClassifies

class UekSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Kept so getSelectItem can map indexes back to objects; it is null until attachDataSource is
     * called.
     */
    private var sectionList: List<IClassifies>? = null
    private var hint = ""
    private var hideArrow = false
    /**
     * Called on every selection with no arguments; read the choice through getSelectItem.
     */
    var onSpinnerItemSelect: (() -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UekSpinner)
        hideArrow = typedArray.getBoolean(R.styleable.UekSpinner_uekSpinnerHideArrow, hideArrow)
        hint = typedArray.getString(R.styleable.UekSpinner_uekSpinnerHint) ?: hint
        typedArray.recycle()
        inflater(R.layout.layout_uek_spinner, this)
        if (hideArrow) findViewById<MaterialSpinner>(R.id.internalSpinner)!!.setArrowColor(Color.TRANSPARENT)
        findViewById<MaterialSpinner>(R.id.internalSpinner)!!.hint = hint
        findViewById<MaterialSpinner>(R.id.internalSpinner)!!.setOnItemSelectedListener(
                MaterialSpinner.OnItemSelectedListener<Any> { _, _, _, _ ->
                    onSpinnerItemSelect?.invoke()
                })
    }


    fun attachDataSource(sectionList: List<IClassifies>) {
        this.sectionList = sectionList
        val tmp = sectionList.map {
            it.name
        }.toMutableList()
        // The empty first entry gives the spinner a blank choice, which getSelectItem reports as
        // null.
        tmp.add(0, "")
        findViewById<MaterialSpinner>(R.id.internalSpinner)!!.setItems(tmp)
    }

    fun getSelectItem(): IClassifies? {
        val selectedIndex = findViewById<MaterialSpinner>(R.id.internalSpinner)!!.selectedIndex
        // index 0 is the empty placeholder, so spinner item i is sectionList[i - 1]
        if (selectedIndex > 0 && selectedIndex <= (sectionList?.size ?: 0)) {
            // With sectionList [A, B] the items are ["", A, B], so index 2 returns B, while index
            // 0 or an index past the list returns null.
            return sectionList?.get(selectedIndex - 1)
        }
        return null
    }
}
