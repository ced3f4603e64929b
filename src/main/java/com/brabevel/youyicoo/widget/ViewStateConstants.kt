/*
 * Defines two integer state codes, one and two, visible only within this file.
 */
@file:JvmName("ViewStateConstants")

package com.brabevel.youyicoo.widget

private const val STATE_ONE = 0x00000001
private const val STATE_TWO = 0x00000002
