/*
 * Wraps one ClassTabFilterLayout (classDepartment) from an inflated layout and turns its selection
 * callbacks into calls to onTabSelect with the currently selected class. A host wires it up by
 * assigning onTabSelect, fragmentManager (which attaches the filter dialog) and
 * departmentClassifies. Every lookup uses findViewById with !!, so each accessor relies on init
 * having inflated the layout first.
 */
package com.brabevel.youyicoo.ui.doctors.widget

import android.content.Context
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.widget.LinearLayout

import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.widget.ClassTabFilterLayout

class DoctorsFilterContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the selected class; when it is null, selections are read but go nowhere.
     */
    var onTabSelect: ((IClassifies) -> Unit)? = null

    var fragmentManager: FragmentManager? = null
        set(value) {
            // A null manager is ignored, so no dialog is attached.
            value?.let {
                findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!
                        .withClassFilterDialog(it)
            }
        }

    init {
        orientation = VERTICAL
        // Inflation has to come before initClassifies, since that call looks up classDepartment
        // and would throw on !! if the child were missing.
        context.inflater(R.layout.layout_doctors_classifies, this)
        initClassifies()
    }

    private fun initClassifies() {
        // Both branches end in selectTab, so a last-level pick and a department pick report the
        // same selectClass.
        findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!
                .selectedListener = { _, isLast ->
                    if (isLast) {
                        selectTab()
                    } else {
                        departmentSelectTab()
                    }
                }
    }

    private fun departmentSelectTab() {
        selectTab()

    }

    private fun diseaseSelectTab() {
        selectTab()
    }

    private fun selectTab() {
        findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!
                .selectClass?.let {
                    onTabSelect?.invoke(it)
                }
    }

    var departmentClassifies: List<IClassifies>?
        get() = findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.classifies
        set(value) {
            // The list is copied into a mutable list, and a null value passes through as null.
            findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.classifies = value?.toMutableList()
        }
}
