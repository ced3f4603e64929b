// Stand-in for UpdatePlugin's CheckEntity (library not served here): where to check for an update.
package org.lzh.framework.updatepluginlib.model;

public class CheckEntity {
    private String url;

    public CheckEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }
}
