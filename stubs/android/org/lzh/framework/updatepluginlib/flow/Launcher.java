// Stand-in for UpdatePlugin's Launcher (library not served here): starts an update download.
package org.lzh.framework.updatepluginlib.flow;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import java.io.File;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadWorker;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.ActivityManager;

public final class Launcher {
    private static final Launcher INSTANCE = new Launcher();
    private volatile File lastDownloaded;

    public static Launcher getInstance() {
        return INSTANCE;
    }

    /** The last update package downloaded in full (null before any). */
    public File getLastDownloaded() {
        return lastDownloaded;
    }

    /**
     * The configured download worker fetches the update's URL into the cache, on a background thread;
     * the download notifier's callback (when the strategy shows the download dialog) follows its progress. Installing
     * the package is the device's job: completion is only reported.
     */
    public void launchDownload(final Update update, UpdateBuilder builder) {
        if (update == null || update.getUpdateUrl() == null) return;
        final UpdateConfig config = builder != null ? builder.getConfig() : UpdateConfig.getConfig();
        Context context = ActivityManager.get().getApplicationContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File target = new File(new File(dir, "update"), "update_" + update.getVersionName() + ".apk");
        final DownloadWorker worker;
        try {
            worker = config.getDownloadWorker().newInstance();
        } catch (Exception ex) {
            throw new IllegalStateException("cannot create the download worker", ex);
        }
        UpdateStrategy strategy = config.getUpdateStrategy();
        DownloadNotifier notifier = config.getDownloadNotifier();
        Activity top = ActivityManager.get().topActivity();
        final DownloadCallback ui = notifier != null && top != null && (strategy == null || strategy.isShowDownloadDialog()) ? notifier.create(update, top) : null;
        worker.setCallback(new DownloadCallback() {
            @Override
            public void onDownloadStart() {
                if (ui != null) ui.onDownloadStart();
            }

            @Override
            public void onDownloadProgress(long current, long total) {
                if (ui != null) ui.onDownloadProgress(current, total);
            }

            @Override
            public void onDownloadComplete(File file) {
                lastDownloaded = file;
                if (ui != null) ui.onDownloadComplete(file);
                Log.i("UpdateLauncher", "update " + update.getVersionName() + " downloaded to " + file + ", ready to install");
            }

            @Override
            public void onDownloadError(Throwable t) {
                if (ui != null) ui.onDownloadError(t);
                Log.w("UpdateLauncher", "update download failed", t);
            }
        });
        new Thread(() -> worker.run(update.getUpdateUrl(), target), "update-download").start();
    }
}
