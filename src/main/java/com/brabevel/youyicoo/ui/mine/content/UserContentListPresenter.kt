/*
 * Loads one page of a user's reading history or purchases for a single content type and pushes it
 * into an IUserContentView. The record type picks history or purchases, and the type name picks
 * which content code is requested; both are fixed per instance. start checks the network and shows
 * loading, then getContentDataList launches in viewScope, fetches under withIO and reports success
 * or error back through withUI. Error screens carry retry callbacks that rerun the same page or
 * start, and onDetach disposes viewScope.
 */
package com.brabevel.youyicoo.ui.mine.content

import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.viewScope
import com.github.seldedor.coroutine.withIO
import com.brabevel.youyicoo.app.common.app
import com.brabevel.youyicoo.base.withUI
import com.brabevel.youyicoo.data.entity.ItemData
import com.brabevel.youyicoo.data.entity.Result
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.data.userDataSource
import com.brabevel.youyicoo.ui.mine.MineFragment
import com.brabevel.youyicoo.ui.mine.record.ITEM_PAGE_ARTICLE
import com.brabevel.youyicoo.ui.mine.record.ITEM_PAGE_MEETING
import com.brabevel.youyicoo.ui.mine.record.ITEM_PAGE_VIDEO
import com.brabevel.youyicoo.util.isNetworkAvailable
import kotlinx.coroutines.launch

class UserContentListPresenter(
    private val contentView: IUserContentView,
    private val _typeName: String,
    private val _recordType: Int
) : UserContentContract, DisposableView {
    /**
     * Only MineFragment.TYPE_HISTORY selects history; every other record type value falls through
     * to purchases. The coroutine belongs to viewScope, which onDetach disposes.
     */
    override fun getContentDataList(curPage: Int) {
        viewScope.launch {
            withIO {
                when (_recordType) {
                    MineFragment.TYPE_HISTORY -> {
                        getHistory(curPage)
                    }
                    else -> {
                        getPurchased(curPage)
                    }
                }
            }
        }
    }

    /**
     * Maps the type name to the code passed to getReadRecord; an unrecognised name yields a
     * Result.Error without any request, so the view gets an error instead of data.
     */
    suspend fun getHistory(curPage: Int) {
        val result: Result<*>? = when (_typeName) {
            ITEM_PAGE_VIDEO -> {
                userDataSource.getReadRecord(3, curPage)
            }
            ITEM_PAGE_MEETING -> {
                userDataSource.getReadRecord(2, curPage)
            }
            ITEM_PAGE_ARTICLE -> {
                userDataSource.getReadRecord(4, curPage)
            }
            else -> {
                Result.Error("不是有效的阅读类型")
            }
        }
        if (result is Result.Success<*>) {
            // Unchecked cast: success data is assumed to be the pagination paired with that page's
            // items.
            val data = result.data as Pair<Pagination, List<ItemData>>
            contentView.withUI {
                onGetDataResult(data.first, data.second)
                // hideLoading is called only on this success path.
                hideLoading()
            }
        }
        if (result is Result.Error) {
            contentView.withUI {
                // The retry lambda re-requests the same curPage, so a failed later page is retried
                // as that page rather than from the first.
                showError(result.exception) {
                    getContentDataList(curPage)
                }
            }
        }
    }

    /**
     * Same flow as getHistory, using getPurchasedRecord with the same type-name-to-code mapping
     * and its own error text for unknown names.
     */
    suspend fun getPurchased(curPage: Int) {
        val result: Result<*>? = when (_typeName) {
            ITEM_PAGE_VIDEO -> {
                userDataSource.getPurchasedRecord(3, curPage)
            }
            ITEM_PAGE_MEETING -> {
                userDataSource.getPurchasedRecord(2, curPage)
            }
            ITEM_PAGE_ARTICLE -> {
                userDataSource.getPurchasedRecord(4, curPage)
            }
            else -> {
                Result.Error("不是有效的购买类型")
            }
        }
        if (result is Result.Success<*>) {
            val data = result.data as Pair<Pagination, List<ItemData>>
            contentView.withUI {
                onGetDataResult(data.first, data.second)
                hideLoading()
            }
        }
        if (result is Result.Error) {
            contentView.withUI {
                showError(result.exception) {
                    getContentDataList(curPage)
                }
            }
        }
    }

    override fun onDetach() {
        viewScope.dispose()
    }

    override fun start() {
        // Without a network nothing is requested; the retry reruns the whole start, including this
        // check and showLoading.
        if (!isNetworkAvailable(app)) {
            contentView.withUI {
                showNetError {
                    start()
                }
            }
            return
        }

        contentView.withUI {
            showLoading()
        }
        // Loads the first page using the interface's default page argument.
        getContentDataList()
    }

    override fun getTypeName(): String {
        return _typeName
    }

    override fun getRecordType(): Int {
        return _recordType
    }


    init {
        // Registers itself on the view during construction, so the view holds this presenter as
        // soon as it is created.
        contentView.presenter = this
    }
}
