/*
 * Local stand-in of the shop's REST API: its baskets. One open basket per shopper (guest or
 * registered), reached only with that shopper's token. Lines are priced from the catalogue in the
 * basket's currency; totals are computed on every answer (prices include the store's tax rate).
 */
package shopapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopapi.ShopApiServer.ApiFault;
import shopapi.ShopApiServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.round2;
import static shopapi.ShopApiServer.str;

final class Baskets {

    static final class Basket {
        final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 26);
        final String customerId;
        final String store;
        final String created = ShopApiServer.now();
        String modified = created;
        String currency;
        final List<Item> items = new ArrayList<>();

        Basket(String customerId, String store, String currency) {
            this.customerId = customerId;
            this.store = store;
            this.currency = currency;
        }
    }

    static final class Item {
        final String itemId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        String productId;
        int quantity;

        Item(String productId, int quantity) {
            this.productId = productId;
            this.quantity = quantity;
        }
    }

    private final ShopApiServer shop;
    /**
     * Baskets exist only in this in-memory map, keyed by basket id, so in this stub every basket
     * is lost when the server stops, whereas a real shop service keeps open baskets stored between
     * runs.
     */
    final Map<String, Basket> baskets = new HashMap<>();

    Baskets(ShopApiServer shop) {
        this.shop = shop;
    }

    void routes() {
        shop.route("GET", "customers/{id}/baskets", this::customerBaskets);
        shop.route("POST", "baskets", this::create);
        shop.route("GET", "baskets/{basket}", r -> doc(basket(r), r));
        shop.route("PATCH", "baskets/{basket}", this::update);
        shop.route("DELETE", "baskets/{basket}", r -> {
            Basket basket = basket(r);
            baskets.remove(basket.id);
            return doc(basket, r);
        });
        shop.route("POST", "baskets/{basket}/items", this::addItems);
        shop.route("PATCH", "baskets/{basket}/items/{item}", this::updateItem);
        shop.route("DELETE", "baskets/{basket}/items/{item}", r -> {
            Basket basket = basket(r);
            basket.items.remove(item(basket, r.param("item")));
            return touched(basket, r);
        });
    }

    private Object customerBaskets(Req r) {
        shop.customers.owner(r, r.param("id"), false);
        List<Object> open = new ArrayList<>();
        for (Basket basket : baskets.values())
            if (basket.customerId.equals(r.param("id")) && basket.store.equals(r.store)) open.add(doc(basket, r));
        return map("_v", ShopApiServer.API_VERSION, "_type", "customer_baskets_result", "total", open.size(), "baskets", open);
    }

    /** POST baskets: {currency} or a whole basket whose product_items are added to the new one (Checkout adopts the rest). */
    private Object create(Req r) {
        String customerId = shop.customers.session(r).customerId();
        for (Basket existing : baskets.values())
            if (existing.customerId.equals(customerId) && existing.store.equals(r.store))
                throw new ApiFault(400, "CustomerBasketsQuotaExceededException", "The customer already has an open basket (" + existing.id + ").");
        JsonObject body = r.body();
        Basket basket = new Basket(customerId, r.store, r.currency(str(body, "currency")));
        if (body.has("product_items") && body.get("product_items").isJsonArray())
            for (JsonElement line : body.getAsJsonArray("product_items")) add(basket, line.getAsJsonObject(), r);
        Checkout.adopt(basket, body);
        baskets.put(basket.id, basket);
        return doc(basket, r);
    }

    /** PATCH baskets/{id}: the currency may change; lines are repriced in it. */
    private Object update(Req r) {
        Basket basket = basket(r);
        JsonObject body = r.body();
        if (body.has("currency")) basket.currency = r.currency(str(body, "currency"));
        return touched(basket, r);
    }

    /** POST items: a product already in the basket takes the quantity sent as its new quantity. */
    private Object addItems(Req r) {
        Basket basket = basket(r);
        JsonElement body = r.bodyElement();
        if (!body.isJsonArray()) throw new ApiFault(400, "MalformedDocumentException", "The body must be a list of product items.");
        for (JsonElement line : body.getAsJsonArray()) add(basket, line.getAsJsonObject(), r);
        return touched(basket, r);
    }

    private void add(Basket basket, JsonObject line, Req r) {
        String productId = str(line, "product_id") == null ? "" : str(line, "product_id").toUpperCase(Locale.ROOT);
        int quantity = line.has("quantity") ? line.get("quantity").getAsInt() : 1;
        Item existing = basket.items.stream().filter(i -> i.productId.equals(productId)).findFirst().orElse(null);
        check(productId, quantity);
        if (existing != null) existing.quantity = quantity;
        else basket.items.add(new Item(productId, quantity));
    }

    /** PATCH items/{item}: a new quantity (0 removes the line) and/or another variant of the style. */
    private Object updateItem(Req r) {
        Basket basket = basket(r);
        Item item = item(basket, r.param("item"));
        JsonObject body = r.body();
        String productId = str(body, "product_id") == null || str(body, "product_id").isEmpty() ? item.productId
            : str(body, "product_id").toUpperCase(Locale.ROOT);
        int quantity = body.has("quantity") ? body.get("quantity").getAsInt() : item.quantity;
        if (quantity == 0) {
            basket.items.remove(item);
        } else {
            check(productId, quantity);
            item.productId = productId;
            item.quantity = quantity;
        }
        return touched(basket, r);
    }

    private void check(String productId, int quantity) {
        JsonObject product = shop.catalogue.variantProduct(productId);
        if (product == null)
            throw new ApiFault(400, "ProductItemNotAvailableException", "'" + productId + "' is not a product variant that can be bought.");
        if (quantity < 1) throw new ApiFault(400, "InvalidProductItemQuantityException", "The quantity must be at least 1.");
        int stock = shop.catalogue.stock(product, productId);
        if (quantity > stock)
            throw new ApiFault(400, "ProductItemNotAvailableException", stock == 0 ? "'" + productId + "' is out of stock."
                : "Only " + stock + " of '" + productId + "' left in stock.");
    }

    private Basket basket(Req r) {
        String customerId = shop.customers.session(r).customerId();
        Basket basket = baskets.get(r.param("basket"));
        if (basket == null || !basket.customerId.equals(customerId) || !basket.store.equals(r.store))
            throw ShopApiServer.notFound("BasketNotFoundException", "No basket with ID '" + r.param("basket") + "'.");
        return basket;
    }

    private static Item item(Basket basket, String itemId) {
        return basket.items.stream().filter(i -> i.itemId.equals(itemId)).findFirst()
            .orElseThrow(() -> ShopApiServer.notFound("ItemNotFoundException", "No item with ID '" + itemId + "' in the basket."));
    }

    private Object touched(Basket basket, Req r) {
        basket.modified = ShopApiServer.now();
        return doc(basket, r);
    }

    Map<String, Object> doc(Basket basket, Req r) {
        List<Object> lines = new ArrayList<>();
        double productTotal = 0;
        for (Item item : basket.items) {
            JsonObject product = shop.catalogue.variantProduct(item.productId);
            double unit = shop.catalogue.salePrice(product, r, basket.currency);
            double line = round2(unit * item.quantity);
            productTotal += line;
            String[] parts = item.productId.split("-");
            lines.add(map("_type", "product_item", "item_id", item.itemId, "product_id", item.productId,
                "product_name", str(product, "name"), "item_text", str(product, "name"), "quantity", item.quantity,
                "base_price", unit, "price", line, "price_after_item_discount", line, "c_isPremier", shop.catalogue.isPremier(product),
                "c_color", parts.length > 1 ? parts[1] : null, "c_size", parts.length > 2 ? parts[2] : null));
        }
        productTotal = round2(productTotal);
        double taxRate = r.storeConfig.get("taxRate").getAsDouble();
        Map<String, Object> customerInfo = map("customer_id", basket.customerId);
        return Checkout.decorate(basket, r, map("_v", ShopApiServer.API_VERSION, "_type", "basket", "basket_id", basket.id, "currency", basket.currency,
            "creation_date", basket.created, "last_modified", basket.modified, "customer_info", customerInfo,
            "product_items", lines, "payment_instruments", List.of(), "coupon_items", List.of(),
            "shipments", List.of(map("_type", "shipment", "shipment_id", "me")),
            "product_sub_total", productTotal, "product_total", productTotal, "shipping_total", null,
            "tax_total", round2(productTotal - productTotal / (1 + taxRate)), "order_total", productTotal,
            "taxation", "gross",
            // no line is a hazardous good with a quantity limit (the catalogue holds none): the bag may go to checkout
            "c_isHazmat", true, "c_hazmatItems", List.of()));
    }
}
