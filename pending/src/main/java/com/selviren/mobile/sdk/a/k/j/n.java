package com.selviren.mobile.sdk.a.k.j;

// Switch lookup table from message type ordinals to case indices.
public final class n {
    /**
     * Seven response types are mapped; any other message type reads 0, so a switch over it falls
     * to default.
     */
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2 = new int[m.b_2.values().length];

    static {
        // Indices run from 1 to 7 in listing order.
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[m.b_2.InitializeResponse.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[m.b_2.LoadResponse.ordinal()] = 2;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[m.b_2.LoadPaymentReviewResponse.ordinal()] = 3;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[m.b_2.AuthorizeResponse.ordinal()] = 4;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[m.b_2.ReauthorizeResponse.ordinal()] = 5;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[m.b_2.FinalizeResponse.ordinal()] = 6;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[m.b_2.ErrorResponse.ordinal()] = 7;
    }
}
