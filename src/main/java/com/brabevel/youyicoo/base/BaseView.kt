package com.brabevel.youyicoo.base

import com.brabevel.youyicoo.base.status.StatusStrategy

interface BaseView<T> : StatusStrategy {
    var presenter: T
    /**
     * Read by the withUIActive blocks; when false, their callbacks are skipped.
     */
    val isActive: Boolean
}
