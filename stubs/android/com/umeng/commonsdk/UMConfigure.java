// Stand-in for UMeng's UMConfigure (service SDK not served here): keeps the settings, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private static Context context;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    private UMConfigure() {
    }

    public static void init(Context ctx, String key, String channelName, int type, String secret) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
