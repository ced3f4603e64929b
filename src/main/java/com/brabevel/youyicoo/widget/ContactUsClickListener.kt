/*
 * Opens the detail screen with a fixed title, using the dialog only for its context; the dialog
 * stays open.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.view.View
import com.brabevel.youyicoo.ui.mine.settings.detail.DetailLauncher

internal class ContactUsClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        DetailLauncher.start(dialog.context, "联系我们")
    }
}
