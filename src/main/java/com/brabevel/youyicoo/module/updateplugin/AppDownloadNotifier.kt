package com.brabevel.youyicoo.module.updateplugin

import android.app.Activity
import android.app.AlertDialog
import android.widget.ProgressBar
import c.a.a.a.e.d
import c.a.a.a.e.e
import c.a.a.a.h.b_2
import org.lzh.framework.updatepluginlib.util.c_2
import java.io.File

/**
 * Shows the download of an update in a progress dialog; a forced update cannot be dismissed.
 */
class AppDownloadNotifier : e() {

    override fun create(update: b_2, activity: Activity): d {
        val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        val dialog = AlertDialog.Builder(activity)
                .setTitle("正在下载新版本")
                .setView(progressBar)
                .setCancelable(!update.f())
                .create()
        return object : d {
            override fun onDownloadStart() {
                c_2.a(dialog)
            }

            override fun onDownloadProgress(current: Long, total: Long) {
                if (total > 0) progressBar.progress = (current * 100 / total).toInt()
            }

            override fun onDownloadComplete(file: File) {
                c_2.b(dialog)
            }

            override fun onDownloadError(t: Throwable) {
                c_2.b(dialog)
            }
        }
    }
}
