package app.evtelor;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import t0.e.a.m.h;

/**
 * Every override only narrows the return type, so chained calls stay typed as AppRequestOptions
 * without casts at the call site. Each cast assumes the superclass call returns an
 * AppRequestOptions instance and throws ClassCastException if it does not. An option method added
 * to the superclass but not overridden here still returns the wider type and ends the typed chain.
 */
public final class AppRequestOptions extends t0.e.a.q.e implements Cloneable {
    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    public AppRequestOptions V(int width, int height) {
        return (AppRequestOptions) super.V(width, height);
    }

    @Override
    public AppRequestOptions W(int i) {
        return (AppRequestOptions) super.W(i);
    }

    @Override
    public AppRequestOptions X(Priority priority) {
        return (AppRequestOptions) super.X(priority);
    }

    @Override
    public <Y> AppRequestOptions c0(t0.e.a.m.d<Y> option, Y value) {
        return (AppRequestOptions) super.c0(option, value);
    }

    @Override
    public AppRequestOptions d0(t0.e.a.m.c key) {
        return (AppRequestOptions) super.d0(key);
    }

    @Override
    public AppRequestOptions e0(float f) {
        return (AppRequestOptions) super.e0(f);
    }

    @Override
    public AppRequestOptions g0(boolean z) {
        return (AppRequestOptions) super.g0(z);
    }

    @Override
    public AppRequestOptions h0(h<Bitmap> transformation) {
        return (AppRequestOptions) super.h0(transformation);
    }

    @Override
    public AppRequestOptions l0(boolean z) {
        return (AppRequestOptions) super.l0(z);
    }

    @Override
    public AppRequestOptions k(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.k(downsampleStrategy);
    }

    @Override
    public AppRequestOptions h(t0.e.a.m.j.h strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    @Override
    public AppRequestOptions l(DecodeFormat decodeFormat) {
        return (AppRequestOptions) super.l(decodeFormat);
    }

    /**
     * Merges other options into this one. AppRequestManager.y uses this to turn plain options into
     * AppRequestOptions.
     */
    @Override
    public AppRequestOptions a(t0.e.a.q.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    /**
     * The class implements Cloneable, so a clone chain that reaches Object.clone does not throw
     * CloneNotSupportedException.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions g(Class<?> cls) {
        return (AppRequestOptions) super.g(cls);
    }

    @Override
    public AppRequestOptions i() {
        return (AppRequestOptions) super.i();
    }

    @Override
    public AppRequestOptions j() {
        return (AppRequestOptions) super.j();
    }
}
