package com.brabevel.youyicoo.ext

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.github.seldedor.coroutine.DisposableView
import com.github.seldedor.coroutine.getViewScope
import com.brabevel.youyicoo.app.GlideApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Html.ImageGetter that fetches each image source through Glide, in a coroutine scope bound to
 * this object as a DisposableView.
 */
class URLImageParser (private val textView: TextView) : Html.ImageGetter, DisposableView {
    override fun getDrawable(source: String): Drawable? {
        val drawable = LevelListDrawable()
        // The image is loaded in the background; this call returns an empty holder before it
        // arrives. The image goes into the holder, and the text is set again on the main thread so
        // that it is measured anew.
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // submit().get() blocks until the image is loaded, which is why this runs on the
                // IO dispatcher.
                val image = GlideApp.with(textView)
                    .load(source)
                    .submit()
                    .get()
                // View calls must run on the main thread.
                withContext(Dispatchers.Main) {
                    drawable.addLevel(1, 1, image)
                    drawable.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
                    drawable.level = 1
                    textView.invalidate()
                    textView.setText(textView.text)
                }
            }
        }
        return drawable
    }
}
