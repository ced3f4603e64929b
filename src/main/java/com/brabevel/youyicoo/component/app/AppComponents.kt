package com.brabevel.youyicoo.component.app

import android.app.Application
import com.brabevel.youyicoo.util.BlockCanaryConfig
import com.github.moduth.blockcanary.BlockCanary

/**
 * App-wide setup that nothing else does: installs the main-thread block monitor.
 */
class AppComponents private constructor() {

    fun init(app: Application) {
        BlockCanary.install(app, BlockCanaryConfig()).start()
    }

    companion object {
        private val component = AppComponents()

        @JvmStatic
        fun component() = component
    }
}
