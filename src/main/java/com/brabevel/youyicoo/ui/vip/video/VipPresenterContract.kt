/*
 * Presenter for VIP videos: loads doctors for a chosen department and pages videos by filter, with
 * curPage defaulting to 1.
 */
package com.brabevel.youyicoo.ui.vip.video

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.IClassifies

interface VipPresenterContract : PageLifecycle {

    fun  getDoctorListByDepartment(departmentClassifies: IClassifies)

    fun getVipVideoList(department: IClassifies, diseases: IClassifies?, doctors: IClassifies?, curPage: Int = 1)
}
