/*
 * Holds two identical tables indexed by ScreenValue ordinal. CHECKOUT_PAYMENT maps to 1,
 * CONTACT_PREFERENCES to 2 and SIGN_UP to 3. Every other constant keeps the default 0, so a switch
 * reading these tables can send all unlisted values to a single default branch.
 */
package app.dialog;

import com.lanvetro.app.ScreenValue;

// Ordinal lookup tables for switches over ScreenValue
public final class ScreenValueMap {
    public static final int[] $SwitchMap$com$lanvetro$app$ScreenValue = new int[ScreenValue.values().length];
    public static final int[] $SwitchMap$com$lanvetro$app$ScreenValue$;

    static {
        ScreenValue checkoutPayment = ScreenValue.CHECKOUT_PAYMENT;
        $SwitchMap$com$lanvetro$app$ScreenValue[checkoutPayment.ordinal()] = 1;
        ScreenValue contactPreferences = ScreenValue.CONTACT_PREFERENCES;
        $SwitchMap$com$lanvetro$app$ScreenValue[contactPreferences.ordinal()] = 2;
        ScreenValue signUp = ScreenValue.SIGN_UP;
        $SwitchMap$com$lanvetro$app$ScreenValue[signUp.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$ScreenValue$ = new int[ScreenValue.values().length];
        $SwitchMap$com$lanvetro$app$ScreenValue$[checkoutPayment.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$ScreenValue$[contactPreferences.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$ScreenValue$[signUp.ordinal()] = 3;
    }
}
