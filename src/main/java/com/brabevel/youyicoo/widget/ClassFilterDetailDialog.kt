/*
 * Presents a full-screen dialog that lists classifies in a wrapping flex grid, reports the tapped
 * one through itemClick, then closes. The data is not passed in directly. show() adds the fragment
 * and then posts the list, plus the optional default selection, as sticky EventBus events. Once
 * onStart registers the fragment, the subscriber methods pick these events up, remove them from
 * the bus and apply them to the adapter built in initView. Registration lasts only from onStart to
 * onStop.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.github.seldedor.view.color
import com.github.seldedor.view.inflater
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.data.protocol.IClassifies
import com.brabevel.youyicoo.ext.blur
import com.brabevel.youyicoo.util.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassFilterDetailDialog : DialogFragment() {

    /**
     * Set by the caller after show(); it is read only when an item is tapped, so setting it after
     * the fragment is added still works.
     */
    var itemClick: ((IClassifies) -> Unit)? = null

    /**
     * Kept so the event handlers, which run after the view is created, can push data into the
     * grid.
     */
    private var itemAdapter: ItemAdapter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context ?: return super.onCreateDialog(savedInstanceState)
        val contentView = context.inflater(R.layout.class_filter_detail)
        initView(contentView)
        return Dialog(context, R.style.BaseDialogStyle).also { dialog ->
            dialog.setContentView(contentView)
            dialog.window?.let { window ->
                window.setBackgroundDrawable(null)
                // Fills the whole screen; the blurred background set in initView supplies the
                // backdrop.
                window.attributes = window.attributes.also {
                    it.gravity = Gravity.CENTER
                    it.width = WindowManager.LayoutParams.MATCH_PARENT
                    it.height = WindowManager.LayoutParams.MATCH_PARENT
                }
            }
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
        }
    }
    
    private fun initView(contentView: View) {
        contentView.findViewById<TextView>(R.id.categoryName)!!.text = arguments?.getString("extra_category_name") ?: ""
        val layoutManager = FlexboxLayoutManager(context).also {
            it.flexDirection = FlexDirection.ROW
            // Items flow left to right and wrap onto new rows, with spare space spread around each
            // item.
            it.flexWrap = FlexWrap.WRAP
            it.alignItems = AlignItems.STRETCH
            it.justifyContent = JustifyContent.SPACE_AROUND
        }
        contentView.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager
        val adapter = ItemAdapter().apply {
            // The callback runs before dismiss, so the caller receives the choice even though the
            // dialog closes at once.
            setItemClick {
                this@ClassFilterDetailDialog.itemClick?.invoke(it)
                dismiss()
            }
        }
        contentView.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        itemAdapter = adapter

        // blur is given an accent-colored ColorDrawable and calls back with a drawable that
        // becomes the root view's background.
        contentView.blur(ColorDrawable(color(AppGlobals.getApp(), R.color.colorAccent))) { contentView.background = it
        }

        contentView.findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            // Closes the underlying Dialog directly, and only when it is on screen.
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceivedClassifies(classifies: List<IClassifies>) {
        // Removing the sticky event stops the same list from being delivered again on a later
        // registration, for example after onStop and onStart.
        EventBusHelper.removeStickyEvent(classifies)
        itemAdapter?.setNewData(classifies)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceivedDefaultClassifies(classifies: IClassifies) {
        EventBusHelper.removeStickyEvent(classifies)
        itemAdapter?.apply {
            defaultId = classifies.id
            defaultText = classifies.name
            // indexOf relies on the equals of IClassifies; if the default is not in the current
            // data, only defaultId and defaultText are stored and no row is redrawn.
            data.indexOf(classifies).takeIf { it != -1 }?.let {
                notifyItemChanged(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here is what delivers the sticky events posted by show().
        EventBusHelper.registerIfAbsent(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusHelper.unregisterIfRegistered(this)
    }

    /**
     * Showing only commits the fragment, so it is not registered yet when these events are posted;
     * posting them as sticky keeps them for delivery in onStart.
     */
    fun show(manager: FragmentManager?, classifies: List<IClassifies>, defaultSelected: IClassifies?) {
        show(manager, "ClassFilterDetailDialog")
        EventBusHelper.postSticky(classifies)
        defaultSelected?.let { EventBusHelper.postSticky(it) }
    }
    
}
