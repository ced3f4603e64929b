/*
 * View contract tied to its presenter type, receiving loaded text through onGetContent.
 */
package com.brabevel.youyicoo.ui.mine.settings.detail

import com.brabevel.youyicoo.base.BaseView

interface ISettingsDetailView : BaseView<ISettingsDetailPresenter> {

    fun onGetContent(content: String)
}
