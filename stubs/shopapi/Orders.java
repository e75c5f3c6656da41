/*
 * Local stand-in of the shop's REST API: the customers' placed orders and their carrier tracking.
 * Orders come from data/orders.json plus those that checkout places while the server runs
 * (addPlacedOrder). Only the order's own customer may read them; an order with no tracking yet
 * answers 404 on its tracking call, as the carrier lookup does before a parcel is booked.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import shopapi.ShopApiServer.Req;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.str;

final class Orders {

    /** One placed order: its customer and store, the order document and its tracking (or null). */
    private record Placed(String customerId, String store, JsonObject order, JsonObject tracking) {
    }

    private static Orders current;

    private final ShopApiServer shop;
    private final List<Placed> placed = new ArrayList<>();

    Orders(ShopApiServer shop) {
        this.shop = shop;
        try {
            String json = Files.readString(Paths.get(System.getProperty("shopapi.data", "stubs/shopapi/data"), "orders.json"));
            for (JsonElement e : JsonParser.parseString(json.replace("{host}", shop.host)).getAsJsonArray()) {
                JsonObject entry = e.getAsJsonObject();
                placed.add(new Placed(str(entry, "customer_id"), str(entry, "store"), entry.getAsJsonObject("order"),
                    entry.has("tracking") ? entry.getAsJsonObject("tracking") : null));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        current = this;
    }

    /**
     * Adds an order that checkout has placed to its customer's history, newest first. The order is the
     * document GET customers/{id}/orders/{order_no} answers (order_number, order_status, created_iso_date
     * as yyyy-MM-dd, order_total(_formatted), currency, product_items, delivery, payment); it has no
     * tracking until a parcel is booked.
     */
    public static void addPlacedOrder(String customerId, String store, JsonObject order) {
        Orders orders = current;
        if (orders == null) throw new IllegalStateException("The shop API stand-in is not running.");
        synchronized (orders.shop) {
            orders.placed.add(0, new Placed(customerId, store, order, null));
        }
    }

    void routes() {
        shop.route("GET", "customers/{id}/orders", this::list);
        shop.route("GET", "customers/{id}/orders/{order}", r -> find(r).order());
        shop.route("GET", "customers/{id}/orders/{order}/tracking", r -> {
            Placed order = find(r);
            if (order.tracking() == null)
                throw ShopApiServer.notFound("TrackingNotFoundException", "No parcel is booked yet for order '" + r.param("order") + "'.");
            return order.tracking();
        });
    }

    /** The customer's orders in this store, newest first, each with up to 3 product images. */
    private Object list(Req r) {
        shop.customers.owner(r, r.param("id"), true);
        List<Object> orders = new ArrayList<>();
        for (Placed p : placed) {
            if (!p.customerId().equals(r.param("id")) || !p.store().equals(r.store)) continue;
            JsonObject o = p.order();
            List<String> skus = new ArrayList<>();
            List<String> images = new ArrayList<>();
            JsonArray items = o.has("product_items") ? o.getAsJsonArray("product_items") : new JsonArray();
            for (JsonElement item : items) {
                skus.add(str(item.getAsJsonObject(), "sku"));
                String image = str(item.getAsJsonObject(), "image_url");
                if (image != null && images.size() < 3) images.add(image);
            }
            Map<String, Object> row = map("order_no", str(o, "order_number"), "creation_date", str(o, "created_iso_date"),
                "status", str(o, "order_status"), "order_total", o.get("order_total"), "currency", str(o, "currency"),
                "order_total_formatted", str(o, "order_total_formatted"), "expected_delivery_date", str(o, "expected_delivery_date"),
                "product_skus", skus, "product_image_urls", images, "product_items", items);
            orders.add(row);
        }
        return map("_v", ShopApiServer.API_VERSION, "_type", "customer_orders_result", "total", orders.size(), "orders", orders);
    }

    private Placed find(Req r) {
        shop.customers.owner(r, r.param("id"), true);
        for (Placed p : placed)
            if (p.customerId().equals(r.param("id")) && p.store().equals(r.store) && r.param("order").equals(str(p.order(), "order_number")))
                return p;
        throw ShopApiServer.notFound("OrderNotFoundException", "No order with number '" + r.param("order") + "'.");
    }
}
