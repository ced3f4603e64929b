/*
 * Typed builder for one Glide load. Each override calls the RequestBuilder method and casts the
 * result back to GlideRequest, so a chain such as load(url).centerCrop().placeholder(id) keeps
 * this class's type. Option methods set sizing, transformations, caching and display; load methods
 * pick the model. The request starts only when the chain is passed to a target. The casts hold as
 * long as the superclass returns this builder or a copy of the same runtime class.
 */
package com.brabevel.youyicoo.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Extension of com.bumptech.glide.RequestBuilder. Extension methods in
 * classes annotated with {@link com.bumptech.glide.annotation.GlideExtension} and {@link com.bumptech.glide.annotation.GlideOption}
 * will appear on this class.
 *
 * @param <TranscodeType> The type of resource that will be decoded.
 * @see com.bumptech.glide.RequestBuilder
 */
public class GlideRequest<TranscodeType> extends  RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Copies another builder's settings but switches the decoded type; getDownloadOnlyRequest uses
     * it to turn a request into a File load.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a fresh builder bound to a Glide instance, a RequestManager and a context; the
     * manager ties the load to a lifecycle.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        // Adds to any listeners already set, whereas listener replaces them, so use this when
        // several callbacks are needed.
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Values set in requestOptions replace the matching ones already on this builder.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @androidx.annotation.CheckResult
    @NonNull
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Rebuilds the request as a File load with the library's download-only options, so the
        // source is fetched without being decoded for display.
        return new GlideRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // Returns an independent copy, so one base request can branch into variants without
        // altering the original.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        // Scales to fill the target and crops the overflow: a 400x200 image in a 100x100 view is
        // scaled to 200x100 and its middle 100x100 kept.
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        // Fits the whole image inside the target but never enlarges: a 50x50 image in a 100x100
        // view stays 50x50.
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        // Center-crops to the target, then masks the result to a circle.
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Hardware bitmaps cannot have their pixels read back, so this is needed when the result
        // is drawn to a software canvas or inspected.
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Removes every transformation set so far on this builder, including defaults.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // Quality from 0 to 100, used when transformed bitmaps are encoded into the disk cache.
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // Drawn when the load fails, as opposed to fallback, which covers a null model.
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable errorDrawable) {
        return (GlideRequest<TranscodeType>) super.error(errorDrawable);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // Runs the given request instead of showing a drawable when the main load fails.
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        // Shown when the model is null, without attempting a load.
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable fallbackDrawable) {
        return (GlideRequest<TranscodeType>) super.fallback(fallbackDrawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        // Scales to fit inside the target, keeping the aspect ratio: a 400x200 image in a 100x100
        // view becomes 100x50.
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long frameTimeMicros) {
        // Time is in microseconds: 2000000 takes the video frame at two seconds.
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners added before; see addListener to keep them.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // Loads an Android drawable or raw resource by id.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Accepts any model with a registered loader; one without a loader fails when the load
        // runs, not here.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, a cache miss fails the request instead of fetching from the source.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional variants apply only where a transformation exists for the decoded type and
        // leave other types unchanged instead of failing.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    @Override
    public <T> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass,
            @NonNull Transformation<T> resourceTransformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, resourceTransformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        // Uses the same value for both sides: override(100) requests a 100x100 result.
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Decodes at this pixel size whatever the target view measures.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // Shown while the load is in progress.
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        // Attaches a typed decoder or encoder option for this load alone.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        // Becomes part of the cache key, so changing it makes earlier cached entries miss.
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0,
            to = 1.0) float sizeMultiplier) {
        // Scales the target size: 0.5 on a 200x100 target loads 100x50.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // Runs the given request alongside the main load and shows its result until the full image
        // arrives.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        // Several thumbnails are tried in order, each replaced by the next that finishes.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads the same model at this fraction of the size as a thumbnail: 0.25 on 400x400 gives
        // 100x100.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
        // Timeout in milliseconds for fetching remote data.
        return (GlideRequest<TranscodeType>) super.timeout(timeout);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces earlier transformations with this one.
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Applies the transformations in the order given, such as a crop followed by rounded
        // corners.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @Deprecated
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public <T> GlideRequest<TranscodeType> transform(@NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super
            TranscodeType> transitionOptions) {
        // Sets how the loaded resource is animated into the target.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean
            useUnlimitedSourceGeneratorsPool) {
        // Lets source fetches run on an unbounded pool instead of the default fixed one.
        return (GlideRequest<TranscodeType>)
                super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }
}
