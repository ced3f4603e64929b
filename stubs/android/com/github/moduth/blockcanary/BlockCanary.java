// Stand-in for BlockCanary (a dev tool, library not served here): keeps the context and settings; monitors nothing.
package com.github.moduth.blockcanary;

import android.content.Context;

public final class BlockCanary {
    private static BlockCanary instance;
    private boolean started;

    private BlockCanary() {
    }

    public static BlockCanary install(Context context, BlockCanaryContext blockCanaryContext) {
        BlockCanaryContext.init(context, blockCanaryContext);
        return get();
    }

    public static synchronized BlockCanary get() {
        if (instance == null) instance = new BlockCanary();
        return instance;
    }

    public void start() {
        started = true;
    }
}
