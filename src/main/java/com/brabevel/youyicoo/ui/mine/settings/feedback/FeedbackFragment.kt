/*
 * Feedback form view. On submit it reads the three text fields and hands them to the presenter.
 * After the presenter reports success, it shows a toast and clears the fields.
 */
package com.brabevel.youyicoo.ui.mine.settings.feedback

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseFragment
import com.brabevel.youyicoo.base.status.DialogStatusStrategy
import com.brabevel.youyicoo.ext.getTextString
import com.brabevel.youyicoo.ext.setTextValue
import kotlinx.android.synthetic.main.fragment_feedback.*

class FeedbackFragment : BaseFragment(), IFeedbackView {
    override fun getLayoutId() = R.layout.fragment_feedback

    // Set by the presenter's constructor, not by the fragment. Reading it before the activity
    // creates the presenter throws.
    override lateinit var presenter: IFeedbackPresenter

    override fun onSubmitFeedback() {
        showToast(getString(R.string.feed_back_success))
        // Clearing all three fields means the next submission starts from an empty form.
        etFeedbackLabel.setTextValue("")
        etFeedbackDesc.setTextValue("")
        etFeedbackContact.setTextValue("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusView = DialogStatusStrategy(fragmentManager)
        btnSubmit.setOnClickListener {
            val feedbackLabel = etFeedbackLabel.getTextString()
            val feedbackDesc = etFeedbackDesc.getTextString()
            val feedbackContact = etFeedbackContact.getTextString()
            presenter.submitFeedback(feedbackLabel, feedbackDesc, feedbackContact)
        }
    }
}
