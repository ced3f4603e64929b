// Stand-in for UpdatePlugin's Launcher (library not served here; named as the app calls it): starts an update download.
package c.a.a.a.f;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import c.a.a.a.c_2;
import c.a.a.a.e.e;
import c.a.a.a.e.f;
import c.a.a.a.e.n;
import c.a.a.a.h.b_2;
import java.io.File;
import org.lzh.framework.updatepluginlib.util.ActivityManager;

public final class d {
    private static final d INSTANCE = new d();
    private volatile File lastDownloaded;

    /** getInstance */
    public static d a() {
        return INSTANCE;
    }

    /** The last update package downloaded in full (null before any). */
    public File getLastDownloaded() {
        return lastDownloaded;
    }

    /**
     * launchDownload: the configured download worker fetches the update's URL into the cache, on a background thread;
     * the download notifier's callback (when the strategy shows the download dialog) follows its progress. Installing
     * the package is the device's job: completion is only reported.
     */
    public void a(final b_2 update, c_2 builder) {
        if (update == null || update.getUpdateUrl() == null) return;
        final c.a.a.a.d config = builder != null ? builder.getConfig() : c.a.a.a.d.q();
        Context context = ActivityManager.get().getApplicationContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File target = new File(new File(dir, "update"), "update_" + update.getVersionName() + ".apk");
        final f worker;
        try {
            worker = config.getDownloadWorker().newInstance();
        } catch (Exception ex) {
            throw new IllegalStateException("cannot create the download worker", ex);
        }
        n strategy = config.getUpdateStrategy();
        e notifier = config.getDownloadNotifier();
        Activity top = ActivityManager.get().topActivity();
        final c.a.a.a.e.d ui = notifier != null && top != null && (strategy == null || strategy.a()) ? notifier.create(update, top) : null;
        worker.setCallback(new c.a.a.a.e.d() {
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
