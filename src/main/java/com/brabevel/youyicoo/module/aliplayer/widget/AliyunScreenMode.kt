package com.brabevel.youyicoo.module.aliplayer.widget

/** Small: the player inside the page; Full: the player fills the (landscape) screen. */
enum class AliyunScreenMode {
    Small, Full
}
