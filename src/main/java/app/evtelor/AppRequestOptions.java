/*
 * Final RequestOptions subclass whose overrides narrow each chained method's return type to
 * AppRequestOptions, so option chains keep the app type. Every override delegates to the
 * superclass and casts; the casts rely on the superclass returning these options or a clone, whose
 * runtime class Object.clone keeps.
 */
package app.evtelor;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        // optionalCenterCrop is overridden here but not in AppRequestBuilder, so there it still
        // returns the wider type.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        // Fixes the decode target in pixels, so override(200, 100) targets 200 by 100 whatever the
        // view size.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(int i) {
        return (AppRequestOptions) super.placeholder(i);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float f) {
        // Glide accepts multipliers from 0 to 1 and throws outside that range; 0.25 turns an 800
        // pixel wide target into 200.
        return (AppRequestOptions) super.sizeMultiplier(f);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses which data the disk cache keeps for these loads; DiskCacheStrategy.NONE stores
        // nothing.
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestOptions format(DecodeFormat decodeFormat) {
        // DecodeFormat picks the bitmap pixel format; format exists only on these options, not on
        // AppRequestBuilder.
        return (AppRequestOptions) super.format(decodeFormat);
    }

    /**
     * Merges other options into this one. AppRequestManager.setRequestOptions uses this to turn plain options into
     * AppRequestOptions.
     */
    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions clone() {
        // The cast holds because Object.clone keeps the runtime class.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions autoClone() {
        // After autoClone, later changes work on a copy, so options shared as defaults are not
        // changed in place.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions decode(Class<?> cls) {
        return (AppRequestOptions) super.decode(cls);
    }

    @Override
    public AppRequestOptions dontAnimate() {
        // Turns off transitions for loads using these options; AppRequestBuilder offers the same
        // through noTransition.
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions dontTransform() {
        // Drops the transformations set so far, so earlier crop calls on these options no longer
        // apply.
        return (AppRequestOptions) super.dontTransform();
    }
}
