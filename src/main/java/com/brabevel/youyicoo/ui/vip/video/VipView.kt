/*
 * Callbacks the VIP presenter drives on its screen. Paged video results arrive through
 * LoadMoreBaseView, and the doctor list and video classification tabs arrive separately.
 */
package com.brabevel.youyicoo.ui.vip.video

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.DoctorClassifies
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.data.protocol.VideoLists

interface VipView : BaseView<VipPresenterContract>, LoadMoreBaseView<VideoLists> {

    fun onGetDoctorsResult(doctors: List<DoctorClassifies>)

    fun onGetVideoClassifiesResult(videoClassifies: List<VideoClassifies>)

}
