/*
 * Public static final constants: strings, booleans and an int, several of them endpoint URLs. As
 * compile-time constants they are inlined into any Java code that reads them, so a changed value
 * takes effect there only once that code is compiled again.
 */
package com.klarna.mobile;

public final class a_2 {
    public static final String d = "release";
    public static final String l = "b7e24483ed734d0539cbdd31c897d162";
    public static final String k = "https://x.klarnacdn.net/mobile-sdk/sdk-client-configuration/v1/configuration/config.json";
    public static final boolean a = false;
    public static final String j = "https://frontend-event-router-eu.staging.c2c.klarna.net/v1/in-app/inappsdk-android-v2.0.33";
    public static final String i = "https://eu.klarnaevt.com/v1/in-app/inappsdk-android-v2.0.33";
    public static final String e = "basic";
    public static final boolean h = false;
    public static final String b = "com.klarna.mobile";
    /**
     * c holds the same value as b.
     */
    @Deprecated
    public static final String c = "com.klarna.mobile";
    /**
     * o and p keep the literal {REGION} placeholder, so neither is a usable URL until that part is
     * replaced.
     */
    public static final String o = "https://osm-{REGION}.klarnaservices.com/v3/messaging";
    public static final String p = "https://osm-{REGION}.playground.klarnaservices.com/v3/messaging";
    public static final String n = "https://x.klarnacdn.net/mobile-sdk/klarna-mobile-sdk-payments-wrapper-v2/v1/index.html";
    public static final int f = 31;
    public static final String g = "2.0.33";
    public static final String m = "https://x.klarnacdn.net/mobile-sdk/wrapper-init-script/v1/script/WrapperInitScript.js";

}
