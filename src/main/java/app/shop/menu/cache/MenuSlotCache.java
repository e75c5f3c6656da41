/*
 * Keeps a menu list and a map from storefront category ID to a pair of content slots in one shared
 * object, reached through the static instance; setMenu and putContentSlot store values and the
 * getters return them as stored.
 */
package app.shop.menu.cache;

import com.lanvetro.app.shop.plp.menu.model.Menu;
import com.lanvetro.app.views.contentslot.ContentSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public class MenuSlotCache {

    public List<Menu> menus = null;
    public static MenuSlotCache instance = new MenuSlotCache();
    public final HashMap<String, Pair<ContentSlot, ContentSlot>> contentSlots = new HashMap<>();

    public Pair<ContentSlot, ContentSlot> getContentSlot(String storeFrontCategoryID) {
        return contentSlots.get(storeFrontCategoryID);
    }

    public List<Menu> getMenus() {
        // A null list yields a fresh empty list, so anything added to that result is not kept
        // here.
        if (menus == null)
            return new ArrayList<>();
        return menus;
    }

    public void putContentSlot(String storeFrontCategoryID,
                               Pair<ContentSlot,ContentSlot> contentSlot) {
        contentSlots.put(storeFrontCategoryID, contentSlot);
    }

    public void setMenu(List<Menu> menus) {
        this.menus = menus;
    }

}
