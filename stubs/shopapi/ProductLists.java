/*
 * Local stand-in of the shop's REST API: the customer product lists (the wishlist). A registered
 * customer keeps any number of lists in memory; each item names a product of the catalogue (a
 * style or one of its variants) with a quantity and the time it was added.
 */
package shopapi;

import com.google.gson.JsonObject;
import shopapi.ShopApiServer.ApiFault;
import shopapi.ShopApiServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.str;

final class ProductLists {

    static final class ProductList {
        final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 26);
        final String customerId;
        final String created = ShopApiServer.now();
        String modified = created;
        String type;
        String name;
        String description;
        boolean isPublic;
        final List<Item> items = new ArrayList<>();

        ProductList(String customerId) {
            this.customerId = customerId;
        }
    }

    static final class Item {
        final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        final String productId;
        final String masterId;
        final String added = ShopApiServer.now();
        int quantity;

        Item(String productId, String masterId, int quantity) {
            this.productId = productId;
            this.masterId = masterId;
            this.quantity = quantity;
        }
    }

    private final ShopApiServer shop;
    private final Map<String, ProductList> lists = new LinkedHashMap<>();

    ProductLists(ShopApiServer shop) {
        this.shop = shop;
    }

    void routes() {
        shop.route("GET", "customers/{id}/product_lists", this::all);
        shop.route("POST", "customers/{id}/product_lists", this::create);
        shop.route("GET", "customers/{id}/product_lists/{list}", r -> doc(list(r)));
        shop.route("PATCH", "customers/{id}/product_lists/{list}", this::update);
        shop.route("DELETE", "customers/{id}/product_lists/{list}", r -> {
            lists.remove(list(r).id);
            return null;
        });
        shop.route("GET", "customers/{id}/product_lists/{list}/items", r -> {
            List<?> items = list(r).items.stream().limit(r.intQ("count", Integer.MAX_VALUE)).map(ProductLists::itemDoc).toList();
            return map("_v", ShopApiServer.API_VERSION, "_type", "customer_product_list_item_result", "count", items.size(),
                "data", items, "total", list(r).items.size());
        });
        shop.route("POST", "customers/{id}/product_lists/{list}/items", this::addItem);
        shop.route("DELETE", "customers/{id}/product_lists/{list}/items/{item}", r -> {
            ProductList list = list(r);
            if (!list.items.removeIf(i -> i.id.equals(r.param("item"))))
                throw ShopApiServer.notFound("CustomerProductListItemNotFoundException", "No item with ID '" + r.param("item") + "' in the list.");
            list.modified = ShopApiServer.now();
            return null;
        });
    }

    private Object all(Req r) {
        shop.customers.owner(r, r.param("id"), true);
        List<Object> found = new ArrayList<>();
        for (ProductList list : lists.values()) if (list.customerId.equals(r.param("id"))) found.add(doc(list));
        return map("_v", ShopApiServer.API_VERSION, "_type", "customer_product_list_result", "count", found.size(), "data", found,
            "total", found.size());
    }

    private Object create(Req r) {
        shop.customers.owner(r, r.param("id"), true);
        ProductList list = new ProductList(r.param("id"));
        edit(list, r.body());
        lists.put(list.id, list);
        return doc(list);
    }

    private Object update(Req r) {
        ProductList list = list(r);
        edit(list, r.body());
        list.modified = ShopApiServer.now();
        return doc(list);
    }

    private static void edit(ProductList list, JsonObject body) {
        if (body.has("type")) list.type = str(body, "type");
        if (body.has("name")) list.name = str(body, "name");
        if (body.has("description")) list.description = str(body, "description");
        if (body.has("_public")) list.isPublic = body.get("_public").getAsBoolean();
    }

    /** POST items: a product already in the list takes the quantity sent. */
    private Object addItem(Req r) {
        ProductList list = list(r);
        JsonObject body = r.body();
        String productId = str(body, "product_id") == null ? "" : str(body, "product_id").toUpperCase(Locale.ROOT);
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : 1;
        if (quantity < 1) throw new ApiFault(400, "InvalidCustomerProductListItemQuantityException", "The quantity must be at least 1.");
        JsonObject product = shop.catalogue.product(productId);
        if (!productId.equals(str(product, "id")) && shop.catalogue.variantProduct(productId) == null)
            throw ShopApiServer.notFound("ProductNotFoundException", "No product with ID '" + productId + "'.");
        Item item = list.items.stream().filter(i -> i.productId.equals(productId)).findFirst().orElse(null);
        if (item == null) list.items.add(item = new Item(productId, str(product, "id"), quantity));
        else item.quantity = quantity;
        list.modified = ShopApiServer.now();
        return itemDoc(item);
    }

    private ProductList list(Req r) {
        shop.customers.owner(r, r.param("id"), true);
        ProductList list = lists.get(r.param("list"));
        if (list == null || !list.customerId.equals(r.param("id")))
            throw ShopApiServer.notFound("CustomerProductListNotFoundException", "No product list with ID '" + r.param("list") + "'.");
        return list;
    }

    private static Map<String, Object> doc(ProductList list) {
        return map("_v", ShopApiServer.API_VERSION, "_type", "customer_product_list", "id", list.id, "type", list.type,
            "name", list.name, "description", list.description, "_public", list.isPublic, "creation_date", list.created,
            "last_modified", list.modified, "customer_product_list_items", list.items.stream().map(ProductLists::itemDoc).toList());
    }

    private static Map<String, Object> itemDoc(Item item) {
        return map("_type", "customer_product_list_item", "id", item.id, "product_id", item.productId, "quantity", item.quantity,
            "_public", true, "type", "product", "priority", 0, "c_masterId", item.masterId, "c_addedAt", item.added);
    }
}
