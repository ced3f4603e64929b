/*
 * Shows a five-page onboarding pager whose pages are built from one layout, each with a different
 * image. onCreate fills guideListView before it hands that list to GuideItemAdapter, so the pager
 * sees all five pages. Tapping the last page or pressing back opens MainActivity and finishes this
 * screen. The status bar is made transparent so the images can draw beneath it.
 */
package com.brabevel.youyicoo.ui.guide

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.github.seldedor.view.inflater
import com.github.seldedor.view.StatusBar
import com.brabevel.youyicoo.R
import com.brabevel.youyicoo.base.BaseActivity
import com.brabevel.youyicoo.ui.main.MainActivity

class GuideActivity : BaseActivity() {

    /**
     * Holds the prebuilt pages in display order, and the adapter takes its page count from its
     * size.
     */
    private val guideListView = ArrayList<View>()

    private fun addImageView() {
        val imageFirstView = inflater(R.layout.layout_guide_view).apply {
            findViewById<ImageView>(R.id.imageView)!!.setImageResource(R.drawable.ic_gudie_first)
        }

        val imageSecondView = inflater(R.layout.layout_guide_view).apply {
            findViewById<ImageView>(R.id.imageView)!!.setImageResource(R.drawable.ic_guide_second)
        }

        val imageThirdView = inflater(R.layout.layout_guide_view).apply {
            findViewById<ImageView>(R.id.imageView)!!.setImageResource(R.drawable.ic_guide_third)
        }

        val imageFourView = inflater(R.layout.layout_guide_view).apply {
            findViewById<ImageView>(R.id.imageView)!!.setImageResource(R.drawable.ic_guide_four)
        }

        val imageFiveView = inflater(R.layout.layout_guide_view).apply {
            findViewById<ImageView>(R.id.imageView)!!.setImageResource(R.drawable.ic_guide_five)
            // Only the fifth page has a click handler, so this is the only tap that leaves the
            // guide.
            setOnClickListener {
                startActivity(Intent(this@GuideActivity, MainActivity::class.java))
                finish()
            }
        }

        guideListView.add(imageFirstView)
        guideListView.add(imageSecondView)
        guideListView.add(imageThirdView)
        guideListView.add(imageFourView)
        guideListView.add(imageFiveView)
    }

    override fun getLayoutId() = R.layout.activity_guide

    /**
     * super runs first, so the activity is already finishing when MainActivity is started.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before the adapter is set, because the adapter gets a reference to the
        // list and reads its size for the page count.
        addImageView()

        findViewById<ViewPager>(R.id.viewPager)!!.adapter = GuideItemAdapter(guideListView)
    }

    override fun setStatusNavigationBar(statusBar: StatusBar) {
        super.setStatusNavigationBar(statusBar)

        // Turning fitsSystemWindows off keeps the layout from adding insets, so the pages reach
        // the top edge.
        statusBar.transparentBar().fitsSystemWindows(false)
    }
}
