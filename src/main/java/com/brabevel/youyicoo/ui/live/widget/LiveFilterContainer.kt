/*
 * Builds a vertical filter bar from an inflated layout with three classifier views: department,
 * city and type. Picking a department resets city and type, picking a city resets type, and
 * picking a type resets city. Each pick then reports the current choices through onTabSelect, but
 * only while a department is selected. The host must set fragmentManager so each view can show its
 * filter dialog, and it supplies the department and city lists through the delegating properties.
 * totalNumber refreshes the count text.
 */
package com.brabevel.youyicoo.ui.live.widget

import android.content.Context
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.TYPE_HIGHLIGHTS
import com.brabevel.youyicoo.data.protocol.TYPE_LIVING
import com.brabevel.youyicoo.data.protocol.TYPE_MEETING_PREVIEW
import com.brabevel.youyicoo.data.protocol.TypeClass
import com.brabevel.youyicoo.ext.getString
import kotlinx.android.synthetic.main.layout_live_video_classifies.view.*

class LiveFilterContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Fixed list for the type view; the department and city lists come from the host instead.
    private val typeClassifies = arrayListOf(
            TypeClass("会议预告", TYPE_MEETING_PREVIEW),
            TypeClass("正在直播", TYPE_LIVING),
            TypeClass("精彩回放", TYPE_HIGHLIGHTS)
    )

    init {
        orientation = VERTICAL
        // Inflating into this view must happen before initClassifies, because the listeners are
        // attached to the inflated child views.
        context.inflater(R.layout.layout_live_video_classifies, this)
        initClassifies()
    }

    var fragmentManager: FragmentManager? = null
        set(value) {
            // A null value is ignored, and a non-null manager is passed to all three classifier
            // views.
            if(value != null) {
                classDepartment.withClassFilterDialog(value)
                classCity.withClassFilterDialog(value)
                classType.withClassFilterDialog(value)
            }
        }

    var onTabSelect: ((department: IClassifies, classCity: IClassifies?, classType: IClassifies?) ->Unit)? = null
    var totalNumber: Int? = 0
        set(value) {
            field = value
            // Formats the selected department name, or an empty string when there is none,
            // together with the count.
            total.text = getString(R.string.find_filter_content, classDepartment.selectClass?.name ?: "", field.toString())
        }

    private fun initClassifies() {
        // On reset, this only reports the current state; on a real pick, it resets the dependent
        // views and clears the total text until totalNumber is set again.
        classDepartment.selectedListener = { _, isReset ->
            if(isReset) {
                selectTab()
            } else {
                departmentSelectTab()
                total.setGone(false)
                total.text = ""
            }
        }
        classCity.selectedListener = { _, isReset ->
            if(!isReset) {
                citySelectTab()
                total.setGone(false)
            }
        }
        classType.classifies = typeClassifies.toMutableList()
        classType.selectedListener = { _, isReset ->
            if(!isReset) {
                typeSelectTab()
                total.setGone(false)
            }
        }
    }

    private fun selectTab() {
        // With no department selected, the callback is never invoked.
        classDepartment.selectClass?.let { department ->
            onTabSelect?.invoke(department, classCity.selectClass, classType.selectClass)
        }
    }

    private fun typeSelectTab() {
        // City is reset before reporting, so the callback sees the city view's state after the
        // reset.
        classCity.reset()
        selectTab()
    }

    private fun departmentSelectTab() {
        classCity.reset()
        classType.reset()
        selectTab()
    }

    private fun citySelectTab() {
        classType.reset()
        selectTab()
    }

    var departmentClassifies: MutableList<IClassifies>?
        get() = classDepartment.classifies
        set(value) {
            classDepartment.classifies = value
        }

    var classCityClassifies: MutableList<IClassifies>?
        get() = classCity.classifies
        set(value) {
            classCity.classifies = value
        }

}
