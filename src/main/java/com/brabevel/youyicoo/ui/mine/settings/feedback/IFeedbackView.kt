/*
 * View contract that adds a callback for successful feedback submission.
 */
package com.brabevel.youyicoo.ui.mine.settings.feedback

import com.brabevel.youyicoo.base.BaseView

interface IFeedbackView : BaseView<IFeedbackPresenter> {
    fun onSubmitFeedback()
}
