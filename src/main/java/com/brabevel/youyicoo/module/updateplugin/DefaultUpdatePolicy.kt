/*
 * Update strategy that always shows the update dialog, never shows a download dialog, and installs
 * automatically after download.
 */
package com.brabevel.youyicoo.module.updateplugin

import org.lzh.framework.updatepluginlib.base.UpdateStrategy
import org.lzh.framework.updatepluginlib.model.Update

class DefaultUpdatePolicy : UpdateStrategy() {
    override fun isAutoInstall(): Boolean = true

    override fun isShowDownloadDialog(): Boolean = false


    override fun isShowUpdateDialog(update: Update): Boolean = true

}
