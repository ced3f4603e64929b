/*
 * Builds the non-cancelable dialog that offers an update found by the update library. create
 * inflates the layout, sizes the window to a fixed width centered on screen, then hands the view
 * and dialog to initView, which fills in the update text and wires both buttons; each button
 * reports the user's choice to the library and then dismisses the dialog.
 */
package com.brabevel.youyicoo.module.updateplugin

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.seldedor.view.inflater
import com.github.seldedor.view.setGone
import com.brabevel.youyicoo.ext.dip
import org.lzh.framework.updatepluginlib.base.CheckNotifier
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle

class AppCheckNotifier : CheckNotifier() {
    private fun initView(view: View, dialog: Dialog) {
        // Asks the base class to start the download, then closes the dialog.
        view.findViewById<TextView>(com.brabevel.youyicoo.R.id.btnUpdate)!!.setOnClickListener {
            sendDownloadRequest()
            SafeDialogHandle.safeDismissDialog(dialog)
        }
        view.findViewById<TextView>(com.brabevel.youyicoo.R.id.tvMessage)!!.text = update.updateContent
        // For a forced update the ignore button is hidden, so the update button is the only way to
        // leave the dialog.
        view.findViewById<TextView>(com.brabevel.youyicoo.R.id.btnIgnoreUpdate)!!
            .setGone(update.isForced)
        view.findViewById<TextView>(com.brabevel.youyicoo.R.id.btnIgnoreUpdate)!!
            .setOnClickListener {
                sendUserIgnoreVersion()
                SafeDialogHandle.safeDismissDialog(dialog)
            }
    }

    override fun create(activity: Activity): Dialog {
        val view = activity.inflater(com.brabevel.youyicoo.R.layout.dialog_app_update_info)
        val dialog = Dialog(activity, com.brabevel.youyicoo.R.style.BaseDialogStyle)
        dialog.setContentView(view)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(null)
            val lp = window.attributes
            val resources = activity.resources
            lp.width = resources.dip(com.brabevel.youyicoo.R.dimen.dp_300)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            window.attributes = lp
        }
        // Back presses and outside touches cannot close the dialog, so the user must choose one of
        // its buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // initView runs last because its click handlers need the finished dialog to dismiss it.
        initView(view, dialog)
        return dialog
    }


    /**
     * Stores this version name in UpdatePreference; AppUpdateChecker.check skips names found in
     * ignoreVersions.
     */
    protected fun sendUserIgnoreVersion() {
        UpdatePreference.saveIgnoreVersion(update.versionName)
    }

}
