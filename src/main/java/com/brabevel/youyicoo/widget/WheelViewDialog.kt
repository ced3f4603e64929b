/*
 * Shows a bottom-anchored, non-cancelable dialog with one non-cyclic wheel for picking an item
 * from a list, and reports the pick through a callback. Callers use createWheelViewDialog, which
 * sets the list and callback on the instance, puts the label into the arguments bundle, and then
 * shows the dialog. onCreateDialog inflates the layout and calls initView, which fills the wheel
 * with each entry's name and attaches the buttons to this dialog. onClick then passes the selected
 * entry on OK, or null on Cancel, to the callback before dismissing.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.github.seldedor.data.bundlesOf
import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.protocol.IClassifies

class WheelViewDialog : DialogFragment(), View.OnClickListener {

    private lateinit var mView: View

    /**
     * Receives the picked entry, or null on Cancel or when the wheel position has no matching
     * entry; only the factory sets it.
     */
    private var dismissListener: ((IClassifies?) -> Unit)? = null

    /**
     * Empty until the factory assigns it; wheel labels follow this list's order, so a wheel
     * position is also an index into it.
     */
    private var dataList = listOf<IClassifies>()

    private fun initView() {
        val label = mView.findViewById<TextView>(R.id.tvLabel)!!
        label.text = arguments?.getString(EXTRA_VIEW_LABEL) ?: ""

        val wheelView = mView.findViewById<WheelView>(R.id.internalWheel)!!
        wheelView.setCyclic(false)

        // Adapter positions match dataList indices, and onClick relies on that to map currentItem
        // back to an entry.
        mView.findViewById<WheelView>(R.id.internalWheel)!!.adapter =
                ArrayWheelAdapter<String>(dataList.map { it.name })

        val cancelView = mView.findViewById<TextView>(R.id.tvCancel)!!
        cancelView.setOnClickListener(this@WheelViewDialog)

        val okView = mView.findViewById<TextView>(R.id.tvOk)!!
        okView.setOnClickListener(this@WheelViewDialog)
    }

    override fun onClick(v: View) {
        // Compares the clicked view with fresh lookups of the two buttons, which are the only
        // views given this listener.
        when (v) {
            mView.findViewById<TextView>(R.id.tvOk) -> {
                val wheelView = mView.findViewById<WheelView>(R.id.internalWheel)!!
                // selected position outside the data: report no selection
                if (wheelView.currentItem >= dataList.size) {
                    dismissListener?.invoke(null)
                } else {
                    dismissListener?.invoke(dataList?.get(wheelView.currentItem))
                }
            }

            mView.findViewById<TextView>(R.id.tvCancel) -> {
                dismissListener?.invoke(null)
            }
        }
        // Runs after either branch, so the callback always fires before the dialog closes.
        dialog.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no context attached, it returns the default dialog without inflating the layout or
        // wiring the buttons.
        val context = this.context ?: run {
            return super.onCreateDialog(savedInstanceState)
        }
        mView = context.inflater(R.layout.dialog_wheel_view)
        initView()
        val dialog = Dialog(context, R.style.BaseDialogStyle)
        dialog.setContentView(mView)
        dialog.window?.let { window ->
            //背景颜色及透明度
            window.setBackgroundDrawable(null)
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.windowAnimations = R.style.BottomSheetAnimation
            window.attributes = lp
        }
        // Back presses and outside taps are ignored, so the user can close the dialog only with
        // the OK and Cancel buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    fun show(manager: FragmentManager?) {
        if (manager == null) return
        val activity = this.activity
        // Skips showing while the host activity is finishing; the fragment tag is this class's
        // simple name.
        if (activity != null && activity.isFinishing) return
        super.show(manager, this::class.java.simpleName)
    }

    companion object {
        private const val EXTRA_VIEW_LABEL = "extra_wheel_view_label"

        fun createWheelViewDialog(
                fragmentManager: FragmentManager?, label: String, data: List<IClassifies>,
                onDismissListener: (IClassifies?) -> Unit
        ) {
            val wheelViewDialog = WheelViewDialog()
            // Assigned before show so that initView, which runs during dialog creation, builds the
            // wheel from this list.
            wheelViewDialog.dataList = data
            wheelViewDialog.arguments = bundlesOf(EXTRA_VIEW_LABEL to label)
            wheelViewDialog.dismissListener = onDismissListener
            wheelViewDialog.show(fragmentManager)
        }
    }
}
