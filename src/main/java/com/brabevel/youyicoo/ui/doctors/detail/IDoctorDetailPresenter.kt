/*
 * Presenter contract: lifecycle calls from PageLifecycle plus access to the shown doctor.
 */
package com.brabevel.youyicoo.ui.doctors.detail

import com.brabevel.youyicoo.base.PageLifecycle
import com.brabevel.youyicoo.data.protocol.Doctors

interface IDoctorDetailPresenter : PageLifecycle {

    fun getDoctor(): Doctors
}
