/*
 * Glide request manager subclass that makes every builder it creates an AppRequestBuilder and
 * keeps its stored request options as AppRequestOptions, so both chains keep the app types.
 */
package app.evtelor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Builders are always made here as AppRequestBuilder. The casts in asBitmap(), asDrawable(), load(Drawable) and load(String)
        // hold only while the superclass builds through this method.
        return new AppRequestBuilder<>(this.glide,
                this,
                resourceClass,
                this.context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Plain RequestOptions are copied into a fresh AppRequestOptions via apply, so a
        // RequestOptions with a placeholder becomes an AppRequestOptions with the same
        // placeholder; app-typed options pass through unchanged.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public synchronized AppRequestManager setDefaultRequestOptions(
            RequestOptions requestOptions) {
        // setDefaultRequestOptions replaces the defaults and applyDefaultRequestOptions below
        // merges into them; both casts assume the superclass returns this manager.
        return (AppRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public synchronized AppRequestManager applyDefaultRequestOptions(
            RequestOptions requestOptions) {
        return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // asBitmap and asDrawable reach as() with Bitmap or Drawable as the resource class.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Drawable model) {
        // Both load overloads start from asDrawable, so they return Drawable builders.
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }
}
