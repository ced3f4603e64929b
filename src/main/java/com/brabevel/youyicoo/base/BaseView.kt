package com.brabevel.youyicoo.base

import com.brabevel.youyicoo.base.status.StatusStrategy

interface BaseView<T> : StatusStrategy {
    var presenter: T

    /** The same as assigning presenter, in call form. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("assignPresenter")
    fun setPresenter(presenter: T) {
        this.presenter = presenter
    }
    /**
     * Read by the withUIActive blocks; when false, their callbacks are skipped.
     */
    val isActive: Boolean
}
