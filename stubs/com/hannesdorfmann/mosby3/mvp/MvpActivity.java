// Stand-in for Mosby 3's MvpActivity (com.hannesdorfmann.mosby3:mvp). The 3.1.1 AAR on Maven Central extends the
// pre-AndroidX support library's AppCompatActivity, so it can't be used here. As Mosby does, the presenter is
// created and the view attached in onCreate, and the view detached and the presenter destroyed in onDestroy.
package com.hannesdorfmann.mosby3.mvp;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements MvpView {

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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView(getMvpView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter.destroy();
        }
    }
}
