/*
 * A base activity that hosts an AliyunVodPlayerView and drives it from the activity lifecycle.
 * Assigning vodPlayerView sets the player up: it copies the window brightness, enables a disk
 * cache if storage permission is granted, and registers listeners. Pausing turns autoplay off and
 * stops playback. Resuming resizes the view and restarts playback unless isIntercepted is set. The
 * view's size depends on orientation: full width at 16:9 in portrait, filling the screen in
 * landscape. Size is recomputed on resume and on every window focus change. The activity handles
 * completion and progress-intercept callbacks itself, while the other player events go to an
 * AliPlayBaseListenerImpl.
 */
package com.brabevel.youyicoo.module.aliplayer

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.aliyun.player.IPlayer
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ext.getWindowBrightness
import com.brabevel.youyicoo.module.aliplayer.listener.AliPlayBaseListenerImpl
import com.brabevel.youyicoo.module.aliplayer.utils.PhoneUtils
import com.brabevel.youyicoo.module.aliplayer.utils.ScreenUtils
import com.brabevel.youyicoo.module.aliplayer.widget.AliyunVodPlayerView
import com.brabevel.youyicoo.module.permission.EPermission

/****
 * 播放器的业务基类
 */
abstract class AliPlayerBaseActivity : BaseActivity(),
    AliyunVodPlayerView.OnPlayProgressInterceptListener,
    IPlayer.OnCompletionListener {

    /**
     * Every assignment runs initPlayerView, so a view is set up as soon as it is assigned;
     * assigning null does nothing further.
     */
    var vodPlayerView: AliyunVodPlayerView? = null
        set(value) {
            field = value
            initPlayerView(value)
        }

    /**
     * 是否拦截播放
     */
    protected var isIntercepted: Boolean = false

    /**
     * The property isIntercepted already generates a JVM setter named setIntercepted, so this
     * function needs another JVM name to avoid a signature clash.
     */
    @JvmName("setInterceptedCall")
    protected fun setIntercepted(intercepted: Boolean) {
        isIntercepted = intercepted
    }

    /**
     * 初始化播放器
     */
    private fun initPlayerView(playerView: AliyunVodPlayerView?) {
        playerView?.run {
            // 初始化界面设置
            setTitleBarBackCanShow(false)
            // Starts the player's brightness at the window's current brightness.
            setScreenBrightness(this@AliPlayerBaseActivity.getWindowBrightness())
            // 判断是否有存储权限
            if (EPermission.hasPermission(
                    this@AliPlayerBaseActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val path = Environment.getExternalStorageDirectory().absolutePath
                // The cache lives under external storage and is capped at 60*60 = 3600 seconds and
                // 300 MB; it is skipped entirely without write permission.
                setPlayingCache(false, "$path/test_save_cache", 60 * 60 /*时长, s */, 300 /*大小，MB*/)
            }
            // The listener keeps this activity only through a weak reference, so the player does
            // not keep the activity alive.
            setBaseListener(AliPlayBaseListenerImpl(this@AliPlayerBaseActivity))
            setOnCompletionListener(this@AliPlayerBaseActivity)
            setOnPlayProgressInterceptListener(this@AliPlayerBaseActivity)
        }
    }

    /**
     * The theme must be set before super.onCreate so that it applies before any views are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //非特殊机型才设置主题
        if (!PhoneUtils.isStrangePhone()) {
            setTheme(R.style.NoActionTheme)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        vodPlayerView?.onDestroy()
        // The player is destroyed before the reference is dropped; setting null runs the setter
        // with null, which does no setup.
        vodPlayerView = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only an explicit false from the player stops the event here; true, or a missing player
        // (null), passes the event on to the default handling.
        if (vodPlayerView?.onKeyDown(keyCode, event) == false) {
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        vodPlayerView?.let {
            // Autoplay is turned off so playback does not restart by itself while the activity is
            // in the background.
            it.setAutoPlay(false)
            it.onStop()
        }

    }

    override fun onResume() {
        super.onResume()
        updatePlayerViewMode()
        // When isIntercepted is set, the layout is still updated but playback stays stopped.
        if (!isIntercepted) {
            vodPlayerView?.let {
                it.setAutoPlay(true)
                it.onResume()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }

    /**
     * 设置播放器显示模式
     */
    open fun updatePlayerViewMode() {
        vodPlayerView?.let {
            val configuration = resources.configuration
            // Example: a portrait width of 1080 px gives a height of 1080 * 9 / 16 = 607.5, which
            // toInt truncates to 607.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                it.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                //小屏宽度
                val width = ScreenUtils.getWidth(this)
                //小屏高度
                val height = width * 9.0f / 16

                val lp = it.layoutParams
                lp.height = height.toInt()
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = lp
            } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                val lp = it.layoutParams
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = lp
            }
        }
    }


}
