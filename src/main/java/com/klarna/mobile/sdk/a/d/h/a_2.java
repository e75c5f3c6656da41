/*
 * The array has one slot per LogLevel and is filled once, when the class is first loaded: Debug
 * gives 1, Info 2, Error 3. Any other level keeps the default 0, which no case label uses.
 */
package com.klarna.mobile.sdk.a.d.h;

// Switch lookup table from severity ordinals to case indices.
public final class a_2 {
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$a$d$c$b_2 = new int[com.klarna.mobile.sdk.analytics.LogLevel.values().length];

    static {
        $SwitchMap$com$klarna$mobile$sdk$a$d$c$b_2[com.klarna.mobile.sdk.analytics.LogLevel.Debug.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$a$d$c$b_2[com.klarna.mobile.sdk.analytics.LogLevel.Info.ordinal()] = 2;
        $SwitchMap$com$klarna$mobile$sdk$a$d$c$b_2[com.klarna.mobile.sdk.analytics.LogLevel.Error.ordinal()] = 3;
    }
}
