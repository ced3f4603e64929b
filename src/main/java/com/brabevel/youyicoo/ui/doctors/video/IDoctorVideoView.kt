/*
 * View contract bound to DoctorVideoContract that also receives paged VideoLists results.
 */
package com.brabevel.youyicoo.ui.doctors.video

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.VideoLists


interface IDoctorVideoView : BaseView<DoctorVideoContract>, LoadMoreBaseView<VideoLists>
