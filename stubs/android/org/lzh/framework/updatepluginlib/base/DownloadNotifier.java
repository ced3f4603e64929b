// Stand-in for UpdatePlugin's DownloadNotifier (library not served here): makes the download-progress UI for an update.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class DownloadNotifier {
    /** The callback that shows the download's progress on the given activity. */
    public abstract DownloadCallback create(Update update, Activity activity);
}
