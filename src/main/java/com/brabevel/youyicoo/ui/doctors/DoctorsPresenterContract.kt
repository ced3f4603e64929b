/*
 * The presenter contract for the doctors list: it loads one department's page, which is page one
 * by default.
 */
package com.brabevel.youyicoo.ui.doctors

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.IClassifies

interface DoctorsPresenterContract : PageLifecycle {
    fun getDoctorsList(department: IClassifies?, curPage: Int = 1)
}
