/*
 * Part of the matka backend stand-in (see MatkaServer): bids on the main markets. submit_bid.php
 * answers in plain text, "Bid placed successfully" or the reason the Store refused the bid.
 */
package stubserver;

class BidsApi {
    static void register(MatkaServer server) {
        server.on("submit_bid.php", p -> server.store.placeBid(p.get("userid"), p.get("gameid"), p.get("gametype"),
                p.get("session"), p.get("digit"), p.get("closepanna"), p.get("point")));
    }
}
