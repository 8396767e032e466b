/*
 * Part of the matka backend stand-in (see MatkaServer): sign-up, login, banners and the main
 * markets' games, with their session and state from the Store's clock.
 */
package stubserver;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AccountApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);

    static void register(MatkaServer server) {
        Store store = server.store;
        server.on("signup.php", p -> {
            Store.Player player = store.register(p.get("name"), p.get("mobile"), p.get("email"), p.get("password"), p.get("pin"), p.get("deviceid"));
            if (player == null) {
                return MatkaServer.fail("Mobile number already registered");
            }
            return MatkaServer.ok("Registered successfully", Map.of("mobile_no", player.mobile, "pass", player.password));
        });
        server.on("login.php", p -> {
            Store.Player player = store.playerByMobile(p.get("phone"));
            if (player == null || !player.password.equals(p.get("password"))) {
                return MatkaServer.fail("Invalid mobile number or password");
            }
            Map<String, Object> data = new LinkedHashMap<>(store.settings);
            data.put("playerstatus", player.status);
            data.put("username", player.name);
            data.put("userid", player.id);
            data.put("wallet", String.valueOf(player.wallet));
            data.put("phone", player.mobile);
            data.put("email", player.email);
            data.put("refercode", "REF" + player.id);
            return MatkaServer.ok("Login successful", data);
        });
        server.on("get_banner.php", p -> {
            List<Map<String, String>> banners = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                banners.add(Map.of("id", String.valueOf(i), "image", server.url() + "banner/" + i + ".png"));
            }
            return MatkaServer.ok("Banners", banners);
        });
        server.on("get_games.php", p -> {
            List<Map<String, String>> games = new ArrayList<>();
            LocalDateTime now = store.now();
            for (Store.Game g : store.games(Store.MAIN)) {
                Store.Result r = store.result(g.id, now.toLocalDate());
                boolean openSession = now.toLocalTime().isBefore(g.open);
                Map<String, String> game = new LinkedHashMap<>();
                game.put("id", g.id);
                game.put("gamename", g.name);
                game.put("opentime", g.open.format(TIME));
                game.put("closetime", g.close.format(TIME));
                game.put("date", now.toLocalDate().toString());
                game.put("sessionname", openSession ? "open" : "close");
                game.put("sessiontime", openSession ? "open" : "close");
                game.put("open", "1");
                game.put("diff", String.valueOf(Duration.between(now.toLocalTime(), g.close).getSeconds()));
                game.put("time", now.toLocalTime().format(TIME));
                game.put("opendigit", r == null || r.openPanna == null ? "" : r.openPanna);
                game.put("resultopen", r == null || r.openDigit == null ? "" : r.openDigit);
                game.put("resultclose", r == null || r.closeDigit == null ? "" : r.closeDigit);
                game.put("closedigit", r == null || r.closePanna == null ? "" : r.closePanna);
                game.put("status_open_result", r == null || r.openPanna == null ? "0" : "1");
                game.put("status_close_result", r == null || r.closePanna == null ? "0" : "1");
                game.put("amount", "0");
                games.add(game);
            }
            return MatkaServer.ok("Games", games);
        });
    }
}
