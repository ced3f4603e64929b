/*
 * A settings row that inflates a shared item layout into itself, takes its label from the
 * settingsLabel XML attribute and pushes label and tips state into child views whenever those
 * properties are assigned. Both setters look children up with !!, so they depend on the inflation
 * done in init.
 */
package com.brabevel.youyicoo.ui.user.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R

class SettingsItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var labelText: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvTitle)!!.text = value
        }

    var hasNewTips: Boolean = false
        set(value) {
            field = value
            // The negated flag is passed, so the tips icon's visibility tracks hasNewTips being
            // true.
            findViewById<ImageView>(R.id.ivTips)!!.setGone(!value)
        }

    init {
        val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemLayout)
        // A missing attribute gives null, stored as an empty label.
        val text = attrsArray.getString(R.styleable.SettingsItemLayout_settingsLabel) ?: ""
        // The typed array is released before inflating and must not be read after this point.
        attrsArray.recycle()
        inflater(R.layout.layout_settings_item, this)
        // Assigned only after inflation, because the setter's !! lookup of tvTitle would throw
        // before the children exist.
        labelText = text
    }
}
