/*
 * Builds eight int lookup arrays: seven are indexed by Store ordinal and one by
 * VideoAutoPlayOption ordinal. Each gives its listed constants numbers starting at 1. One static
 * block fills all of them once, at class initialization, and shares one local per Store constant
 * across the tables. The tables differ in which constants they list and in the order they number
 * them, so a constant's number in one table says nothing about its number in another: Store.OM is
 * 13 in the first table, 15 in the third and 5 in the fourth.
 */
package app.home.profile.appsettings.switchmap;

import com.lanvetro.app.home.profile.appsettings.Store;
import com.lanvetro.app.home.profile.appsettings.VideoAutoPlayOption;

/**
 * Switch lookup tables for {@link Store} and {@link VideoAutoPlayOption}.
 */
public final class StoreSwitchMap
{
    /**
     * This is the only table created at its declaration, so it exists before the static block
     * writes UK through SA into it as 1 to 15. Any Store constant not among these fifteen stays 0.
     */
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store = new int[Store.values().length];
    /**
     * This blank final and the six below get their arrays only inside the static block. Each array
     * must be created there before its own entries are written, which is why every new int[...]
     * line comes ahead of its assignments.
     */
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$;
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$;
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$;
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$;
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$;
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$VideoAutoPlayOption;
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$;

    /**
     * Runs once when the class is initialized. Each Store constant is read into a local here once
     * and reused for every later table, so the later lines only call ordinal() on those locals.
     */
    static
    {
        // These fifteen locals also set the index order for the first table: UK as 1, US 2, DE 3,
        // FR 4, AU 5, IE 6, SE 7 and IL 8, followed by the seven constants from AE to SA.
        Store ukStore = Store.UK;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[ukStore.ordinal()] = 1;
        Store usStore = Store.US;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[usStore.ordinal()] = 2;
        Store deStore = Store.DE;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[deStore.ordinal()] = 3;
        Store frStore = Store.FR;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[frStore.ordinal()] = 4;
        Store auStore = Store.AU;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[auStore.ordinal()] = 5;
        Store ieStore = Store.IE;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[ieStore.ordinal()] = 6;
        Store seStore = Store.SE;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[seStore.ordinal()] = 7;
        Store ilStore = Store.IL;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[ilStore.ordinal()] = 8;
        Store aeStore = Store.AE;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[aeStore.ordinal()] = 9;
        Store bhStore = Store.BH;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[bhStore.ordinal()] = 10;
        Store joStore = Store.JO;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[joStore.ordinal()] = 11;
        Store kwStore = Store.KW;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[kwStore.ordinal()] = 12;
        Store omStore = Store.OM;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[omStore.ordinal()] = 13;
        Store qaStore = Store.QA;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[qaStore.ordinal()] = 14;
        Store saStore = Store.SA;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store[saStore.ordinal()] = 15;
        // Holds the same fifteen constants with the same numbers as the first table, in a separate
        // array, so a write into one never shows up in the other.
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$ = new int[Store.values().length];
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[ukStore.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[usStore.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[deStore.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[frStore.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[auStore.ordinal()] = 5;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[ieStore.ordinal()] = 6;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[seStore.ordinal()] = 7;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[ilStore.ordinal()] = 8;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[aeStore.ordinal()] = 9;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[bhStore.ordinal()] = 10;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[joStore.ordinal()] = 11;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[kwStore.ordinal()] = 12;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[omStore.ordinal()] = 13;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[qaStore.ordinal()] = 14;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$[saStore.ordinal()] = 15;
        // Renumbers the same fifteen constants. UK, AU and IE come first as 1 to 3, and US, DE and
        // FR move to 4 to 6. OM moves to the end as 15, while QA and SA shift down to 13 and 14.
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$ = new int[Store.values().length];
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[ukStore.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[auStore.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[ieStore.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[usStore.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[deStore.ordinal()] = 5;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[frStore.ordinal()] = 6;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[seStore.ordinal()] = 7;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[ilStore.ordinal()] = 8;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[aeStore.ordinal()] = 9;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[bhStore.ordinal()] = 10;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[joStore.ordinal()] = 11;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[kwStore.ordinal()] = 12;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[qaStore.ordinal()] = 13;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[saStore.ordinal()] = 14;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$[omStore.ordinal()] = 15;
        // Lists only nine constants, from IL as 1 to AE as 8 and AU as 9. UK, US, DE, FR, IE and
        // SE are never written here, so they read as 0.
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$ = new int[Store.values().length];
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[ilStore.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[bhStore.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[joStore.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[kwStore.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[omStore.ordinal()] = 5;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[qaStore.ordinal()] = 6;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[saStore.ordinal()] = 7;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[aeStore.ordinal()] = 8;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$[auStore.ordinal()] = 9;
        // Lists eight constants, UK, US, AU, IE, IL, DE, FR and SE, as 1 to 8. None of AE, BH, JO,
        // KW, OM, QA or SA is set, so reading any of them gives 0.
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$ = new int[Store.values().length];
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$[ukStore.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$[usStore.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$[auStore.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$[ieStore.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$[ilStore.ordinal()] = 5;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$[deStore.ordinal()] = 6;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$[frStore.ordinal()] = 7;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$[seStore.ordinal()] = 8;
        // Uses the same numbering as the first two tables, UK as 1 through SA as 15, again in an
        // array of its own.
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$ = new int[Store.values().length];
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[ukStore.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[usStore.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[deStore.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[frStore.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[auStore.ordinal()] = 5;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[ieStore.ordinal()] = 6;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[seStore.ordinal()] = 7;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[ilStore.ordinal()] = 8;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[aeStore.ordinal()] = 9;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[bhStore.ordinal()] = 10;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[joStore.ordinal()] = 11;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[kwStore.ordinal()] = 12;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[omStore.ordinal()] = 13;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[qaStore.ordinal()] = 14;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$[saStore.ordinal()] = 15;
        // This array is sized from VideoAutoPlayOption.values().length, not from Store, so it must
        // be indexed only with VideoAutoPlayOption ordinals. It maps WIFI_AND_DATA, WIFI_ONLY and
        // NEVER to 1, 2 and 3.
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$VideoAutoPlayOption = new int[VideoAutoPlayOption.values().length];
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$VideoAutoPlayOption[VideoAutoPlayOption.WIFI_AND_DATA.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$VideoAutoPlayOption[VideoAutoPlayOption.WIFI_ONLY.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$VideoAutoPlayOption[VideoAutoPlayOption.NEVER.ordinal()] = 3;
        // Covers the same seven constants as the MiddleEastStoreSwitchMap table but numbers them
        // differently. AE and BH stay 1 and 2, then come QA 3, KW 4, JO 5, SA 6 and OM 7, so JO is
        // 3 in that table and 5 here.
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$ = new int[Store.values().length];
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$[aeStore.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$[bhStore.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$[qaStore.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$[kwStore.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$[joStore.ordinal()] = 5;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$[saStore.ordinal()] = 6;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$Store$$$$$$[omStore.ordinal()] = 7;
    }
}
