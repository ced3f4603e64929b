/*
 * View contract with no members beyond BaseView typed to IDoctorDetailPresenter.
 */
package com.brabevel.youyicoo.ui.doctors.detail

import com.brabevel.youyicoo.base.BaseView

interface IDoctorDetailView : BaseView<IDoctorDetailPresenter> {
}
