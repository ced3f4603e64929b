/*
 * Hosts a two-page pager of message lists, comments first and notices second. initView builds each
 * fragment, gives it a new presenter kept in a field, and adds it to fragments. The pager adapter
 * and the tab strip are then built from the same positions, so tab 0 is comments and tab 1 is
 * notices. setStatusNavigationBar ties the status bar to the app bar's shadow.
 */
package com.brabevel.youyicoo.ui.message

import android.os.Bundle
import android.support.v4.app.Fragment
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ext.withShadowAppBarLayout
import com.brabevel.youyicoo.ui.message.adapter.MessageTabAdapter
import com.brabevel.youyicoo.ui.message.comment.CommentMessageFragment
import com.brabevel.youyicoo.ui.message.comment.CommentMessagePresenter
import com.brabevel.youyicoo.ui.message.comment.ICommentMessagePresenter
import com.brabevel.youyicoo.ui.message.notice.NoticeMessageFragment
import com.brabevel.youyicoo.ui.message.notice.NoticeMessagePresenter
import com.brabevel.youyicoo.widget.TabItem
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity() {

    private var commentPresenter: ICommentMessagePresenter? = null
    private var noticeMessagePresenter: NoticeMessagePresenter? = null

    private val tabItems = arrayListOf<TabItem>()
    // Fragment order here is the page order, and it must match the order of tabItems.
    private val fragments = mutableListOf<Fragment>()

    private fun initView() {
        //评论
        val commentMessageFragment = CommentMessageFragment()
        commentPresenter = CommentMessagePresenter(commentMessageFragment)
        fragments.add(commentMessageFragment)

        //通知
        val noticeMessageFragment = NoticeMessageFragment()
        noticeMessagePresenter = NoticeMessagePresenter(noticeMessageFragment)
        fragments.add(noticeMessageFragment)


        // The adapter keeps this same list object, so later changes to fragments also change the
        // pager's pages.
        viewPager.adapter = MessageTabAdapter(fragments, supportFragmentManager)

        tabItems.add(TabItem(getString(R.string.comment_message_tab)))
        tabItems.add(TabItem(getString(R.string.notice_message_tab)))
        tabLayout.setupWithViewPager(viewPager, tabItems)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView appends to fragments and tabItems, so a second call would add duplicate pages
        // and tabs.
        initView()
    }


    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        statusBar.withShadowAppBarLayout(appBarLayout)
    }

    override fun getLayoutId() = R.layout.activity_message
}
