/*
 * Runs the whole download synchronously inside download: one OkHttp request, then the body
 * streamed to the target file, with progress sent during the copy and once at the end, then
 * completion. A failed status, a missing body or an IO error throws out of download, and
 * completion is then not sent.
 */
package com.brabevel.youyicoo.module.updateplugin

import org.lzh.framework.updatepluginlib.base.DownloadWorker
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads the update package with OkHttp, reporting the progress every 64 KiB.
 */
class AppDownloadWorker : DownloadWorker() {

    override fun download(url: String, target: File) {
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        response.use {
            val body = it.body()
            if (!it.isSuccessful || body == null) throw IOException("HTTP ${it.code()} for $url")
            // Creates missing parent directories; outputStream overwrites a file that already
            // exists.
            target.parentFile?.mkdirs()
            // This is -1 when the server sends no length, and it is passed on unchanged.
            val total = body.contentLength()
            var current = 0L
            var lastReport = 0L
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        current += read
                        // Reports once at least 64 KiB more has arrived since the last report;
                        // with full 8192-byte reads, that is every eighth read.
                        if (current - lastReport >= 64 * 1024) {
                            lastReport = current
                            sendDownloadProgress(current, total)
                        }
                    }
                }
            }
            // The final report covers the bytes below the last 64 KiB step: 100 KiB gives reports
            // at 64 KiB and 100 KiB.
            sendDownloadProgress(current, total)
        }
        sendDownloadComplete(target)
    }
}
