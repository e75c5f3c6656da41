package com.klarna.mobile.sdk.a.k.n;

// Switch lookup table from product ordinals to case indices.
public final class c {
    /**
     * SDK and KP map to 1 and 2; other values read 0.
     */
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$a$k$n$d$b_2 = new int[d.b_2.values().length];

    static {
        $SwitchMap$com$klarna$mobile$sdk$a$k$n$d$b_2[d.b_2.SDK.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$a$k$n$d$b_2[d.b_2.KP.ordinal()] = 2;
    }
}
