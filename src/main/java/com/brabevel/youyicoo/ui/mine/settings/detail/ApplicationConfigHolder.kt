/*
 * Keeps the most recently fetched application config in memory so detail pages can reuse it.
 */
package com.brabevel.youyicoo.ui.mine.settings.detail

import com.brabevel.youyicoo.data.protocol.ApplicationConfig

/**
 * 应用配置内存缓存
 */
object ApplicationConfigHolder {
    var config: ApplicationConfig? = null
}
