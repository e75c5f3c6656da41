/*
 * Maps each Level constant to a fixed small number for switch statements, so the cases do not
 * depend on Level's declaration order.
 */
package com.klarna.mobile.sdk.a.d;

import com.klarna.mobile.sdk.core.io.configuration.model.sdk.endpoints.Level;

// Switch lookup table from Level ordinals to case indices.
public final class b_2 {
    /**
     * Sized by Level.values(), so any ordinal is a valid index; a constant not assigned below
     * keeps 0.
     */
    public static final int[] $SwitchMap$com$klarna$mobile$sdk$core$io$configuration$model$sdk$endpoints$Level = new int[Level.values().length];

    static {
        $SwitchMap$com$klarna$mobile$sdk$core$io$configuration$model$sdk$endpoints$Level[Level.error.ordinal()] = 1;
        $SwitchMap$com$klarna$mobile$sdk$core$io$configuration$model$sdk$endpoints$Level[Level.info.ordinal()] = 2;
        $SwitchMap$com$klarna$mobile$sdk$core$io$configuration$model$sdk$endpoints$Level[Level.all.ordinal()] = 3;
        $SwitchMap$com$klarna$mobile$sdk$core$io$configuration$model$sdk$endpoints$Level[Level.off.ordinal()] = 4;
    }
}
