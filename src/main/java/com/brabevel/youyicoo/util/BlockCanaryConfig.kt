/*
 * Gives BlockCanary its settings: a main-thread stall over 1000 ms counts as a block, and stacks
 * are dumped at that same interval. Logs go to the blockcanary folder and notifications are shown,
 * while nothing is zipped or uploaded and onBlock adds no handling of its own.
 */
package com.brabevel.youyicoo.util

import android.content.Context
import com.github.moduth.blockcanary.BlockCanaryContext
import com.github.moduth.blockcanary.internal.BlockInfo
import java.io.File
import java.util.LinkedList

class BlockCanaryConfig : BlockCanaryContext() {
    override fun upload(zippedFile: File?) {
        throw UnsupportedOperationException()
    }

    /**
     * Tied to the threshold, so changing provideBlockThreshold changes both values.
     */
    override fun provideDumpInterval() = provideBlockThreshold()

    /**
     * The single whitelist entry; deleteFilesInWhiteList below returns true.
     */
    override fun provideWhiteList(): MutableList<String> {
        return LinkedList<String>().apply { add("org.chromium") }
    }

    override fun concernPackages(): MutableList<String>? {
        return null
    }

    override fun onBlock(context: Context?, blockInfo: BlockInfo?) {
    }

    override fun zip(src: Array<out File>?, dest: File?) = false

    override fun deleteFilesInWhiteList() = true

    override fun displayNotification() = true

    override fun filterNonConcernStack() = false

    override fun provideBlockThreshold() = 1000 //超过此时间就算卡顿

    override fun provideMonitorDuration() = -1

    override fun provideNetworkType() = "unknown"

    override fun providePath() = "/blockcanary/" // log输出目录

    override fun provideQualifier() = "unknown"

    override fun provideUid() = "uid"
}
