/*
 * Presenter contract covering feedback submission and page lifecycle callbacks.
 */
package com.brabevel.youyicoo.ui.mine.settings.feedback

import com.brabevel.youyicoo.base.PageLifecycle

interface IFeedbackPresenter : PageLifecycle {
    fun submitFeedback(problem: String, desc: String, concat: String)
}
