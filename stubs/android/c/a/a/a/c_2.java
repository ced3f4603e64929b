// Stand-in for UpdatePlugin's UpdateBuilder (library not served here; named as the app calls it): runs one update check.
package c.a.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import c.a.a.a.e.b_2;
import c.a.a.a.e.n;
import org.lzh.framework.updatepluginlib.util.ActivityManager;

public final class c_2 {
    private final d config;

    private c_2(d config) {
        this.config = config;
    }

    /** create: a builder over the global UpdateConfig. */
    public static c_2 t() {
        return new c_2(d.q());
    }

    public d getConfig() {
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
                final c.a.a.a.h.b_2 update = config.getUpdateParser().parse(response);
                if (!config.getUpdateChecker().a(update)) return;
                n strategy = config.getUpdateStrategy();
                if (strategy != null && !strategy.a(update)) {
                    c.a.a.a.f.d.a().a(update, this);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> showDialog(update));
            } catch (Throwable t) {
                Log.w("UpdateBuilder", "update check failed", t);
            }
        }, "update-check").start();
    }

    private void showDialog(c.a.a.a.h.b_2 update) {
        Activity top = ActivityManager.get().topActivity();
        b_2 notifier = config.getCheckNotifier();
        if (top == null || notifier == null) return;
        notifier.bind(update, this);
        Dialog dialog = notifier.create(top);
        org.lzh.framework.updatepluginlib.util.c_2.a(dialog);
    }
}
