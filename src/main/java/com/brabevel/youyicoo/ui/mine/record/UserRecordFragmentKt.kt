/*
 * Holds the tab names that select list pages, plus a factory that builds a UserRecordFragment. The
 * factory stores the record type under the key that fragment reads.
 */
@file:JvmName("UserRecordFragmentKt")

package com.brabevel.youyicoo.ui.mine.record

import android.os.Bundle

const val ITEM_PAGE_MEETING = "直播"
const val ITEM_PAGE_VIDEO = "视频"
const val ITEM_PAGE_ARTICLE = "文库"

fun createUserRecordFragment(type: Int): UserRecordFragment {
    val userRecordFragment = UserRecordFragment()
    val bundle = Bundle()
    bundle.putInt("RECORD_TYPE_EXTRA", type)
    userRecordFragment.arguments = bundle
    return userRecordFragment
}
