package com.brabevel.youyicoo.data.entity

//更新数据事件
class UpdateDataEvent
