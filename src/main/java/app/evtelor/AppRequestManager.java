package app.evtelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import t0.e.a.h;
import t0.e.a.n.m;

public class AppRequestManager extends h {
    public AppRequestManager(t0.e.a.c glide, t0.e.a.n.h lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> f(
            Class<ResourceType> resourceClass) {
        // Builders are always made here as AppRequestBuilder. The casts in k(), l(), r() and s()
        // hold only while the superclass builds through this method.
        return new AppRequestBuilder<>(this.g0,
                this,
                resourceClass,
                this.h0);
    }

    @Override
    public void y(t0.e.a.q.e requestOptions) {
        // Plain options are first merged into a fresh AppRequestOptions. The stored options then
        // always have the subclass type, so the casts inside AppRequestOptions do not fail on
        // them.
        if (requestOptions instanceof AppRequestOptions) {
            super.y(requestOptions);
        } else {
            super.y(new AppRequestOptions().a(requestOptions));
        }
    }

    /**
     * Stays synchronized like the superclass call, so option updates from different threads do not
     * interleave.
     */
    @Override
    public synchronized AppRequestManager x(
            t0.e.a.q.e requestOptions) {
        return (AppRequestManager) super.x(requestOptions);
    }

    @Override
    public synchronized AppRequestManager d(
            t0.e.a.q.e requestOptions) {
        return (AppRequestManager) super.d(requestOptions);
    }

    @Override
    public AppRequestBuilder<Bitmap> k() {
        return (AppRequestBuilder<Bitmap>) super.k();
    }

    @Override
    public AppRequestBuilder<Drawable> l() {
        return (AppRequestBuilder<Drawable>) super.l();
    }

    @Override
    public AppRequestBuilder<Drawable> r(Drawable model) {
        return (AppRequestBuilder<Drawable>) super.r(model);
    }

    @Override
    public AppRequestBuilder<Drawable> s(String string) {
        return (AppRequestBuilder<Drawable>) super.s(string);
    }
}
