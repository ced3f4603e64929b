/*
 * Application entry point: MultiDex is installed while the base context attaches, then on create
 * the app publishes itself globally and sets up the database, optional loggers, app components and
 * the update plugin.
 */
package com.brabevel.youyicoo.app

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import com.github.seldedor.coroutine.enabled
import com.brabevel.youyicoo.BuildConfig
import com.brabevel.youyicoo.app.common.app
import com.brabevel.youyicoo.component.app.AppComponents
import com.brabevel.youyicoo.data.db.DbManager
import com.brabevel.youyicoo.module.updateplugin.init
import com.brabevel.youyicoo.util.initLoggers
import org.lzh.framework.updatepluginlib.UpdateConfig

class UekApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before everything else, because reading app before this assignment throws.
        app = this
        DbManager.init(this)
        if (BuildConfig.SHOW_LOG) {
            initLoggers()
        }
        AppComponents.component().init(this)
        enabled = false

        UpdateConfig.getConfig().let { it.init() }
    }
}
