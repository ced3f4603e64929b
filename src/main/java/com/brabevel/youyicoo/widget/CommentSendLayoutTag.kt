/*
 * Holds a log tag string visible only inside this file.
 */
@file:JvmName("CommentSendLayoutTag")

package com.brabevel.youyicoo.widget

private const val TAG = "CommentSendLayout"
