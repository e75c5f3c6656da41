package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import app.evtelor.AppRequestManager;

/**
 * The app's Glide module, in the form Glide's annotation processor generates it (no processor runs
 * in this build). Glide finds it by name; its factory makes every RequestManager an
 * {@link AppRequestManager}, which {@code app.evtelor.RequestManagers} relies on.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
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
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
