package com.brabevel.youyicoo

import android.app.Activity
import android.content.Intent
import android.view.View
import com.brabevel.youyicoo.ui.main.MainActivity
import com.brabevel.youyicoo.ui.mine.MineFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Small steps shared by the user, mine and VIP tests: logging in another server user, finding and clicking by text. */
object UserFlows {
    fun loginAs(openid: String): String = TestSupport.login(openid, openid)

    /** Runs [block] with the UMeng stand-in signing in as another WeChat user of the server's data. */
    fun <T> asWeChatUser(openid: String, accessToken: String, block: () -> T): T {
        System.setProperty("youyicoo.wechat.openid", openid)
        System.setProperty("youyicoo.wechat.access_token", accessToken)
        try {
            return block()
        } finally {
            System.setProperty("youyicoo.wechat.openid", TestSupport.OPENID)
            System.setProperty("youyicoo.wechat.access_token", "test-access-token")
        }
    }

    fun api(method: String, path: String, token: String, vararg form: Pair<String, String>): JSONObject {
        val req = Request.Builder().url(TestSupport.server.url() + "api/" + path).header("Authorization", token)
        if (method == "POST") req.post(FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build())
        return JSONObject(OkHttpClient().newCall(req.build()).execute().body()!!.string())
    }

    /** Clicks the view showing [text], or its nearest clickable parent. */
    fun click(root: View, text: String) {
        var v: View? = findText(root, text) ?: error("no \"$text\" in ${TestSupport.texts(root)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    /** Selects the mine tab of [main] and returns its view. */
    fun mineTab(main: MainActivity): View {
        click(main.window.decorView, "我的")
        return main.supportFragmentManager.fragments.first { it is MineFragment }.view!!
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The activity the app started last (from the application or [from]), set up. */
    fun <T : Activity> open(cls: Class<T>, from: Activity? = null): T {
        val started = generateSequence { (if (from != null) shadowOf(from).nextStartedActivity else null)
            ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val intent: Intent = started.firstOrNull { it.component?.className == cls.name } ?: error("${cls.name} not started")
        return launch(cls, intent)
    }

    private val started = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Sets up [cls] with [intent] and keeps it so that [closeAll] can destroy it after the test. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { started.add(it) }.setup().get()

    fun closeAll() {
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
    }
}
