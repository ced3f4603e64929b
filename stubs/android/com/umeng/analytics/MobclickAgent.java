// Stand-in for UMeng's MobclickAgent (service SDK not served here), under the names the app calls: e = onPause, f = onResume; counts pages, sends nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private static int resumed;

    private MobclickAgent() {
    }

    /** onPause */
    public static void e(Context context) {
        if (resumed > 0) resumed--;
    }

    /** onResume */
    public static void f(Context context) {
        resumed++;
    }
}
