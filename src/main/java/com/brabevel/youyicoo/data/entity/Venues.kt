/*
 * Venue meeting-list module item; itemDataName is copied from moduleName when built, so a later
 * moduleName change leaves it stale.
 */
package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.protocol.MeetingLists

class Venues(
    val venues: List<MeetingLists>,
    override var moduleName: String?,
    override val itemDataType: Int = ITEM_TYPE_MODULE_VENUS,
    override val itemDataName: String = moduleName ?: ""
) : IMeetingModule
