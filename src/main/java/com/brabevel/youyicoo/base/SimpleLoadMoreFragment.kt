/*
 * Base fragment that loads pages of data into a UekSimpleAdapter. initView connects the adapter to
 * the RecyclerView, the load-more trigger and a LoadMoreMultiStatusStrategy. Subclasses fetch in
 * loadNextPage and report back through onGetDataResult. The isLoadMore flag and page are shared by
 * the trigger, the strategy and the result handler, and they decide whether a result appends a
 * page or replaces the list.
 */
package com.brabevel.youyicoo.base

import android.os.Bundle
import android.view.View
import com.brabevel.youyicoo.base.status.LoadMoreMultiStatusStrategy
import com.brabevel.youyicoo.data.protocol.Pagination
import com.brabevel.youyicoo.ext.setupLoadMore
import com.brabevel.youyicoo.widget.QuickAdapterListener
import com.brabevel.youyicoo.widget.UekRecyclerView
import com.brabevel.youyicoo.widget.UekStatusView

/**
 * 简易分页组件
 *
 */
abstract class SimpleLoadMoreFragment<T> : BaseFragment(), LoadMoreBaseView<T>{
    abstract val recyclerView: UekRecyclerView
    abstract val adapter: UekSimpleAdapter<T>
    abstract val uekStatusView: UekStatusView
    abstract val emptyLoadView: QuickAdapterListener
    abstract fun loadNextPage(nextPage:Int)
    /**
     * Subclasses may override this to decide whether content counts as present; returning null
     * makes the status strategy fall back to whether the adapter holds any items.
     */
    open fun hadData(): Boolean? {
        return null
    }
    /**
     * 新数据添加到原来的数据后面
     */
    abstract var appendNewData: Boolean

    /**
     * Set when a next-page request starts and cleared when any result arrives; the status strategy
     * reads it to send errors to the load-more footer instead of the full-page view.
     */
    protected var isLoadMore = false

    /**
     * Last pagination received; its currentPage is the base for the next request and for rejecting
     * pages that are not newer.
     */
    protected var page: Pagination = Pagination()

    /**
     * The expression body returns a lambda, so nothing runs here; the no-more check runs each time
     * the returned lambda is invoked, e.g. with page 2 stored and more available it requests page
     * 3.
     */
    private fun loadMore() = {
        if (page.isNoMore){
            adapter.loadMoreEnd()
        }else{
            isLoadMore = true
            loadNextPage(page.currentPage+1)
        }
    }

    protected fun initView() {
        with(adapter) {
            setupLoadMore(recyclerView, loadMore())
            emptyLoadView.bindAdapter(this)
            recyclerView.setAdapter(this)
            // The lambdas are evaluated on every status call, so the strategy sees the current
            // isLoadMore and item count rather than the values at setup.
            val strategy = LoadMoreMultiStatusStrategy(uekStatusView,this,{isLoadMore},{hadData() ?: data.isNotEmpty()})
            setStatusView(strategy)
        }
    }

    @Suppress("unchecked_cast")
    override fun onGetDataResult(pagination: Pagination?, dataList: List<T>?) {
        emptyLoadView.onLoadMore()
        pagination.let {p->
            dataList.let {
                // A missing pagination or list clears the adapter, so a failed or empty response
                // leaves no old items behind.
                if(it != null && p != null) {
                    if (isLoadMore && adapter.data.isNotEmpty()) {
                        // Only a newer page is appended: with page 2 stored, a response for page 3
                        // is added, while a repeated page 2 is dropped.
                        if (p.currentPage > this.page.currentPage) {
                            adapter.addData(it)
                            adapter.loadMoreComplete()
                        }
                    } else {
                        // Outside load-more, or while the list is still empty, the response is
                        // treated as the first page, and appendNewData chooses between adding to
                        // and replacing the current items.
                        if (appendNewData) {
                            adapter.addData(it)
                        } else {
                            adapter.setNewData(it.toMutableList())
                        }
                    }
                }else{
                    adapter.setNewData(null)
                }

            }
        }
        // Stored after the data step, so the comparison above used the previous page number.
        pagination.let {
            if(it != null){
                page = it
            }

        }
        // The page has arrived, so a later refresh replaces the list again.
        isLoadMore = false
        // Turns off the load-more footer when the items do not fill the RecyclerView, so a short
        // first page does not start a further request.
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
