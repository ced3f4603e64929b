/*
 * Event carrying a list of venue meetings; equality compares the list contents.
 */
package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.protocol.MeetingLists

data class VenuesEvent(
    val venues: List<MeetingLists>
)
