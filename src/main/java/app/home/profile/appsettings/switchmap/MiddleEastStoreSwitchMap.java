/*
 * Maps the seven Store constants AE, BH, JO, KW, OM, QA and SA to the numbers 1 to 7 in one int
 * array. The array is indexed by ordinal and filled once, when the class is first initialized.
 */
package app.home.profile.appsettings.switchmap;

import com.lanvetro.app.home.profile.appsettings.Store;

/**
 * Switch lookup table for the Middle East {@link Store} values.
 */
public final class MiddleEastStoreSwitchMap
{
    /**
     * The array is sized from Store.values().length, so every Store ordinal is a valid index. A
     * constant not set below keeps Java's default 0, a number the table never assigns.
     */
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store = new int[Store.values().length];

    static
    {
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[Store.AE.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[Store.BH.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[Store.JO.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[Store.KW.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[Store.OM.ordinal()] = 5;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[Store.QA.ordinal()] = 6;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[Store.SA.ordinal()] = 7;
    }
}
