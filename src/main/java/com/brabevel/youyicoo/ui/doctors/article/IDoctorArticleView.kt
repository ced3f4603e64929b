/*
 * View contract that combines a presenter-bound base view with load-more handling of ArticleLists.
 */
package com.brabevel.youyicoo.ui.doctors.article

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.ArticleLists

interface IDoctorArticleView : BaseView<IDoctorArticlePresenter>, LoadMoreBaseView<ArticleLists>
