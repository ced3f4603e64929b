package com.brabevel.youyicoo.data.entity

import com.brabevel.youyicoo.data.protocol.MeetingLists

/**
 * itemDataName copies moduleName at construction, or empty if null; later moduleName changes don't
 * update it.
 */
class Venues(
    val venues: List<MeetingLists>,
    override var moduleName: String?,
    override val itemDataType: Int = 2001,
    override val itemDataName: String = moduleName ?: ""
) : IMeetingModule
