/*
 * Numbers the SessionHandler.ResponseType constants 1 to 7 in the order listed, so a switch over a
 * response type keeps working even if the enum's declaration order changes.
 */
package com.klarna.mobile.sdk.a.k.j;

// Switch lookup table from message type ordinals to case indices.
public final class n {
    /**
     * One slot per ResponseType constant, indexed by ordinal; a constant not assigned below reads
     * 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2 = new int[com.klarna.mobile.sdk.dispatch.SessionHandler.ResponseType.values().length];

    static {
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[com.klarna.mobile.sdk.dispatch.SessionHandler.ResponseType.InitializeResponse.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[com.klarna.mobile.sdk.dispatch.SessionHandler.ResponseType.LoadResponse.ordinal()] = 2;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[com.klarna.mobile.sdk.dispatch.SessionHandler.ResponseType.LoadPaymentReviewResponse.ordinal()] = 3;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[com.klarna.mobile.sdk.dispatch.SessionHandler.ResponseType.AuthorizeResponse.ordinal()] = 4;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[com.klarna.mobile.sdk.dispatch.SessionHandler.ResponseType.ReauthorizeResponse.ordinal()] = 5;
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[com.klarna.mobile.sdk.dispatch.SessionHandler.ResponseType.FinalizeResponse.ordinal()] = 6;
        // For example, ErrorResponse.ordinal() indexes the slot set to 7, which selects the
        // seventh case.
        $SwitchMap$com$klarna$mobile$sdk$a$k$j$m$b_2[com.klarna.mobile.sdk.dispatch.SessionHandler.ResponseType.ErrorResponse.ordinal()] = 7;
    }
}
