// Stand-in for UpdatePlugin's CheckNotifier (library not served here; named as the app calls it): the "new version" dialog.
package c.a.a.a.e;

import android.app.Activity;
import android.app.Dialog;

public abstract class b_2 {
    protected c.a.a.a.h.b_2 update;
    protected c.a.a.a.c_2 builder;

    public final void bind(c.a.a.a.h.b_2 update, c.a.a.a.c_2 builder) {
        this.update = update;
        this.builder = builder;
    }

    public abstract Dialog create(Activity activity);

    /** The user asked for the update: the download starts. */
    public final void sendDownloadRequest() {
        c.a.a.a.f.d.a().a(update, builder);
    }
}
