/*
 * Holds a Doctors and serves it through getDoctor. In init it registers itself as its view's
 * presenter. Its lifecycle calls do nothing.
 */
package com.brabevel.youyicoo.ui.doctors.detail

import com.brabevel.youyicoo.data.protocol.Doctors

class DoctorDetailPresenter(private val detailView: IDoctorDetailView, private val doctor: Doctors) : IDoctorDetailPresenter {

    init {
        // Runs during construction, so the view has its presenter once the constructor returns.
        detailView.presenter = this
    }

    override fun getDoctor() = doctor

    override fun start() {
        //do nothing
    }

    override fun onDetach() {
        //do nothing
    }

}
