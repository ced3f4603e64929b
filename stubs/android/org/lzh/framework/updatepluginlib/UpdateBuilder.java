// Stand-in for UpdatePlugin's UpdateBuilder (library not served here): runs one update check.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.flow.Launcher;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.ActivityManager;
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

public final class UpdateBuilder {
    private final UpdateConfig config;

    private UpdateBuilder(UpdateConfig config) {
        this.config = config;
    }

    /** A builder over the global UpdateConfig. */
    public static UpdateBuilder create() {
        return new UpdateBuilder(UpdateConfig.getConfig());
    }

    public UpdateConfig getConfig() {
        return config;
    }

    /**
     * On a background thread: the check worker fetches the data, the parser makes the Update, the checker decides;
     * an update to offer then shows the check notifier's dialog on the top activity (or, when the strategy shows no
     * dialog, downloads at once).
     */
    public void check() {
        new Thread(() -> {
            try {
                String response = config.getCheckWorker().newInstance().check(config.getCheckEntity());
                final Update update = config.getUpdateParser().parse(response);
                if (!config.getUpdateChecker().check(update)) return;
                UpdateStrategy strategy = config.getUpdateStrategy();
                if (strategy != null && !strategy.isShowUpdateDialog(update)) {
                    Launcher.getInstance().launchDownload(update, this);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> showDialog(update));
            } catch (Throwable t) {
                Log.w("UpdateBuilder", "update check failed", t);
            }
        }, "update-check").start();
    }

    private void showDialog(Update update) {
        Activity top = ActivityManager.get().topActivity();
        CheckNotifier notifier = config.getCheckNotifier();
        if (top == null || notifier == null) return;
        notifier.bind(update, this);
        Dialog dialog = notifier.create(top);
        SafeDialogHandle.safeShowDialog(dialog);
    }
}
