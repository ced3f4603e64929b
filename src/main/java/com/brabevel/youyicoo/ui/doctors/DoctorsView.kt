/*
 * The view contract for the doctors list. It extends the base load-more view with a callback that
 * receives the loaded video classifies list.
 */
package com.brabevel.youyicoo.ui.doctors

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.Doctors
import com.brabevel.youyicoo.data.protocol.VideoClassifies

interface DoctorsView: BaseView<DoctorsPresenterContract>, LoadMoreBaseView<Doctors> {
    fun onGetVideoClassifiesResult(videoClassifies: List<VideoClassifies>)
}
