/*
 * A non-cancelable dialog fragment asks the user to accept the privacy policy and reports the
 * answer through onSelect. onCreateDialog inflates the layout and has initView turn the policy
 * title inside the body text into a clickable link and wire both buttons. It then blocks the back
 * key, touch-outside and cancel, so only the two buttons close it. show adds the fragment only
 * when this instance's dialog is not already visible.
 */
package com.brabevel.youyicoo.widget

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup

import com.github.seldedor.view.inflater
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ui.mine.settings.detail.DetailLauncher
import kotlinx.android.synthetic.main.dialog_privacy.view.*

class PrivacyDialog : DialogFragment() {

    /** Called with true on agree and false on disagree. */
    var onSelect: ((agreed: Boolean) -> Unit)? = null

    private fun initView(rootView: View) {
        val textContent = rootView.tvPrivacyContent.text
        val textSpan = SpannableString(textContent)
        val linkText = "《隐私政策和用户协议》"
        // The link is located by searching the layout's text, and if the title is absent the text
        // is shown without a link. For example, a title at index 10 is spanned from 10 to 21,
        // covering its 11 characters.
        val linkStart = textContent.indexOf(linkText)
        if (linkStart != -1) {
            textSpan.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    DetailLauncher.launch(rootView.context, "隐私政策")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    // Draws the link in a fixed blue with no underline.
                    ds.color = Color.parseColor("#FF0E6EB8")
                }
            }, linkStart, linkStart + linkText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        rootView.tvPrivacyContent.movementMethod = LinkMovementMethod.getInstance()
        rootView.tvPrivacyContent.text = textSpan

        rootView.btnDisagree.setOnClickListener {
            // Dismisses before invoking onSelect, so the callback runs with the dialog already
            // closing.
            dismiss()
            onSelect?.invoke(false)
        }

        rootView.btnAgree.setOnClickListener {
            dismiss()
            onSelect?.invoke(true)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment has no context yet, the default dialog is returned without the custom
        // layout or the dismissal guards.
        return context?.let {
            val rootView = inflater(it, R.layout.dialog_privacy)
            initView(rootView)
            val dialog = Dialog(it, R.style.BaseDialogStyle)
            dialog.setContentView(rootView)
            dialog.window?.run {
                // Clearing the window background lets the layout's own background show, and
                // wrap-content sizing keeps the window to the size of its content.
                setBackgroundDrawable(null)
                attributes?.run {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            dialog.setOnKeyListener(BackKeyListener.instance)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    fun show(manager: FragmentManager?) {
        manager?.let {
            // A null manager does nothing, and a visible dialog prevents a second show.
            val isShowing = dialog?.isShowing ?: false
            if (!isShowing) {
                super.show(it, "PrivacyDialog")
            }
        }

    }

}
