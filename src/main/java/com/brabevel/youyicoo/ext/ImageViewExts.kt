/*
 * Glide helpers with three blur variants that pass a blurred drawable to a callback instead of a
 * view, and two loaders that put a resource or URL into an ImageView with optional placeholder and
 * error images. Each request starts from the view, so Glide ties it to that view's host lifecycle.
 */
package com.brabevel.youyicoo.ext

import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brabevel.youyicoo.app.GlideApp
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * The callback gets the receiver back as its own type T, so no cast is needed.
 */
fun <T :ViewGroup> T.blur(url: String, code: (T, Drawable) -> Unit){
    Glide.with(this).load(url)
        .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 15)))
        .into(object : CustomTarget<Drawable>(){
            // Left empty, so clearing the request does not undo what the callback did with the
            // drawable.
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Drawable,transition: Transition<in Drawable>?) {
                code(this@blur,resource)
            }

        })
}

/**
 * The generic overload below differs only in its callback, which takes the view as well, so the
 * lambda's parameter count picks which one is called.
 */
fun View.blur(drawable: Drawable, code: (Drawable) -> Unit) {
    Glide.with(this).load(drawable)
        .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 15)))
        .into(object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                code(resource)
            }
        })
}

fun ImageView.loadDrawable(@DrawableRes id: Int,
                           placeholder: Int? = null,
                           error: Int? = null) {
    // Unlike loadUrl, this always skips the memory cache.
    GlideApp.with(this)
        .asDrawable()
        .load(id)
        .apply {
            // Inside apply, placeholder(...) and error(...) call the request's methods, and a null
            // argument leaves that option unset.
            if (placeholder != null) {
                placeholder(placeholder)
            }
            if (error!= null){
                error(error)
            }
        }
        .skipMemoryCache(true)
        .into(this)
}

/**
 * skipMemory defaults to true, so the memory cache is used only when the caller passes false.
 */
fun ImageView.loadUrl(url: String, placeholder: Int? = null, error: Int? = null,skipMemory: Boolean = true) {
    GlideApp.with(this)
            .asDrawable()
            .load(url)
            .apply {
                if (placeholder != null) {
                    placeholder(placeholder)
                }
                if (error!= null){
                    error(error)
                }
            }
            .skipMemoryCache(skipMemory)
            .into(this)
}

fun <T :View> T.blur(drawable: Drawable, code: (T, Drawable) -> Unit){
    Glide.with(this).load(drawable)
        .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 15)))
        .into(object : CustomTarget<Drawable>(){
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onResourceReady(resource: Drawable,transition: Transition<in Drawable>?) {
                code(this@blur,resource)
            }
        })
}
