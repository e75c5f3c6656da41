/*
 * Local stand-in of the shop's REST API: the content side of a customer. "Notify me" (scarcity)
 * subscriptions to product skus and categories, kept per customer in memory, and the customer's
 * store info (type new/existing) that push endpoint association reads. Content assets and slots
 * themselves are served by ShopApiServer from data/content.json.
 */
package shopapi;

import com.google.gson.JsonObject;
import shopapi.ShopApiServer.ApiFault;
import shopapi.ShopApiServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.str;

final class Content {

    private final ShopApiServer shop;
    private final Map<String, Set<String>> skus = new HashMap<>();
    private final Map<String, Set<String>> categories = new HashMap<>();

    Content(ShopApiServer shop) {
        this.shop = shop;
    }

    void routes() {
        shop.route("GET", "customers/{id}/scarcity_subscriptions", r -> {
            String id = shop.customers.owner(r, r.param("id"), true).id;
            return map("customer_id", id, "skus", new ArrayList<>(skus.getOrDefault(id, Set.of())),
                "categories", new ArrayList<>(categories.getOrDefault(id, Set.of())));
        });
        shop.route("POST", "customers/{id}/scarcity_subscriptions/products", r -> subscribe(r, "sku", skus));
        shop.route("POST", "customers/{id}/scarcity_subscriptions/categories", r -> subscribe(r, "category", categories));
        shop.route("GET", "customers/{id}/store_info", this::storeInfo);
    }

    /** A product must be in the catalogue (an unknown one is answered 404). */
    private Object subscribe(Req r, String field, Map<String, Set<String>> into) {
        Customers.Customer customer = shop.customers.owner(r, r.param("id"), true);
        String value = str(r.body(), field);
        if (value == null || value.isBlank())
            throw new ApiFault(400, "InvalidSubscriptionException", "The subscription needs a '" + field + "'.");
        if (field.equals("sku")) shop.catalogue.product(value);
        into.computeIfAbsent(customer.id, k -> new LinkedHashSet<>()).add(value);
        return map("success", true);
    }

    /** The shop's own record of the customer: "existing" ones have ordered at least twice. */
    private Object storeInfo(Req r) {
        Customers.Customer customer = shop.customers.owner(r, r.param("id"), true);
        JsonObject doc = customer.doc;
        int orders = doc.has("c_ordersCount") ? doc.get("c_ordersCount").getAsInt() : 0;
        return map("id", Integer.parseInt(str(doc, "customer_no")), "email", str(doc, "email"), "firstname", str(doc, "first_name"),
            "lastname", str(doc, "last_name"), "gender", doc.has("gender") ? doc.get("gender").getAsString() : null,
            "htmlEmail", "Y", "brandId", 1, "orders_count", orders);
    }
}
