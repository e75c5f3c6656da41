/*
 * Reads the menu screen's three optional string arguments out of a navigation Bundle into a
 * key-value map and exposes them through typed getters. Only fromBundle fills the map. equals,
 * hashCode and toString read back through the getters, so they treat a missing key and a stored
 * null alike, except where equals first compares key presence.
 */
package app.shop.nav.menu;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class MenuFragmentArgs implements NavArgs {
  /**
   * The keys are the bundle keys themselves. After fromBundle every key is present, holding null
   * when the bundle lacked the key or held null under it.
   */
  public final HashMap values = new HashMap();

  @NonNull
  public static MenuFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MenuFragmentArgs __result = new MenuFragmentArgs();
    // The class loader is set before any read so that values unparceled from the bundle resolve
    // against the app's classes.
    bundle.setClassLoader(MenuFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("submenu_id")) {
      String submenuId;
      submenuId = bundle.getString("submenu_id");
      __result.values.put("submenu_id", submenuId);
    } else {
      __result.values.put("submenu_id", null);
    }
    if (bundle.containsKey("submenu_name")) {
      String submenuName;
      submenuName = bundle.getString("submenu_name");
      __result.values.put("submenu_name", submenuName);
    } else {
      __result.values.put("submenu_name", null);
    }
    if (bundle.containsKey("parent_name")) {
      String parentName;
      parentName = bundle.getString("parent_name");
      __result.values.put("parent_name", parentName);
    } else {
      __result.values.put("parent_name", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getParentName() {
    return (String) values.get("parent_name");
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

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || MenuFragmentArgs.class != object.getClass()) {
      return false;
    }
    MenuFragmentArgs that = (MenuFragmentArgs) object;
    // Key presence is compared before values. An args object from fromBundle holds all keys as
    // null, so it is not equal to an empty one made with the constructor, even though every getter
    // returns null for both.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the fields in the fixed order id, name, parent, with multiplier 31 and 0 for null.
    // With all three null the running value goes 1, 31, 961, then 29791.
    result = 31 * result + (getSubmenuId() != null ? getSubmenuId().hashCode() : 0);
    result = 31 * result + (getSubmenuName() != null ? getSubmenuName().hashCode() : 0);
    result = 31 * result + (getParentName() != null ? getParentName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MenuFragmentArgs{"
        + "submenuId=" + getSubmenuId()
        + ", submenuName=" + getSubmenuName()
        + ", parentName=" + getParentName()
        + "}";
  }
}
