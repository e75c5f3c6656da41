/*
 * A menu node whose fields match JSON keys, with Gson's SerializedName on gender, forming a tree
 * through sub_menu. For Java serialization the JsonObject extra is written as a JSON string after
 * the listed fields and parsed back on read. hasSizeFilter inspects the children's filter maps,
 * and isMale and isFemale classify the node by its gender code or its name.
 */
package com.lanvetro.app.shop.plp.menu.model;

import com.lanvetro.mobile.service.retro.model.Gender;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Menu implements Serializable {

    public String id;
    public String category_id;
    /**
     * type and gender keep these defaults when the source leaves them out; gender starts at the
     * value of Gender.NONE.
     */
    public String type = "unknown";
    public String name;
    public String navigation;
    public List<Menu> sub_menu;
    public int position = 0;
    public HashMap<String, String> filters;
    public JsonObject extra;
    public String image_link;
    @SerializedName("gender")
    public int gender = Gender.NONE.getValue();

    // extra is written separately as JSON text.
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("id", String.class),
            new ObjectStreamField("category_id", String.class),
            new ObjectStreamField("type", String.class),
            new ObjectStreamField("name", String.class),
            new ObjectStreamField("navigation", String.class),
            new ObjectStreamField("sub_menu", List.class),
            new ObjectStreamField("position", int.class),
            new ObjectStreamField("filters", HashMap.class),
            new ObjectStreamField("image_link", String.class),
            new ObjectStreamField("gender", int.class)
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the fields listed in serialPersistentFields, then the extra text or null.
        // readObject must read them back in the same order.
        out.defaultWriteObject();
        out.writeObject(extra == null ? null : extra.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        // A null string restores extra as null; otherwise Gson parses the text back into a
        // JsonObject.
        extra = json == null ? null : new Gson().fromJson(json, JsonObject.class);
    }

    public boolean hasSizeFilter() {
        // Returns false for a null or empty sub_menu. It also returns false when the first child's
        // filters are null or hold neither size key.
        if (sub_menu!=null&&sub_menu.size()>0) {
            // Only the first sub menu is checked
            for(Menu subCategory:sub_menu) {
                if (subCategory.filters!=null && (subCategory.filters.containsKey("c_sizeRefinement")||
                        subCategory.filters.containsKey("c_size"))) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public boolean isMale() {
        // Either the gender code or one of two literal name values is enough, so a node can count
        // as male while gender is still NONE.
        return (this.gender == Gender.MALE.getValue())||
                "MENS".equals(this.name)||"HERR".equals(this.name);
    }

    public boolean isFemale() {
        return (this.gender == Gender.FEMALE.getValue())||
                "WOMENS".equals(this.name)||"DAM".equals(this.name);
    }
}
