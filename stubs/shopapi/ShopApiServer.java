/*
 * Local stand-in of the shop's REST API (a Shop-API style service behind an API gateway), served on
 * the loopback address. It does the shop's work from the data files in stubs/shopapi/data/ and keeps
 * its state (customers, sessions, baskets) in memory for the life of the process.
 *
 *   {host}/api/store_configs          the global store list (GlobalDataSource)
 *   {host}/api/{store}/...            the app API of a store (ApiService); MENA stores under /mena/
 *   {host}/web/...?getCategoryID      the public site's category lookup for deep links
 *   {host}/media/...                  product and content images (one plain colour each)
 *
 * Every API call must carry the x-api-key of stores.json; customer and basket calls also need the
 * JWT (header x-dw-jwt-token) that auth calls return in x-amzn-Remapped-Authorization. Errors are
 * {"fault":{"type","message"}} with the HTTP status.
 */
package shopapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.management.JMException;
import javax.management.ObjectName;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ShopApiServer {

    public static final int DEFAULT_PORT = 8931;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String API_VERSION = "21.3";

    private static ShopApiServer running;

    final String host;
    final String apiKey;
    final String warehouse;
    final JsonObject stores;
    final JsonObject assets;
    final JsonObject slots;
    final Customers customers;
    final Catalogue catalogue;
    final Baskets baskets;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean stopped;
    private volatile int failNext;
    private volatile String failedCall;

    /**
     * Starts the server once per JVM on the port of system property shopapi.port (default 8931).
     * Returns null when another class loader of this JVM (e.g. a Robolectric sandbox) started it.
     */
    public static synchronized ShopApiServer start() {
        return start(port());
    }

    /** The port of system property shopapi.port, else of SHOPAPI_PORT or .shopapi-port, else 8931. */
    public static int port() {
        return Integer.getInteger("shopapi.port", envPort());
    }

    public static synchronized ShopApiServer start(int port) {
        if (control() == null) {
            try {
                running = new ShopApiServer(port, Paths.get(System.getProperty("shopapi.data", "stubs/shopapi/data")));
                ManagementFactory.getPlatformMBeanServer().registerMBean(running.new Control(), CONTROL);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (JMException e) {
                throw new IllegalStateException(e);
            }
            running.server.start();
        }
        return running != null && !running.stopped ? running : null;
    }

    /** The port of environment variable SHOPAPI_PORT or file .shopapi-port, as build/resources.sh reads it, else 8931. */
    private static int envPort() {
        String port = System.getenv("SHOPAPI_PORT");
        try {
            if (port == null && Files.exists(Paths.get(".shopapi-port"))) port = Files.readString(Paths.get(".shopapi-port"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return port == null || port.isBlank() ? DEFAULT_PORT : Integer.parseInt(port.trim());
    }

    public static synchronized void stop() {
        invoke("stop", null, null);
        running = null;
    }

    /** Ends every session now, so the next call that needs a token is answered 401. */
    public static void expireTokens() {
        invoke("expireTokens", null, null);
    }

    /** Answers the next call that carries a token with this status (e.g. 401) instead of serving it. */
    public static void failNextCall(int status) {
        invoke("failNextCall", new Object[]{status}, new String[]{"int"});
    }

    /** The last call answered by failNextCall, as "METHOD path", or null. */
    public static String failedCall() {
        return (String) invoke("failedCall", null, null);
    }

    /** The JVM-wide handle on the running server, shared by all class loaders. */
    public interface ControlMBean {
        String failedCall();

        void stop();

        void expireTokens();

        void failNextCall(int status);
    }

    private final class Control implements ControlMBean {
        public void stop() {
            stopped = true;
            server.stop(0);
            try {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(CONTROL);
            } catch (JMException ignored) {
                // already gone
            }
        }

        public void expireTokens() {
            synchronized (ShopApiServer.this) {
                customers.expireAll();
            }
        }

        public void failNextCall(int status) {
            failNext = status;
            failedCall = null;
        }

        public String failedCall() {
            return failedCall;
        }
    }

    private static final ObjectName CONTROL = controlName();

    private static ObjectName controlName() {
        try {
            return new ObjectName("shopapi:type=ShopApiServer");
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ObjectName control() {
        return ManagementFactory.getPlatformMBeanServer().isRegistered(CONTROL) ? CONTROL : null;
    }

    private static Object invoke(String operation, Object[] args, String[] signature) {
        if (control() == null) return null;
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(CONTROL, operation, args, signature);
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        ShopApiServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("shopapi.port", envPort()));
        System.out.println("Shop API stand-in on " + shop.host + "/api/ (MENA: /mena/), key " + shop.apiKey);
    }

    private ShopApiServer(int port, Path dataDir) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        host = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        JsonObject config = load(dataDir, "stores.json").getAsJsonObject();
        apiKey = config.get("apiKey").getAsString();
        warehouse = config.get("warehouse").getAsString();
        stores = config.getAsJsonObject("stores");
        JsonObject content = load(dataDir, "content.json").getAsJsonObject();
        assets = content.getAsJsonObject("assets");
        slots = content.getAsJsonObject("slots");
        customers = new Customers(this, load(dataDir, "customers.json").getAsJsonArray());
        catalogue = new Catalogue(this, load(dataDir, "catalogue.json").getAsJsonObject());
        baskets = new Baskets(this);

        route("GET", "content/{ids}", this::content);
        route("GET", "content_slots/{slot}", r -> slot(r.param("slot")));
        route("GET", "content_slots/extra/{slot}", r -> slot(r.param("slot")));
        route("GET", "content_slots/category/{cgid}", r -> slot("category/" + r.param("cgid")));
        route("GET", "server_time", r -> map("timestamp", String.valueOf(System.currentTimeMillis()), "date", now()));
        customers.routes();
        new Checkout(this).routes();
        catalogue.routes();
        baskets.routes();
        new Payments(this).routes(server);
        new Orders(this).routes(); new Inbox(this).routes(); // orders, inbox, help content and step challenges (profile)
        new Content(this).routes(); // scarcity (notify-me) subscriptions and customer store info (content)
        new ProductLists(this).routes();

        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "shop-api");
            thread.setDaemon(true);
            return thread;
        }));
    }

    private JsonElement load(Path dir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(name)).replace("{host}", host));
    }

    //region Routing
    interface Handler {
        Object handle(Req request) throws Exception;
    }

    private record Route(String method, String[] pattern, Handler handler) {
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.split("/"), handler));
    }

    /** One call: its store, path parameters, query, headers and JSON body. */
    final class Req {
        final String method;
        final String store;
        final JsonObject storeConfig;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<String>> query;
        final Headers headers;
        final String rawBody;
        byte[] bytes; // the body as sent (a multipart upload is binary)

        Req(String method, String store, Map<String, List<String>> query, Headers headers, String rawBody) {
            this.method = method;
            this.store = store;
            this.storeConfig = store == null ? null : stores.getAsJsonObject(store);
            this.query = query;
            this.headers = headers;
            this.rawBody = rawBody;
        }

        String param(String name) {
            return params.get(name);
        }

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        int intQ(String name, int fallback) {
            String value = q(name);
            try {
                return value == null ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiFault(400, "InvalidParameterException", "Parameter '" + name + "' must be a number.");
            }
        }

        JsonObject body() {
            try {
                JsonElement element = JsonParser.parseString(rawBody.isBlank() ? "{}" : rawBody);
                if (element.isJsonObject()) return element.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new ApiFault(400, "MalformedDocumentException", "The request body is not a JSON object.");
        }

        JsonElement bodyElement() {
            try {
                return JsonParser.parseString(rawBody);
            } catch (RuntimeException e) {
                throw new ApiFault(400, "MalformedDocumentException", "The request body is not JSON.");
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        /** The currency asked for, else the store's first; one the store doesn't sell is refused. */
        String currency(String asked) {
            JsonObject currencies = storeConfig.getAsJsonObject("currencies");
            if (asked == null || asked.isEmpty()) return currencies.keySet().iterator().next();
            if (!currencies.has(asked))
                throw new ApiFault(400, "UnsupportedCurrencyException", "Currency '" + asked + "' is not supported by site " + siteId() + ".");
            return asked;
        }

        double rate(String currency) {
            return storeConfig.getAsJsonObject("currencies").get(currency).getAsDouble();
        }

        String siteId() {
            return storeConfig.get("siteId").getAsString();
        }
    }

    /** An answer other than 200 with a JSON body: a status, headers, and maybe a body. */
    record Res(int status, Object body, Map<String, String> headers) {
    }

    static class ApiFault extends RuntimeException {
        final int status;
        final String type;

        ApiFault(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    static ApiFault notFound(String type, String message) {
        return new ApiFault(404, type, message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] segments = Arrays.stream(exchange.getRequestURI().getRawPath().split("/"))
                .filter(s -> !s.isEmpty()).map(ShopApiServer::decodePath).toArray(String[]::new);
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String section = segments.length == 0 ? "" : segments[0];
            try {
                switch (section) {
                    case "media" -> sendImage(exchange, segments, query);
                    case "web" -> send(exchange, 200, catalogue.deeplinkCategory(segments, query), Map.of());
                    case "api", "mena" -> answer(exchange, segments, query);
                    default -> throw notFound("ResourcePathNotFoundException", "No resource at " + exchange.getRequestURI().getPath());
                }
            } catch (ApiFault fault) {
                sendFault(exchange, fault);
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendFault(exchange, new ApiFault(500, "InternalServerErrorException", String.valueOf(e.getMessage())));
            }
        }
    }

    private void answer(HttpExchange exchange, String[] segments, Map<String, List<String>> query) throws IOException {
        if (!apiKey.equals(exchange.getRequestHeaders().getFirst("x-api-key")))
            throw new ApiFault(403, "ClientAccessForbiddenException", "Missing or unknown x-api-key.");
        String method = exchange.getRequestMethod();
        if (segments.length == 2 && segments[1].equals("store_configs") && method.equals("GET")) {
            send(exchange, 200, storeConfigs(), Map.of());
            return;
        }
        String store = segments.length > 1 ? segments[1] : "";
        JsonObject config = stores.getAsJsonObject(store);
        boolean menaBase = segments[0].equals("mena");
        if (config == null || !config.get("enabled").getAsBoolean()
            || menaBase != (config.has("mena") && config.get("mena").getAsBoolean()))
            throw notFound("SiteNotFoundException", "No site '" + store + "' under /" + segments[0] + "/.");
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        Req request = new Req(method, store, query, exchange.getRequestHeaders(), new String(bytes, StandardCharsets.UTF_8));
        request.bytes = bytes;
        String[] rest = Arrays.copyOfRange(segments, 2, segments.length);
        Route route = match(method, rest, request);
        if (Boolean.getBoolean("shopapi.log")) System.out.println("shop-api " + method + " " + exchange.getRequestURI());
        Object result;
        synchronized (this) {
            // Unlike the real service, which would serve the call, a call that carries an
            // x-dw-jwt-token header is refused here with the status that failNextCall set.
            // Resetting failNext to 0 means only one call fails, and failedCall records that call
            // as "METHOD path". A status of 401 is typed InvalidAccessTokenException; any other
            // status is typed InternalServerErrorException.
            if (failNext != 0 && request.header("x-dw-jwt-token") != null) {
                int status = failNext;
                failNext = 0;
                failedCall = method + " " + exchange.getRequestURI().getPath();
                throw new ApiFault(status, status == 401 ? "InvalidAccessTokenException" : "InternalServerErrorException", "Failed on request (test).");
            }
            try {
                result = route.handler.handle(request);
            } catch (ApiFault | IOException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        if (result instanceof Res res) send(exchange, res.status, res.body, res.headers);
        else if (result == null) send(exchange, 204, null, Map.of());
        else send(exchange, 200, result, Map.of());
    }

    private Route match(String method, String[] path, Req request) {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.pattern.length != path.length) continue;
            Map<String, String> params = new LinkedHashMap<>();
            boolean matches = true;
            for (int i = 0; i < path.length && matches; i++) {
                String part = route.pattern[i];
                if (part.startsWith("{")) params.put(part.substring(1, part.length() - 1), path[i]);
                else matches = part.equals(path[i]);
            }
            // A literal segment beats a parameter: routes are tried in the order they were added.
            if (!matches) continue;
            pathKnown = true;
            if (route.method.equals(method)) {
                request.params.putAll(params);
                return route;
            }
        }
        if (pathKnown) throw new ApiFault(405, "MethodNotAllowedException", "Method " + method + " is not allowed here.");
        throw notFound("ResourcePathNotFoundException", "No resource at '" + String.join("/", path) + "'.");
    }
    //endregion

    //region Store config and content
    /** One entry per enabled or disabled store, keyed by this app's code and the store code. */
    private Object storeConfigs() {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String code : stores.keySet()) {
            JsonObject store = stores.getAsJsonObject(code);
            result.put("c_" + code, map("enabled", store.get("enabled").getAsBoolean(), "uriPrefix", "/" + code,
                "siteId", store.get("siteId").getAsString(), "locale", store.get("locale").getAsString()));
        }
        return result;
    }

    /** content/{id} gives one asset; content/(a,b,c) the ones of those that exist. */
    private Object content(Req r) {
        String ids = r.param("ids");
        if (ids.startsWith("(") && ids.endsWith(")")) {
            List<Object> found = new ArrayList<>();
            for (String id : ids.substring(1, ids.length() - 1).split(","))
                if (assets.has(id.trim())) found.add(asset(id.trim(), r.store));
            return map("_v", API_VERSION, "_type", "content_result", "count", found.size(), "data", found, "total", found.size());
        }
        if (!assets.has(ids)) throw notFound("ContentNotFoundException", "No content asset with ID '" + ids + "'.");
        return asset(ids, r.store);
    }

    private Map<String, Object> asset(String id, String store) {
        JsonObject data = assets.getAsJsonObject(id);
        String json = null;
        if (data.has("json")) {
            JsonElement element = data.get("json").deepCopy();
            JsonObject overrides = data.has("byStore") ? data.getAsJsonObject("byStore").getAsJsonObject(store) : null;
            if (overrides != null) overrides.entrySet().forEach(e -> element.getAsJsonObject().add(e.getKey(), e.getValue()));
            json = GSON.toJson(element);
        }
        return map("_v", API_VERSION, "_type", "content", "id", id, "name", str(data, "name"), "description", str(data, "description"),
            "c_body", str(data, "body"), "c_JSONData", json);
    }

    /** The asset ids of a slot; a slot with nothing scheduled has none. */
    private Object slot(String slotId) {
        return slots.has(slotId) ? slots.get(slotId) : List.of();
    }
    //endregion

    //region Output
    private void send(HttpExchange exchange, int status, Object body, Map<String, String> headers) throws IOException {
        headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = (body instanceof JsonElement element ? GSON.toJson(element) : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendFault(HttpExchange exchange, ApiFault fault) throws IOException {
        if (Boolean.getBoolean("shopapi.log")) System.out.println("shop-api   -> " + fault.status + " " + fault.type + ": " + fault.getMessage());
        Map<String, Object> body = map("_v", API_VERSION, "fault", map("type", fault.type, "message", fault.getMessage(),
            "arguments", fault instanceof HookFault hook ? map("statusCode", hook.statusCode) : null));
        send(exchange, fault.status, body, Map.of());
    }

    /** A fault raised by a server-side hook; its status code tells the app what went wrong. */
    static final class HookFault extends ApiFault {
        final String statusCode;

        HookFault(String statusCode, String message) {
            super(400, "HookStatusException", message);
            this.statusCode = statusCode;
        }
    }

    /** Any image path answers a PNG of one colour taken from the path; ?w= sets its width (3:4). */
    private void sendImage(HttpExchange exchange, String[] segments, Map<String, List<String>> query) throws IOException {
        int width = 300;
        List<String> w = query.get("w");
        if (w != null) {
            try {
                width = Math.max(16, Math.min(1200, Integer.parseInt(w.get(0))));
            } catch (NumberFormatException ignored) {
                // keeps the default width
            }
        }
        int height = width * 4 / 3;
        float hue = (String.join("/", segments).hashCode() & 0xffff) / 65535f;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hue, 0.35f, 0.85f);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
    //endregion

    //region Helpers
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Now as an ISO-8601 UTC timestamp with milliseconds, as the API writes dates. */
    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    private static String decodePath(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return query;
    }
    //endregion
}
