package app.retry;

import android.content.Context;

import c1.d.d0.n;
import c1.d.e;

import com.lanvetro.app.SecurePrefs;
import com.lanvetro.app.startup.splash.SplashActivity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import o1.f.a_2;

import retrofit2.HttpException;

import app.evtelor.EvtelorFacadeHolder;
import app.core.AppPrefs;

/**
 * Each 401 takes the next recovery step. The queue belongs to this instance and is never refilled,
 * so at most five steps are ever taken.
 */
public class AuthRetryHandler implements n<e<Throwable>, a_2<?>> {

    public final int actionDelay = 0;
    public final int actionFetch = 1;
    public final int actionLogin = 2;
    public final int actionRefresh = 3;
    public final int actionRestart = 4;

    // Recovery steps tried in order while requests keep failing with 401
    public LinkedList<Integer> pendingActions = new LinkedList<Integer>(Arrays.asList(actionDelay, actionLogin, actionFetch, actionRefresh, actionRestart));
    public volatile Context context;

    public boolean showSplash = false;

    public AuthRetryHandler(Context context, boolean showSplash) {
        this.context = context;
        this.showSplash = showSplash;
    }

    /**
     * The throwable is unused; the result depends only on whether any step remains.
     */
    private boolean hasPendingActions(Throwable ignored) throws Exception {
        return !pendingActions.isEmpty();
    }

    private a_2 nextAction(Throwable throwable) throws Exception {
        // Only a 401 advances the queue. Any other error empties it, so later errors find no
        // pending step.
        if (isUnauthorized(throwable)) {
            if (pendingActions.isEmpty()) {
                return e.e(throwable);
            }

            // pop removes the head, so steps run as delay, login, fetch, refresh, restart.
            int action = pendingActions.pop();

            switch (action) {
                case actionDelay:
                    return delayBeforeRetry();
                case actionFetch:
                    return refetchUser();
                case actionLogin:
                    return reloginWithCredentials();
                case actionRefresh:
                    return refreshSession();
                case actionRestart:
                    return restartSplash(throwable); //don't delay before restart
                default:
                    return e.e(throwable);

            }
        } else {
            pendingActions.clear();
            return e.e(throwable);
        }
    }

    @Override
    public a_2<?> apply(e<Throwable> errors) {
        return errors.w(throwable -> hasPendingActions(throwable)).g(throwable -> nextAction(throwable));
    }

    public final boolean isUnauthorized(Throwable throwable) {
        boolean result = false;

        // Only HttpException carries a status code. Network or parsing failures count as not
        // unauthorized.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            result = isUnauthorizedCode(httpException.code());
        }

        return result;
    }

    public final e<Long> delayBeforeRetry() {
        return e.x(1, TimeUnit.SECONDS);
    }

    public final e<Long> refreshSession()
    {
        return EvtelorFacadeHolder
                .Companion
                .facadeFor(this.context)
                .fetchCustomer().q(customer -> e.x(1,TimeUnit.SECONDS));
    }

    public final a_2<?> restartSplash(Throwable throwable)
    {
        // Restarts only when a context exists and the caller asked for the splash. The throwable
        // is passed on either way.
        if(this.context != null && showSplash) {
            SplashActivity.Companion.restartApp(this.context);
        }
        return e.e(throwable);
    }

    public final e<Long> reloginWithCredentials() {
        // Credentials are read from SecurePrefs on every attempt, not kept between attempts.
        String server_email = SecurePrefs.getInstance(this.context).getEmail();
        String server_password = SecurePrefs.getInstance(this.context).getPassword();
        return EvtelorFacadeHolder.Companion.facadeFor(this.context)
                .login(server_email,server_password).q(customer -> e.x(1,TimeUnit.SECONDS));
    }

    public final e<Long> refetchUser() {
        String userToken = AppPrefs.getInstance(this.context).getUserToken();
        return EvtelorFacadeHolder.Companion.facadeFor(this.context)
                .refreshToken(userToken).o(new ApiResultMapper<>())
                .q(result -> e.x(1,TimeUnit.SECONDS));
    }

    public final boolean isUnauthorizedCode(int code) {
        boolean isUnauthorized = false;

        switch (code) {
            case 401:
                isUnauthorized = true;
                break;
            default:
                isUnauthorized = false;
                break;
        }

        return isUnauthorized;
    }
}
