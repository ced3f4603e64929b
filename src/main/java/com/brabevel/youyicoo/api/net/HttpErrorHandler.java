/*
 * Maps a request failure to a short user-facing message and logs the exception's message first.
 * Checks run in order: UnknownHostException, then any other IOException, then a message containing
 * "unexpected url". Anything else keeps the default text and is logged again as unknown.
 */
package com.brabevel.youyicoo.api.net;

import android.text.TextUtils;

import com.brabevel.youyicoo.util.LogKt;

import java.io.IOException;
import java.net.UnknownHostException;

public class HttpErrorHandler {
    private static final String TAG = "HttpException";

    public static String getErrorMessage(Throwable throwable) {
        String errorMessage = "请求出错啦";
        LogKt.logTagged(TAG,"exception: " + throwable.getMessage());
        // Must come before the IOException test, because UnknownHostException extends IOException
        // and would otherwise get the generic network message.
        if (throwable instanceof UnknownHostException) {
            errorMessage = "无法解析服务器地址";
        } else if (throwable instanceof IOException) {
            // 比如请求超时，网络出问题。
            errorMessage = "网络似乎出了点问题...";

        } else if (!TextUtils.isEmpty(throwable.getMessage())
                && throwable.getMessage().contains("unexpected url")) {
            errorMessage = "不是有效的请求路径";
        } else {
            LogKt.logTagged(TAG,"未知错误：" + throwable.getMessage());
        }
        return errorMessage;
    }
}
