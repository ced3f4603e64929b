// Stand-in for UMeng's UMShareAPI (service SDK not served here): WeChat sign-in answers with this machine's test identity, else fails.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.HashMap;
import java.util.Map;

/** The test identity: system properties youyicoo.wechat.openid and youyicoo.wechat.access_token. */
public final class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String openid = System.getProperty("youyicoo.wechat.openid");
        final String token = System.getProperty("youyicoo.wechat.access_token");
        handler.post(() -> {
            if (listener != null) listener.onStart(platform);
            if (openid == null || openid.isEmpty() || token == null || token.isEmpty()) {
                if (listener != null) listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE,
                        new Throwable("错误码：2008 错误信息：没有安装应用 (no WeChat identity on this machine)"));
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put("openid", openid);
            data.put("uid", openid);
            data.put("access_token", token);
            data.put("accessToken", token);
            if (listener != null) listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        // Reports a successful removal at once without contacting WeChat; the UMeng SDK revokes
        // the authorization first.
        handler.post(() -> listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>()));
    }

    /**
     * This body is empty, while the UMeng SDK needs this call to deliver sign-in and share
     * results; here the listeners are called straight from the handler instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
