// Stand-in for UpdatePlugin's DownloadNotifier (library not served here): makes the download-progress UI for an update.
package c.a.a.a.e;

import android.app.Activity;
import c.a.a.a.h.b_2;

public abstract class e {
    /** The callback that shows the download's progress on the given activity. */
    public abstract d create(b_2 update, Activity activity);
}
