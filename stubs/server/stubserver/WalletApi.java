/*
 * Part of the matka backend stand-in (see MatkaServer): the wallet's entries, deposits through the
 * payment stand-in (recorded unpaid, crediting nothing), withdrawals, the main market's bid
 * history, game rates and chart.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class WalletApi {
    static void register(MatkaServer server) {
        Store store = server.store;
        server.on("get_wallet.php", p -> {
            LocalDate from = LocalDate.parse(p.get("fromdate")), to = LocalDate.parse(p.get("todate"));
            List<Map<String, String>> entries = new ArrayList<>();
            for (Store.WalletEntry e : store.wallet) {
                LocalDate d = e.time.toLocalDate();
                if (e.userId.equals(p.get("userid")) && !d.isBefore(from) && !d.isAfter(to)) {
                    entries.add(0, Map.of("id", e.id, "points", String.valueOf(e.points), "des", e.des,
                            "date", d.toString(), "type", e.type));
                }
            }
            return MatkaServer.ok("Wallet history", entries);
        });
        server.on("get_bidhistory.php", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Store.Bid b : store.bids(p.get("userid"), Store.MAIN, p.get("fromdate"), p.get("todate"))) {
                rows.add(store.bidRow(b));
            }
            return MatkaServer.ok("Bid history", rows);
        });
        server.on("get_gamerate.php", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Store.Rate r : store.rates.get(Store.MAIN)) {
                rows.add(Map.of("id", String.valueOf(rows.size() + 1), "gametype", r.gameType,
                        "point", String.valueOf(r.point), "win", String.valueOf(r.win)));
            }
            return MatkaServer.ok("Game rates", rows);
        });
        server.on("getchart.php", p -> {
            Map<String, Store.Result> byDate = new TreeMap<>();
            store.results.forEach((key, r) -> {
                if (key.startsWith(p.get("gameid") + "|")) {
                    byDate.put(key.substring(key.indexOf('|') + 1), r);
                }
            });
            List<Map<String, String>> rows = new ArrayList<>();
            byDate.forEach((date, r) -> {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("id", String.valueOf(rows.size() + 1));
                row.put("open", r.openPanna == null ? "" : r.openPanna);
                row.put("close", r.closePanna == null ? "" : r.closePanna);
                row.put("openresult", r.openDigit == null ? "" : r.openDigit);
                row.put("closeresult", r.closeDigit == null ? "" : r.closeDigit);
                row.put("date", date);
                rows.add(row);
            });
            return MatkaServer.ok("Chart", rows);
        });
        server.on("addmoney.php", p -> {
            Store.Player player = store.playerById(p.get("userid"));
            if (player == null) {
                return MatkaServer.fail("Invalid user");
            }
            store.deposit(player, Long.parseLong(p.get("amount")));
            return MatkaServer.ok("Deposit of " + p.get("amount") + " points recorded, awaiting payment", "");
        });
        server.on("sendrequest.php", p -> {
            Store.Player player = store.playerById(p.get("userid"));
            if (player == null) {
                return MatkaServer.fail("Invalid user");
            }
            long amount = Long.parseLong(p.get("amount"));
            if (amount > player.wallet) {
                return MatkaServer.fail("Insufficient balance");
            }
            store.credit(player, -amount, "Withdraw to " + p.get("upiid"), "withdraw");
            return MatkaServer.ok("Withdraw request of " + amount + " points sent", "");
        });
    }
}
