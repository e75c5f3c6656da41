/*
 * Maps five AppSettingsViewModel.State constants to the numbers 1 to 5 in one int array indexed by
 * ordinal, filled once at class initialization.
 */
package app.home.profile.appsettings.switchmap;

import com.lanvetro.app.home.profile.appsettings.AppSettingsViewModel;

/**
 * Switch lookup table for {@link AppSettingsViewModel.State}.
 */
public final class ViewModelStateSwitchMap
{
    /**
     * Sized from State.values().length, so each ordinal is in range. A State not listed below
     * reads as 0, outside 1 to 5.
     */
    public static final int[] $SwitchMap$com$lanvetro$app$home$profile$appsettings$AppSettingsViewModel$State = new int[AppSettingsViewModel.State.values().length];

    static
    {
        // The numbers follow the order of these lines, not the ordinals, so
        // AWAITING_LOCATION_PERMISSIONS is 1 wherever it sits in State.
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$AppSettingsViewModel$State[AppSettingsViewModel.State.AWAITING_LOCATION_PERMISSIONS.ordinal()] = 1;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$AppSettingsViewModel$State[AppSettingsViewModel.State.USER_LOGGED_OUT.ordinal()] = 2;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$AppSettingsViewModel$State[AppSettingsViewModel.State.LOCALE_UPDATED.ordinal()] = 3;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$AppSettingsViewModel$State[AppSettingsViewModel.State.BINDING_DATA_UPDATED.ordinal()] = 4;
        $SwitchMap$com$lanvetro$app$home$profile$appsettings$AppSettingsViewModel$State[AppSettingsViewModel.State.DARK_MODE_CHANGE.ordinal()] = 5;
    }
}
