/*
 * Disposes each RxJava Disposable passed in, skipping nulls and ones already disposed, so callers
 * can pass fields that were never set.
 */
package app.common;

import io.reactivex.disposables.Disposable;

public class DisposableUtils {

    public static void disposeAll(Disposable... d) {

        for (Disposable toDispose : d) {
            if (toDispose != null && !toDispose.isDisposed()) {
                toDispose.dispose();
            }
        }

    }
}
