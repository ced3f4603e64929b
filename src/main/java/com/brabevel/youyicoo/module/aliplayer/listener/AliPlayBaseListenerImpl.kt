/*
 * Default handler for player callbacks. Completion, error and seek events do nothing, and
 * onPrepared only logs, so subclasses can override whichever events they need. A brightness change
 * is applied to both the window and the player. Fullscreen mode shows the title bar's back button,
 * and every other mode hides it. The activity and the player are held only through weak
 * references. setVodPlayerView must be called before any brightness or orientation callback,
 * because the lateinit reference is uninitialised until then.
 */
package com.brabevel.youyicoo.module.aliplayer.listener

import android.support.v7.app.AppCompatActivity
import com.aliyun.player.bean.ErrorInfo
import com.brabevel.youyicoo.ext.setWindowBrightness
import com.brabevel.youyicoo.module.aliplayer.widget.AliyunScreenMode
import com.brabevel.youyicoo.module.aliplayer.widget.AliyunVodPlayerView
import com.brabevel.youyicoo.util.logTagged
import java.lang.ref.WeakReference

open class AliPlayBaseListenerImpl(activity: AppCompatActivity) : AliPlayBaseListener {

    private lateinit var vodPlayerViewWeakRef: WeakReference<AliyunVodPlayerView>

    private val activityWeakRef: WeakReference<AppCompatActivity> = WeakReference(activity)

    override fun onCompletion() {

    }

    override fun onError(errorInfo: ErrorInfo) {

    }

    override fun onSeekStart(position: Int) {

    }

    override fun onSeekComplete() {

    }

    override fun onPrepared() {
        logTagged("AliPlayBaseListenerImpl", "onPrepared ->  ")
    }

    override fun onScreenBrightness(brightness: Int) {
        // Updates the window and the player together so their brightness stays in step; the player
        // update is skipped if the view has already been garbage-collected.
        activityWeakRef.get().setWindowBrightness(brightness)
        vodPlayerViewWeakRef.get()?.setScreenBrightness(brightness)
    }

    override fun orientationChange(from: Boolean, currentMode: AliyunScreenMode) {
        //根据屏幕模式切换标题栏返回键的显示
        when (currentMode) {
            // Only Full shows the back button; every other mode falls into the else branch and
            // hides it.
            AliyunScreenMode.Full -> {
                //标题栏显示
                vodPlayerViewWeakRef.get()?.setTitleBarBackCanShow(true)
                return
            }
            else -> {
                vodPlayerViewWeakRef.get()?.setTitleBarBackCanShow(false)
            }
        }

    }


    override fun setVodPlayerView(vodPlayerView: AliyunVodPlayerView) {
        vodPlayerViewWeakRef = WeakReference(vodPlayerView)
    }


}
