// Stand-in for the payments SDK's obfuscated class whose nested enum names the two message
// sources (the SDK itself and the payments wrapper) that the switch map c in this package reads.
package com.klarna.mobile.sdk.a.k.n;

public final class d {
    public enum b_2 { SDK, KP }
}
