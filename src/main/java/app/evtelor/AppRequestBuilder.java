package app.evtelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import t0.e.a.g_2;
import t0.e.a.h;
import t0.e.a.i;

/**
 * Keeps the transcode type and the subclass type through a chain of calls. Every override only
 * casts the superclass result back to AppRequestBuilder. That holds only while the superclass
 * returns this builder or another AppRequestBuilder; otherwise the cast throws ClassCastException.
 * A superclass method not overridden here returns the wider type.
 */
public class AppRequestBuilder<TranscodeType> extends g_2<TranscodeType> implements Cloneable {
    /**
     * Arguments go unchanged to the superclass. AppRequestManager.f is the place in this code that
     * builds instances.
     */
    public AppRequestBuilder(t0.e.a.c glide, h requestManager,
                             Class<TranscodeType> transcodeClass,
                             Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> s0(g_2<TranscodeType> thumbnailRequest) {
        return (AppRequestBuilder<TranscodeType>) super.s0(thumbnailRequest);
    }

    @Override
    public <T> AppRequestBuilder<TranscodeType> c0(
            t0.e.a.m.d<T> option, T value) {
        return (AppRequestBuilder<TranscodeType>) super.c0(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> I0(i<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.I0(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> A0(t0.e.a.q.d<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>)
                super.A0(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> m0(t0.e.a.q.d<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.m0(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public AppRequestBuilder<TranscodeType> V(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.V(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> W(int i) {
        return (AppRequestBuilder<TranscodeType>) super.W(i);
    }

    @Override
    public AppRequestBuilder<TranscodeType> X(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.X(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> d0(t0.e.a.m.c key) {
        return (AppRequestBuilder<TranscodeType>) super.d0(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> e0(float f) {
        return (AppRequestBuilder<TranscodeType>) super.e0(f);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g0(boolean z) {
        return (AppRequestBuilder<TranscodeType>) super.g0(z);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h0(t0.e.a.m.h<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.h0(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> l0(boolean z) {
        return (AppRequestBuilder<TranscodeType>) super.l0(z);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.k(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h(t0.e.a.m.j.h strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(t0.e.a.q.a_2<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    /**
     * The class implements Cloneable, so a clone chain that reaches Object.clone does not throw
     * CloneNotSupportedException.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> e() {
        return (AppRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public AppRequestBuilder<TranscodeType> d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public AppRequestBuilder<TranscodeType> g(Class<?> cls) {
        return (AppRequestBuilder<TranscodeType>) super.g(cls);
    }

    /**
     * This is not an override. It exposes the superclass's i() under this name. Calling i()
     * directly still returns the wider type.
     */
    public AppRequestBuilder<TranscodeType> noTransition() {
        return (AppRequestBuilder<TranscodeType>) super.i();
    }

    @Override
    public AppRequestBuilder<TranscodeType> j() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    /**
     * String, Object and Drawable overloads share one rule: the cast result is valid only while
     * the superclass returns this same builder type.
     */
    @Override
    public AppRequestBuilder<TranscodeType> D0(
            String string) {
        return (AppRequestBuilder<TranscodeType>) super.D0(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> C0(Object obj) {
        return (AppRequestBuilder<TranscodeType>)
                super.C0(obj);
    }


    @Override
    public AppRequestBuilder<TranscodeType> B0(
            Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.B0(drawable);
    }


}
