/*
 * Narrows the return type of the Glide RequestBuilder chain methods to AppRequestBuilder, so
 * option, listener, transition and load calls can be chained without losing the subclass. Each
 * override only delegates to the superclass and casts the result, adding no behaviour of its own.
 * The casts hold while the superclass returns this builder or a clone of it; Object.clone keeps
 * the runtime class, so clones are still AppRequestBuilder.
 */
package app.evtelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Arguments go unchanged to the superclass. AppRequestManager.as is the place in this code that
     * builds instances.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager,
                             Class<TranscodeType> transcodeClass,
                             Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        // The thumbnail request may be any RequestBuilder of the same transcode type; only the
        // returned main builder is narrowed.
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    public <T> AppRequestBuilder<TranscodeType> set(
            Option<T> option, T value) {
        // The option's type parameter ties the value to the option, so a value of the wrong type
        // is rejected at compile time.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // listener replaces any listeners set before, while addListener below appends to them.
        return (AppRequestBuilder<TranscodeType>)
                super.listener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        // The optional variant leaves resource types without a matching transformation
        // untransformed, whereas circleCrop below requires one.
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are a target size in pixels that the load decodes toward in place of
        // the target view's measured size.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int i) {
        // The int is a drawable resource id shown while the load runs.
        return (AppRequestBuilder<TranscodeType>) super.placeholder(i);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float f) {
        // Scales the target size by a fraction; with a 400 by 300 target, 0.5 requests 200 by 150.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(f);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // true keeps this load out of the memory cache; disk caching is set separately through
        // diskCacheStrategy.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Merges the given options over this builder's current options.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast holds because Object.clone keeps the runtime class.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerInside() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> cls) {
        // cls is the resource class to decode into before transcoding to TranscodeType.
        return (AppRequestBuilder<TranscodeType>) super.decode(cls);
    }

    /**
     * This is not an override. It exposes the superclass's dontAnimate() under this name. Calling dontAnimate()
     * directly still returns the wider type.
     */
    public AppRequestBuilder<TranscodeType> noTransition() {
        return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> dontTransform() {
        return (AppRequestBuilder<TranscodeType>) super.dontTransform();
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(
            String string) {
        // The three load overloads set what is fetched; load(Object) takes any model the
        // registered loaders accept, while String and Drawable have typed overloads.
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        return (AppRequestBuilder<TranscodeType>)
                super.load(model);
    }


    @Override
    public AppRequestBuilder<TranscodeType> load(
            Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }


}
