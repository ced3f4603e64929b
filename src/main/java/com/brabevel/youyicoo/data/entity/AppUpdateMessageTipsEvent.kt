/*
 * Event class with no fields; as a plain class, two instances never compare equal.
 */
package com.brabevel.youyicoo.data.entity

class AppUpdateMessageTipsEvent()
