// Stand-in for androidx.room:room-rxjava2 (RxRoom), which Maven Central does not serve: runs a
// DAO query as an RxJava 2 Single.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    /** Runs the query when subscribed; its exception (e.g. an empty result) becomes the error. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
