/*
 * Bottom-sheet dialog that offers sharing a link to WeChat chat or WeChat Moments through the
 * Umeng share SDK, or copying it to the clipboard. showShareDialog packs the title, URL and image
 * into the fragment arguments, onCreate reads them back, and onCreateDialog inflates the view,
 * wires its clicks and creates the share listener. A tap on an option runs its action and then
 * dismisses the dialog, and onDismiss drops the listener.
 */
package com.brabevel.youyicoo.widget

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.github.seldedor.view.inflater
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.ext.bundlesOf
import com.brabevel.youyicoo.ext.copyToClipBoard
import com.brabevel.youyicoo.ext.showToast

class ShareWayDialog : DialogFragment(), View.OnClickListener {

    /**
     * Inflated in onCreateDialog; onClick compares clicked views against its children.
     */
    private lateinit var mView: View

    /**
     * Title and image may become null when the arguments carry no value, since onCreate assigns
     * them directly; the URL falls back to its empty default instead.
     */
    private var shareTitle: String? = ""
    private var shareImg: String? = ""
    private var shareUrl = ""

    private var shareListener: UMShareListener? = null


    /**
     * Each option has an icon and a label, and both are registered so either one triggers the same
     * branch in onClick.
     */
    private fun initView() {
        mView.findViewById<ImageView>(R.id.ivWeChat)!!.setOnClickListener(this)
        mView.findViewById<TextView>(R.id.tvWeChatLabel)!!.setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.ivWeChatFriend)!!.setOnClickListener(this)
        mView.findViewById<TextView>(R.id.tvWeChatFriendLabel)!!.setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.ivCopyWebUrl)!!.setOnClickListener(this)
        mView.findViewById<TextView>(R.id.tvCopyWebUrlLabel)!!.setOnClickListener(this)
    }

    /**
     * Builds a web share from the stored URL and title, with a single space as description and a
     * thumbnail built from shareImg; the outcome is reported to shareListener, which is null after
     * the dialog has been dismissed.
     */
    private fun shareAction(activity: Activity?, platform: SHARE_MEDIA) {

        val shareWeb = UMWeb(shareUrl)
        shareWeb.setTitle(shareTitle)
        shareWeb.setDescription(" ")

        shareWeb.setThumb(UMImage(context, shareImg))

        ShareAction(activity)
            .withMedia(shareWeb)
            .setPlatform(platform)
            .setCallback(shareListener)
            .share()
    }


    override fun onClick(v: View) {
        when {
            v == mView.findViewById<ImageView>(R.id.ivWeChat) || v == mView.findViewById<TextView>(R.id.tvWeChatLabel)
            -> shareAction(activity, SHARE_MEDIA.WEIXIN)
            v == mView.findViewById<ImageView>(R.id.ivWeChatFriend) || v == mView.findViewById<TextView>(R.id.tvWeChatFriendLabel)
            -> shareAction(activity, SHARE_MEDIA.WEIXIN_CIRCLE)
            v == mView.findViewById<ImageView>(R.id.ivCopyWebUrl) || v == mView.findViewById<TextView>(R.id.tvCopyWebUrlLabel)
            -> {
                // A null title is copied as an empty string, and a confirmation toast follows.
                mView.context.copyToClipBoard(shareTitle ?: "", shareUrl)
                getString(R.string.content_copy_to_borad_success).showToast()
            }
        }
        // Dismisses after every click, including one from a view that matches no branch.
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        shareTitle = arguments?.getString(EXTRA_SHARE_TITLE)
        shareImg = arguments?.getString(EXTRA_SHARE_IMG)
        // A missing or null URL keeps the empty default, so shareUrl stays non-null.
        shareUrl = arguments?.getString(EXTRA_SHARE_URL) ?: shareUrl

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Without a context, returns the default dialog from DialogFragment without inflating the
        // share layout.
        val context = context ?: return super.onCreateDialog(savedInstanceState)
        mView = context.inflater(R.layout.dialog_share_way)
        initView()

        val dialog = Dialog(context, R.style.BaseDialogStyle)
        dialog.setContentView(mView)

        // Anchors the window to the bottom at full width and content height, with the
        // BottomSheetAnimation style and no background drawable.
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(null)
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.windowAnimations = R.style.BottomSheetAnimation
            window.attributes = lp
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // Created again on each dialog creation and cleared in onDismiss.
        shareListener = ShareListener()

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        shareListener = null
    }

    /**
     * Does nothing when there is no manager or the hosting activity is finishing; the fragment tag
     * is the class's simple name.
     */
    fun show(manager: FragmentManager?) {
        if (manager == null) {
            return
        }

        if (activity?.isFinishing == true) {
            return
        }
        super.show(manager, ShareWayDialog::class.java.simpleName)
    }

    /**
     * Reports the outcome of a share as a toast: success, failure with the exception message, or
     * cancellation; the start event shows nothing.
     */
    class ShareListener : UMShareListener {

        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            "分享成功".showToast()
        }

        override fun onError(platform: SHARE_MEDIA, throwable: Throwable) {
            "分享失败: ${throwable.message}".showToast()
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            "分享已取消".showToast()
        }
    }

    companion object {
        private const val EXTRA_SHARE_TITLE = "extra_share_title"
        private const val EXTRA_SHARE_IMG = "extra_share_img"
        private const val EXTRA_SHARE_URL = "extra_share_url"

        /**
         * Builds a new instance with the three values as fragment arguments, so they are restored
         * if the fragment is re-created, then shows it.
         */
        fun showShareDialog(
            manager: FragmentManager?,
            shareTitle: String?,
            shareUrl: String,
            shareImg: String?
        ) {
            ShareWayDialog().apply {
                arguments = bundlesOf(
                    EXTRA_SHARE_TITLE to shareTitle,
                    EXTRA_SHARE_IMG to shareImg,
                    EXTRA_SHARE_URL to shareUrl
                )
            }.show(manager)
        }
    }

}
