/*
 * Binds each Doctors record into an item_doctor row and, once setOnItemClick has been called,
 * opens the detail screen for a tapped row. convert loads the avatar and name. It shows
 * department, title and hospital only for personal entries. It then picks one of four badge images
 * from the isPersonal and isPassAuth flags.
 */
package com.brabevel.youyicoo.ui.doctors.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.UekSimpleAdapter
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.ext.loadUrl
import com.brabevel.youyicoo.ui.doctors.detail.DoctorDetailActivity

class DoctorItemAdapter : UekSimpleAdapter<Doctors>(null, R.layout.item_doctor) {

    /**
     * Taps do nothing until this is called. The context is captured here, and a null context or no
     * item at the tapped position makes the tap a no-op.
     */
    fun setOnItemClick(context: Context?) {
        setOnItemClickListener { adapter, _, position ->
            val item: Doctors? = getItem(position)
            if (null != item) {
                context?.run {
                    DoctorDetailActivity.start(this, item)
                }
            }
        }
    }


    override fun convert(helper: BaseViewHolder, item: Doctors) {
        //医生头像
        helper.getView<ImageView>(R.id.doctorImage).loadUrl(item.headpic, R.drawable.ic_default_profile)
        helper.setText(R.id.doctorName, item.name)
        // Rows are recycled, so the department view's visibility and the position and hospital
        // texts are set in both branches and a reused row never keeps the previous row's state.
        if (item.isPersonal) {
            //医生科室
            helper.setVisible(R.id.doctorDepartment, true)
            helper.setText(R.id.doctorDepartment, item.officeName)
            //医生职称
            helper.setText(R.id.doctorPosition, item.professional)
            //所属医院
            helper.setText(R.id.doctorHospital, item.hospital)

        } else {
            helper.setVisible(R.id.doctorDepartment, false)
            helper.setText(R.id.doctorPosition, "")
            helper.setText(R.id.doctorHospital, "")
        }
        // The badge is set in every branch so that a recycled row is always overwritten. For
        // example, personal and unauthenticated gives ic_user_un_auth, while non-personal and
        // authenticated gives ic_mechanism_l_3x.
        if (item.isPassAuth) {
            if(item.isPersonal){
                helper.setImageResource(R.id.viperState, R.drawable.ic_user_auth)
            }else{
                helper.setImageResource(R.id.viperState, R.drawable.ic_mechanism_l_3x)
            }
        } else {
            if(item.isPersonal){
                helper.setImageResource(R.id.viperState, R.drawable.ic_user_un_auth)
            }else{
                helper.setImageResource(R.id.viperState, R.drawable.ic_mechanism_n_3x)
            }
        }
    }
}
