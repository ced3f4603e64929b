/*
 * Hosts a CommentDetailFragment and connects it to a CommentDetailPresenter built from intent
 * extras. The companion start method writes four extras under fixed keys that onCreate reads back,
 * so the keys in both places must match. The presenter is created in onCreate and detached in
 * onDestroy.
 */
package com.brabevel.youyicoo.ui.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.github.seldedor.fragment.findFragmentById
import com.github.seldedor.fragment.replaceFragmentInActivity
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.widget.UekShadowAppBarLayout

class CommentDetailActivity : BaseActivity() {
    companion object {
        fun start(context: Context, commentObj:Int, commentObjId:String, commentId:String, nickname:String) {
            val intent = Intent(context, CommentDetailActivity::class.java)

            intent.putExtra("extra_comment_obj", commentObj)
            intent.putExtra("extra_comment_obj_id", commentObjId)
            intent.putExtra("extra_comment_id", commentId)
            intent.putExtra("extra_comment_nickname", nickname)

            context.startActivity(intent)
        }
    }

    /**
     * Borrows the article detail layout, which provides the app bar and container used in
     * onCreate.
     */
    override fun getLayoutId(): Int = R.layout.activity_article_detail
    private lateinit var commentDetailPresenter:ICommentDetailPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<UekShadowAppBarLayout>(R.id.appBarLayout)!!.setTitle(R.string.comment_detail_title)

        // Reuses a fragment already in the container, such as after recreation, rather than adding
        // a second one.
        val fragment = findFragmentById(com.github.seldedor.data.R.id.container) as? CommentDetailFragment
                       ?: CommentDetailFragment::class.java.newInstance().also { replaceFragmentInActivity(it, com.github.seldedor.data.R.id.container) }

        // A missing object type reads as -1, while a missing string extra makes the !! below
        // throw.
        val commentObj = intent.getIntExtra("extra_comment_obj", -1)
        val commentObjId =  intent.getStringExtra("extra_comment_obj_id")!!
        val commentId = intent.getStringExtra("extra_comment_id")!!
        val nickname =  intent.getStringExtra("extra_comment_nickname")!!
        commentDetailPresenter = CommentDetailPresenter(fragment, commentObj, commentObjId, commentId, nickname)
    }

    override fun onDestroy() {
        super.onDestroy()

        commentDetailPresenter.onDetach()
    }
}
