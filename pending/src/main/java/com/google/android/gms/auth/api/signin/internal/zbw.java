/*
 * Loader callbacks for SignInHubActivity: the loader is built over the activity and the clients
 * returned by GoogleApiClient.getAllClients(), and on completion the activity's result is set from
 * two stored values before the activity closes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

public final class zbw implements LoaderManager.LoaderCallbacks {
    public final SignInHubActivity zba;

    public zbw(SignInHubActivity activity, zbv marker) {
        this.zba = activity;
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final Loader<Void> onCreateLoader(int i, Bundle bundle) {
        // Ignores the id and bundle; each call builds a fresh zbc.
        return new zbc(this.zba, GoogleApiClient.getAllClients());
    }

    // Hands the collected result back to the caller and closes the hub activity.
    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // setResult has to run before finish, or the caller would not receive this result.
        this.zba.setResult(SignInHubActivity.zba(this.zba), SignInHubActivity.zbb(this.zba));
        this.zba.finish();
    }
}
