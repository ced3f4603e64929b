package com.brabevel.youyicoo.widget

import android.content.DialogInterface
import android.view.KeyEvent

// Consumes the back key so the dialog cannot be dismissed with it
class BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        return when (i) {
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
