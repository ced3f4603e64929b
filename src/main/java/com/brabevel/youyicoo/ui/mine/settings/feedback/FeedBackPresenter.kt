/*
 * Validates the three feedback fields, then submits them through the common data source on the IO
 * dispatcher and reports the outcome to the view. The fields are checked in order, and the first
 * empty one produces a toast. When all are filled, loading is shown and a coroutine in the
 * presenter's view scope makes the request. Success or error is posted back by launching again on
 * the view presenter's scope, and each view call is guarded by isActive.
 */
package com.brabevel.youyicoo.ui.mine.settings.feedback

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getCommonDataSource
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.logTagged
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedBackPresenter(
    private val feedbackView: IFeedbackView
) : IFeedbackPresenter, DisposableView {
    init {
        // Links the view back to this presenter so the view can call submitFeedback and this code
        // can later reach the presenter's scope.
        feedbackView.presenter = this
    }

    override fun dispose() {
        super<DisposableView>.dispose()
    }

    override fun onDetach() {
        dispose()
    }

    override fun submitFeedback(problem: String, desc: String, concat: String) {
        // The checks run in order, so if problem and desc are both empty only the title message
        // appears. No request is made unless all three are non-empty.
        when {
            problem.isEmpty() -> if (feedbackView.isActive)
                feedbackView.showToast(getString(R.string.feedback_title_not_empty))
            desc.isEmpty() -> if (feedbackView.isActive)
                feedbackView.showToast(getString(R.string.feedback_desc_not_empty))
            concat.isEmpty() -> if (feedbackView.isActive)
                feedbackView.showToast(getString(R.string.feedback_concat_not_empty))
            else -> {
                if (feedbackView.isActive) feedbackView.showLoading()
                getViewScope().launch {
                    // The request runs on the IO dispatcher. The view updates below are relaunched
                    // on the presenter's view scope rather than made directly in this context.
                    withContext(Dispatchers.IO) {
                        val result = getCommonDataSource().submitFeedback(problem, desc, concat)
                        if (result is Result.Success) {
                            // Read from the view when the result arrives, so whichever presenter
                            // the view holds at that moment decides where the update runs.
                            val presenter = feedbackView.presenter
                            // UI updates only run on the scope of a presenter that owns one
                            if (presenter !is DisposableView) {
                                logTagged("BaseView", "withUI -> $presenter is ICoroutineScope")
                            } else {
                                presenter.getViewScope().launch {
                                    if (feedbackView.isActive) {
                                        feedbackView.hideLoading()
                                        feedbackView.onSubmitFeedback()
                                    }
                                }
                            }
                        }
                        if (result is Result.Error) {
                            val error = result.exception
                            val presenter = feedbackView.presenter
                            if (presenter !is DisposableView) {
                                logTagged("BaseView", "withUI -> $presenter is ICoroutineScope")
                            } else {
                                presenter.getViewScope().launch {
                                    if (feedbackView.isActive) {
                                        feedbackView.showError(error)
                                    }
                                }
                            }
                        }
                        result
                    }
                }
            }
        }
    }

    override fun start() {
    }
}
