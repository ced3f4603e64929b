// Stand-in for UpdatePlugin's CheckNotifier (library not served here): the "new version" dialog.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.flow.Launcher;
import org.lzh.framework.updatepluginlib.model.Update;

public abstract class CheckNotifier {
    protected Update update;
    protected UpdateBuilder builder;

    public final void bind(Update update, UpdateBuilder builder) {
        this.update = update;
        this.builder = builder;
    }

    public abstract Dialog create(Activity activity);

    /** The user asked for the update: the download starts. */
    public final void sendDownloadRequest() {
        Launcher.getInstance().launchDownload(update, builder);
    }
}
