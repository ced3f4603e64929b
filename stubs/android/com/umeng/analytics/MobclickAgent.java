// Stand-in for UMeng's MobclickAgent (service SDK not served here): counts pages, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private static int resumed;

    private MobclickAgent() {
    }

    public static void onPause(Context context) {
        if (resumed > 0) resumed--;
    }

    public static void onResume(Context context) {
        resumed++;
    }
}
