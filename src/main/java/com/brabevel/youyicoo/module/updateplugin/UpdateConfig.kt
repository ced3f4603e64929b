package com.brabevel.youyicoo.module.updateplugin

import org.lzh.framework.updatepluginlib.UpdateConfig
import org.lzh.framework.updatepluginlib.model.CheckEntity

/**
 * Registers this package's checker, parser, notifiers and policy on UpdateConfig.
 */
fun UpdateConfig.init() {
    val entity = CheckEntity()
    // AppCheckWorker's check reads stored config and does not read this URL.
    entity.setUrl("update")

    setCheckEntity(entity)

    setUpdateParser(AppInfoUpdateParser())

    // The two workers are registered as classes, while the parser, checker, notifiers and strategy
    // are passed as instances.
    setCheckWorker(AppCheckWorker::class.java)

    setDownloadWorker(AppDownloadWorker::class.java)

    setUpdateChecker(AppUpdateChecker())

    setCheckNotifier(AppCheckNotifier())

    setUpdateStrategy(DefaultUpdatePolicy())

    setDownloadNotifier(AppDownloadNotifier())

}
