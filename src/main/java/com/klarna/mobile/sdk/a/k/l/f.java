/*
 * Numbers FullscreenState for switch statements in this package: Gone 1, ReplacedWebView 2,
 * PresentingFullscreen 3, ReplacedOverlay 4.
 */
package com.klarna.mobile.sdk.a.k.l;

// Switch lookup table from view state ordinals to case indices.
public final class f {
    /**
     * Sized from FullscreenState.values(), so a lookup by any ordinal stays in bounds, and
     * unassigned slots hold 0.
     */
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$a$k$l$h = new int[com.klarna.mobile.sdk.fullscreen.FullscreenState.values().length];

    static {
        $SwitchMap$com$klarna$mobile$sdk$a$k$l$h[com.klarna.mobile.sdk.fullscreen.FullscreenState.Gone.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$a$k$l$h[com.klarna.mobile.sdk.fullscreen.FullscreenState.ReplacedWebView.ordinal()] = 2;
        $SwitchMap$com$klarna$mobile$sdk$a$k$l$h[com.klarna.mobile.sdk.fullscreen.FullscreenState.PresentingFullscreen.ordinal()] = 3;
        $SwitchMap$com$klarna$mobile$sdk$a$k$l$h[com.klarna.mobile.sdk.fullscreen.FullscreenState.ReplacedOverlay.ordinal()] = 4;
    }
}
