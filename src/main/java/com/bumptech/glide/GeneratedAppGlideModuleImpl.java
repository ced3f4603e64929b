/*
 * Passes each hook Glide calls on its generated module on to the app's GlideModule instance. It
 * also supplies a factory, so each request manager Glide builds for a lifecycle is an
 * AppRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.brabevel.youyicoo.app.AppRequestManager;
import com.brabevel.youyicoo.app.GlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes for the app's @GlideModule (no processor runs in this build): Glide finds
 * this class by name, applies GlideModule and makes AppRequestManager the request manager, as GlideApp.with expects.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One GlideModule instance serves all three delegated hooks, so options and registrations come
     * from the same object.
     */
    private final GlideModule appGlideModule = new GlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Delegating lets the app module alone decide whether Glide also reads modules from the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no module classes.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // The result type of GlideApp.with relies on every manager built here being an
                // AppRequestManager.
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
