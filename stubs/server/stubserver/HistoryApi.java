/*
 * Part of the matka backend stand-in (see MatkaServer): the win history, shared by the three
 * markets (gametype "main", "starline" or "gali").
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HistoryApi {
    static void register(MatkaServer server) {
        Store store = server.store;
        server.on("get_winhistory.php", p -> {
            List<Map<String, String>> wins = new ArrayList<>();
            for (Store.Bid b : store.bids(p.get("userid"), p.get("gametype"), p.get("fromdate"), p.get("todate"))) {
                if (b.status.equals("win")) {
                    Map<String, String> row = store.bidRow(b);
                    row.put("win_amount", String.valueOf(b.win));
                    wins.add(row);
                }
            }
            return MatkaServer.ok("Win history", wins);
        });
    }
}
