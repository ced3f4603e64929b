// Stand-in for UpdatePlugin's DownloadCallback (library not served here): progress of an update download, on the main thread.
package org.lzh.framework.updatepluginlib.base;

import java.io.File;

public interface DownloadCallback {
    void onDownloadStart();

    void onDownloadProgress(long current, long total);

    void onDownloadComplete(File file);

    void onDownloadError(Throwable t);
}
