/*
 * Part of the matka backend stand-in (see MatkaServer): the Starline market's rates, its draws
 * with their result and state from the Store's clock, its bids, bid history and chart.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

class StarlineApi {
    static void register(MatkaServer server) {
        Store store = server.store;
        server.on("get_starline_rate.php", p -> {
            List<Map<String, String>> rates = new ArrayList<>();
            for (Store.Rate r : store.rates.get(Store.STARLINE)) {
                rates.add(Map.of("gametype", r.gameType, "point", String.valueOf(r.point), "win", String.valueOf(r.win)));
            }
            return MatkaServer.ok("Starline rates", rates);
        });
        server.on("get_starline.php", p -> {
            List<Map<String, Object>> games = new ArrayList<>();
            LocalDateTime now = store.now();
            for (Store.Game g : store.games(Store.STARLINE)) {
                Store.Result r = store.result(g.id, now.toLocalDate());
                Map<String, Object> game = new LinkedHashMap<>();
                game.put("id", g.id);
                game.put("gamename", g.name);
                game.put("opentime", g.open.format(AccountApi.TIME));
                game.put("closetime", g.close.format(AccountApi.TIME));
                game.put("date", now.toLocalDate().toString());
                game.put("amount", "0");
                game.put("digit", r == null ? JSONObject.NULL : r.openDigit);
                game.put("panna", r == null ? JSONObject.NULL : r.openPanna);
                game.put("time", store.sessionOpen(g, "open") ? "1" : "0");
                games.add(game);
            }
            return MatkaServer.ok("Starline games", games);
        });
        server.on("submit_starline.php", p -> store.placeBid(p.get("userid"), p.get("gameid"), p.get("gametype"),
                p.get("session"), p.containsKey("panna") ? p.get("panna") : p.get("digit"), null, p.get("point")));
        server.on("starline_bidhistory.php", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Store.Bid b : store.bids(p.get("userid"), Store.STARLINE, "0001-01-01", "9999-12-31")) {
                rows.add(store.bidRow(b));
            }
            return MatkaServer.ok("Bid history", rows);
        });
        server.on("getchartstarline.php", p -> {
            // One numbered row per date with a declared draw, oldest first; a draw not declared
            // that day has null panna and digit.
            TreeSet<LocalDate> dates = new TreeSet<>();
            for (String key : store.results.keySet()) {
                String[] gameAndDate = key.split("\\|");
                if (store.game(gameAndDate[0]).market.equals(Store.STARLINE)) {
                    dates.add(LocalDate.parse(gameAndDate[1]));
                }
            }
            Map<String, Object> rows = new LinkedHashMap<>();
            for (LocalDate date : dates) {
                List<Map<String, Object>> draws = new ArrayList<>();
                for (Store.Game g : store.games(Store.STARLINE)) {
                    Store.Result r = store.result(g.id, date);
                    Map<String, Object> draw = new LinkedHashMap<>();
                    draw.put("game_name", g.name);
                    draw.put("selected_date", date.toString());
                    draw.put("panna", r == null ? JSONObject.NULL : r.openPanna);
                    draw.put("digit", r == null ? JSONObject.NULL : r.openDigit);
                    draws.add(draw);
                }
                rows.put(String.valueOf(rows.size() + 1), draws);
            }
            return MatkaServer.ok("Starline chart", List.of(rows));
        });
    }
}
