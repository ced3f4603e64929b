/*
 * Defines two integer type codes, zero and one, visible only within this file.
 */
@file:JvmName("TabTypeConstants")

package com.brabevel.youyicoo.widget

private const val TYPE_ZERO = 0x00000000
private const val TYPE_ONE = 0x00000001
