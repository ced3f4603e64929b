// Stand-in for UpdatePlugin's Update (library not served here): one available version.
package org.lzh.framework.updatepluginlib.model;

public class Update {
    private String versionName;
    private boolean forced;
    private String updateContent;
    private String updateUrl;

    /** setVersionName */
    public void d(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    /** setForced */
    public void a(boolean forced) {
        this.forced = forced;
    }

    /** isForced */
    public boolean f() {
        return forced;
    }

    /** setUpdateContent */
    public void b(String updateContent) {
        this.updateContent = updateContent;
    }

    /** getUpdateContent */
    public String b() {
        return updateContent;
    }

    /** setUpdateUrl */
    public void c(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
