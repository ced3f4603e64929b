/*
 * Holds Glide request settings typed as the app's own option class. Most static factories start a
 * new AppRequestOptions, apply one setting and return it. Six of them instead build a single
 * instance on first call, switch it to auto-clone and return that same instance every time after.
 * Each instance method calls RequestOptions and casts the result back. The casts hold because the
 * base setters return the receiver or a clone, and Object.clone keeps the runtime class. Chained
 * calls therefore stay typed, which is what AppRequestManager relies on when it stores defaults.
 */
package com.brabevel.youyicoo.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Shared result of centerCropTransform(); null until its first call, afterwards locked by
     * autoClone so any setter called on it works on a copy.
     */
    private static AppRequestOptions centerCropOptions;
    /**
     * Same lazy sharing as centerCropOptions, for fitCenterTransform().
     */
    private static AppRequestOptions fitCenterOptions;
    /**
     * Same lazy sharing as centerCropOptions, for circleCropTransform().
     */
    private static AppRequestOptions circleCropOptions;
    /**
     * Shared result of noTransformation(); it holds dontTransform, which clears any transformation
     * set earlier in the chain.
     */
    private static AppRequestOptions noTransformationOptions;
    /**
     * Shared result of noAnimation(); it holds dontAnimate.
     */
    private static AppRequestOptions noAnimationOptions;
    /**
     * Same lazy sharing as centerCropOptions, for centerInsideTransform().
     */
    private static AppRequestOptions centerInsideOptions;

    @NonNull
    @CheckResult
    public static AppRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Not cached, because the result depends on the argument; each call returns a new instance
        // whose transformation is marked required.
        return (new AppRequestOptions()).transform(transformation);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions centerCropTransform() {
        // The first call builds and caches the instance; later calls return that same object.
        // autoClone makes a setter called on it return a modified copy, so one caller's changes
        // never reach another's.
        if (centerCropOptions == null) {
            centerCropOptions = (new AppRequestOptions()).centerCrop().autoClone();
        }

        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            centerInsideOptions = (new AppRequestOptions()).centerInside().autoClone();
        }

        return centerInsideOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions circleCropTransform() {
        if (circleCropOptions == null) {
            circleCropOptions = (new AppRequestOptions()).circleCrop().autoClone();
        }

        return circleCropOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        // Restricts decoding to the given resource class, e.g. Bitmap.class.
        return (new AppRequestOptions()).decode(clazz);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return (new AppRequestOptions()).diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return (new AppRequestOptions()).downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return (new AppRequestOptions()).encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions encodeQualityOf(@IntRange(from = 0L, to = 100L) int quality) {
        // Quality is a compression percentage, annotated 0 to 100; it only matters for lossy
        // formats chosen through encodeFormatOf.
        return (new AppRequestOptions()).encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions errorOf(@Nullable Drawable drawable) {
        return (new AppRequestOptions()).error(drawable);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            fitCenterOptions = (new AppRequestOptions()).fitCenter().autoClone();
        }

        return fitCenterOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions formatOf(@NonNull DecodeFormat format) {
        return (new AppRequestOptions()).format(format);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions frameOf(@IntRange(from = 0L) long frameTimeMicros) {
        // Time of the video frame to decode, in microseconds; for example, 2000000 requests the
        // frame at two seconds.
        return (new AppRequestOptions()).frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = (new AppRequestOptions()).dontAnimate().autoClone();
        }

        return noAnimationOptions;
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions noTransformation() {
        if (noTransformationOptions == null) {
            noTransformationOptions = (new AppRequestOptions()).dontTransform().autoClone();
        }

        return noTransformationOptions;
    }

    @NonNull
    @CheckResult
    public static <T> AppRequestOptions option(@NonNull Option<T> option, @NonNull T value) {
        // Generic setter for any Glide Option; the value's type must match the option's type
        // parameter, which the signature checks at compile time.
        return (new AppRequestOptions()).set(option, value);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions overrideOf(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        // Width and height are target pixel sizes passed to override.
        return (new AppRequestOptions()).override(width, height);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return (new AppRequestOptions()).placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions priorityOf(@NonNull Priority priority) {
        return (new AppRequestOptions()).priority(priority);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions signatureOf(@NonNull Key signature) {
        return (new AppRequestOptions()).signature(signature);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0D, to = 1.0D) float value) {
        return (new AppRequestOptions()).sizeMultiplier(value);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return (new AppRequestOptions()).skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions timeoutOf(@IntRange(from = 0L) int value) {
        // Timeout value, annotated as non-negative, for loads that support one.
        return (new AppRequestOptions()).timeout(value);
    }

    /**
     * Resource-id overload of errorOf; errorOf(Drawable) above takes a drawable directly, and the
     * last one set on an instance wins.
     */
    @NonNull
    @CheckResult
    public static AppRequestOptions errorOf(@DrawableRes int resourceId) {
        return (new AppRequestOptions()).error(resourceId);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions overrideOf(@IntRange(from = 0L) int size) {
        // Single-size form; it uses the same value for width and height, so overrideOf(200) equals
        // overrideOf(200, 200).
        return (new AppRequestOptions()).override(size);
    }

    @NonNull
    @CheckResult
    public static AppRequestOptions placeholderOf(@DrawableRes int resourceId) {
        return (new AppRequestOptions()).placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Copies the settings present in the other options onto this instance, so values set there
        // override values already here.
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * Locks the instance; setters called on it afterwards return an altered copy.
     */
    @Override
    @NonNull
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions centerCrop() {
        // Marks center-crop as required; the optional* variants below set the same transform
        // without requiring it.
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions decode(@NonNull Class<?> clazz) {
        // Instance form used by decodeTypeOf.
        return (AppRequestOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions disallowHardwareConfig() {
        // Forbids hardware bitmap configs, for callers that must read or draw pixels in software.
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions dontAnimate() {
        // Turns off transition animation when the resource is shown.
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions dontTransform() {
        // Removes any transformation set earlier in the chain on this instance.
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions encodeQuality(@IntRange(from = 0L,to = 100L) int quality) {
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions format(@NonNull DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    @NonNull
    public AppRequestOptions lock() {
        // Freezes the instance; unlike autoClone, a later setter on a locked instance throws.
        return (AppRequestOptions) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, the load never fetches from source and fails if no cached copy exists.
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterCrop() {
        // Same crop as centerCrop but not required, so a resource type without a matching
        // transformation loads unchanged.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Instance form behind option(); the cast keeps the chain typed for any Option type Y.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions signature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // Multiplier annotated 0 to 1, applied to the target size; for example 0.5 on a 400×300
        // target decodes at 200×150.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions theme(@Nullable Resources.Theme theme) {
        // Theme used to resolve drawable resources such as placeholders.
        return (AppRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions timeout(@IntRange(from = 0L) int timeout) {
        return (AppRequestOptions) super.timeout(timeout);
    }

    @Override
    @NonNull
    @Deprecated
    @CheckResult
    @SafeVarargs
    public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Deprecated varargs form; Java requires @SafeVarargs methods to be final, static or
        // private, hence final.
        return (AppRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions useAnimationPool(boolean useAnimationPool) {
        // Chooses whether animated resources decode on the animation thread pool.
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        // Chooses whether source loads run on an unbounded pool.
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // Deep copy that keeps the subtype, which the casts in this class depend on.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions error(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions fallback(@Nullable Drawable drawable) {
        // Drawable shown when the model is null, distinct from error, which covers failed loads.
        return (AppRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Applies the transformation only where the decoded type supports it, without marking it
        // required.
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int width, int height) {
        // Target size in pixels for decoding, replacing the size measured from the view.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions error(@DrawableRes int resId) {
        return (AppRequestOptions) super.error(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions fallback(@DrawableRes int resId) {
        return (AppRequestOptions) super.fallback(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions optionalTransform(@NonNull Class<Y> transformedClass, @NonNull Transformation<Y> transformation) {
        // Registers a transformation for one resource class only, not marked required.
        return (AppRequestOptions) super.optionalTransform(transformedClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int size) {
        // Square override; the same value is used for width and height.
        return (AppRequestOptions) super.override(size);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions placeholder(@DrawableRes int resId) {
        return (AppRequestOptions) super.placeholder(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Marks the transformation as required and replaces any earlier one.
        return (AppRequestOptions) super.transform(transformation);
    }


    @Override
    @NonNull
    @SafeVarargs
    @CheckResult
    public final AppRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // Combines several transformations and applies them in the order given; final because of
        // @SafeVarargs.
        return (AppRequestOptions) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Required transformation for one resource class, e.g. a transformation of Bitmap
        // registered for Bitmap.class.
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }
}
