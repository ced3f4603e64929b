/*
 * Opens the settings detail activity, passing the item label under EXTRA_ITEM_LABEL; start only
 * delegates to launch.
 */
package com.brabevel.youyicoo.ui.mine.settings.detail

import android.content.Context
import android.content.Intent

/**
 * The detail activity reads this key and requires it to be present.
 */
const val EXTRA_ITEM_LABEL = "extra_item_label"

/**
 * 跳转详情页面
 * 1. 通过 Intent 传递 label 给 SettingsItemDetailActivity
 */
object DetailLauncher {
    fun launch(context: Context, label: String) {
        val intent = Intent(context, SettingsItemDetailActivity::class.java).apply {
            putExtra(EXTRA_ITEM_LABEL, label)
        }
        context.startActivity(intent)
    }

    fun start(context: Context, label: String) = launch(context, label)
}
