/*
 * Static entry point that forwards each call to Glide, giving app code one place to reach cache
 * directories, the Glide singleton, setup hooks and request managers. Each with overload casts
 * Glide's RequestManager to AppRequestManager so that load chains return the app's typed request
 * builder. The cast throws ClassCastException if Glide hands back any other kind of manager.
 */
package com.brabevel.youyicoo.app;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp {
    /**
     * Private so the class cannot be instantiated; only the static methods are used.
     */
    private GlideApp() { }

    /**
     * @see Glide#getPhotoCacheDir(Context)
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // May return null, per the annotation, when no cache folder can be provided.
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * @see Glide#getPhotoCacheDir(Context, String)
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * @see Glide#get(Context)
     */
    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * @see Glide#tearDown()
     */
    @VisibleForTesting
    public static void tearDown() {
        // Releases the Glide singleton so a test can start over with a fresh instance.
        Glide.tearDown();
    }

    /**
     * @see Glide#init(Glide)
     * @deprecated use {@link #init(Context, GlideBuilder)}
     */
    @Deprecated
    @VisibleForTesting
    public static void init(Glide glide) {
        // Kept for older callers; prefer the overload taking a GlideBuilder.
        Glide.init(glide);
    }

    /**
     * @see Glide#init(Context, GlideBuilder)
     */
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Builds Glide from the builder's settings; marked as visible for tests.
        Glide.init(context, builder);
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static AppRequestManager with(@NonNull Context context) {
        // A plain or application context yields a manager tied to the application lifecycle rather
        // than to a screen.
        return (AppRequestManager) Glide.with(context);
    }

    /**
     * @see Glide#with(Activity)
     */
    @NonNull
    public static AppRequestManager with(@NonNull Activity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    /**
     * @see Glide#with(android.app.Fragment)
     */
    @NonNull
    @Deprecated
    public static AppRequestManager with(@NonNull android.app.Fragment fragment) {
        // Legacy framework Fragment overload; the support Fragment overload below is the one to
        // use.
        return (AppRequestManager) Glide.with(fragment);
    }

    /**
     * @see Glide#with(Fragment)
     */
    @NonNull
    public static AppRequestManager with(@NonNull Fragment fragment) {
        // Loads started here follow the fragment's lifecycle, pausing and clearing with it.
        return (AppRequestManager) Glide.with(fragment);
    }

    /**
     * @see Glide#with(FragmentActivity)
     */
    @NonNull
    public static AppRequestManager with(@NonNull FragmentActivity activity) {
        return (AppRequestManager) Glide.with(activity);
    }

    /**
     * @see Glide#with(View)
     */
    @NonNull
    public static AppRequestManager with(@NonNull View view) {
        // Looks up the Fragment or Activity hosting the view and ties loads to its lifecycle.
        return (AppRequestManager) Glide.with(view);
    }
}
