// Stand-in for UpdatePlugin's UpdateStrategy (library not served here): which dialogs show, and whether to install.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateStrategy {
    /** isShowUpdateDialog */
    public abstract boolean a(Update update);

    /** isShowDownloadDialog */
    public abstract boolean a();

    /** isAutoInstall */
    public abstract boolean b();
}
