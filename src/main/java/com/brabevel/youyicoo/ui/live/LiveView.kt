/*
 * Callbacks through which the presenter gives the live screen its department classifications and
 * city list, besides the base view and load-more callbacks.
 */
package com.brabevel.youyicoo.ui.live

import com.brabevel.youyicoo.base.BaseView
import com.brabevel.youyicoo.base.LoadMoreBaseView
import com.brabevel.youyicoo.data.protocol.CityClass
import com.brabevel.youyicoo.data.protocol.MeetingLists
import com.brabevel.youyicoo.data.protocol.VideoClassifies

interface LiveView : BaseView<LivePresenterContract>, LoadMoreBaseView<MeetingLists> {
    fun onGetVideoClassifiesResult(videoClassifies: List<VideoClassifies>)

    fun onGetCities(cities: List<CityClass>)
}
