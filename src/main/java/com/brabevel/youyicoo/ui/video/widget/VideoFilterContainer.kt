/*
 * Presents a vertical filter bar of four ClassTabFilterLayout tabs (department, disease, doctor,
 * cost) plus a total TextView, all inflated in init before initClassifies wires up their
 * listeners. Choosing a department fills the disease tab with that department's childs. A user
 * selection (isInit false) in any tab resets the other dependent tabs and then calls selectTab,
 * which reports all four current selections through onTabSelect. Filter dialogs are attached only
 * when fragmentManager is assigned, and the total text is rebuilt each time totalNumber is set.
 */
package com.brabevel.youyicoo.ui.video.widget

import android.content.Context
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.github.seldedor.view.gone
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.BaseClassifies
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.data.protocol.ValueClassifies
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.logTagged
import com.brabevel.youyicoo.widget.ClassTabFilterLayout

class VideoFilterContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the chosen BaseClassifies after each department selection, once the tabs have been
     * reset or re-reported.
     */
    var departmentSelectedListener: ((IClassifies) -> Unit)? = null

    // The setter only attaches the filter dialogs; the stored value is never updated
    var fragmentManager: FragmentManager? = null
        set(fragmentManager) {
            if (null != fragmentManager) {
                findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!
                    .withClassFilterDialog(fragmentManager)
                findViewById<ClassTabFilterLayout>(R.id.classDisease)!!
                    .withClassFilterDialog(fragmentManager)
                findViewById<ClassTabFilterLayout>(R.id.classCost)!!
                    .withClassFilterDialog(fragmentManager)
                findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!
                    .withClassFilterDialog(fragmentManager)
            }
        }

    /**
     * Receives the department, disease, doctor and cost selections in that order; the first is
     * never null because selectTab calls it only when a department is selected.
     */
    var onTabSelect: ((IClassifies, IClassifies?, IClassifies?, IClassifies?) -> Unit)? = null

    private val costClassifies = arrayListOf(
        ValueClassifies("免费", 0),
        ValueClassifies("VIP", 1),
        ValueClassifies("收费", 2)
    )

    /**
     * Picking a cost clears disease and doctor but keeps the department, then reports the combined
     * selection.
     */
    private fun costSelectTab() {
        findViewById<ClassTabFilterLayout>(R.id.classDisease)!!
            .reset()
        findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!
            .reset()
        selectTab()
    }

    /**
     * A new department invalidates all three dependent tabs, so each is cleared before reporting.
     */
    private fun departmentSelectTab() {
        findViewById<ClassTabFilterLayout>(R.id.classDisease)!!
            .reset()
        findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!
            .reset()
        findViewById<ClassTabFilterLayout>(R.id.classCost)!!
            .reset()
        selectTab()
    }

    /**
     * Picking a disease clears doctor and cost, while the department and disease choices remain.
     */
    private fun diseaseSelectTab() {
        findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!
            .reset()
        findViewById<ClassTabFilterLayout>(R.id.classCost)!!
            .reset()
        selectTab()
    }

    /**
     * Picking a doctor clears disease and cost, leaving department and doctor selected.
     */
    private fun doctorSelectTab() {

        logTagged("DoctorsFragment","doctorSelectTab ->  ")
        findViewById<ClassTabFilterLayout>(R.id.classDisease)!!
            .reset()
        findViewById<ClassTabFilterLayout>(R.id.classCost)!!
            .reset()

        selectTab()
    }

    init {
        orientation = VERTICAL
        // Inflation must run before initClassifies, because every findViewById!! call there would
        // throw without these child views.
        context.inflater(R.layout.layout_video_classifies, this, true)
        initClassifies()
    }

    private fun initClassifies() {
        findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!
            .selectedListener = { classifies, isInit ->
                when (classifies) {
                    is BaseClassifies -> {
                        findViewById<ClassTabFilterLayout>(R.id.classDisease)!!
                            .apply {
                                // The disease options are replaced by a copy of the chosen
                                // department's childs on every department selection, including
                                // initial ones.
                                this.classifies = classifies.childs.toMutableList()
                            }
                        // When isInit is false, dependent tabs are reset, the total is shown and its
                        // text is cleared until totalNumber is set again. Otherwise the selection
                        // is only re-reported.
                        if (!isInit) {
                            departmentSelectTab()
                            findViewById<TextView>(R.id.total)!!.gone = false
                            findViewById<TextView>(R.id.total)!!.text = ""
                        } else {
                            selectTab()
                        }
                        // Fires for every BaseClassifies selection, whatever isInit is. Other
                        // IClassifies types are ignored entirely.
                        departmentSelectedListener?.invoke(classifies)
                    }
                }
            }
        findViewById<ClassTabFilterLayout>(R.id.classDisease)!!
            .selectedListener = { _, isInit ->
                if (!isInit) {
                    diseaseSelectTab()
                    // Disease, cost and doctor selections only reveal the total; unlike the
                    // department case, they leave its text as it was.
                    findViewById<TextView>(R.id.total)!!.gone = false
                }
            }
        findViewById<ClassTabFilterLayout>(R.id.classCost)!!
            .apply {
                // The cost tab gets its fixed options here. The department, disease and doctor
                // lists come from setDepartmentClassifies, a department choice and
                // classDoctorClassifies respectively.
                this.classifies = costClassifies.toMutableList()
            }
            .selectedListener = { _, isInit ->
                if (!isInit) {
                    costSelectTab()
                    findViewById<TextView>(R.id.total)!!.gone = false
                }
            }

        findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!
            .selectedListener = { _, isInit ->
                if (!isInit) {
                    doctorSelectTab()
                    findViewById<TextView>(R.id.total)!!.gone = false
                }
            }
    }

    private fun selectTab() {

        // Nothing is reported until a department is selected. Disease, doctor and cost may still
        // be null, for example right after departmentSelectTab has reset them.
        val selectClass = findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.selectClass
        selectClass?.let {
            onTabSelect?.invoke(
                selectClass,
                findViewById<ClassTabFilterLayout>(R.id.classDisease)!!.selectClass,
                findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!.selectClass,
                findViewById<ClassTabFilterLayout>(R.id.classCost)!!.selectClass)
        }
    }

    /**
     * The initial 0 does not run the setter, so the total text stays untouched until the first
     * assignment. Example: with a department named A and a value of 12, find_filter_content is
     * filled with A and 12; with no department selected, the name part is empty.
     */
    var totalNumber: Int? = 0
        set(value) {
            field = value
            findViewById<TextView>(R.id.total)!!
                .let {
                    it.text = getString(
                        R.string.find_filter_content,
                        findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.selectClass?.name
                            ?: "", "${value}"
                    )
                }
        }

    /**
     * Reads and writes go straight to the department tab, so this view keeps no list of its own.
     */
    fun getDepartmentClassifies(): MutableList<IClassifies>? {
        return findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!.classifies
    }

    fun setDepartmentClassifies(subject: MutableList<IClassifies>?) {
        findViewById<ClassTabFilterLayout>(R.id.classDepartment)!!
            .classifies = subject
    }

    /**
     * Like the department accessors, this property has no backing field and delegates to the
     * doctor tab.
     */
    var classDoctorClassifies: MutableList<IClassifies>?
        get() {
            return findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!.classifies
        }
        set(value) {
            findViewById<ClassTabFilterLayout>(R.id.classDoctor)!!
                .classifies = value
        }
}
