/*
 * Hosts three linked filter rows (department, disease and doctor) and reports their combined
 * selection through onTabSelect. Picking a department loads its children as the disease options,
 * and picking a specific item in any row clears the rows it conflicts with before reporting.
 * Reports go out only while a department is selected, and totalNumber rewrites the result summary
 * using that department's name.
 */
package com.brabevel.youyicoo.ui.vip.widget

import android.content.Context
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.seldedor.view.gone
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.BaseClassifies
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.widget.ClassTabFilterLayout
import kotlinx.android.synthetic.main.layout_vip_video_classifies.view.*

class VipVideoFilterContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    // Department changes invalidate both lower rows, while disease and doctor only clear each
    // other.
    private fun departmentSelectTab() {
        classDisease.reset()
        classDoctor.reset()
        selectTab()
    }

    private fun diseaseSelectTab() {
        classDoctor.reset()
        selectTab()
    }

    private fun doctorSelectTab() {
        classDisease.reset()
        selectTab()
    }

    private fun initClassifies() {
        classDepartment.selectedListener = { classifies: IClassifies, isCheckAll: Boolean ->
            if (classifies is BaseClassifies) {
                classDisease.classifies = classifies.childs.toMutableList()
                if (isCheckAll) {
                    // Choosing the department's check-all option reports at once, without
                    // resetting the lower rows or touching the summary.
                    selectTab()
                } else {
                    departmentSelectTab()
                    total.gone = false
                    total.text = ""
                }
                departmentSelectedListener?.invoke(classifies)
            }
        }
        // Check-all in the disease or doctor row does nothing here, so no reset or report follows.
        classDisease.selectedListener = { _, isCheckAll ->
            if (!isCheckAll) {
                diseaseSelectTab()
                total.gone = false
            }
        }
        classDoctor.selectedListener = { _, isCheckAll ->
            if (!isCheckAll) {
                doctorSelectTab()
                total.gone = false
            }
        }
    }

    var totalNumber: Int? = 0
        set(value) {
            field = value
            total.text = getString(R.string.find_filter_content, classDepartment.selectClass?.name ?: "", totalNumber.toString())
        }

    private fun selectTab() {
        // When no department is selected, the callback is skipped entirely.
        classDepartment.selectClass?.apply {
            onTabSelect?.invoke(this, classDisease.selectClass, classDoctor.selectClass)
        } ?: Unit
    }

    var onTabSelect: ((IClassifies, IClassifies?, IClassifies?) -> Unit)? = null

    var departmentSelectedListener: ((IClassifies) -> Unit)? = null

    var fragmentManager: FragmentManager? = null
        set(value) {
            // A null manager is ignored. Each row gets the same manager for its filter dialog.
            if (value != null) {
                classDepartment.withClassFilterDialog(value)
                classDisease.withClassFilterDialog(value)
                classDoctor.withClassFilterDialog(value)
            }
        }
    var departmentClassifies: List<IClassifies>?
        get() = classDepartment.classifies
        set(value) {
            // Stored as a mutable copy, so later changes to the caller's list do not reach the
            // row.
            classDepartment.classifies = value?.toMutableList()
        }
    var classDoctorClassifies: List<IClassifies>?
        get() = classDoctor.classifies
        set(value) {
            classDoctor.classifies = value?.toMutableList()
        }

    init {
        orientation = VERTICAL
        // Inflation comes before initClassifies because the listeners attach to the inflated rows.
        inflater(R.layout.layout_vip_video_classifies, this)
        initClassifies()
    }
}
