/*
 * Presenter contract for the article page, adding nothing to PageLifecycle.
 */
package com.brabevel.youyicoo.ui.article.article

import com.brabevel.youyicoo.base.PageLifecycle

interface ArticlePresenterContract : PageLifecycle
