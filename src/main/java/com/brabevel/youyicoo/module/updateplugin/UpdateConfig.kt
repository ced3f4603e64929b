package com.brabevel.youyicoo.module.updateplugin

import c.a.a.a.d
import c.a.a.a.h.a_2

/**
 * Registers this package's checker, parser, notifiers and policy on d.
 */
fun d.init() {
    val entity = a_2()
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
