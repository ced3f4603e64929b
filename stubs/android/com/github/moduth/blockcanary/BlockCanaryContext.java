// Stand-in for BlockCanary's BlockCanaryContext (library not served here): the settings an app overrides; only the members the app calls.
package com.github.moduth.blockcanary;

import android.content.Context;
import com.github.moduth.blockcanary.internal.BlockInfo;
import java.io.File;
import java.util.List;

public class BlockCanaryContext {
    private static Context appContext;
    private static BlockCanaryContext instance;

    static void init(Context context, BlockCanaryContext blockCanaryContext) {
        appContext = context;
        instance = blockCanaryContext;
    }

    public static BlockCanaryContext get() {
        // Before install this returns null, where the library's get throws a RuntimeException.
        return instance;
    }

    public Context provideContext() {
        return appContext;
    }

    public String provideQualifier() {
        return "unknown";
    }

    public String provideUid() {
        return "uid";
    }

    public String provideNetworkType() {
        return "unknown";
    }

    public int provideMonitorDuration() {
        return -1;
    }

    public int provideBlockThreshold() {
        return 1000;
    }

    public int provideDumpInterval() {
        return provideBlockThreshold();
    }

    public String providePath() {
        return "/blockcanary/";
    }

    public boolean displayNotification() {
        return true;
    }

    public boolean zip(File[] src, File dest) {
        return false;
    }

    public void upload(File zippedFile) {
        throw new UnsupportedOperationException();
    }

    public List<String> concernPackages() {
        return null;
    }

    public boolean filterNonConcernStack() {
        return false;
    }

    public List<String> provideWhiteList() {
        // Returns null, where the library's default list holds "org.chromium".
        return null;
    }

    public boolean deleteFilesInWhiteList() {
        return true;
    }

    public void onBlock(Context context, BlockInfo blockInfo) {
    }
}
