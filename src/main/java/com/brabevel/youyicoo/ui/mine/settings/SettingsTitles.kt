/*
 * Fixed page titles; SettingsActivity passes three of them to DetailLauncher.
 */
package com.brabevel.youyicoo.ui.mine.settings

object SettingsTitles {
    const val contactUsTitle = "联系我们"
    const val privacyTitle = "隐私政策"
    const val termsTitle = "使用条款"
    const val feedbackTitle = "意见反馈"
}
