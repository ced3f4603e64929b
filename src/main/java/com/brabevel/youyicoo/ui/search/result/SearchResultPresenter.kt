/*
 * Runs a search for one fixed item type and passes the results to the content view. Each call
 * checks connectivity first. When online, it launches a coroutine in viewScope that queries the
 * matching data source on the IO dispatcher. Success and error are sent back through withUI. Both
 * the network-error path and the error path give the view a retry lambda that repeats the same key
 * and page. onDetach disposes viewScope.
 */
package com.brabevel.youyicoo.ui.search.result

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.app.common.AppGlobals
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_ARTICLE
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_DOCTOR
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_MEETING
import com.brabevel.youyicoo.data.entity.ITEM_TYPE_VIDEO
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.getArticleDataSource
import com.brabevel.youyicoo.data.getDoctorsDataSource
import com.brabevel.youyicoo.data.getMeetingsDataSource
import com.brabevel.youyicoo.data.getVideoDataSource
import com.brabevel.youyicoo.ext.getString
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchResultPresenter(
    private val contentView: ISearchContentView,
    override val type: Int
) : ISearchResultPresenter, DisposableView {
    init {
        // Links the view to this presenter during construction, so the view has it from the moment
        // the object exists.
        contentView.presenter = this
    }

    override fun start() {
    }

    override fun getSearchData(searchKey: String, curPage: Int) {
        // Without a network, nothing is launched. The error is shown only while the view is
        // active, and its retry re-enters this method with the same key and page, so connectivity
        // is checked again.
        if (!isNetworkAvailable(AppGlobals.app)) {
            if (contentView.isActive) {
                contentView.showNetError {
                    getSearchData(searchKey, curPage)
                }
            }
            return
        }

        viewScope.launch {
            withContext(Dispatchers.IO) {
                // 2: meetings, 3: videos, 4: articles, 6: doctors
                val result = when (type) {
                    ITEM_TYPE_MEETING -> getMeetingsDataSource().getMeetingListBySearch(
                        searchKey,
                        curPage
                    )
                    ITEM_TYPE_VIDEO -> getVideoDataSource().getVideoListBySearch(
                        searchKey,
                        curPage
                    )
                    ITEM_TYPE_ARTICLE -> getArticleDataSource().getArticleListBySearch(
                        searchKey,
                        curPage
                    )
                    ITEM_TYPE_DOCTOR -> getDoctorsDataSource().getDoctorsBySearch(
                        searchKey,
                        curPage
                    )
                    else -> Result.Error(R.string.search_type_unknown.getString())
                }


                // The data is a pair whose first and second values go to onGetDataResult before
                // loading is hidden.
                if (result is Result.Success) {
                    val data = result.data
                    contentView.withUI {
                        onGetDataResult(data.first, data.second)
                        hideLoading()
                    }
                }

                // An unknown type arrives here as an Error built from a string resource, so it
                // gets the same error display and retry as a failed request.
                if (result is Result.Error) {
                    val exception = result.exception
                    contentView.withUI {
                        showError(exception) {
                            getSearchData(searchKey, curPage)
                        }
                    }
                }
                result
            }
        }
    }

    override fun onDetach() {
        viewScope.dispose()
    }

}
