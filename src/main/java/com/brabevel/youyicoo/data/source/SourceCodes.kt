/*
 * Holds three compile-time Int constants, 2, 3 and 4, under plain names.
 */
package com.brabevel.youyicoo.data.source

object SourceCodes {
    const val TWO: Int = 2
    const val THREE: Int = 3
    const val FOUR: Int = 4
}
