/*
 * Presenter contract for the settings detail page; it declares nothing beyond what PageLifecycle
 * provides.
 */
package com.brabevel.youyicoo.ui.mine.settings.detail

import com.brabevel.youyicoo.base.PageLifecycle

interface ISettingsDetailPresenter : PageLifecycle
