/*
 * Presenter contract; a bare getDoctorArticles call fetches page 1.
 */
package com.brabevel.youyicoo.ui.doctors.article

import com.brabevel.youyicoo.base.PageLifecycle

interface IDoctorArticlePresenter : PageLifecycle {

    fun getDoctorArticles(curPage:Int=1)
}
