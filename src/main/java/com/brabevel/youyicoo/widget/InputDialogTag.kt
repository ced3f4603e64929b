/*
 * Holds a log tag string visible only inside this file.
 */
@file:JvmName("InputDialogTag")

package com.brabevel.youyicoo.widget

private const val TAG = "InputDialog"
