/*
 * Direction codes that the play-list scroll listener assigns from vertical scroll deltas.
 */
package com.brabevel.youyicoo.ui.wpb.listener

const val DIRECTION_DOWN = 1
const val DIRECTION_UP = 2
