/*
 * Gives the FullscreenState constants Gone, ReplacedWebView, PresentingFullscreen and
 * ReplacedOverlay the numbers 1 to 4 for switch statements, independent of their ordinals.
 */
package com.klarna.mobile.sdk.a.k.j;

// Switch lookup table from view state ordinals to case indices.
public final class k {
    /**
     * Indexed by ordinal: the PresentingFullscreen slot reads 3, and unlisted constants read 0.
     */
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$a$k$l$h = new int[com.klarna.mobile.sdk.fullscreen.FullscreenState.values().length];

    static {
        $SwitchMap$com$klarna$mobile$sdk$a$k$l$h[com.klarna.mobile.sdk.fullscreen.FullscreenState.Gone.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$a$k$l$h[com.klarna.mobile.sdk.fullscreen.FullscreenState.ReplacedWebView.ordinal()] = 2;
        $SwitchMap$com$klarna$mobile$sdk$a$k$l$h[com.klarna.mobile.sdk.fullscreen.FullscreenState.PresentingFullscreen.ordinal()] = 3;
        $SwitchMap$com$klarna$mobile$sdk$a$k$l$h[com.klarna.mobile.sdk.fullscreen.FullscreenState.ReplacedOverlay.ordinal()] = 4;
    }
}
