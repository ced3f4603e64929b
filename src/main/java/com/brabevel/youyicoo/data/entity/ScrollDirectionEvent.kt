package com.brabevel.youyicoo.data.entity

//滑动方向事件
data class ScrollDirectionEvent(
    val direction: Int
)
