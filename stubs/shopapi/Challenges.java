/*
 * Local stand-in of the shop's REST API: the step challenges. A challenge is the content asset of
 * the same id; customers join it, report their steps (or opt out), and the leaderboard ranks the
 * opted-in participants, those of data/profile.json and those who joined, by steps.
 */
package shopapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import shopapi.ShopApiServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.str;

final class Challenges {

    private static final class Participant {
        final String name;
        final String lastName;
        long steps;
        boolean optedIn = true;

        Participant(String name, String lastName, long steps) {
            this.name = name;
            this.lastName = lastName;
            this.steps = steps;
        }
    }

    private final ShopApiServer shop;
    /** Per challenge id: the participants by customer id (seeded ones by a made-up id). */
    private final Map<String, Map<String, Participant>> challenges = new HashMap<>();

    Challenges(ShopApiServer shop, JsonObject seed) {
        this.shop = shop;
        seed.entrySet().forEach(e -> {
            Map<String, Participant> participants = new LinkedHashMap<>();
            int n = 0;
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                JsonObject o = p.getAsJsonObject();
                participants.put("seed-" + n++, new Participant(str(o, "name"), str(o, "last_name"), o.get("steps").getAsLong()));
            }
            challenges.put(e.getKey(), participants);
        });
    }

    void routes() {
        shop.route("POST", "challenges/{challenge}/participants/{id}", r -> {
            Customers.Customer customer = shop.customers.owner(r, r.param("id"), true);
            challenge(r).putIfAbsent(customer.id, new Participant(str(customer.doc, "first_name"), str(customer.doc, "last_name"), 0));
            return null;
        });
        shop.route("PATCH", "challenges/{challenge}/participants/{id}", r -> {
            Participant p = participant(r, shop.customers.owner(r, r.param("id"), true).id);
            JsonObject body = r.body();
            if (body.has("steps")) p.steps = Math.max(0, body.get("steps").getAsLong());
            if (body.has("opted_in")) p.optedIn = body.get("opted_in").getAsBoolean();
            return null;
        });
        shop.route("GET", "challenges/{challenge}/leaderboard", r -> {
            List<Object> rows = new ArrayList<>();
            List<Participant> ranked = ranked(challenge(r));
            for (int i = 0; i < ranked.size(); i++) rows.add(row(ranked.get(i), i + 1));
            return map("size", rows.size(), "leader_board_ranking", rows);
        });
        shop.route("GET", "challenges/{challenge}/leaderboard/{id}", r -> {
            Participant p = participant(r, shop.customers.owner(r, r.param("id"), true).id);
            int rank = ranked(challenge(r)).indexOf(p) + 1;
            return row(p, rank == 0 ? null : rank);
        });
    }

    private Map<String, Participant> challenge(Req r) {
        String id = r.param("challenge");
        if (!shop.assets.has(id)) throw ShopApiServer.notFound("ChallengeNotFoundException", "No challenge '" + id + "'.");
        return challenges.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    private Participant participant(Req r, String customerId) {
        Participant p = challenge(r).get(customerId);
        if (p == null) throw ShopApiServer.notFound("ParticipantNotFoundException", "The customer has not joined this challenge.");
        return p;
    }

    private static List<Participant> ranked(Map<String, Participant> participants) {
        List<Participant> ranked = new ArrayList<>();
        for (Participant p : participants.values()) if (p.optedIn) ranked.add(p);
        ranked.sort(Comparator.comparingLong((Participant p) -> p.steps).reversed());
        return ranked;
    }

    private static Map<String, Object> row(Participant p, Integer rank) {
        return map("name", p.name, "last_name", p.lastName, "steps", p.steps, "rank", rank);
    }
}
