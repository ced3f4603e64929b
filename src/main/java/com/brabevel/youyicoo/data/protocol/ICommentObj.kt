package com.brabevel.youyicoo.data.protocol

/**
 *
 * @desc   : 可使用评论的对象
 */
interface ICommentObj {

}
