/*
 * Filled once at class load, the table gives PRODUCTION 1, PLAYGROUND 2 and DEMO 3. Because it
 * indexes by ordinal() at run time, it stays right if the enum's order changes, and any constant
 * not listed stays 0, matching no case.
 */
package com.klarna.mobile.sdk.a.h.b;

import com.klarna.mobile.sdk.api.osm.KlarnaOSMEnvironment;

// Switch lookup table from KlarnaOSMEnvironment ordinals to case indices.
public final class a_2 {
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$api$osm$KlarnaOSMEnvironment = new int[KlarnaOSMEnvironment.values().length];

    static {
        $SwitchMap$com$klarna$mobile$sdk$api$osm$KlarnaOSMEnvironment[KlarnaOSMEnvironment.PRODUCTION.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$api$osm$KlarnaOSMEnvironment[KlarnaOSMEnvironment.PLAYGROUND.ordinal()] = 2;
        $SwitchMap$com$klarna$mobile$sdk$api$osm$KlarnaOSMEnvironment[KlarnaOSMEnvironment.DEMO.ordinal()] = 3;
    }
}
