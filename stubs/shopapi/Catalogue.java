/*
 * Local stand-in of the shop's REST API: its catalogue (data/catalogue.json). Serves products,
 * product search with refinements, sorting and paging, categories, search suggestions, stock, and
 * the public site's category lookup for deep links. Variant ids are "<style>-<colour>-<size>";
 * prices in data are in the first currency of the UK store and are converted by each store's rate.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopapi.ShopApiServer.ApiFault;
import shopapi.ShopApiServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.round2;
import static shopapi.ShopApiServer.str;

final class Catalogue {

    private static final String[][] SORTS = {{"best-matches", "Best Matches"}, {"newest", "Newest"},
        {"price-low-to-high", "Price Low To High"}, {"price-high-to-low", "Price High To Low"}};

    private final ShopApiServer shop;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();

    Catalogue(ShopApiServer shop, JsonObject data) {
        this.shop = shop;
        for (JsonElement c : data.getAsJsonArray("categories")) categories.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
        for (JsonElement p : data.getAsJsonArray("products")) products.put(str(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        // the shop's own content: the menu asset and its slots (offers, above and below the menu)
        data.getAsJsonObject("assets").entrySet().forEach(e -> shop.assets.add(e.getKey(), e.getValue()));
        data.getAsJsonObject("slots").entrySet().forEach(e -> shop.slots.add(e.getKey(), e.getValue()));
    }

    void routes() {
        shop.route("GET", "product_search", this::search);
        shop.route("GET", "search_suggestion", this::suggestions);
        shop.route("GET", "products/{ids}", this::products);
        shop.route("GET", "products/{id}/images", r -> images(product(r.param("id"))));
        shop.route("GET", "categories/{ids}", this::categories);
        shop.route("POST", "inventory", this::inventory);
        shop.route("POST", "visual_search", this::visualSearch);
        shop.route("GET", "delivery/premier", this::premierEligibility);
    }

    //region Products
    JsonObject product(String id) {
        JsonObject product = products.get(id.split("-")[0].toUpperCase(Locale.ROOT));
        if (product == null) throw ShopApiServer.notFound("ProductNotFoundException", "No product with ID '" + id + "'.");
        return product;
    }

    /** The paid delivery subscription (Premier): one product bought as it is, without variants. */
    boolean isPremier(JsonObject product) {
        return product != null && "ACMEVIP".equals(str(product, "id"));
    }

    /** The variant with this id, or null when the id names no variant of a product in the catalogue. */
    JsonObject variantProduct(String variantId) {
        String[] parts = variantId.toUpperCase(Locale.ROOT).split("-");
        JsonObject product = products.get(parts[0]);
        if (isPremier(product) && parts.length == 1) return product;
        if (product == null || parts.length != 3) return null;
        boolean colour = false;
        for (JsonElement c : product.getAsJsonArray("colours")) colour |= c.getAsJsonArray().get(0).getAsString().equals(parts[1]);
        boolean size = false;
        for (JsonElement s : product.getAsJsonArray("sizes")) size |= s.getAsString().equals(parts[2]);
        return colour && size ? product : null;
    }

    int stock(JsonObject product, String variantId) {
        if (product.has("comingSoon") && product.get("comingSoon").getAsBoolean()) return 0;
        JsonObject bySku = product.getAsJsonObject("stockBySku");
        return bySku != null && bySku.has(variantId) ? bySku.get(variantId).getAsInt() : product.get("stock").getAsInt();
    }

    double basePrice(JsonObject product, Req r, String currency) {
        return price(product.get("price").getAsDouble(), r, currency);
    }

    Double promoPrice(JsonObject product, Req r, String currency) {
        return product.has("promoPrice") ? price(product.get("promoPrice").getAsDouble(), r, currency) : null;
    }

    /** The price a shopper pays: the promotion price when there is one. */
    double salePrice(JsonObject product, Req r, String currency) {
        Double promo = promoPrice(product, r, currency);
        return promo != null ? promo : basePrice(product, r, currency);
    }

    private static double price(double base, Req r, String currency) {
        double converted = base * r.rate(currency);
        return currency.equals("SEK") ? Math.round(converted) : round2(converted);
    }

    private List<String[]> variants(JsonObject product) {
        List<String[]> variants = new ArrayList<>();
        for (JsonElement c : product.getAsJsonArray("colours"))
            for (JsonElement s : product.getAsJsonArray("sizes"))
                variants.add(new String[]{str(product, "id") + "-" + c.getAsJsonArray().get(0).getAsString() + "-" + s.getAsString(),
                    c.getAsJsonArray().get(0).getAsString(), s.getAsString()});
        return variants;
    }

    private boolean orderable(JsonObject product) {
        return variants(product).stream().anyMatch(v -> stock(product, v[0]) > 0);
    }

    private String imageUrl(JsonObject product, String colour) {
        return shop.host + "/media/i/" + str(product, "id").toLowerCase(Locale.ROOT) + "_" + colour + "_xl";
    }

    private List<Object> variationAttributes(JsonObject product, Req r, String currency) {
        List<Object> colours = new ArrayList<>();
        for (JsonElement c : product.getAsJsonArray("colours")) {
            String value = c.getAsJsonArray().get(0).getAsString();
            boolean inStock = variants(product).stream().anyMatch(v -> v[1].equals(value) && stock(product, v[0]) > 0);
            colours.add(map("_type", "variation_attribute_value", "name", c.getAsJsonArray().get(1).getAsString(), "orderable", inStock,
                "value", value, "c_basePrice", basePrice(product, r, currency), "c_promoPrice", promoPrice(product, r, currency)));
        }
        List<Object> sizes = new ArrayList<>();
        for (JsonElement s : product.getAsJsonArray("sizes")) {
            String value = s.getAsString();
            boolean inStock = variants(product).stream().anyMatch(v -> v[2].equals(value) && stock(product, v[0]) > 0);
            sizes.add(map("_type", "variation_attribute_value", "name", value, "orderable", inStock, "value", value));
        }
        return List.of(map("_type", "variation_attribute", "id", "color", "name", "Colour", "values", colours),
            map("_type", "variation_attribute", "id", "size", "name", "Size", "values", sizes));
    }

    private Map<String, Object> defaultColour(JsonObject product) {
        JsonArray first = product.getAsJsonArray("colours").get(0).getAsJsonArray();
        return map("label", first.get(1).getAsString(), "value", first.get(0).getAsString());
    }

    /** The product document of a style, or of one of its variants when the id names one. */
    Map<String, Object> productDoc(String requested, Req r, String currency) {
        String id = requested.toUpperCase(Locale.ROOT);
        JsonObject product = product(id);
        String styleId = str(product, "id");
        boolean variant = !id.equalsIgnoreCase(styleId);
        if (variant && variantProduct(id) == null) throw ShopApiServer.notFound("ProductNotFoundException", "No product with ID '" + id + "'.");
        String colour = variant ? id.split("-")[1] : (String) defaultColour(product).get("value");
        double sale = salePrice(product, r, currency);
        List<Object> variants = new ArrayList<>();
        for (String[] v : variants(product))
            variants.add(map("_type", "variant", "product_id", v[0], "orderable", stock(product, v[0]) > 0, "price", sale,
                "link", productLink(r, v[0]), "variation_values", map("color", v[1], "size", v[2])));
        List<Object> groups = new ArrayList<>();
        for (JsonElement c : product.getAsJsonArray("colours")) {
            String value = c.getAsJsonArray().get(0).getAsString();
            List<Object> images = new ArrayList<>();
            for (String angle : new String[]{"", "_1", "_2"})
                images.add(map("_type", "image", "alt", str(product, "name"), "link", imageUrl(product, value) + angle, "title", str(product, "name")));
            groups.add(map("_type", "image_group", "view_type", "large", "images", images,
                "variation_attributes", List.of(map("_type", "variation_attribute", "id", "color", "values", List.of(map("value", value))))));
        }
        boolean comingSoon = product.has("comingSoon") && product.get("comingSoon").getAsBoolean();
        Map<String, Object> doc = map("_v", ShopApiServer.API_VERSION, "_type", "product", "currency", currency,
            "id", variant ? id : styleId, "name", str(product, "name"),
            "short_description", str(product, "description"), "long_description", str(product, "description"),
            "image", map("_type", "image", "alt", str(product, "name"), "link", imageUrl(product, colour), "title", str(product, "name")),
            "image_groups", groups,
            "master", map("_type", "master", "master_id", styleId, "orderable", orderable(product), "price", sale, "link", productLink(r, styleId)),
            "type", variant ? map("_type", "product_type", "variant", true) : map("_type", "product_type", "master", true),
            "variants", variants, "variation_attributes", variationAttributes(product, r, currency),
            "price", sale, "c_basePrice", basePrice(product, r, currency), "c_promoPrice", promoPrice(product, r, currency),
            "c_category", str(product, "category"), "c_gender", "female", "c_composition", str(product, "composition"),
            "c_default_variant_id", variants(product).stream().filter(v -> stock(product, v[0]) > 0).map(v -> v[0]).findFirst().orElse(null),
            "c_defaultColor", defaultColour(product), "c_comingSoonFlag", comingSoon, "c_showSalesTag", product.has("promoPrice"),
            "inventory", map("_type", "inventory", "ats", variant ? stock(product, id) :
                variants(product).stream().mapToInt(v -> stock(product, v[0])).sum(), "orderable", variant ? stock(product, id) > 0 : orderable(product)));
        if (!variant) doc.put("c_variation_prices", List.of());
        return doc;
    }

    private String productLink(Req r, String id) {
        return shop.host + (r.storeConfig.has("mena") ? "/mena/" : "/api/") + r.store + "/products/" + id;
    }

    /** products/{id} answers one product; products/(a,b,c) those of the ids that exist. */
    private Object products(Req r) {
        String ids = r.param("ids");
        String currency = r.currency(r.q("currency"));
        if (!ids.startsWith("(")) return productDoc(ids, r, currency);
        List<Object> data = new ArrayList<>();
        for (String id : ids.substring(1, ids.length() - (ids.endsWith(")") ? 1 : 0)).split(",")) {
            try {
                if (!id.isBlank()) data.add(productDoc(id.trim(), r, currency));
            } catch (ApiFault missing) {
                // unknown ids are left out of a list answer
            }
        }
        return map("_v", ShopApiServer.API_VERSION, "_type", "product_result", "count", data.size(), "data", data, "total", data.size());
    }

    private Object images(JsonObject product) {
        List<Object> sets = new ArrayList<>();
        for (JsonElement c : product.getAsJsonArray("colours")) {
            String value = c.getAsJsonArray().get(0).getAsString();
            sets.add(map("colour", value, "images", List.of(imageUrl(product, value), imageUrl(product, value) + "_1", imageUrl(product, value) + "_2")));
        }
        return sets;
    }
    //endregion

    //region Search
    /**
     * GET product_search: q matches every word against name, description, category and colours
     * ("sale" matches the products on promotion); refine / refine_N take cgid=, c_color=, c_size=
     * and price=(lo..hi) with values joined by '|'. Paged by start and count (at most 200).
     */
    private Object search(Req r) {
        String currency = r.currency(r.q("currency"));
        String q = r.q("q") == null ? "" : r.q("q").trim();
        List<String> words = Arrays.stream(q.toLowerCase(Locale.ROOT).split("\\s+")).filter(w -> !w.isEmpty()).toList();
        List<JsonObject> matched = products.values().stream().filter(p -> words.stream().allMatch(w -> searchText(p).contains(w))).toList();

        Map<String, String> refines = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
            if (!e.getKey().matches("refine(_\\d+)?")) continue;
            for (String refine : e.getValue()) {
                int eq = refine.indexOf('=');
                if (eq <= 0) throw new ApiFault(400, "InvalidRefinementException", "Refinement '" + refine + "' is not attribute=value.");
                if (eq < refine.length() - 1) refines.put(refine.substring(0, eq), refine.substring(eq + 1)); // "cgid=" refines nothing
            }
        }
        List<JsonObject> hits = new ArrayList<>(matched);
        for (Map.Entry<String, String> refine : refines.entrySet()) hits.removeIf(refinement(refine.getKey(), refine.getValue(), r, currency).negate());

        String sort = r.q("sort") == null || r.q("sort").isEmpty() ? "best-matches" : r.q("sort");
        Comparator<JsonObject> order = switch (sort) {
            case "newest" -> Comparator.comparing((JsonObject p) -> LocalDate.parse(str(p, "added"))).reversed();
            case "price-low-to-high" -> Comparator.comparingDouble(p -> salePrice(p, r, currency));
            case "price-high-to-low" -> Comparator.comparingDouble((JsonObject p) -> salePrice(p, r, currency)).reversed();
            case "best-matches" -> Comparator.comparingInt(p -> p.get("rank").getAsInt());
            default -> throw new ApiFault(400, "InvalidSortingOptionException", "Unknown sorting option '" + sort + "'.");
        };
        hits.sort(order);

        int start = Math.max(0, r.intQ("start", 0));
        int count = Math.max(1, Math.min(200, r.intQ("count", 25)));
        List<Object> page = hits.stream().skip(start).limit(count).map(p -> hit(p, r, currency)).collect(Collectors.toList());
        Map<String, Object> result = map("_v", ShopApiServer.API_VERSION, "_type", "product_search_result", "count", page.size(),
            "hits", page, "query", q, "start", start, "total", hits.size(), "refinements", refinementsOf(hits, r, currency),
            "selected_refinements", refines, "selected_sorting_option", sort, "sorting_options",
            Arrays.stream(SORTS).map(s -> map("_type", "product_search_sorting_option", "id", s[0], "label", s[1])).toList());
        String base = shop.host + (r.storeConfig.has("mena") ? "/mena/" : "/api/") + r.store + "/product_search?" + pagingQuery(r);
        if (start + count < hits.size()) result.put("next", base + "start=" + (start + count) + "&count=" + count);
        if (start > 0) result.put("previous", base + "start=" + Math.max(0, start - count) + "&count=" + count);
        return result;
    }

    private String searchText(JsonObject product) {
        StringBuilder text = new StringBuilder(str(product, "name")).append(' ').append(str(product, "description")).append(' ')
            .append(str(categories.get(str(product, "category")), "name")).append(' ').append(str(product, "category"));
        for (JsonElement c : product.getAsJsonArray("colours")) text.append(' ').append(c.getAsJsonArray().get(1).getAsString());
        if (product.has("promoPrice")) text.append(" sale");
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private Predicate<JsonObject> refinement(String attribute, String values, Req r, String currency) {
        List<String> wanted = Arrays.stream(values.split("\\|")).map(v -> v.trim().toLowerCase(Locale.ROOT)).toList();
        return switch (attribute) {
            case "cgid" -> p -> wanted.contains("root") || wanted.contains(str(p, "category"));
            case "ID", "id" -> p -> wanted.contains(str(p, "id").toLowerCase(Locale.ROOT));
            case "c_color", "c_colour" -> p -> {
                for (JsonElement c : p.getAsJsonArray("colours"))
                    if (wanted.contains(c.getAsJsonArray().get(1).getAsString().toLowerCase(Locale.ROOT))
                        || wanted.contains(c.getAsJsonArray().get(0).getAsString())) return true;
                return false;
            };
            case "c_size" -> p -> {
                for (JsonElement s : p.getAsJsonArray("sizes")) if (wanted.contains(s.getAsString().toLowerCase(Locale.ROOT))) return true;
                return false;
            };
            case "price" -> p -> {
                String range = values.replace("(", "").replace(")", "");
                String[] bounds = range.split("\\.\\.");
                try {
                    double price = salePrice(p, r, currency);
                    return bounds.length == 2 && price >= Double.parseDouble(bounds[0]) && price < Double.parseDouble(bounds[1]);
                } catch (NumberFormatException e) {
                    throw new ApiFault(400, "InvalidRefinementException", "Price refinement must be (low..high).");
                }
            };
            default -> throw new ApiFault(400, "InvalidRefinementException", "Unknown refinement attribute '" + attribute + "'.");
        };
    }

    private List<Object> refinementsOf(List<JsonObject> hits, Req r, String currency) {
        Map<String, Integer> byCategory = new LinkedHashMap<>();
        Map<String, Integer> byColour = new TreeMap<>();
        Map<String, Integer> bySize = new LinkedHashMap<>();
        Map<String, Integer> byPrice = new TreeMap<>();
        long bucket = Math.max(1, Math.round(25 * r.rate(currency)));
        for (JsonObject p : hits) {
            byCategory.merge(str(p, "category"), 1, Integer::sum);
            for (JsonElement c : p.getAsJsonArray("colours")) byColour.merge(c.getAsJsonArray().get(1).getAsString(), 1, Integer::sum);
            for (JsonElement s : p.getAsJsonArray("sizes")) bySize.merge(s.getAsString(), 1, Integer::sum);
            long low = (long) Math.floor(salePrice(p, r, currency) / bucket) * bucket;
            byPrice.merge(String.format("%06d", low), 1, Integer::sum);
        }
        List<Object> categoryValues = byCategory.entrySet().stream().map(e -> value(str(categories.get(e.getKey()), "name"), e.getKey(), e.getValue())).toList();
        List<Object> colourValues = byColour.entrySet().stream().map(e -> value(e.getKey(), e.getKey(), e.getValue())).toList();
        List<Object> sizeValues = bySize.entrySet().stream().map(e -> value(e.getKey(), e.getKey(), e.getValue())).toList();
        List<Object> priceValues = byPrice.entrySet().stream().map(e -> {
            long low = Long.parseLong(e.getKey());
            return value(low + " - " + (low + bucket), "(" + low + ".." + (low + bucket) + ")", e.getValue());
        }).toList();
        return List.of(refinement("cgid", "Category", categoryValues, hits.size()), refinement("c_color", "Colour", colourValues, hits.size()),
            refinement("c_size", "Size", sizeValues, hits.size()), refinement("price", "Price", priceValues, hits.size()));
    }

    private static Map<String, Object> refinement(String id, String label, List<Object> values, int hitCount) {
        return map("_type", "product_search_refinement", "attribute_id", id, "label", label, "hit_count", hitCount, "values", values);
    }

    private static Object value(String label, String value, int count) {
        return map("_type", "product_search_refinement_value", "hit_count", count, "label", label, "value", value);
    }

    private static String pagingQuery(Req r) {
        StringBuilder query = new StringBuilder();
        r.query.forEach((name, values) -> {
            if (name.equals("start") || name.equals("count")) return;
            for (String v : values)
                query.append(java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8)).append('=')
                    .append(java.net.URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8)).append('&');
        });
        return query.toString();
    }

    private Map<String, Object> hit(JsonObject product, Req r, String currency) {
        String id = str(product, "id");
        Map<String, Object> defaultColour = defaultColour(product);
        return map("_type", "product_search_hit", "product_id", id, "product_name", str(product, "name"), "currency", currency,
            "hit_type", "master", "link", productLink(r, id), "orderable", orderable(product),
            "image", map("_type", "image", "alt", str(product, "name"), "link", imageUrl(product, (String) defaultColour.get("value")), "title", str(product, "name")),
            "product_type", map("_type", "product_type", "master", true),
            "c_variation_attributes", variationAttributes(product, r, currency),
            "price", salePrice(product, r, currency), "c_basePrice", basePrice(product, r, currency), "c_promoPrice", promoPrice(product, r, currency),
            "c_defaultColor", defaultColour, "c_masterProductId", id,
            "c_comingSoonFlag", product.has("comingSoon") && product.get("comingSoon").getAsBoolean(), "c_showSalesTag", product.has("promoPrice"));
    }

    /** GET search_suggestion?q=: the categories whose name or products match the words typed. */
    private Object suggestions(Req r) {
        String q = r.q("q") == null ? "" : r.q("q").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) throw new ApiFault(400, "MissingParameterException", "Parameter 'q' is required.");
        List<Object> found = new ArrayList<>();
        for (JsonObject category : categories.values()) {
            String id = str(category, "id");
            boolean byName = str(category, "name").toLowerCase(Locale.ROOT).contains(q);
            boolean byProduct = products.values().stream().anyMatch(p -> id.equals(str(p, "category")) && searchText(p).contains(q));
            if (byName || byProduct) found.add(categoryDoc(category));
        }
        return map("_v", ShopApiServer.API_VERSION, "_type", "suggestion_result", "category_suggestions", map("categories", found));
    }
    //endregion

    //region Premier
    /** Postcode areas off the mainland, where Premier's next-day delivery is not offered. */
    private static final List<String> PREMIER_EXCLUDED_AREAS = List.of("BT", "GY", "JE", "IM", "HS", "ZE", "KW", "IV");

    /** GET delivery/premier?postcode=: whether Premier delivery is offered at a UK postcode ("SW1A 1AA"). */
    private Object premierEligibility(Req r) {
        String postcode = r.q("postcode") == null ? "" : r.q("postcode").trim().toUpperCase(Locale.ROOT);
        if (!postcode.matches("[A-Z]{1,2}[0-9][0-9A-Z]? ?[0-9][A-Z]{2}"))
            throw new ApiFault(400, "InvalidPostcodeException", "'" + postcode + "' is not a UK postcode.");
        String area = postcode.replaceAll("[0-9].*", "");
        return map("eligible", r.store.equals("uk") && !PREMIER_EXCLUDED_AREAS.contains(area));
    }
    //endregion

    //region Visual search
    /**
     * POST visual_search (multipart field "file"): the stand-in of the visual search service. The
     * image's mean colour is compared with the product photos of the media CDN (one plain colour
     * each); products whose photo is within a small hue distance are the matches, grouped by
     * category. A grey or unreadable image matches nothing.
     */
    private Object visualSearch(Req r) {
        float[] hsb = meanHsb(r);
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        if (hsb != null && hsb[1] > 0.1f) {
            List<Object[]> scored = new ArrayList<>();
            for (JsonObject p : products.values()) {
                double best = 1;
                String colour = null;
                for (JsonElement c : p.getAsJsonArray("colours")) {
                    String value = c.getAsJsonArray().get(0).getAsString();
                    double d = Math.abs(mediaHue(imageUrl(p, value)) - hsb[0]);
                    d = Math.min(d, 1 - d);
                    if (d < best) { best = d; colour = value; }
                }
                if (best <= 0.04) scored.add(new Object[]{best, p, colour});
            }
            scored.sort(Comparator.comparingDouble(o -> (Double) o[0]));
            for (Object[] o : scored.subList(0, Math.min(8, scored.size()))) {
                JsonObject p = (JsonObject) o[1];
                byCategory.computeIfAbsent(str(p, "category"), k -> new ArrayList<>()).add(map("sku", str(p, "id"),
                    "original_was_price", String.valueOf(basePrice(p, r, r.currency(null))),
                    "original_sell_price", String.valueOf(salePrice(p, r, r.currency(null))), "original_currency", r.currency(null),
                    "description", str(p, "name"), "image_url", imageUrl(p, (String) o[2]), "gender", "female"));
            }
        }
        List<Object> found = new ArrayList<>();
        byCategory.forEach((category, hits) -> found.add(map("name", str(categories.get(category), "name"), "gender", "female",
            "search_results", hits, "center", List.of("0.5", "0.5"), "b0", List.of(0.1, 0.1), "b1", List.of(0.9, 0.9))));
        return map("product_search_result_categories", found);
    }

    /** The hue the media CDN gives the image at this address (see ShopApiServer.sendImage). */
    private float mediaHue(String url) {
        String path = url.substring(shop.host.length() + 1);
        // In this stub the hue comes from a hash of the image path rather than from pixels. The
        // low 16 bits are scaled to 0..1, so a hash ending in 0x8000 gives 32768 / 65535, about
        // 0.5. The stub's media endpoint paints its images in that same hue, whereas the hue of a
        // real photo would have to be read from the image itself.
        return (path.hashCode() & 0xffff) / 65535f;
    }

    /** Hue, saturation and brightness of the mean colour of the uploaded image, or null. */
    private static float[] meanHsb(Req r) {
        byte[] body = r.bytes == null ? new byte[0] : r.bytes;
        String head = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int part = head.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : head.indexOf("\r\n\r\n", part);
        if (start < 0) throw new ApiFault(400, "MissingParameterException", "Part 'file' is required.");
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(body, start + 4, body.length - start - 4));
            if (image == null) return null;
            long red = 0, green = 0, blue = 0, n = 0;
            for (int y = 0; y < image.getHeight(); y += 4)
                for (int x = 0; x < image.getWidth(); x += 4) {
                    int rgb = image.getRGB(x, y);
                    red += (rgb >> 16) & 0xff; green += (rgb >> 8) & 0xff; blue += rgb & 0xff; n++;
                }
            return java.awt.Color.RGBtoHSB((int) (red / n), (int) (green / n), (int) (blue / n), null);
        } catch (java.io.IOException e) {
            return null;
        }
    }
    //endregion

    //region Categories, stock, deep links
    private Object categories(Req r) {
        String ids = r.param("ids").replace("(", "").replace(")", "");
        List<Object> data = new ArrayList<>();
        for (String id : ids.split(",")) if (categories.containsKey(id.trim())) data.add(categoryDoc(categories.get(id.trim())));
        if (data.isEmpty()) throw ShopApiServer.notFound("CategoryNotFoundException", "No category with ID '" + ids + "'.");
        return map("_v", ShopApiServer.API_VERSION, "_type", "categories_result", "count", data.size(), "data", data, "total", data.size());
    }

    private static Map<String, Object> categoryDoc(JsonObject category) {
        return map("_type", "category", "id", str(category, "id"), "name", str(category, "name"), "image", str(category, "image"));
    }

    /** POST inventory: stock per sku of a warehouse; a style id answers the stock of all its variants. */
    private Object inventory(Req r) {
        JsonObject body = r.body();
        if (!shop.warehouse.equals(str(body, "warehouse")))
            throw ShopApiServer.notFound("InventoryListNotFoundException", "No warehouse '" + str(body, "warehouse") + "'.");
        List<Object> inventory = new ArrayList<>();
        if (body.has("productIds")) for (JsonElement id : body.getAsJsonArray("productIds")) {
            String sku = id.getAsString().toUpperCase(Locale.ROOT);
            JsonObject product = products.get(sku.split("-")[0]);
            if (product == null) continue;
            int quantity = sku.contains("-") ? (variantProduct(sku) == null ? 0 : stock(product, sku))
                : variants(product).stream().mapToInt(v -> stock(product, v[0])).sum();
            inventory.add(map("sku", id.getAsString(), "quantity", quantity));
        }
        return map("inventory", inventory);
    }

    /** GET /web/...?getCategoryID: the category a page of the public site shows. */
    Object deeplinkCategory(String[] segments, Map<String, List<String>> query) {
        if (!query.containsKey("getCategoryID")) throw ShopApiServer.notFound("PageNotFoundException", "No page here.");
        for (int i = segments.length - 1; i > 0; i--) {
            String slug = segments[i].toLowerCase(Locale.ROOT).replace(".html", "");
            if (categories.containsKey(slug)) return map("categoryID", slug);
            for (JsonObject category : categories.values())
                if (str(category, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").equals(slug)) return map("categoryID", str(category, "id"));
        }
        throw ShopApiServer.notFound("CategoryNotFoundException", "This page shows no category.");
    }
    //endregion
}
