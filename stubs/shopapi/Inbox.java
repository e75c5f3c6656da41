/*
 * Local stand-in of the shop's REST API: the customers' inbox (the push campaigns kept for each
 * customer, with their read and deleted flags) and the content the profile pages show beside it:
 * the help assets (mobile-help-*, app-help-global), the inbox slot, the step-challenge asset and
 * the home feed's step-challenge banner.
 * All of it comes from data/profile.json; the content joins the server's assets and slots.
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
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.str;

final class Inbox {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final ShopApiServer shop;
    /** Each customer's messages, by customer id; deleted ones stay, flagged, and are not listed. */
    private final Map<String, JsonArray> messages = new HashMap<>();
    final JsonObject data;

    Inbox(ShopApiServer shop) {
        this.shop = shop;
        try {
            String json = Files.readString(Paths.get(System.getProperty("shopapi.data", "stubs/shopapi/data"), "profile.json"));
            data = JsonParser.parseString(json.replace("{host}", shop.host)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.getAsJsonObject("assets").entrySet().forEach(e -> shop.assets.add(e.getKey(), e.getValue()));
        data.getAsJsonObject("slots").entrySet().forEach(e -> shop.slots.add(e.getKey(), e.getValue()));
        // The joinable step-challenge banner closes the home feed (it is what offers the challenge in Profile).
        data.getAsJsonObject("slotAppend").entrySet().forEach(e -> {
            if (shop.slots.has(e.getKey())) shop.slots.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
        });
        for (JsonElement e : data.getAsJsonArray("inbox")) {
            JsonArray seeded = e.getAsJsonObject().getAsJsonArray("messages").deepCopy();
            // Seeded campaigns were sent the given number of minutes before the server started.
            for (JsonElement m : seeded) {
                JsonObject message = m.getAsJsonObject();
                String sent = ISO.format(Instant.now().minus(message.remove("sent_minutes_ago").getAsLong(), ChronoUnit.MINUTES));
                message.addProperty("campaign_creation_date", sent);
                message.getAsJsonObject("pinpoint_campaign_schedule").addProperty("start_time", sent);
            }
            messages.put(str(e.getAsJsonObject(), "customer_id"), seeded);
        }
    }

    void routes() {
        shop.route("GET", "customers/{id}/inbox", r -> {
            JsonArray listed = new JsonArray();
            for (JsonElement m : of(r)) if (!m.getAsJsonObject().get("deleted").getAsBoolean()) listed.add(m);
            return map("messages", listed);
        });
        shop.route("PATCH", "customers/{id}/inbox/{message}", this::patch);
        new Challenges(shop, data.getAsJsonObject("leaderboard")).routes();
    }

    private JsonArray of(Req r) {
        String id = shop.customers.owner(r, r.param("id"), true).id;
        return messages.computeIfAbsent(id, k -> new JsonArray());
    }

    /** PATCH a message: its read and deleted flags are taken from the body (a message once deleted stays so). */
    private Object patch(Req r) {
        JsonObject body = r.body();
        for (JsonElement e : of(r)) {
            JsonObject m = e.getAsJsonObject();
            if (!r.param("message").equals(str(m, "id"))) continue;
            if (body.has("read")) m.addProperty("read", body.get("read").getAsBoolean());
            if (body.has("deleted") && body.get("deleted").getAsBoolean()) m.addProperty("deleted", true);
            return m;
        }
        throw ShopApiServer.notFound("MessageNotFoundException", "No inbox message '" + r.param("message") + "'.");
    }
}
