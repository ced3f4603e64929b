/*
 * Event carrying a single boolean login result; as a data class, it compares by value.
 */
package com.brabevel.youyicoo.data.entity

data class LoginResultEvent(val result: Boolean)
