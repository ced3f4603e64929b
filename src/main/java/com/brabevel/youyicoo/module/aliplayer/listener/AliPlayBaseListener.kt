package com.brabevel.youyicoo.module.aliplayer.listener

import com.aliyun.player.IPlayer
import com.brabevel.youyicoo.module.aliplayer.widget.AliyunVodPlayerView

/***
 * 播放器基础回调
 */
interface AliPlayBaseListener : IPlayer.OnPreparedListener,
    IPlayer.OnCompletionListener,
    IPlayer.OnSeekCompleteListener,
    AliyunVodPlayerView.OnSeekStartListener,
    AliyunVodPlayerView.OnScreenBrightnessListener,
    IPlayer.OnErrorListener,
    AliyunVodPlayerView.OnOrientationChangeListener {

    /**
     * 绑定播放器
     */
    fun setVodPlayerView(vodPlayerView: AliyunVodPlayerView)
}
