/*
 * Wraps an app bar in a shadow layout. init inflates the bar into this view, copies the XML title,
 * icon, color, size, style, font and location attributes onto the inner view with id
 * internalAppBar, and then moves this view's background onto that inner view. Inflation has to
 * come first, because both later steps find the inner view by id. The title setters and
 * appBarBackground use that same lookup.
 */
package com.brabevel.youyicoo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.github.seldedor.view.color
import com.github.seldedor.view.inflater
import com.lijiankun24.shadowlayout.ShadowLayout
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.getTextSize

class UekShadowAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ShadowLayout(context, attrs, defStyleAttr) {

    init {
        inflater(R.layout.layout_shadow_app_bar, this)
        initAttr(context, attrs)
        //移动背景
        val backgroundDrawable = background
        // Clearing the outer background means it is painted once, by the inner bar, and not by
        // this layout as well.
        background = null
        findViewById<RelativeLayout>(R.id.internalAppBar)!!.background = backgroundDrawable
    }


    @SuppressLint("ResourceType")
    private fun initAttr(context: Context, attrs: AttributeSet?) {
        // Defaults: centred title, normal style, colorPrimary, 16sp.
        val array = context.obtainStyledAttributes(attrs, R.styleable.UekShadowAppBarLayout)
        // Icons, title and font are null when the attribute is absent, and they are passed on
        // unchanged.
        val leftIcon = array.getDrawable(R.styleable.UekShadowAppBarLayout_appBarLeftIcon)
        val rightIcon = array.getDrawable(R.styleable.UekShadowAppBarLayout_appBarRightIcon)
        val title = array.getString(R.styleable.UekShadowAppBarLayout_appBarTitle)
        val style = array.getInt(R.styleable.UekShadowAppBarLayout_appBarTitleStyle, TEXT_STYLE_TYPE_NORMAL)
        val location = array.getInteger(R.styleable.UekShadowAppBarLayout_appBarTitleLocation, UekAppBarLayout.TITLE_LOCATION_CENTER)
        val titleColor = array.getColor(R.styleable.UekShadowAppBarLayout_appBarTitleColor, context.color(R.color.colorPrimary))
        val font = array.getString(R.styleable.UekShadowAppBarLayout_appBarFont)
        val textSize = array.getTextSize(R.styleable.UekShadowAppBarLayout_appBarTitleSize, R.dimen.sp_16)
        findViewById<UekAppBarLayout>(R.id.internalAppBar)!!.apply {
            setLeftIcon(leftIcon)
            setRightIcon(rightIcon)
            setTitle(title)
            setTitleColor(titleColor)
            setTitleTextSize(textSize)
            setTitleStyle(style)
            setFont(font)
            setTitleLocation(location)
        }
        // The TypedArray is handed back to the system here and must not be read afterwards.
        array.recycle()

    }

    /**
     * Reads the background that init moved onto the inner bar, since this view's own background is
     * null after init.
     */
    val appBarBackground: Drawable?
        get() = findViewById<RelativeLayout>(R.id.internalAppBar)!!.background

    fun setTitle(@StringRes idRes: Int) {
        findViewById<UekAppBarLayout>(R.id.internalAppBar)!!.setTitle(idRes)
    }

    fun setTitle(title: String) {
        findViewById<UekAppBarLayout>(R.id.internalAppBar)!!.setTitle(title)
    }


}
