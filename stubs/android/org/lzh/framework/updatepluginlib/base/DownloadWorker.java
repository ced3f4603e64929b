// Stand-in for UpdatePlugin's DownloadWorker (library not served here): downloads an update to a file (HTTP, on a background thread) and reports progress.
package org.lzh.framework.updatepluginlib.base;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWorker {
    private final Handler main = new Handler(Looper.getMainLooper());
    private DownloadCallback callback;

    public final void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /** Runs on a background thread. */
    public final void run(String url, File target) {
        sendDownloadStart();
        try {
            download(url, target);
        } catch (Throwable t) {
            sendDownloadError(t);
        }
    }

    /** Downloads url into target with HttpURLConnection, then reports completion. */
    protected void download(String url, File target) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + url);
            long total = connection.getContentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (current - lastReport >= 64 * 1024) {
                        lastReport = current;
                        sendDownloadProgress(current, total);
                    }
                }
                sendDownloadProgress(current, total);
            }
        } finally {
            connection.disconnect();
        }
        sendDownloadComplete(target);
    }

    protected final void sendDownloadStart() {
        final DownloadCallback cb = callback;
        if (cb != null) main.post(cb::onDownloadStart);
    }

    protected final void sendDownloadProgress(final long current, final long total) {
        final DownloadCallback cb = callback;
        if (cb != null) main.post(() -> cb.onDownloadProgress(current, total));
    }

    protected final void sendDownloadComplete(final File file) {
        final DownloadCallback cb = callback;
        if (cb != null) main.post(() -> cb.onDownloadComplete(file));
    }

    protected final void sendDownloadError(final Throwable t) {
        final DownloadCallback cb = callback;
        if (cb != null) main.post(() -> cb.onDownloadError(t));
    }
}
