/*
 * Click listener that dismisses the dialog it was built with.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
