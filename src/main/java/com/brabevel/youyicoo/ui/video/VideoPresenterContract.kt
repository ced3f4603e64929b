/*
 * Asks for one page of videos matching a required department and optional filters, with page 1 by
 * default, and for a department's doctors.
 */
package com.brabevel.youyicoo.ui.video

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.IClassifies

interface VideoPresenterContract : PageLifecycle {
    fun getVideoList(
        department: IClassifies,
        disease: IClassifies? = null,
        doctors: IClassifies? = null,
        recharges: IClassifies? = null,
        curPage: Int = 1
    )

    fun getDoctorListByDepartment(departmentClass: IClassifies)
}
