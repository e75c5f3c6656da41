package app.home.profile.navigation;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of the profile tab (nav_item_profile). Both are optional: a non-empty deeplink makes
 * ProfileMenuViewModel open the section named by profile_navigation.
 */
public class ProfileFragmentArgs implements NavArgs {
    private String profileDeeplink;
    private String profileNavigation;

    public static ProfileFragmentArgs fromBundle(Bundle bundle) {
        ProfileFragmentArgs args = new ProfileFragmentArgs();
        bundle.setClassLoader(ProfileFragmentArgs.class.getClassLoader());
        args.profileDeeplink = bundle.getString("profile_deeplink");
        args.profileNavigation = bundle.getString("profile_navigation");
        return args;
    }

    public String getProfileDeeplink() {
        return profileDeeplink;
    }

    public String getProfileNavigation() {
        return profileNavigation;
    }
}
