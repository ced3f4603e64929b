/*
 * Marks the app's Glide module for Glide's annotation processor.
 */
package com.brabevel.youyicoo.app;

import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public class GlideModule extends AppGlideModule {
}
