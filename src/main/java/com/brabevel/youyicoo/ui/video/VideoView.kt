/*
 * Receives presenter results for the video screen: the department classifications and doctor lists
 * that fill the filter tabs, along with the paged video data.
 */
package com.brabevel.youyicoo.ui.video

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.DoctorClassifies
import com.brabevel.youyicoo.data.protocol.VideoClassifies
import com.brabevel.youyicoo.data.protocol.VideoLists

interface VideoView : BaseView<VideoPresenterContract>, LoadMoreBaseView<VideoLists> {
    fun onGetVideoClassifiesResult(videoClassifies: List<VideoClassifies>)

    fun onGetDoctorsResult(doctors: List<DoctorClassifies>)
}
