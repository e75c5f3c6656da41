/*
 * Local stand-in of the shop's REST API: checkout. It keeps each basket's shipment (address, method,
 * DPD date), billing address, email, coupons and payment instruments, and adds them and the totals they
 * make to every basket answer (Baskets.doc). It serves shipping methods, DPD dates and descriptions,
 * click & collect points by postcode, address lookup, gift certificates, Jigsaw gift cards
 * (balance/redeem/void), store credit, the COD account check and orders (commit, complete a payment
 * instrument, recover the basket). Data: data/checkout.json. Payments.authorize (the payment providers'
 * stand-in) answers for the methods the shop doesn't settle itself; paid orders go to the order history
 * (Orders.addPlacedOrder, reached by name so that this file builds before Orders.java is merged).
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopapi.ShopApiServer.ApiFault;
import shopapi.ShopApiServer.HookFault;
import shopapi.ShopApiServer.Req;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.Currency;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.round2;
import static shopapi.ShopApiServer.str;

final class Checkout {

    /** The methods whose payment the shop settles itself; the others need their provider's approval. */
    private static final List<String> OWN_METHODS = List.of("GIFT_CERTIFICATE", "Jigsaw", "STORE_CREDITS", "NAQEL", "APG", "NOPAYMENTNEEDED");
    private static Checkout instance;

    /** What checkout added to one basket. */
    static final class State {
        JsonObject shippingAddress;
        JsonObject billingAddress;
        String methodId;
        String dpdDate;
        String email;
        final List<Map<String, Object>> coupons = new ArrayList<>();
        final List<Map<String, Object>> instruments = new ArrayList<>();
    }

    static final class Order {
        final String no;
        final String customerId;
        final Baskets.Basket basket;
        final State state;
        final Map<String, Object> doc;
        String paymentStatus = "not_paid";
        String status = "created";

        Order(String no, Baskets.Basket basket, State state, Map<String, Object> doc) {
            this.no = no;
            this.customerId = basket.customerId;
            this.basket = basket;
            this.state = state;
            this.doc = doc;
        }
    }

    private final ShopApiServer shop;
    private final JsonObject data;
    private final Map<String, State> states = new HashMap<>();
    /**
     * In this stub, orders, gift and Jigsaw balances, redeems and store credit are held only in
     * these in-memory maps, refilled from checkout.json on each start. Payments and redeems are
     * forgotten when the process stops, unlike the shop's live API and card services, which keep
     * them.
     */
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Double> giftBalances = new HashMap<>();
    private final Map<String, Double> jigsawBalances = new HashMap<>();
    private final Map<Integer, Map<String, Double>> redeems = new HashMap<>();
    private final Map<String, Double> storeCredit = new HashMap<>();
    /**
     * In this stub, order numbers start again at LV100001 on every start, so the same number can
     * come back in a later run, unlike the live shop, whose order numbers stay unique.
     */
    private int nextOrderNo = 100001;
    private int nextRedeem = 7001;

    Checkout(ShopApiServer shop) {
        this.shop = shop;
        try {
            String dir = System.getProperty("shopapi.data", "stubs/shopapi/data");
            data = com.google.gson.JsonParser.parseString(Files.readString(Paths.get(dir, "checkout.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : data.getAsJsonArray("giftCertificates"))
            giftBalances.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject().get("balance").getAsDouble());
        for (JsonElement e : data.getAsJsonArray("jigsawCards"))
            jigsawBalances.put(str(e.getAsJsonObject(), "number"), e.getAsJsonObject().get("balance").getAsDouble());
        for (JsonElement e : data.getAsJsonArray("storeCredit"))
            storeCredit.put(str(e.getAsJsonObject(), "email").toLowerCase(Locale.ROOT) + "/" + str(e.getAsJsonObject(), "currency"),
                e.getAsJsonObject().get("balance").getAsDouble());
        instance = this;
    }

    /** Registered before the catalogue's routes, so that the fee product's literal path is served here. */
    void routes() {
        shop.route("GET", "products/codservicefee", this::codFee);
        shop.route("PUT", "baskets/{basket}/customer", r -> {
            Baskets.Basket basket = basket(r);
            state(basket).email = str(r.body(), "email");
            return map("_v", ShopApiServer.API_VERSION, "_type", "customer_info", "email", state(basket).email);
        });
        shop.route("PUT", "baskets/{basket}/billing_address", this::billing);
        shop.route("PATCH", "baskets/{basket}/shipments/{shipment}", this::shipment);
        shop.route("GET", "baskets/{basket}/shipments/{group}/shipping_methods", this::shippingMethods);
        shop.route("POST", "baskets/{basket}/coupons", this::addCoupon);
        shop.route("DELETE", "baskets/{basket}/coupons/{coupon}", r -> {
            Baskets.Basket basket = basket(r);
            if (!state(basket).coupons.removeIf(c -> c.get("coupon_item_id").equals(r.param("coupon"))))
                throw ShopApiServer.notFound("CouponItemNotFoundException", "No coupon item '" + r.param("coupon") + "'.");
            return shop.baskets.doc(basket, r);
        });
        shop.route("GET", "promotions/{id}", this::promotion);
        shop.route("POST", "baskets/{basket}/payment_instruments", this::addInstrument);
        shop.route("DELETE", "baskets/{basket}/payment_instruments/{pi}", r -> {
            Baskets.Basket basket = basket(r);
            if (!state(basket).instruments.removeIf(p -> p.get("payment_instrument_id").equals(r.param("pi"))))
                throw ShopApiServer.notFound("PaymentInstrumentNotFoundException", "No payment instrument '" + r.param("pi") + "'.");
            return shop.baskets.doc(basket, r);
        });
        shop.route("POST", "baskets/{basket}/jigsaw_payment_instruments", this::addJigsawInstrument);
        shop.route("POST", "orders", this::commit);
        shop.route("PATCH", "orders/{no}/payment_instruments/{pi}", this::complete);
        shop.route("POST", "orders/{no}/recover_basket", this::recover);
        shop.route("POST", "gift_certificate", this::giftCertificate);
        shop.route("GET", "jigsaw/brands", r -> jigsaw(map("__type", "BrandList", "Brands", data.get("jigsawBrands"))));
        shop.route("POST", "jigsaw/balance", this::jigsawBalance);
        shop.route("POST", "jigsaw/redeem", this::jigsawRedeem);
        shop.route("POST", "jigsaw/void_redeem", this::jigsawVoid);
        shop.route("GET", "store_credit", r -> {
            shop.customers.session(r);
            Double balance = storeCredit.get(String.valueOf(r.q("email")).toLowerCase(Locale.ROOT) + "/" + r.q("currency"));
            return balance == null ? map() : map("store_credit", map("balance", balance, "currency", r.q("currency")));
        });
        shop.route("GET", "payments/cod/account_check", this::codCheck);
        shop.route("GET", "delivery/dpd_dates", r -> map("dates", dpdDates()));
        shop.route("GET", "delivery/descriptions", r -> data.get("descriptions"));
        shop.route("GET", "delivery/click_collect", this::collectPoints);
        shop.route("GET", "address/find", this::findAddress);
        shop.route("GET", "address/retrieve", r -> map("Items", java.util.stream.StreamSupport.stream(data.getAsJsonArray("addresses").spliterator(), false)
            .filter(a -> str(a.getAsJsonObject(), "id").equals(r.q("id"))).toList()));
    }

    //region Basket
    private Baskets.Basket basket(Req r) {
        String customerId = shop.customers.session(r).customerId();
        Baskets.Basket basket = shop.baskets.baskets.get(r.param("basket"));
        if (basket == null || !basket.customerId.equals(customerId) || !basket.store.equals(r.store))
            throw ShopApiServer.notFound("BasketNotFoundException", "No basket with ID '" + r.param("basket") + "'.");
        return basket;
    }

    private State state(Baskets.Basket basket) {
        return states.computeIfAbsent(basket.id, id -> new State());
    }

    private Object billing(Req r) {
        Baskets.Basket basket = basket(r);
        JsonObject address = stored(r.body());
        state(basket).billingAddress = address;
        if ("true".equals(r.q("use_as_shipping"))) state(basket).shippingAddress = address;
        return shop.baskets.doc(basket, r);
    }

    /** An address as the shop keeps it: empty fields are not stored (and not answered). */
    private static JsonObject stored(JsonObject address) {
        JsonObject kept = new JsonObject();
        address.entrySet().stream().filter(e -> !e.getValue().isJsonNull() && !(e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty()))
            .forEach(e -> kept.add(e.getKey(), e.getValue()));
        return kept;
    }

    private static void requireAddress(JsonObject address) {
        for (String field : List.of("first_name", "last_name", "address1", "city", "country_code"))
            if (str(address, field) == null || str(address, field).isBlank())
                throw new ApiFault(400, "InvalidAddressException", "The address needs " + field + ".");
    }

    /** PATCH shipment: what the body names (address, method, DPD date) replaces what the shipment had. */
    private Object shipment(Req r) {
        Baskets.Basket basket = basket(r);
        if (!"me".equals(r.param("shipment")))
            throw ShopApiServer.notFound("ShipmentNotFoundException", "No shipment '" + r.param("shipment") + "'.");
        ship(state(basket), r.body());
        return shop.baskets.doc(basket, r);
    }

    private void ship(State state, JsonObject body) {
        if (body.has("shipping_address") && body.get("shipping_address").isJsonObject()) {
            state.shippingAddress = stored(body.getAsJsonObject("shipping_address"));
        }
        if (body.has("shipping_method") && body.get("shipping_method").isJsonObject()) {
            String id = str(body.getAsJsonObject("shipping_method"), "id");
            if (method(id) == null) throw new ApiFault(400, "InvalidShippingMethodIdException", "No shipping method '" + id + "'.");
            state.methodId = id;
        }
        if (body.has("c_dpdDeliveryDate")) {
            String date = str(body, "c_dpdDeliveryDate");
            if (date != null && !date.isEmpty() && !dpdDates().contains(date.substring(0, Math.min(10, date.length()))))
                throw new ApiFault(400, "InvalidDeliveryDateException", "DPD does not deliver on " + date + ".");
            state.dpdDate = date;
        }
    }

    /** POST baskets with a whole basket: its billing address, shipment and email carry over to the new basket, its instruments do not. */
    static void adopt(Baskets.Basket basket, JsonObject body) {
        if (instance == null || !body.has("billing_address") && !body.has("shipments") && !body.has("customer_info")) return;
        State state = instance.state(basket);
        if (body.has("billing_address") && body.get("billing_address").isJsonObject())
            state.billingAddress = stored(body.getAsJsonObject("billing_address"));
        if (body.has("shipments") && body.get("shipments").isJsonArray())
            for (JsonElement shipment : body.getAsJsonArray("shipments")) instance.ship(state, shipment.getAsJsonObject());
        if (body.has("customer_info") && body.get("customer_info").isJsonObject())
            state.email = str(body.getAsJsonObject("customer_info"), "email");
    }

    /** The methods of a group: "standard" (home delivery) or a collect supplier's code ("hermes"). */
    private Object shippingMethods(Req r) {
        Baskets.Basket basket = basket(r);
        String group = r.param("group");
        List<Object> methods = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("shippingMethods")) {
            JsonObject m = e.getAsJsonObject();
            if (!str(m, "group").equals(group)) continue;
            methods.add(methodDoc(m, r, basket.currency));
        }
        return map("_v", ShopApiServer.API_VERSION, "_type", "shipping_method_result", "applicable_shipping_methods", methods,
            "default_shipping_method_id", methods.isEmpty() ? null : ((Map<?, ?>) methods.get(0)).get("id"));
    }

    private JsonObject method(String id) {
        for (JsonElement e : data.getAsJsonArray("shippingMethods"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private Map<String, Object> methodDoc(JsonObject m, Req r, String currency) {
        return map("id", str(m, "id"), "name", str(m, "name"), "description", str(data.getAsJsonObject("descriptions"), str(m, "id")),
            "price", round2(m.get("price").getAsDouble() * r.rate(currency)),
            "c_isPrecise", m.has("c_isPrecise"), "c_isClickAndCollect", m.has("c_isClickAndCollect"), "c_supplier", str(m, "c_supplier"));
    }

    /** DPD delivers on the next ten weekdays after tomorrow. */
    private static List<String> dpdDates() {
        List<String> dates = new ArrayList<>();
        for (LocalDate day = LocalDate.now().plusDays(2); dates.size() < 10; day = day.plusDays(1))
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) dates.add(day.toString());
        return dates;
    }

    /**
     * POST coupons: an unknown code is refused; a known one is added with its status (applied, or why
     * not), and a code already in the basket is added as a disabled repeat.
     */
    private Object addCoupon(Req r) {
        Baskets.Basket basket = basket(r);
        String code = String.valueOf(str(r.body(), "code")).trim().toUpperCase(Locale.ROOT);
        JsonObject coupon = data.getAsJsonObject("coupons").getAsJsonObject(code);
        if (coupon == null) throw new ApiFault(400, "InvalidCouponCodeException", "Coupon code '" + code + "' is unknown.");
        State state = state(basket);
        String status = state.coupons.stream().anyMatch(c -> code.equals(c.get("code"))) ? "coupon_code_already_in_basket"
            : coupon.has("status") ? str(coupon, "status") : "applied";
        state.coupons.add(map("_type", "coupon_item", "coupon_item_id", UUID.randomUUID().toString().substring(0, 18), "code", code,
            "status_code", status, "valid", status.equals("applied")));
        return shop.baskets.doc(basket, r);
    }

    private Object promotion(Req r) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("coupons").entrySet())
            if (str(e.getValue().getAsJsonObject(), "promotion").equals(r.param("id")))
                return map("_v", ShopApiServer.API_VERSION, "_type", "promotion", "id", r.param("id"),
                    "callout_msg", str(e.getValue().getAsJsonObject(), "callout"));
        throw ShopApiServer.notFound("PromotionNotFoundException", "No promotion '" + r.param("id") + "'.");
    }

    /** POST payment_instruments: a gift certificate is checked (code, currency, recipient, balance); others are kept as sent. */
    private Object addInstrument(Req r) {
        Baskets.Basket basket = basket(r);
        JsonObject body = r.body();
        String method = str(body, "payment_method_id");
        if (method == null || method.isEmpty()) throw new ApiFault(400, "MissingPaymentMethodException", "The instrument needs payment_method_id.");
        State state = state(basket);
        Map<String, Object> instrument = map("_type", "order_payment_instrument",
            "payment_instrument_id", UUID.randomUUID().toString().replace("-", "").substring(0, 22), "payment_method_id", method);
        double amount = body.has("amount") && !body.get("amount").isJsonNull() ? body.get("amount").getAsDouble() : 0;
        if (method.equals("GIFT_CERTIFICATE")) {
            String code = str(body, "gift_certificate_code");
            JsonObject certificate = certificate(code);
            String email = str(body, "c_email") != null && !str(body, "c_email").isEmpty() ? str(body, "c_email") : emailOf(r, state);
            if (certificate == null || !str(certificate, "currency").equals(basket.currency)
                || !(str(certificate, "recipient_email").isEmpty() || str(certificate, "recipient_email").equalsIgnoreCase(email)))
                throw new ApiFault(400, "GiftCertificateNotFoundException", "Gift certificate not recognised.");
            if (state.instruments.stream().anyMatch(p -> code.equals(p.get("c_giftCertificateCode"))))
                throw new ApiFault(400, "GiftCertificateAlreadyInBasketException", "This gift certificate is already applied.");
            amount = Math.min(amount > 0 ? amount : giftBalances.get(code), Math.min(giftBalances.get(code), due(basket, r)));
            instrument.put("c_giftCertificateCode", code);
            instrument.put("masked_gift_certificate_code", "****" + code.substring(Math.max(0, code.length() - 4)));
        } else if (method.equals("STORE_CREDITS")) {
            Double credit = storeCredit.get(emailOf(r, state).toLowerCase(Locale.ROOT) + "/" + basket.currency);
            if (credit == null || credit <= 0) throw new ApiFault(400, "StoreCreditNotAvailableException", "No store credit in " + basket.currency + ".");
            amount = Math.min(credit, due(basket, r));
        } else {
            if (body.has("payment_card")) instrument.put("payment_card", body.get("payment_card"));
            if (amount <= 0) amount = due(basket, r);
        }
        instrument.put("amount", round2(amount));
        state.instruments.add(instrument);
        return shop.baskets.doc(basket, r);
    }

    private Object addJigsawInstrument(Req r) {
        Baskets.Basket basket = basket(r);
        JsonObject body = r.body();
        String code = str(body, "code");
        JsonObject card = jigsawCard(code, str(body, "pin"));
        if (card == null) throw new ApiFault(400, "GiftCertificateNotFoundException", "Gift card not recognised.");
        State state = state(basket);
        if (state.instruments.stream().anyMatch(p -> code.equals(p.get("c_jigsawCardNumber"))))
            throw new ApiFault(400, "GiftCertificateAlreadyInBasketException", "This gift card is already applied.");
        double amount = Math.min(body.get("amount").getAsDouble(), Math.min(jigsawBalances.get(code), due(basket, r)));
        state.instruments.add(map("_type", "order_payment_instrument", "payment_instrument_id", UUID.randomUUID().toString().replace("-", "").substring(0, 22),
            "payment_method_id", "Jigsaw", "amount", round2(amount), "c_jigsawCardNumber", code, "c_jigsawPin", str(body, "pin")));
        return shop.baskets.doc(basket, r);
    }

    private String emailOf(Req r, State state) {
        if (state.email != null && !state.email.isEmpty()) return state.email;
        Customers.Customer customer = shop.customers.customerOf(r);
        return customer == null || customer.guest ? "" : String.valueOf(str(customer.doc, "email"));
    }

    /** What is left to pay: the order total less the instruments already on the basket. */
    private double due(Baskets.Basket basket, Req r) {
        Map<String, Object> doc = shop.baskets.doc(basket, r);
        double paid = state(basket).instruments.stream().mapToDouble(p -> (Double) p.get("amount")).sum();
        return round2(Math.max(0, (Double) doc.get("order_total") - paid));
    }

    /**
     * Called by Baskets.doc for every basket answer: adds the shipment, billing address, coupons
     * (with their discounts), payment instruments and the totals they make.
     */
    static Map<String, Object> decorate(Baskets.Basket basket, Req r, Map<String, Object> doc) {
        return instance == null ? doc : instance.addCheckout(basket, r, doc, instance.states.get(basket.id));
    }

    private Map<String, Object> addCheckout(Baskets.Basket basket, Req r, Map<String, Object> doc, State state) {
        if (state == null) return doc;
        double productTotal = (Double) doc.get("product_total");
        // A DPD date holds only for a precise method.
        Map<String, Object> shipment = map("_type", "shipment", "shipment_id", "me", "shipping_address", state.shippingAddress,
            "c_dpdDeliveryDate", state.methodId != null && method(state.methodId).has("c_isPrecise") ? state.dpdDate : null);
        Double shippingTotal = null;
        if (state.methodId != null) {
            Map<String, Object> method = methodDoc(method(state.methodId), r, basket.currency);
            shipment.put("shipping_method", method);
            shippingTotal = (Double) method.get("price");
            doc.put("shipping_items", List.of(map("_type", "shipping_item", "shipment_id", "me", "price", shippingTotal)));
        }
        List<Object> adjustments = new ArrayList<>();
        double discount = 0;
        for (Map<String, Object> coupon : state.coupons) {
            if (!Boolean.TRUE.equals(coupon.get("valid"))) continue;
            JsonObject rule = data.getAsJsonObject("coupons").getAsJsonObject((String) coupon.get("code"));
            double off = rule.has("percent") ? round2((productTotal - discount) * rule.get("percent").getAsDouble() / 100)
                : Math.min(productTotal - discount, round2(rule.get("amount").getAsDouble() * r.rate(basket.currency)));
            discount += off;
            adjustments.add(map("_type", "price_adjustment", "price", -off, "promotion_id", str(rule, "promotion"),
                "coupon_code", coupon.get("code"), "item_text", str(rule, "callout")));
        }
        double total = round2(productTotal - discount + (shippingTotal == null ? 0 : shippingTotal));
        double taxRate = r.storeConfig.get("taxRate").getAsDouble();
        doc.put("shipments", List.of(shipment));
        doc.put("billing_address", state.billingAddress);
        doc.put("coupon_items", state.coupons);
        doc.put("order_price_adjustments", adjustments);
        doc.put("payment_instruments", state.instruments);
        doc.put("shipping_total", shippingTotal);
        doc.put("order_total", total);
        doc.put("tax_total", round2(total - total / (1 + taxRate)));
        if (state.email != null) ((Map<String, Object>) doc.get("customer_info")).put("email", state.email);
        if (state.instruments.stream().anyMatch(p -> String.valueOf(p.get("payment_method_id")).startsWith("Klarna")))
            doc.put("c_klarnaSession", Payments.klarnaSession(basket.id));
        return doc;
    }
    //endregion

    //region Orders
    /** POST orders {basket_id}: the basket becomes an order (not yet paid) and leaves the customer's baskets. */
    private Object commit(Req r) {
        String basketId = str(r.body(), "basket_id");
        r.params.put("basket", String.valueOf(basketId));
        Baskets.Basket basket = basket(r);
        State state = state(basket);
        if (basket.items.isEmpty()) throw new ApiFault(400, "EmptyBasketException", "The basket has no items.");
        if (state.shippingAddress == null || state.methodId == null)
            throw new ApiFault(400, "MissingShippingException", "The basket needs a shipping address and method.");
        if (state.billingAddress == null) throw new ApiFault(400, "MissingBillingAddressException", "The basket needs a billing address.");
        requireAddress(state.shippingAddress);
        requireAddress(state.billingAddress);
        Map<String, Object> doc = new LinkedHashMap<>(shop.baskets.doc(basket, r));
        String no = "LV" + nextOrderNo++;
        doc.put("_type", "order");
        doc.put("order_no", no);
        doc.put("customer_info", map("customer_id", basket.customerId, "email", emailOf(r, state)));
        Order order = new Order(no, basket, state, doc);
        orders.put(no, order);
        shop.baskets.baskets.remove(basket.id);
        return orderDoc(order);
    }

    private Map<String, Object> orderDoc(Order order) {
        order.doc.put("payment_status", order.paymentStatus);
        order.doc.put("status", order.status);
        order.doc.put("payment_instruments", order.state.instruments);
        return order.doc;
    }

    private Order order(Req r) {
        String customerId = shop.customers.session(r).customerId();
        Order order = orders.get(r.param("no"));
        if (order == null || !order.customerId.equals(customerId))
            throw ShopApiServer.notFound("OrderNotFoundException", "No order '" + r.param("no") + "'.");
        return order;
    }

    /**
     * PATCH an order's instrument: the shop settles its own methods (gift certificate, Jigsaw after a
     * redeem, store credit, cash on delivery); a provider's method was never approved here, so it is
     * refused as unpaid. The order is paid once its instruments cover the total.
     */
    private Object complete(Req r) {
        Order order = order(r);
        if (order.paymentStatus.equals("paid")) throw new ApiFault(400, "OrderAlreadyPaidException", "Order " + order.no + " is paid.");
        if (order.status.equals("failed")) throw new ApiFault(400, "OrderFailedException", "Order " + order.no + " has failed.");
        Map<String, Object> instrument = order.state.instruments.stream().filter(p -> p.get("payment_instrument_id").equals(r.param("pi")))
            .findFirst().orElse(null);
        JsonObject body = r.body();
        String method = str(body, "payment_method_id");
        if (instrument == null) {
            // COD and no-payment orders name an instrument the basket didn't carry: it is added now.
            if (!List.of("NAQEL", "APG", "NOPAYMENTNEEDED").contains(method))
                throw ShopApiServer.notFound("PaymentInstrumentNotFoundException", "No payment instrument '" + r.param("pi") + "'.");
            instrument = map("_type", "order_payment_instrument", "payment_instrument_id", r.param("pi"), "payment_method_id", method,
                "amount", round2((Double) order.doc.get("order_total") - paid(order)));
            order.state.instruments.add(instrument);
        }
        method = (String) instrument.get("payment_method_id");
        double amount = (Double) instrument.get("amount");
        if (!OWN_METHODS.contains(method)) {
            // A provider's method: its stand-in fills what the app reads next (3DS, token, page) or declines.
            JsonObject orderJson = ShopApiServer.GSON.toJsonTree(orderDoc(order)).getAsJsonObject();
            JsonObject instrumentJson = ShopApiServer.GSON.toJsonTree(instrument).getAsJsonObject();
            Payments.authorize(orderJson, instrumentJson, body);
            for (Map.Entry<String, JsonElement> e : instrumentJson.entrySet())
                if (!e.getKey().equals("amount")) instrument.put(e.getKey(), e.getValue());
            return orderDoc(order);
        }
        switch (method) {
            case "GIFT_CERTIFICATE" -> {
                String code = (String) instrument.get("c_giftCertificateCode");
                if (giftBalances.getOrDefault(code, 0.0) < amount)
                    throw new HookFault("GIFT_CERTIFICATE_BALANCE", "The gift certificate no longer covers " + amount + ".");
                giftBalances.merge(code, -amount, Double::sum);
            }
            case "Jigsaw" -> {
                Map<String, Double> redeem = body.has("c_transactionID") && !body.get("c_transactionID").isJsonNull()
                    ? redeems.get(body.get("c_transactionID").getAsInt()) : null;
                if (redeem == null || redeem.get((String) instrument.get("c_jigsawCardNumber")) == null)
                    throw new HookFault("JIGSAW_NOT_REDEEMED", "The gift card was not redeemed for this order.");
            }
            case "STORE_CREDITS" -> {
                String key = String.valueOf(((Map<?, ?>) order.doc.get("customer_info")).get("email")).toLowerCase(Locale.ROOT) + "/" + order.basket.currency;
                if (storeCredit.getOrDefault(key, 0.0) < amount) throw new HookFault("STORE_CREDIT_BALANCE", "Not enough store credit.");
                storeCredit.merge(key, -amount, Double::sum);
            }
            default -> {
                // cash on delivery and no-payment-needed: nothing to take now
            }
        }
        instrument.put("c_completed", true);
        if (order.state.instruments.stream().allMatch(p -> Boolean.TRUE.equals(p.get("c_completed")))
            && paid(order) + 0.001 >= (Double) order.doc.get("order_total")) {
            order.paymentStatus = "paid";
            order.status = "new";
            order.doc.put("creation_date", ShopApiServer.now());
            peer("Orders", "addPlacedOrder", new Class<?>[]{String.class, String.class, JsonObject.class},
                order.customerId, order.basket.store, historyDoc(order, r));
        }
        return orderDoc(order);
    }

    private static final Object NO_PEER = new Object();

    /** A static method of a neighbouring stand-in (package shopapi) by name; NO_PEER when that file isn't in the build yet. */
    private static Object peer(String type, String name, Class<?>[] types, Object... args) {
        Method method;
        try {
            method = Class.forName("shopapi." + type).getDeclaredMethod(name, types);
        } catch (ReflectiveOperationException e) {
            return NO_PEER;
        }
        try {
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The order as the order history answers it (Order.kt names). */
    private JsonObject historyDoc(Order order, Req r) {
        Map<String, Object> doc = order.doc;
        NumberFormat money = NumberFormat.getCurrencyInstance(Locale.forLanguageTag(r.storeConfig.get("locale").getAsString().replace('_', '-')));
        money.setCurrency(Currency.getInstance(order.basket.currency));
        Map<?, ?> shipment = (Map<?, ?>) ((List<?>) doc.get("shipments")).get(0);
        JsonObject address = order.state.shippingAddress;
        Map<?, ?> method = (Map<?, ?>) shipment.get("shipping_method");
        List<Object> items = new ArrayList<>();
        for (Object line : (List<?>) doc.get("product_items")) {
            Map<?, ?> item = (Map<?, ?>) line;
            String productId = (String) item.get("product_id");
            String[] parts = productId.split("-");
            items.add(map("product_id", parts[0], "sku", productId, "product_name", item.get("product_name"), "quantity", item.get("quantity"),
                "price", item.get("price"), "price_formatted", money.format(item.get("price")),
                "image_url", shop.host + "/media/i/" + parts[0].toLowerCase(Locale.ROOT) + "_" + parts[1] + "_xl", "c_color", parts[1], "c_size", parts[2]));
        }
        String created = String.valueOf(doc.get("creation_date"));
        double delivery = doc.get("shipping_total") == null ? 0 : (Double) doc.get("shipping_total");
        Map<String, Object> first = order.state.instruments.isEmpty() ? map() : order.state.instruments.get(0);
        return ShopApiServer.GSON.toJsonTree(map("order_number", order.no, "order_status", "In Progress", "created_iso_date", created,
            "created_date", created.substring(0, 10), "currency", order.basket.currency, "order_total", doc.get("order_total"),
            "order_total_formatted", money.format(doc.get("order_total")), "delivery_total", delivery, "delivery_total_formatted", money.format(delivery),
            "payment", map("payment_method", first.get("payment_method_id"), "card_type", null, "last4_card_digits", null),
            "delivery", map("method", method == null ? null : method.get("name"), "delivery_address", map(
                "name", str(address, "first_name") + " " + str(address, "last_name"), "address", str(address, "address1"),
                "city", str(address, "city"), "postal_code", str(address, "postal_code"))),
            "product_items", items)).getAsJsonObject();
    }

    private static double paid(Order order) {
        return order.state.instruments.stream().mapToDouble(p -> (Double) p.get("amount")).sum();
    }

    /** POST recover_basket: an unpaid order fails and its lines, shipment and billing come back as the customer's basket, without instruments. */
    private Object recover(Req r) {
        Order order = order(r);
        if (order.paymentStatus.equals("paid")) throw new ApiFault(400, "OrderAlreadyPaidException", "Order " + order.no + " is paid.");
        for (Baskets.Basket open : shop.baskets.baskets.values())
            if (open.customerId.equals(order.customerId) && open.store.equals(order.basket.store)) return shop.baskets.doc(open, r);
        order.status = "failed";
        order.state.instruments.clear();
        shop.baskets.baskets.put(order.basket.id, order.basket);
        states.put(order.basket.id, order.state);
        return shop.baskets.doc(order.basket, r);
    }

    //endregion

    //region Gift cards, store credit, COD
    private JsonObject certificate(String code) {
        for (JsonElement e : data.getAsJsonArray("giftCertificates"))
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(String.valueOf(code))) return e.getAsJsonObject();
        return null;
    }

    /** POST gift_certificate {gift_certificate_code}: its balance, currency and recipient. */
    private Object giftCertificate(Req r) {
        String code = str(r.body(), "gift_certificate_code");
        JsonObject certificate = certificate(code);
        if (certificate == null) throw ShopApiServer.notFound("GiftCertificateNotFoundException", "Gift certificate not recognised.");
        double balance = giftBalances.get(str(certificate, "code"));
        return map("_v", ShopApiServer.API_VERSION, "_type", "gift_certificate", "amount", certificate.get("balance").getAsDouble(),
            "balance", balance, "c_currency", str(certificate, "currency"), "recipient_email", str(certificate, "recipient_email"),
            "enabled", balance > 0, "status", balance > 0 ? "issued" : "redeemed", "voucherCode", str(certificate, "code"),
            "masked_gift_certificate_code", "****" + code.substring(Math.max(0, code.length() - 4)), "c_siteID", r.siteId());
    }

    private JsonObject jigsawCard(String number, String pin) {
        for (JsonElement e : data.getAsJsonArray("jigsawCards"))
            if (str(e.getAsJsonObject(), "number").equals(number) && str(e.getAsJsonObject(), "pin").equals(pin)) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, Object> jigsaw(Object data) {
        return map("status", 0, "status_description", "Success", "messages", List.of(), "PartnerRef", "", "data", data);
    }

    private static ApiFault jigsawFault(String message) {
        return new ApiFault(400, "JigsawException", message);
    }

    private Object jigsawBalance(Req r) {
        JsonArray cards = r.body().getAsJsonArray("cards");
        List<Object> out = new ArrayList<>();
        double total = 0;
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            if (jigsawCard(str(card, "number"), str(card, "pin")) == null) throw jigsawFault("Card not recognised.");
            double balance = jigsawBalances.get(str(card, "number"));
            total += balance;
            out.add(map("brand_id", card.get("brand_id"), "number", str(card, "number"), "pin", str(card, "pin"), "transaction_value", balance));
        }
        return jigsaw(map("cards", out, "balance_total", round2(total)));
    }

    /** Redeem takes each card's transaction_value off its balance, under one redeem reference. */
    private Object jigsawRedeem(Req r) {
        JsonObject body = r.body();
        Map<String, Double> taken = new LinkedHashMap<>();
        List<Object> details = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("cardData")) {
            JsonObject card = e.getAsJsonObject();
            double value = card.has("transaction_value") ? card.get("transaction_value").getAsDouble() : 0;
            if (jigsawCard(str(card, "number"), str(card, "pin")) == null) throw jigsawFault("Card not recognised.");
            if (value <= 0 || jigsawBalances.get(str(card, "number")) + 0.001 < value) throw jigsawFault("The card's balance is too low.");
            taken.put(str(card, "number"), value);
        }
        taken.forEach((number, value) -> {
            jigsawBalances.merge(number, -value, Double::sum);
            details.add(map("customer_card_ref", number, "transaction_value", value, "remaining_value", jigsawBalances.get(number), "card_status", 0));
        });
        int ref = nextRedeem++;
        redeems.put(ref, taken);
        return jigsaw(map("__type", "Redeem", "customer_transaction_ref", str(body, "customer_transaction_ref"), "redeem_reference", ref,
            "total_transaction_value", round2(taken.values().stream().mapToDouble(Double::doubleValue).sum()), "redeem_details", details));
    }

    /** Void gives a redeem's values back to the cards. */
    private Object jigsawVoid(Req r) {
        JsonObject body = r.body();
        JsonElement refElement = body.get("redeem_reference");
        Map<String, Double> taken = refElement == null || refElement.isJsonNull() ? null : redeems.remove(refElement.getAsInt());
        if (taken == null) throw jigsawFault("No redeem with that reference.");
        taken.forEach((number, value) -> jigsawBalances.merge(number, value, Double::sum));
        return jigsaw(map("__type", "VoidRedeem", "customer_transaction_ref", str(body, "customer_transaction_ref"), "redeem_reference", refElement.getAsInt()));
    }

    /** The cash-on-delivery fee, sold as a product of its own outside the catalogue's categories and searches. */
    private Object codFee(Req r) {
        JsonObject fee = data.getAsJsonObject("codFee");
        String currency = r.currency(r.q("currency"));
        double price = round2(fee.get("price").getAsDouble() * r.rate(currency));
        return map("_v", ShopApiServer.API_VERSION, "_type", "product", "id", "codservicefee", "name", str(fee, "name"),
            "currency", currency, "price", price, "c_basePrice", price, "inventory", map("_type", "inventory", "ats", 1, "orderable", true));
    }

    /** The COD check passes for an account in a COD country whose email is not blocked. */
    private Object codCheck(Req r) {
        shop.customers.session(r);
        String email = String.valueOf(r.q("email"));
        boolean country = java.util.stream.StreamSupport.stream(data.getAsJsonArray("codFeeCountries").spliterator(), false).anyMatch(c -> c.getAsString().equalsIgnoreCase(r.q("country_code")));
        boolean blocked = java.util.stream.StreamSupport.stream(data.getAsJsonObject("codAccounts").getAsJsonArray("blocked").spliterator(), false).anyMatch(e -> e.getAsString().equalsIgnoreCase(email));
        boolean ok = country && !blocked && email.contains("@");
        return map("success", ok, "data", map("email", email, "brand", r.siteId(), "created_at", ShopApiServer.now()),
            "message", ok ? "Cash on delivery is available" : !country ? "Cash on delivery is not available in this country" : "Cash on delivery is not available for this account");
    }
    //endregion

    //region Click & collect, address lookup
    /** Points near a postcode (its outward code), nearest first, at most 20, with the distance in miles. */
    private Object collectPoints(Req r) {
        String postcode = String.valueOf(r.q("address")).trim().toUpperCase(Locale.ROOT);
        String outward = postcode.contains(" ") ? postcode.substring(0, postcode.indexOf(' ')) : postcode.length() > 4 ? postcode.substring(0, postcode.length() - 3) : postcode;
        JsonArray at = data.getAsJsonObject("postcodes").getAsJsonArray(outward);
        if (at == null) return map("locations", List.of());
        double lat = at.get(0).getAsDouble(), lng = at.get(1).getAsDouble();
        List<Map<String, Object>> points = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("collectPoints")) {
            JsonObject p = e.getAsJsonObject();
            double miles = miles(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (miles > 25) continue;
            List<Object> hours = new ArrayList<>();
            for (String day : List.of("MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"))
                hours.add(map("day_of_week", day, "from", map("hour", 8, "minute", 0), "to", map("hour", day.equals("SATURDAY") ? 17 : 20, "minute", 0)));
            points.add(map("pudo_location_id", str(p, "id"), "supplier", str(p, "supplier"), "latitude", p.get("lat"), "longitude", p.get("lng"),
                "description", str(p, "description"), "logo_url", shop.host + "/media/logo/" + str(p, "supplier").toLowerCase(Locale.ROOT),
                "distance", Math.round(miles * 10) / 10.0, "opening_hours", hours,
                "address", map("street", str(p, "street"), "city", str(p, "city"), "post_code", str(p, "post_code"), "country_code", "GB",
                    "description", str(p, "description"))));
        }
        points.sort((a, b) -> Double.compare((Double) a.get("distance"), (Double) b.get("distance")));
        return map("locations", points.subList(0, Math.min(20, points.size())));
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Addresses of the country whose street or postcode contains the text. */
    private Object findAddress(Req r) {
        String text = String.valueOf(r.q("text")).trim().toUpperCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!str(a, "country").equalsIgnoreCase(r.q("country")) || text.isEmpty()) continue;
            if (str(a, "Line1").toUpperCase(Locale.ROOT).contains(text) || str(a, "PostalCode").replace(" ", "").contains(text.replace(" ", "")))
                items.add(map("Id", str(a, "id"), "Type", "Address", "Text", str(a, "Line1"), "Highlight", "",
                    "Description", str(a, "City") + ", " + str(a, "PostalCode")));
        }
        return map("Items", items);
    }
    //endregion
}
