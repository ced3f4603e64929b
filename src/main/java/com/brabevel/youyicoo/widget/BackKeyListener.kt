package com.brabevel.youyicoo.widget

import android.content.DialogInterface
import android.view.KeyEvent

// Consumes the back key so the dialog cannot be dismissed with it
class BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Consumes only the back key's press; the release and all other keys pass through.
            KeyEvent.KEYCODE_BACK -> event.action == KeyEvent.ACTION_DOWN
            else -> false
        }
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every dialog.
         */
        val instance = BackKeyListener()
    }
}
