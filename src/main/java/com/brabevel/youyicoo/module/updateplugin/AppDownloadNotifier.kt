/*
 * Builds one dialog with a 0 to 100 progress bar for each download, and returns callbacks that
 * show it when the download starts, move the bar on each progress report and dismiss it on
 * completion or error.
 */
package com.brabevel.youyicoo.module.updateplugin

import android.app.Activity
import android.app.AlertDialog
import android.widget.ProgressBar
import org.lzh.framework.updatepluginlib.base.DownloadCallback
import org.lzh.framework.updatepluginlib.base.DownloadNotifier
import org.lzh.framework.updatepluginlib.model.Update
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle
import java.io.File

/**
 * Shows the download of an update in a progress dialog; a forced update cannot be dismissed.
 */
class AppDownloadNotifier : DownloadNotifier() {

    override fun create(update: Update, activity: Activity): DownloadCallback {
        val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        // The dialog cannot be cancelled for a forced update, so back and outside taps cannot
        // close it before the download ends.
        val dialog = AlertDialog.Builder(activity)
                .setTitle("正在下载新版本")
                .setView(progressBar)
                .setCancelable(!update.isForced)
                .create()
        return object : DownloadCallback {
            override fun onDownloadStart() {
                SafeDialogHandle.safeShowDialog(dialog)
            }

            override fun onDownloadProgress(current: Long, total: Long) {
                // An unknown length (-1) or zero total leaves the bar unchanged; otherwise 3 MB of
                // 12 MB sets the bar to 25.
                if (total > 0) progressBar.progress = (current * 100 / total).toInt()
            }

            override fun onDownloadComplete(file: File) {
                SafeDialogHandle.safeDismissDialog(dialog)
            }

            override fun onDownloadError(t: Throwable) {
                SafeDialogHandle.safeDismissDialog(dialog)
            }
        }
    }
}
