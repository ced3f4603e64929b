package com.brabevel.youyicoo

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brabevel.youyicoo.app.common.showGuide
import com.brabevel.youyicoo.app.common.showPrivacy
import com.brabevel.youyicoo.app.common.userId
import com.brabevel.youyicoo.app.common.userInfo
import com.brabevel.youyicoo.app.common.userToken
import com.brabevel.youyicoo.server.ReplacementServer
import com.brabevel.youyicoo.util.common
import com.brabevel.youyicoo.util.keyConfig
import com.brabevel.youyicoo.util.messageConfig
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Shared by the tests: the in-process replacement server, the app pointed at it, and waiting for the app's work. */
object TestSupport {
    const val OPENID = "o_test_openid_0001"

    val server: ReplacementServer by lazy {
        ReplacementServer.start(0).also {
            System.setProperty("youyicoo.server", it.url())
            System.setProperty("youyicoo.wechat.openid", OPENID)
            System.setProperty("youyicoo.wechat.access_token", "test-access-token")
        }
    }

    /** Points the app at the server, as freshly installed and logged out (the app keeps its preferences in statics), grants storage and marks the privacy dialog and the guide as seen. */
    fun prepare(seenIntro: Boolean = true) {
        server
        listOf(common, keyConfig, messageConfig).forEach { it.edit().clear().commit() }
        userToken = ""
        userId = ""
        userInfo = null
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (seenIntro) {
            showPrivacy = false
            showGuide = false
        }
    }

    /** Logs a WeChat user of the server in and stores the token as the app does; returns the token. */
    fun login(openid: String = OPENID, nickname: String = "tester"): String {
        val body = FormBody.Builder().add("login_type", "5").add("openid", openid).add("nickname", nickname).build()
        val text = OkHttpClient().newCall(Request.Builder().url(server.url() + "api/auth/login").post(body).build())
            .execute().body()!!.string()
        return JSONObject(text).getJSONObject("data").getString("token").also { userToken = it }
    }

    /** Fills the server's profile of [token] so that the user needs no profile completion. */
    fun completeProfile(token: String) = server.user(token)!!.apply {
        addProperty("userName", "Tester"); addProperty("sectionId", "1"); addProperty("hospitalId", "Test Hospital")
        addProperty("positionalTitle", "Resident"); addProperty("userTel", "13800000001"); addProperty("sex", 1)
    }

    /** Logs the test user in with a completed profile, so that UserContext.enterPage lets it through. */
    fun loginWithProfile(): String = login().also { completeProfile(it) }

    /** Runs the main looper (and lets background threads work) until [done] holds; false on timeout. */
    fun waitFor(timeoutMs: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end) {
            looper.idleFor(50, TimeUnit.MILLISECONDS)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** The activity that was started last from [activity], or null. */
    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity
}
