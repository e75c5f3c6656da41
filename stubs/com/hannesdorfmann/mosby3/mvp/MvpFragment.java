// Stand-in for Mosby 3's MvpFragment (com.hannesdorfmann.mosby3:mvp). The 3.1.1 AAR on Maven Central extends the
// pre-AndroidX support library's Fragment, so it can't be used here. As Mosby does, the presenter is created and
// the view attached in onViewCreated, the view detached in onDestroyView and the presenter destroyed in onDestroy.
package com.hannesdorfmann.mosby3.mvp;

import android.os.Bundle;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {

    protected P presenter;

    @NonNull
    public abstract P createPresenter();

    @NonNull
    public P getPresenter() {
        return presenter;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(getMvpView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
