// Stand-in for Mosby 3's MvpBasePresenter (com.hannesdorfmann.mosby3:mvp). The 3.1.1 AAR on Maven Central is
// built on the pre-AndroidX support library, so its classes can't be used here; mvp-common (MvpView,
// MvpPresenter) is the real jar. Keeps the view in a weak reference, as Mosby does.
package com.hannesdorfmann.mosby3.mvp;

import androidx.annotation.Nullable;
import java.lang.ref.WeakReference;

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    public interface ViewAction<V> {
        void run(V view);
    }

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public final void ifViewAttached(ViewAction<V> action) {
        V view = getView();
        if (view != null) {
            action.run(view);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        detachView();
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
    }
}
