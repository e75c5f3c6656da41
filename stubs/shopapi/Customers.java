/*
 * Local stand-in of the shop's REST API: its customers and sessions. Customers come from
 * data/customers.json plus those registered while the server runs. Auth calls answer a JWT
 * (HS256, 30 minutes, signed with a key made at start) in the response header
 * x-amzn-Remapped-Authorization; later calls send it back in x-dw-jwt-token.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import shopapi.ShopApiServer.ApiFault;
import shopapi.ShopApiServer.HookFault;
import shopapi.ShopApiServer.Req;
import shopapi.ShopApiServer.Res;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.str;

final class Customers {

    static final String TOKEN_HEADER = "x-amzn-Remapped-Authorization";
    static final long TOKEN_SECONDS = 30 * 60;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String[] EDITABLE = {"first_name", "last_name", "birthday", "gender", "phone_home", "phone_mobile",
        "c_isEmailSubscribed", "c_isSMSSubscribed", "c_isPostalSubscribed", "c_is3rdPartySubscribed"};

    /** A shopper: a registered customer, or a guest known only by its session. */
    static final class Customer {
        final String id;
        final boolean guest;
        final JsonObject doc;
        String passwordHash;
        boolean migrationPending;
        /** The address book and the wallet, kept apart from the document: they come back when expanded. */
        final JsonArray addresses = new JsonArray();
        final JsonArray instruments = new JsonArray();

        Customer(String id, boolean guest, JsonObject doc) {
            this.id = id;
            this.guest = guest;
            this.doc = doc;
        }

        String login() {
            return str(doc, "login");
        }
    }

    record Session(String customerId, long expires) {
    }

    private final ShopApiServer shop;
    private final byte[] signingKey = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> byId = new HashMap<>();
    private final Map<String, Customer> byLogin = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> passwordResets = new HashMap<>();
    private final Map<String, String> pushEndpoints = new HashMap<>();
    private int nextCustomerNo = 20001;
    /** The countries each store delivers to, from data/account.json, which also holds content of the profile sections. */
    private final JsonObject countries;

    Customers(ShopApiServer shop, JsonArray known) {
        this.shop = shop;
        JsonObject profileData;
        try {
            profileData = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("shopapi.data", "stubs/shopapi/data"),
                "account.json")).replace("{host}", shop.host)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        countries = profileData.getAsJsonObject("countries");
        profileData.getAsJsonObject("assets").entrySet().forEach(e -> shop.assets.add(e.getKey(), e.getValue()));
        profileData.getAsJsonObject("slots").entrySet().forEach(e -> shop.slots.add(e.getKey(), e.getValue()));
        random.nextBytes(signingKey);
        for (JsonElement element : known) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject doc = entry.getAsJsonObject("customer").deepCopy();
            Customer customer = new Customer(str(doc, "customer_id"), false, doc);
            customer.passwordHash = hash(customer.id, entry.get("password").getAsString());
            customer.migrationPending = entry.has("passwordMigrationPending") && entry.get("passwordMigrationPending").getAsBoolean();
            if (entry.has("addresses")) customer.addresses.addAll(entry.getAsJsonArray("addresses").deepCopy());
            if (entry.has("payment_instruments")) customer.instruments.addAll(entry.getAsJsonArray("payment_instruments").deepCopy());
            add(customer);
        }
    }

    void routes() {
        shop.route("POST", "customers/auth", this::auth);
        shop.route("DELETE", "customers/auth", this::logout);
        shop.route("POST", "customers/password_reset", this::passwordReset);
        shop.route("POST", "customers", this::register);
        shop.route("GET", "customers/{id}", r -> doc(owner(r, r.param("id"), true), r.q("expand")));
        shop.route("PATCH", "customers/{id}", this::update);
        shop.route("PUT", "customers/{id}/password", this::changePassword);
        shop.route("GET", "delivery/countries", r -> map("countries",
            countries.has(r.store) ? countries.get(r.store) : new JsonArray()));
        shop.route("POST", "customers/{id}/addresses", this::addAddress);
        shop.route("PATCH", "customers/{id}/addresses/{address}", this::updateAddress);
        shop.route("DELETE", "customers/{id}/addresses/{address}", r -> {
            Customer customer = owner(r, r.param("id"), true);
            customer.addresses.remove(find(customer.addresses, "address_id", r.param("address"), "CustomerAddressNotFoundException"));
            return null;
        });
        shop.route("POST", "customers/{id}/payment_instruments", this::addInstrument);
        shop.route("DELETE", "customers/{id}/payment_instruments/{instrument}", r -> {
            Customer customer = owner(r, r.param("id"), true);
            customer.instruments.remove(find(customer.instruments, "payment_instrument_id", r.param("instrument"),
                "CustomerPaymentInstrumentNotFoundException"));
            return null;
        });
        shop.route("PUT", "endpoints/{endpoint}", r -> {
            // the device registers its endpoint at start-up, before any session: one without a valid token stays a guest's
            String token = r.header("x-dw-jwt-token");
            Session session = null;
            try { session = token == null ? null : verify(token); } catch (ApiFault e) { /* a guest's endpoint */ }
            pushEndpoints.put(r.param("endpoint"), session == null ? null : session.customerId());
            return map("success", true);
        });
    }

    //region Auth
    /** POST customers/auth: a guest session, a login (Basic header) or a refresh of the token sent. */
    private Object auth(Req r) {
        String type = str(r.body(), "type");
        if ("guest".equals(type)) {
            Customer guest = new Customer(newId(), true, new JsonObject());
            add(guest);
            return new Res(200, guestDoc(guest, r), Map.of(TOKEN_HEADER, issue(guest)));
        }
        if ("credentials".equals(type)) {
            Customer customer = checkCredentials(r.header("Authorization"));
            String now = ShopApiServer.now();
            if (customer.doc.has("last_login_time")) customer.doc.add("previous_login_time", customer.doc.get("last_login_time"));
            customer.doc.addProperty("last_login_time", now);
            customer.doc.addProperty("last_visit_time", now);
            return new Res(200, doc(customer, null), Map.of(TOKEN_HEADER, issue(customer)));
        }
        if ("refresh".equals(type)) {
            String token = r.header("Authorization");
            Session old = verify(token);
            sessions.remove(jti(token));
            Customer customer = byId.get(old.customerId());
            return new Res(200, customer.guest ? guestDoc(customer, r) : doc(customer, null), Map.of(TOKEN_HEADER, issue(customer)));
        }
        throw new ApiFault(400, "InvalidAuthTypeException", "Unknown auth type '" + type + "'.");
    }

    private Customer checkCredentials(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic "))
            throw new ApiFault(401, "MissingAuthorizationHeaderException", "Credentials login needs a Basic Authorization header.");
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiFault(401, "InvalidAuthorizationHeaderException", "The Basic credentials are not Base64.");
        }
        int colon = decoded.indexOf(':');
        Customer customer = colon < 0 ? null : byLogin.get(decoded.substring(0, colon).trim().toLowerCase(Locale.ROOT));
        if (customer == null || !customer.passwordHash.equals(hash(customer.id, decoded.substring(colon + 1))))
            throw new ApiFault(401, "AuthenticationFailedException", "The login or password is not correct.");
        if (customer.migrationPending)
            throw new HookFault("PASSWORD_MIGRATION_FAIL", "The password of this account must be reset before logging in.");
        return customer;
    }

    private Object logout(Req r) {
        String token = r.header("x-dw-jwt-token");
        verify(token);
        sessions.remove(jti(token));
        return null;
    }

    /** POST customers: registers the shopper of a guest session, which becomes a registered one. */
    private Object register(Req r) {
        String token = r.header("x-dw-jwt-token");
        Customer guest = byId.get(verify(token).customerId());
        if (!guest.guest) throw new ApiFault(400, "CustomerAlreadyRegisteredException", "This session already belongs to a registered customer.");
        JsonObject body = r.body();
        JsonObject details = body.has("customer") && body.get("customer").isJsonObject() ? body.getAsJsonObject("customer") : new JsonObject();
        String login = str(details, "login") != null ? str(details, "login") : str(details, "email");
        String email = str(details, "email") != null ? str(details, "email") : login;
        if (login == null || !EMAIL.matcher(login.trim()).matches() || !EMAIL.matcher(email.trim()).matches())
            throw new ApiFault(400, "InvalidLoginException", "The login must be a valid email address.");
        login = login.trim().toLowerCase(Locale.ROOT);
        if (byLogin.containsKey(login)) throw new ApiFault(400, "LoginAlreadyInUseException", "The login '" + login + "' is already in use.");
        checkPasswordRules(str(body, "password"));
        if (blank(str(details, "first_name")) || blank(str(details, "last_name")))
            throw new ApiFault(400, "InvalidCustomerException", "First and last name are required.");

        JsonObject doc = new JsonObject();
        for (String field : EDITABLE) if (details.has(field)) doc.add(field, details.get(field));
        String now = ShopApiServer.now();
        doc.addProperty("customer_id", guest.id);
        doc.addProperty("customer_no", String.format("%08d", nextCustomerNo++));
        doc.addProperty("login", login);
        doc.addProperty("email", email.trim());
        doc.addProperty("creation_date", now);
        doc.addProperty("c_associatedSite", r.siteId());
        doc.addProperty("c_isPasswordMigrated", true);
        Customer customer = new Customer(guest.id, false, doc);
        customer.passwordHash = hash(customer.id, str(body, "password"));
        add(customer);
        sessions.remove(jti(token));
        return new Res(200, doc(customer, null), Map.of(TOKEN_HEADER, issue(customer)));
    }

    /** POST customers/password_reset: a mail goes to known logins; unknown ones get the same answer. */
    private Object passwordReset(Req r) {
        JsonObject body = r.body();
        String identification = str(body, "identification");
        String type = str(body, "type") == null ? "email" : str(body, "type");
        if (!type.equals("email") && !type.equals("login"))
            throw new ApiFault(400, "InvalidPasswordResetTypeException", "Reset type must be 'email' or 'login'.");
        if (identification == null || !EMAIL.matcher(identification.trim()).matches())
            throw new ApiFault(400, "InvalidEmailException", "A valid email address is required.");
        Customer customer = byLogin.get(identification.trim().toLowerCase(Locale.ROOT));
        if (customer != null) {
            String resetToken = UUID.randomUUID().toString();
            passwordResets.put(customer.id, resetToken);
            System.out.println("shop-api: password reset mail for " + customer.login() + " (token " + resetToken + ")");
        }
        return null;
    }

    private Object changePassword(Req r) {
        Customer customer = owner(r, r.param("id"), true);
        JsonObject body = r.body();
        String current = str(body, "current_password");
        String next = str(body, "password");
        if (current == null || !customer.passwordHash.equals(hash(customer.id, current)))
            throw new ApiFault(400, "InvalidPasswordException", "The current password is not correct.");
        checkPasswordRules(next);
        if (next.equals(current)) throw new ApiFault(400, "PasswordAlreadyUsedException", "The new password was used before.");
        customer.passwordHash = hash(customer.id, next);
        customer.migrationPending = false;
        customer.doc.addProperty("last_modified", ShopApiServer.now());
        return null;
    }

    private static void checkPasswordRules(String password) {
        if (password == null || password.length() < 6 || password.length() > 255)
            throw new ApiFault(400, "InvalidPasswordException", "The password must have at least 6 characters.");
    }
    //endregion

    //region Customer documents
    private Object update(Req r) {
        Customer customer = owner(r, r.param("id"), true);
        JsonObject body = r.body();
        for (String field : EDITABLE) if (body.has(field)) customer.doc.add(field, body.get(field));
        customer.doc.addProperty("last_modified", ShopApiServer.now());
        return doc(customer, null);
    }

    Map<String, Object> doc(Customer customer, String expand) {
        Map<String, Object> doc = new LinkedHashMap<>();
        doc.put("_v", ShopApiServer.API_VERSION);
        doc.put("_type", "customer");
        doc.put("auth_type", "registered");
        doc.put("enabled", true);
        customer.doc.entrySet().forEach(e -> doc.put(e.getKey(), e.getValue()));
        if (expand != null && expand.contains("addresses")) doc.put("addresses", customer.addresses);
        if (expand != null && expand.contains("paymentinstruments")) doc.put("payment_instruments", customer.instruments);
        return doc;
    }

    private Map<String, Object> guestDoc(Customer guest, Req r) {
        return map("_v", ShopApiServer.API_VERSION, "_type", "customer", "auth_type", "guest", "customer_id", guest.id,
            "preferred_locale", r.storeConfig.get("locale").getAsString().replace('_', '-'));
    }
    //endregion

    //region Address book
    private static final String[] ADDRESS_FIELDS = {"title", "salutation", "first_name", "last_name", "suffix", "company_name",
        "job_title", "address1", "address2", "suite", "city", "postal_code", "state_code", "country_code", "phone", "full_name",
        "c_county", "c_region", "c_lat", "c_lng", "c_pickupLocationId"};

    /** POST customers/{id}/addresses: the id is the app's (unique per customer); last name, address, city and country are required. */
    private Object addAddress(Req r) {
        Customer customer = owner(r, r.param("id"), true);
        JsonObject body = r.body();
        String id = str(body, "address_id");
        if (blank(id)) throw new ApiFault(400, "InvalidCustomerAddressException", "An address needs an address_id.");
        for (JsonElement e : customer.addresses)
            if (id.equalsIgnoreCase(str(e.getAsJsonObject(), "address_id")))
                throw new ApiFault(400, "CustomerAddressAlreadyExistsException", "Address '" + id + "' already exists.");
        JsonObject address = new JsonObject();
        address.addProperty("_type", "customer_address");
        address.addProperty("address_id", id);
        address.addProperty("preferred", false);
        setAddress(customer, address, body);
        customer.addresses.add(address);
        return address;
    }

    /** PATCH customers/{id}/addresses/{address}: changes the fields sent; preferred=true takes the flag from the others. */
    private Object updateAddress(Req r) {
        Customer customer = owner(r, r.param("id"), true);
        JsonObject address = find(customer.addresses, "address_id", r.param("address"), "CustomerAddressNotFoundException");
        setAddress(customer, address, r.body());
        return address;
    }

    private void setAddress(Customer customer, JsonObject address, JsonObject body) {
        JsonObject next = address.deepCopy();
        for (String field : ADDRESS_FIELDS) if (body.has(field)) next.add(field, body.get(field));
        for (String field : new String[]{"last_name", "address1", "city", "country_code"})
            if (blank(str(next, field)))
                throw new ApiFault(400, "InvalidCustomerAddressException", "The address field '" + field + "' is required.");
        boolean preferred = body.has("preferred") && !body.get("preferred").isJsonNull() ? body.get("preferred").getAsBoolean()
            : next.get("preferred").getAsBoolean();
        if (preferred) for (JsonElement e : customer.addresses) e.getAsJsonObject().addProperty("preferred", false);
        next.addProperty("preferred", preferred);
        next.entrySet().forEach(e -> address.add(e.getKey(), e.getValue()));
        customer.doc.addProperty("last_modified", ShopApiServer.now());
    }

    private static JsonObject find(JsonArray items, String idField, String id, String faultType) {
        for (JsonElement e : items) if (e.getAsJsonObject().has(idField) && str(e.getAsJsonObject(), idField).equals(id)) return e.getAsJsonObject();
        throw ShopApiServer.notFound(faultType, "No '" + id + "' for this customer.");
    }
    //endregion

    //region Wallet
    /**
     * POST customers/{id}/payment_instruments: a card the app encrypted for the gateway (Adyen fields or Worldpay
     * data) with its masked number; the wallet keeps the masked card and a token, never the card data.
     */
    private Object addInstrument(Req r) {
        Customer customer = owner(r, r.param("id"), true);
        JsonObject body = r.body();
        String method;
        if (!blank(str(body, "c_adyenEncryptedCardNumber")) && !blank(str(body, "c_adyenEncryptedExpiryMonth"))
            && !blank(str(body, "c_adyenEncryptedExpiryYear"))) method = "ADYEN_CREDIT_CARD";
        else if (!blank(str(body, "c_wpEncryptedData"))) method = "CREDIT_CARD";
        else throw new ApiFault(400, "InvalidPaymentInstrumentException", "The card data must come encrypted for the gateway.");
        JsonObject card = body.has("payment_card") && body.get("payment_card").isJsonObject() ? body.getAsJsonObject("payment_card") : new JsonObject();
        String masked = str(card, "number");
        if (masked == null || !masked.matches("\\*+\\d{4}"))
            throw new ApiFault(400, "InvalidPaymentCardException", "The card needs its masked number.");
        int month, year;
        try {
            month = card.get("expiration_month").getAsInt();
            year = card.get("expiration_year").getAsInt();
        } catch (RuntimeException e) {
            throw new ApiFault(400, "InvalidPaymentCardException", "The card needs its expiry month and year.");
        }
        java.time.YearMonth now = java.time.YearMonth.now();
        if (month < 1 || month > 12 || java.time.YearMonth.of(year, month).isBefore(now))
            throw new ApiFault(400, "InvalidExpirationDateException", "The card has expired.");
        JsonObject saved = new JsonObject();
        saved.addProperty("card_type", str(card, "card_type"));
        saved.addProperty("holder", str(card, "holder"));
        saved.addProperty("masked_number", masked);
        saved.addProperty("number_last_digits", masked.substring(masked.length() - 4));
        saved.addProperty("expiration_month", month);
        saved.addProperty("expiration_year", year);
        saved.addProperty("credit_card_token", newId());
        JsonObject instrument = new JsonObject();
        instrument.addProperty("_type", "customer_payment_instrument");
        instrument.addProperty("payment_instrument_id", newId());
        instrument.addProperty("payment_method_id", method);
        instrument.add("payment_card", saved);
        instrument.addProperty("creation_date", ShopApiServer.now());
        customer.instruments.add(instrument);
        return instrument;
    }

    //endregion

    //region Sessions and tokens
    /** The session of the call's x-dw-jwt-token; 401 when missing, unknown or expired. */
    Session session(Req r) {
        return verify(r.header("x-dw-jwt-token"));
    }

    Customer customerOf(Req r) {
        return byId.get(session(r).customerId());
    }

    /** The customer of the path, who must be the session's; registered only unless guests may. */
    Customer owner(Req r, String customerId, boolean registeredOnly) {
        Customer customer = customerOf(r);
        if (!customer.id.equals(customerId) || (registeredOnly && customer.guest))
            throw new ApiFault(403, "CustomerAccessDeniedException", "This session may not access customer '" + customerId + "'.");
        return customer;
    }

    void expireAll() {
        sessions.replaceAll((jti, s) -> new Session(s.customerId(), 0));
    }

    private String issue(Customer customer) {
        long now = Instant.now().getEpochSecond();
        String jti = UUID.randomUUID().toString();
        String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64(ShopApiServer.GSON.toJson(map("iss", "shopapi-local", "sub", customer.id, "jti", jti,
            "isb", (customer.guest ? "uido:ecom::upn:Guest" : "uido:ecom::upn:" + customer.login()) + "::uidn:" + customer.id,
            "iat", now, "exp", now + TOKEN_SECONDS)).getBytes(StandardCharsets.UTF_8));
        sessions.put(jti, new Session(customer.id, (now + TOKEN_SECONDS) * 1000));
        return "Bearer " + header + "." + payload + "." + sign(header + "." + payload);
    }

    private Session verify(String token) {
        if (token == null || token.isBlank())
            throw new ApiFault(401, "InvalidAccessTokenException", "This call needs a token in x-dw-jwt-token.");
        String jwt = token.startsWith("Bearer ") ? token.substring(7).trim() : token.trim();
        String[] parts = jwt.split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8),
            parts[2].getBytes(StandardCharsets.UTF_8)))
            throw new ApiFault(401, "InvalidAccessTokenException", "The token is not valid.");
        Session session = sessions.get(jti(token));
        if (session == null) throw new ApiFault(401, "InvalidAccessTokenException", "The token was revoked.");
        if (session.expires() <= System.currentTimeMillis())
            throw new ApiFault(401, "ExpiredTokenException", "The token has expired.");
        return session;
    }

    private static String jti(String token) {
        String jwt = token.startsWith("Bearer ") ? token.substring(7).trim() : token.trim();
        String payload = new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
        return str(ShopApiServer.GSON.fromJson(payload, JsonObject.class), "jti");
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
    //endregion

    private void add(Customer customer) {
        byId.put(customer.id, customer);
        if (!customer.guest) byLogin.put(customer.login().toLowerCase(Locale.ROOT), customer);
    }

    private String newId() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        return b64(bytes).replace("-", "a").replace("_", "b");
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return b64(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static boolean blank(String value) {
        return value == null || value.isBlank();
    }
}
