package com.brabevel.youyicoo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shown view whose text is exactly [text] under [root], or null. */
fun findText(root: View, text: String): View? = when {
    !root.isShown -> null
    root is TextView && root.text?.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { findText(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Clicks the list row holding the view showing [text], else that view or its nearest clickable parent (a tab). */
fun clickText(root: View, text: String) {
    val hit = findText(root, text) ?: error("no view shows \"$text\" in ${TestSupport.texts(root)}")
    var v: View? = hit
    while (v != null && v.parent !is RecyclerView) v = v.parent as? View
    if (v == null) {
        v = hit
        while (v != null && !v.isClickable) v = v.parent as? View
    }
    (v ?: error("nothing clickable around \"$text\"")).performClick()
}

/** The dialog shown last, while it shows. */
fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Waits for [activity] to start another one (the app's gates check the user first) and returns its intent. */
fun startedFrom(activity: Activity): Intent? {
    TestSupport.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
    return TestSupport.nextStarted(activity)
}

/** Scrolls [recycler] to adapter [position] and returns that row's view once it is laid out. */
fun rowAt(recycler: RecyclerView, position: Int): View {
    recycler.scrollToPosition(position)
    TestSupport.waitFor(300) { false }
    return recycler.findViewHolderForAdapterPosition(position)!!.itemView
}
