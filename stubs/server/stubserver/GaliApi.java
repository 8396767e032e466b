/*
 * Part of the matka backend stand-in (see MatkaServer): the Gali Disawar market's rates, its four
 * games with their state from the Store's clock, bids, bid history and result chart.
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

class GaliApi {
    static void register(MatkaServer server) {
        Store store = server.store;
        server.on("get_disawar_rate.php", p -> {
            List<Map<String, String>> rates = new ArrayList<>();
            for (Store.Rate r : store.rates.get(Store.GALI)) {
                rates.add(Map.of("gametype", r.gameType, "point", String.valueOf(r.point), "win", String.valueOf(r.win)));
            }
            return MatkaServer.ok("Game rates", rates);
        });
        server.on("get_galidiswaar.php", p -> {
            List<Map<String, Object>> games = new ArrayList<>();
            LocalDateTime now = store.now();
            for (Store.Game g : store.games(Store.GALI)) {
                Store.Result r = store.result(g.id, now.toLocalDate());
                Map<String, Object> game = new LinkedHashMap<>();
                game.put("id", g.id);
                game.put("gamename", g.name);
                game.put("opentime", g.open.format(AccountApi.TIME));
                // The app shows a null result as "**", and a time of "1" as an open market.
                game.put("panna", r == null ? JSONObject.NULL : r.openPanna);
                game.put("time", store.sessionOpen(g, "open") ? "1" : "0");
                games.add(game);
            }
            return MatkaServer.ok("Games", games);
        });
        server.on("submit_galidiswaar.php", p -> store.placeBid(p.get("userid"), p.get("gameid"), p.get("gametype"),
                "open", p.get("panna"), null, p.get("point")));
        server.on("galidiswaar_bidhistory.php", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Store.Bid b : store.bids(p.get("userid"), Store.GALI, LocalDate.MIN.toString(), LocalDate.MAX.toString())) {
                rows.add(store.bidRow(b));
            }
            return MatkaServer.ok("Bid history", rows);
        });
        server.on("getchartgali.php", p -> {
            // One entry per day with a declared gali result, keyed "1" onwards from the oldest of
            // the last 31 days; each day names all four games, a game without a result as null.
            TreeSet<LocalDate> dates = new TreeSet<>();
            for (Store.Game g : store.games(Store.GALI)) {
                for (String key : store.results.keySet()) {
                    if (key.startsWith(g.id + "|")) {
                        dates.add(LocalDate.parse(key.substring(key.indexOf('|') + 1)));
                    }
                }
            }
            while (dates.size() > 31) {
                dates.pollFirst();
            }
            Map<String, Object> days = new LinkedHashMap<>();
            for (LocalDate d : dates) {
                List<Map<String, Object>> day = new ArrayList<>();
                for (Store.Game g : store.games(Store.GALI)) {
                    Store.Result r = store.result(g.id, d);
                    day.add(Map.of("game_name", g.name, "selected_date", d.toString(),
                            "panna", r == null ? JSONObject.NULL : r.openPanna));
                }
                days.put(String.valueOf(days.size() + 1), day);
            }
            return MatkaServer.ok("Chart", List.of(days));
        });
    }
}
