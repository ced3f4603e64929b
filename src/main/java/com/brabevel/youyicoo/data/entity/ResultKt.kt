/*
 * Error-type codes for Result.Error plus inline helpers that chain Results. Each helper runs its
 * block only on Success and passes an Error through unchanged, so the first failure stops the
 * chain.
 */
@file:JvmName("ResultKt")

package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.entity.Result.Error
import com.brabevel.youyicoo.data.entity.Result.Success

const val TYPE_NORMAL_ERROR = 0
const val TYPE_NET_WORK_ERROR = 1
const val TYPE_OUT_LOGIN = 2
const val TYPE_NOT_FOUND = 3

/**
 * Runs code only if this succeeded; pairs both values on success, otherwise returns the first
 * Error.
 */
inline fun <T,R> Result<T>.concat(code: () -> Result<R>): Result<Pair<T,R>> =
    when(this) {
        is Success -> {
            val result = code()
            when(result){
                is Success -> {
                    Success(this.data to result.data)
                }
                is Error -> result
            }
        }
        is Error -> this
    }
/**
 * Extends a paired Result to a Triple, e.g. Success(1 to 2) then Success(3) gives
 * Success(Triple(1, 2, 3)).
 */
inline fun <T,R,V> Result<Pair<T,R>>.concats(code: () -> Result<V>): Result<Triple<T,R,V>> =
    when(this) {
        is Success -> {
            val result = code()
            when(result){
                is Success -> {
                    Success(Triple(this.data.first,this.data.second,result.data))
                }
                is Error -> result
            }
        }
        is Error -> this
    }
/**
 * The block gets the Success wrapper, not the bare value, so it reads data itself.
 */
inline fun <T,R> Result<T>.flatMap(code: (Success<T>) -> Result<R>): Result<R> =
    when(this){
        is Success -> code(this)
        is Error -> this
    }

inline fun <T,R> Result<T>.map(code: (Success<T>) -> R): Result<R> =
    when(this){
        is Success -> Success(code(this))
        is Error -> this
    }

/**
 * Hooks return the same Result, so error and success calls can be chained in either order.
 */
inline fun <T> Result<T>.error(error: (exception: String,type:Int) -> Unit): Result<T> {
    if (this is Result.Error){
        error(exception,type)
    }
    return this
}
inline fun <T> Result<T>.success(success: (data: T) -> Unit): Result<T> {
    if (this is Result.Success){
        success(data)
    }
    return this
}
