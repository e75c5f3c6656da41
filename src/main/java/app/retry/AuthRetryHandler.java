/*
 * Drives retryWhen for requests that fail with HTTP 401 by working through a fixed queue of
 * recovery steps. apply() maps each upstream error to the next step. A step whose publisher emits
 * makes the request retry, while one that errors ends it. The order is a one-second wait, a fresh
 * login with stored credentials, a token refetch, a customer reload, and finally a splash restart
 * that also fails the request. The queue belongs to the instance and is only drained, so one
 * handler allows at most four retries, and any non-401 error empties it.
 */
package app.retry;

import android.content.Context;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import com.lanvetro.app.SecurePrefs;
import com.lanvetro.app.startup.splash.SplashActivity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import retrofit2.HttpException;

import app.evtelor.EvtelorFacadeHolder;
import app.core.AppPrefs;

public class AuthRetryHandler implements Function<Flowable<Throwable>, Publisher<?>> {

    /**
     * Action codes run from 0 to 4. The queue runs them as delay, login, fetch, refresh, restart,
     * not in numeric order.
     */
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

    private boolean hasPendingActions(Throwable ignored) throws Exception {
        return !pendingActions.isEmpty();
    }

    private Publisher<?> nextAction(Throwable throwable) throws Exception {
        if (isUnauthorized(throwable)) {
            if (pendingActions.isEmpty()) {
                return Flowable.error(throwable);
            }

            // pop removes the head, so each step runs at most once per handler.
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
                    return Flowable.error(throwable);

            }
        } else {
            // After clearing, a later 401 on this handler fails at once with no recovery.
            pendingActions.clear();
            return Flowable.error(throwable);
        }
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        // An empty queue passes the error through, which ends the retries.
        return errors.flatMap(throwable -> hasPendingActions(throwable) ? nextAction(throwable) : Flowable.error(throwable));
    }

    public final boolean isUnauthorized(Throwable throwable) {
        boolean result = false;

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            result = isUnauthorizedCode(httpException.code());
        }

        return result;
    }

    public final Flowable<Long> delayBeforeRetry() {
        return Flowable.timer(1, TimeUnit.SECONDS);
    }

    public final Flowable<Long> refreshSession()
    {
        // Reloads the current customer and, on success, waits a second before the retry. If the
        // call fails, its error ends the retry sequence.
        return EvtelorFacadeHolder
                .Companion
                .facadeFor(this.context)
                .getCustomer(AppPrefs.Companion.fromContext(this.context).getCustomerId()).flatMapPublisher(customer -> Flowable.timer(1,TimeUnit.SECONDS));
    }

    public final Publisher<?> restartSplash(Throwable throwable)
    {
        // The splash launches only when there is a context and showSplash is set. The error is
        // returned either way, so the request still fails.
        if(this.context != null && showSplash) {
            SplashActivity.Companion.startNewTaskLaunch(this.context);
        }
        return Flowable.error(throwable);
    }

    public final Flowable<Long> reloginWithCredentials() {
        // Credentials are read from SecurePrefs and passed to login, and the retry fires one
        // second after login succeeds.
        String server_email = SecurePrefs.getOrCreate(this.context).getUserEmail();
        String server_password = SecurePrefs.getOrCreate(this.context).getUserPassword();
        return EvtelorFacadeHolder.Companion.facadeFor(this.context)
                .login(server_email,server_password).flatMapPublisher(customer -> Flowable.timer(1,TimeUnit.SECONDS));
    }

    public final Flowable<Long> refetchUser() {
        String userToken = AppPrefs.Companion.fromContext(this.context).getUserToken();
        // Refreshes the stored token and, once the mapped result succeeds, retries after a
        // one-second timer.
        return EvtelorFacadeHolder.Companion.facadeFor(this.context)
                .refreshToken(userToken).flatMap(new ApiResultMapper<>())
                .flatMapPublisher(result -> Flowable.timer(1,TimeUnit.SECONDS));
    }

    /**
     * Only 401 counts as unauthorized; 403 and every other status return false.
     */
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
