/*
 * Part of the matka backend stand-in (see MatkaServer): the drawer's change of password, support
 * tickets and how-to-play text.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

class DrawerApi {
    static void register(MatkaServer server) {
        Store store = server.store;
        server.on("changepassword.php", p -> {
            Store.Player player = store.playerById(p.get("userid"));
            if (player == null || !player.password.equals(p.get("oldpassword"))) {
                return MatkaServer.fail("Old password is incorrect");
            }
            player.password = p.get("newpassword");
            return MatkaServer.ok("Password changed successfully", Map.of());
        });
        server.on("check_phone", p -> {
            if (store.playerById(p.get("userid")) == null) {
                return MatkaServer.fail("Unknown user");
            }
            Map<String, String> ticket = new LinkedHashMap<>(p);
            ticket.put("id", store.newId());
            store.tickets.add(ticket);
            return MatkaServer.ok("Ticket " + ticket.get("id") + " submitted, we will get back to you soon", ticket);
        });
        server.on("howtoplay.php", p -> MatkaServer.ok("How to play", Map.of("content", store.howToPlay)));
    }
}
