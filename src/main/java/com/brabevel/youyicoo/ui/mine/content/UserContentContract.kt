/*
 * Presenter side of a user content list: page loading, plus the type name and record type.
 */
package com.brabevel.youyicoo.ui.mine.content

import com.brabevel.youyicoo.base.PageLifecycle

interface UserContentContract :
    PageLifecycle {

    fun getContentDataList(curPage: Int = 1)

    fun getTypeName(): String

    fun getRecordType(): Int
}
