/*
 * Carries the release details of an app build as plain fields with getters and setters: download
 * URL, force-update flag, minimum and newest version strings, publish time and update notes.
 */
package com.brabevel.youyicoo.data.protocol;

public class AppInfo {

    private String appUrl;
    /**
     * Kept as an int rather than a boolean; nothing here fixes which values mean a forced update.
     */
    private int forceUpdate;
    /**
     * Versions are plain strings, and this class does not compare minVersion or newVersion with
     * anything.
     */
    private String minVersion;
    private String newVersion;
    private long pubTime;
    private String updateDescription;

    public String getAppUrl() {
        return appUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public long getPubTime() {
        return pubTime;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }
}
