/*
 * Fixed Chinese labels for three tabs: next article, recommended articles, comments.
 */
package com.brabevel.youyicoo.data.source

const val firstTabLabel = "下一篇"
const val secondTabLabel = "推荐文章"
const val thirdTabLabel = "评论区"
