/*
 * Robolectric test of sharing from the video detail screen: it logs in, opens VideoDetailActivity
 * for video "1" and waits for the title to appear. It then opens the share dialog twice. The first
 * time, the copy-link entry must put the video's web link on the clipboard and show the copied
 * toast. The second time, the WeChat entry must start a ShareAction carrying that link and the
 * title, and the test expects that share to end in a failure toast.
 */
package com.brabevel.youyicoo.widget

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.TestSupport
import com.brabevel.youyicoo.TestSupport.waitFor
import com.brabevel.youyicoo.shownDialog
import com.brabevel.youyicoo.ui.video.detail.VideoDetailActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @Before
    fun setUp() = TestSupport.prepare()

    // job: share a video
    @Test
    fun copyLinkAndWeChatShareFromVideoDetail() {
        TestSupport.login()
        val app = RuntimeEnvironment.getApplication()
        val v = Robolectric.buildActivity(VideoDetailActivity::class.java,
            Intent(app, VideoDetailActivity::class.java).putExtra("extra_video_id", "1")).setup().get()
        // Expected link for both paths: the mock server's base URL with web/video/1 appended, the
        // id matching the extra passed above.
        val link = TestSupport.server.url() + "web/video/1"
        assertTrue(waitFor { TestSupport.texts(v).contains("Laparoscopic cholecystectomy") })

        v.findViewById<TextView>(R.id.tvShare)!!.performClick()
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<TextView>(R.id.tvCopyWebUrlLabel)!!.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(link, clip.getItemAt(0).text.toString())
        assertEquals("内容已复制到剪贴板", ShadowToast.getTextOfLatestToast())

        v.findViewById<TextView>(R.id.tvShare)!!.performClick()
        assertTrue(waitFor { shownDialog() != null })
        shownDialog()!!.findViewById<TextView>(R.id.tvWeChatLabel)!!.performClick()
        // lastShare holds the share the WeChat tap started; the !! fails the test if none was
        // made.
        val share = ShareAction.lastShare!!
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform)
        assertEquals("Laparoscopic cholecystectomy", share.media.title)
        assertEquals(link, share.media.toUrl())
        // The share is expected to end in failure, so the test waits for a toast that starts with
        // the failure text.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("分享失败") == true })
    }
}
