package com.brabevel.youyicoo.data.entity

//切换页面事件
class SwitchPageEvent
