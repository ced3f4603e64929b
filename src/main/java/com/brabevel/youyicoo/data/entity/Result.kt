/*
 * Two-case result type: Success wraps data; Error holds a message and an error-type code, which
 * defaults to normal.
 */
package com.brabevel.youyicoo.data.entity

sealed class Result<out T> {
    class Success<out T>(val data: T): com.brabevel.youyicoo.data.entity.Result<T>()
    class Error(val exception: String, val type: Int = TYPE_NORMAL_ERROR) : com.brabevel.youyicoo.data.entity.Result<Nothing>()
}
