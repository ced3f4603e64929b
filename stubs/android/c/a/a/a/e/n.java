// Stand-in for UpdatePlugin's UpdateStrategy (library not served here; named as the app calls it): which dialogs show, and whether to install.
package c.a.a.a.e;

import c.a.a.a.h.b_2;

public abstract class n {
    /** isShowUpdateDialog */
    public abstract boolean a(b_2 update);

    /** isShowDownloadDialog */
    public abstract boolean a();

    /** isAutoInstall */
    public abstract boolean b();
}
