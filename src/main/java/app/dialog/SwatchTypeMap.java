/*
 * Holds two identical tables indexed by SwatchType ordinal. They map PLP_1x1 to 1, PLP_2x2 to 2,
 * PDP to 3 and BOTTOM_SHEET to 4, and any other constant stays 0. Because each table is sized from
 * values().length, every constant has a slot, and lookups by ordinal cannot go out of bounds.
 */
package app.dialog;

import com.lanvetro.app.views.SwatchType;

// Ordinal lookup tables for switches over SwatchType
public final class SwatchTypeMap {
    public static final int[] $SwitchMap$com$lanvetro$app$views$SwatchType = new int[SwatchType.values().length];
    public static final int[] $SwitchMap$com$lanvetro$app$views$SwatchType$;

    static {
        SwatchType plp1x1 = SwatchType.PLP_1x1;
        $SwitchMap$com$lanvetro$app$views$SwatchType[plp1x1.ordinal()] = 1;
        SwatchType plp2x2 = SwatchType.PLP_2x2;
        $SwitchMap$com$lanvetro$app$views$SwatchType[plp2x2.ordinal()] = 2;
        SwatchType pdp = SwatchType.PDP;
        $SwitchMap$com$lanvetro$app$views$SwatchType[pdp.ordinal()] = 3;
        SwatchType bottomSheet = SwatchType.BOTTOM_SHEET;
        $SwitchMap$com$lanvetro$app$views$SwatchType[bottomSheet.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$views$SwatchType$ = new int[SwatchType.values().length];
        $SwitchMap$com$lanvetro$app$views$SwatchType$[plp1x1.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$views$SwatchType$[plp2x2.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$views$SwatchType$[pdp.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$views$SwatchType$[bottomSheet.ordinal()] = 4;
    }
}
