/*
 * Builds the navigation request that opens the submenu screen. navigateToSubMenu returns an empty
 * action, the chained setters fill its map, and the navigation library reads getActionId and
 * getArguments when the action is passed to navigate. getArguments writes the same keys that
 * MenuFragmentArgs.fromBundle reads, so the receiving screen recovers the same three strings.
 */
package app.shop.nav.menu;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvetro.coast.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class MenuNavDirections {

  @NonNull
  public static NavigateToSubMenuAction navigateToSubMenu() {
    return new NavigateToSubMenuAction();
  }

  public static class NavigateToSubMenuAction implements NavDirections {
    /**
     * Holds only the keys whose setter was called, so its key set reflects which setters ran, not
     * just the values.
     */
    public final HashMap values;

    public NavigateToSubMenuAction() {
      this.values = new HashMap();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavigateToSubMenuAction setSubmenuId(@Nullable String submenuId) {
      // Each setter returns this so calls can be chained, and calling one again overwrites the
      // earlier value.
      this.values.put("submenu_id", submenuId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavigateToSubMenuAction setSubmenuName(@Nullable String submenuName) {
      this.values.put("submenu_name", submenuName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavigateToSubMenuAction setParentName(@Nullable String parentName) {
      this.values.put("parent_name", parentName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.navigate_to_sub_menu;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Every key is written even when unset, as a null string. The target bundle therefore always
      // contains all three keys, and fromBundle takes its present-key branch, reading null just as
      // it would for an absent key.
      if (values.containsKey("submenu_id")) {
        String submenuId = (String) values.get("submenu_id");
        __result.putString("submenu_id", submenuId);
      } else {
        __result.putString("submenu_id", null);
      }
      if (values.containsKey("submenu_name")) {
        String submenuName = (String) values.get("submenu_name");
        __result.putString("submenu_name", submenuName);
      } else {
        __result.putString("submenu_name", null);
      }
      if (values.containsKey("parent_name")) {
        String parentName = (String) values.get("parent_name");
        __result.putString("parent_name", parentName);
      } else {
        __result.putString("parent_name", null);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSubmenuId() {
      return (String) values.get("submenu_id");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSubmenuName() {
      return (String) values.get("submenu_name");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getParentName() {
      return (String) values.get("parent_name");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || NavigateToSubMenuAction.class != object.getClass()) {
        return false;
      }
      NavigateToSubMenuAction that = (NavigateToSubMenuAction) object;
      // Because presence is checked, an action where setSubmenuId(null) was called differs from
      // one where it was never called, although both produce the same Bundle.
      if (values.containsKey("submenu_id") != that.values.containsKey("submenu_id")) {
        return false;
      }
      if (getSubmenuId() != null ? !getSubmenuId().equals(that.getSubmenuId()) : that.getSubmenuId() != null) {
        return false;
      }
      if (values.containsKey("submenu_name") != that.values.containsKey("submenu_name")) {
        return false;
      }
      if (getSubmenuName() != null ? !getSubmenuName().equals(that.getSubmenuName()) : that.getSubmenuName() != null) {
        return false;
      }
      if (values.containsKey("parent_name") != that.values.containsKey("parent_name")) {
        return false;
      }
      if (getParentName() != null ? !getParentName().equals(that.getParentName()) : that.getParentName() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSubmenuId() != null ? getSubmenuId().hashCode() : 0);
      result = 31 * result + (getSubmenuName() != null ? getSubmenuName().hashCode() : 0);
      result = 31 * result + (getParentName() != null ? getParentName().hashCode() : 0);
      // Adds the action id after the three strings. With all strings null the running value is
      // 29791 before this step, giving 29791 * 31 plus the id, wrapping on int overflow.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigateToSubMenu(actionId=" + getActionId() + "){"
          + "submenuId=" + getSubmenuId()
          + ", submenuName=" + getSubmenuName()
          + ", parentName=" + getParentName()
          + "}";
    }
  }
}
