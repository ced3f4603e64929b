package com.brabevel.youyicoo.ext

import android.graphics.drawable.Drawable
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
        var drawable: Drawable? = null
        // The image is loaded in the background; this call returns before it arrives,
        // and the text is set again on the main thread once loading is done.
        getViewScope().launch {
            withContext(Dispatchers.IO) {
                // submit().get() blocks until the image is loaded, which is why this runs on the
                // IO dispatcher.
                drawable = GlideApp.with(textView)
                    .load(source)
                    .submit()
                    .get()
                // View calls must run on the main thread.
                withContext(Dispatchers.Main) {
                    textView.invalidate()
                    textView.setText(textView.text)
                }
            }
        }
        return drawable
    }
}
