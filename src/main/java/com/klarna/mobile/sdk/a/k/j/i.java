/*
 * Maps the debug and error LogMessageType constants to 1 and 2 for switch statements; other
 * constants read 0.
 */
package com.klarna.mobile.sdk.a.k.j;

// Switch lookup table from log level ordinals to case indices.
public final class i {
    /**
     * The length equals LogMessageType.values(), so every ordinal is in range.
     */
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$a$k$j$h$a_2 = new int[com.klarna.mobile.sdk.dispatch.LoggingDelegate.LogMessageType.values().length];

    static {
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$h$a_2[com.klarna.mobile.sdk.dispatch.LoggingDelegate.LogMessageType.debug.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$h$a_2[com.klarna.mobile.sdk.dispatch.LoggingDelegate.LogMessageType.error.ordinal()] = 2;
    }
}
