package app.common;

import c1.d.b0.b_2;

public class DisposableUtils {

    /**
     * Null entries and ones already disposed are skipped, so any mix can be passed.
     */
    public static void disposeAll(b_2... d) {

        for (b_2 toDispose : d) {
            if (toDispose != null && !toDispose.isDisposed()) {
                toDispose.dispose();
            }
        }

    }
}
