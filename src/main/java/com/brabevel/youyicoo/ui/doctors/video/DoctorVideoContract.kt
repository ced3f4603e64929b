/*
 * Adds to the page lifecycle a request for one numbered page, defaulting to 1.
 */
package com.brabevel.youyicoo.ui.doctors.video

import com.brabevel.youyicoo.base.PageLifecycle


interface DoctorVideoContract : PageLifecycle {

    /**
     *获取每页数据
     */
    fun getDoctorVideoList(curPage: Int = 1)
}
