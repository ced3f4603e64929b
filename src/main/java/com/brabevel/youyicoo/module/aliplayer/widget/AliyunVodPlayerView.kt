/*
 * Wraps one AliPlayer created with the view and routes its callbacks into a centred state text and
 * into the listeners set from outside. setUrlSource gives the player its source and starts
 * prepare; auto-play or onResume then starts playback. The screen mode changes only in
 * onConfigurationChanged: the back label and the back key just request portrait, and the new
 * orientation then sets the mode and is reported to the base listener. onDestroy releases the
 * player and drops every listener.
 */
package com.brabevel.youyicoo.module.aliplayer.widget

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.brabevel.youyicoo.module.aliplayer.listener.AliPlayBaseListener
import java.util.Locale

/**
 * The video player view: plays a URL with the Aliyun player, shows its state and position,
 * switches between the small and the full screen mode with the orientation, and lets a listener
 * stop a preview after a while (OnPlayProgressInterceptListener).
 */
class AliyunVodPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    interface OnPlayProgressInterceptListener {
        /** Called with the played time; true stops the playback here. */
        fun onIntercept(minutes: Long, seconds: Long): Boolean

        fun onInterceptSuccess()
    }

    interface OnSeekStartListener {
        fun onSeekStart(position: Int)
    }

    interface OnScreenBrightnessListener {
        fun onScreenBrightness(brightness: Int)
    }

    interface OnOrientationChangeListener {
        fun orientationChange(from: Boolean, currentMode: AliyunScreenMode)
    }

    /**
     * Created once per view and released only in onDestroy; every playback call goes through it.
     */
    private val player = AliPlayerFactory.createAliPlayer(context)
    private val stateText = TextView(context)
    private val backButton = TextView(context)
    private var baseListener: AliPlayBaseListener? = null
    private var completionListener: IPlayer.OnCompletionListener? = null
    private var interceptListener: OnPlayProgressInterceptListener? = null
    /**
     * Tracks the orientation last seen in onConfigurationChanged, not the one requested; it starts
     * as Small to match a portrait page.
     */
    private var screenMode = AliyunScreenMode.Small
    private var enableWatchOrientation = false
    private var titleBarBackCanShow = false
    private var screenBrightness = -1
    private var cacheEnabled = false
    private var cacheDir = ""

    /** The URL given to setUrlSource, null before. */
    var playUrl: String? = null
        private set

    init {
        setBackgroundColor(Color.BLACK)
        stateText.setTextColor(Color.WHITE)
        addView(stateText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        backButton.text = "返回"
        backButton.setTextColor(Color.WHITE)
        backButton.setPadding(24, 24, 24, 24)
        backButton.visibility = GONE
        // A tap only requests portrait; the mode itself changes later, when onConfigurationChanged
        // sees the new orientation.
        backButton.setOnClickListener { changeScreenMode(AliyunScreenMode.Small) }
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))

        // Clearing the text here removes the loading text that setUrlSource set.
        player.setOnPreparedListener {
            stateText.text = ""
            baseListener?.onPrepared()
        }
        player.setOnCompletionListener {
            stateText.text = "播放完成"
            // The base listener hears the completion before the separate completion listener.
            baseListener?.onCompletion()
            completionListener?.onCompletion()
        }
        player.setOnSeekCompleteListener { baseListener?.onSeekComplete() }
        player.setOnErrorListener {
            // Shows the player's own error message when it has one, otherwise a fixed fallback
            // text.
            stateText.text = it.msg ?: "播放出错"
            baseListener?.onError(it)
        }
        // Only position updates are handled; every other info code is ignored.
        player.setOnInfoListener { info ->
            if (info.code == InfoCode.CurrentPosition) {
                // extraValue is divided as milliseconds: 125400 gives 125 seconds, shown as 02:05
                // and passed on as 2 minutes and 5 seconds; %02d only pads, so 6000 seconds shows
                // as 100:00.
                val seconds = info.extraValue / 1000
                stateText.text = String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
                // A local copy lets Kotlin smart-cast the nullable property and keeps one listener
                // for both calls.
                val listener = interceptListener
                // The check runs on each position update, so while the listener returns true,
                // every such update pauses the player again and calls onInterceptSuccess again.
                if (listener != null && listener.onIntercept(seconds / 60, seconds % 60)) {
                    player.pause()
                    listener.onInterceptSuccess()
                }
            }
        }
    }

    /**
     * Records the URL, shows the loading text and starts prepare; the prepared callback clears the
     * text once preparation ends.
     */
    fun setUrlSource(url: String) {
        playUrl = url
        stateText.text = "加载中"
        player.setDataSource(UrlSource().apply { uri = url })
        player.prepare()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        player.isAutoPlay = autoPlay
    }

    /** Continues a prepared or paused playback. */
    fun onResume() {
        // Only these three states start the player; in any other state the call does nothing.
        if (player.state == IPlayer.prepared || player.state == IPlayer.paused || player.state == IPlayer.completion) {
            player.start()
        }
    }

    fun onStop() {
        player.pause()
    }

    /**
     * Listeners are dropped after release, so the view no longer holds references to the screens
     * that set them.
     */
    fun onDestroy() {
        player.release()
        baseListener = null
        completionListener = null
        interceptListener = null
    }

    /** Back in the full screen mode returns to the small one (false: the key is used here). */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small)
            return false
        }
        return true
    }

    fun setTitleBarBackCanShow(canShow: Boolean) {
        titleBarBackCanShow = canShow
        backButton.visibility = if (canShow) VISIBLE else GONE
    }

    /** Brightness 0..100 of the player's window, as the brightness listener reports it. */
    fun setScreenBrightness(brightness: Int) {
        screenBrightness = brightness
    }

    fun setPlayingCache(enable: Boolean, saveDir: String, maxDuration: Int, maxSize: Long) {
        cacheEnabled = enable
        cacheDir = saveDir
    }

    /** Lets the view follow the device orientation (full screen in landscape). */
    fun setEnableWatchOrientation(enable: Boolean) {
        enableWatchOrientation = enable
    }

    fun setBaseListener(listener: AliPlayBaseListener) {
        baseListener = listener
        listener.setVodPlayerView(this)
    }

    fun setOnCompletionListener(listener: IPlayer.OnCompletionListener) {
        completionListener = listener
    }

    fun setOnPlayProgressInterceptListener(listener: OnPlayProgressInterceptListener) {
        interceptListener = listener
    }

    /**
     * Acts only when the context is an Activity; screenMode itself is updated in
     * onConfigurationChanged once the orientation really changes.
     */
    private fun changeScreenMode(mode: AliyunScreenMode) {
        (context as? Activity)?.requestedOrientation = if (mode == AliyunScreenMode.Full)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape maps to Full; portrait and undefined orientations map to Small.
        val mode = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) AliyunScreenMode.Full
        else AliyunScreenMode.Small
        // Only real mode changes are reported, so a configuration change in the same orientation
        // stays silent; fromPortrait is true when leaving Small for Full.
        if (mode != screenMode) {
            val fromPortrait = screenMode == AliyunScreenMode.Small
            screenMode = mode
            baseListener?.orientationChange(fromPortrait, mode)
        }
    }
}
