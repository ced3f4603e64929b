/*
 * Shows one notice message handed over in an Intent extra. The companion's start stores the
 * message under EXTRA_MESSAGE, and onCreate reads it back to fill the title and content views. The
 * app bar title is set even when no message arrived. setStatusNavigationBar ties the status bar
 * styling to the same app bar layout.
 */
package com.brabevel.youyicoo.ui.message.notice.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.data.protocol.BaseMessage
import com.brabevel.youyicoo.ext.withShadowAppBarLayout
import com.brabevel.youyicoo.util.log
import com.brabevel.youyicoo.widget.UekShadowAppBarLayout

class NoticeMessageDetailActivity : BaseActivity() {
    companion object {
        private const val EXTRA_MESSAGE = "extra_message"
        /**
         * The message is read back with getSerializableExtra, so it has to survive the trip as a
         * Serializable extra.
         */
        fun start(context: Context, message: BaseMessage) {
            val intent = Intent(context, NoticeMessageDetailActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE, message)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_message_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<UekShadowAppBarLayout>(R.id.appBarLayout)!!.setTitle(R.string.notice_message)
        val serializableExtra = intent?.getSerializableExtra(EXTRA_MESSAGE)
        // If the extra is missing or is not a BaseMessage, the safe cast gives null and the text
        // views keep their layout defaults.
        val message = serializableExtra as? BaseMessage
        if (message != null) {
            // The heading is always the fixed notice string; only the body comes from the message.
            findViewById<TextView>(R.id.tvTitle)!!.text = getString(R.string.notice_message)
            findViewById<TextView>(R.id.tvContent)!!.text = message.content
            log("系统消息内容：${message.content}")
        }
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)
        val appBarLayout = findViewById<UekShadowAppBarLayout>(R.id.appBarLayout)!!
        statusBar.withShadowAppBarLayout(appBarLayout)
    }
}
