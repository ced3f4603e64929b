package com.brabevel.youyicoo.module.updateplugin

import org.lzh.framework.updatepluginlib.UpdateConfig
import org.lzh.framework.updatepluginlib.model.CheckEntity

/**
 * Registers this package's checker, parser, notifiers and policy on UpdateConfig.
 */
fun UpdateConfig.init() {
    val entity = CheckEntity()
    entity.b("update")

    a(entity)

    a(AppInfoUpdateParser())

    a(AppCheckWorker::class.java)

    b(AppDownloadWorker::class.java)

    a(AppUpdateChecker())

    a(AppCheckNotifier())

    a(DefaultUpdatePolicy())

    a(AppDownloadNotifier())

}
