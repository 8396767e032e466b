/*
 * Stand-in for the matka backend's data: players, the markets' games with their times, bids,
 * wallet entries and declared results, in memory. Declaring a result settles the bids it decides
 * at the market's game rate. Its clock may be set by tests; otherwise it is the system's.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static final String MAIN = "main", STARLINE = "starline", GALI = "gali";
    public static final String PLACED = "Bid placed successfully";

    public static class Player {
        public String id, name, mobile, email, password, pin, deviceid;
        /** Login's playerstatus: "1" for a player who plays, "0" for one the app shows only results and charts. */
        public String status = "1";
        public long wallet;
    }

    /** A game of a market. A starline or gali game has one draw: its open and close times are the same. */
    public static class Game {
        public final String id, market, name;
        public final LocalTime open, close;

        Game(String id, String market, String name, LocalTime open, LocalTime close) {
            this.id = id;
            this.market = market;
            this.name = name;
            this.open = open;
            this.close = close;
        }
    }

    /** A declared result. Main: open and close panna with their digits; starline: open panna and
     * digit; gali: the jodi, its first digit in openDigit and its second in closeDigit. */
    public static class Result {
        public String openPanna, openDigit, closePanna, closeDigit;
    }

    public static class Bid {
        public String id, userId, gameId, gameType, session, number, closeNumber, status = "pending";
        public long points, win;
        public LocalDateTime time;
    }

    public static class WalletEntry {
        public String id, userId, des, type;
        public long points;
        public LocalDateTime time;
    }

    /** A game type's rate: {@code point} staked wins {@code win}. */
    public static class Rate {
        public final String gameType;
        public final long point, win;

        Rate(String gameType, long point, long win) {
            this.gameType = gameType;
            this.point = point;
            this.win = win;
        }
    }

    /** Limits and contact details, sent with the login and the app data. */
    public final Map<String, String> settings = new LinkedHashMap<>();
    public final List<Player> players = new ArrayList<>();
    public final List<Game> games = new ArrayList<>();
    public final Map<String, List<Rate>> rates = new HashMap<>();
    public final Map<String, Result> results = new HashMap<>();
    public final List<Bid> bids = new ArrayList<>();
    public final List<WalletEntry> wallet = new ArrayList<>();
    private LocalDateTime fixedNow;
    private int nextId = 1;

    public Store() {
        settings.put("minbid", "10");
        settings.put("maxbid", "10000");
        settings.put("mindeposite", "100");
        settings.put("maxdeposite", "50000");
        settings.put("minwithdraw", "500");
        settings.put("maxwithdraw", "25000");
        settings.put("mintransfer", "100");
        settings.put("maxtransfer", "10000");
        settings.put("whatsapp", "919800000001");
        settings.put("mobile1", "9800000002");
        settings.put("mobile2", "9800000003");
        settings.put("email_1", "support@matka.example");
        settings.put("email_2", "help@matka.example");
        settings.put("telegram", "matkastub");
        settings.put("withdrawalopen", "10:00 AM");
        settings.put("withdrawalclose", "11:00 PM");
        settings.put("youtube", "https://video.example/howtoplay");
        settings.put("upi_link", "upi://pay?pa=matka@upi&pn=Matka");

        game("1", MAIN, "MORNING STAR", "10:00", "11:00");
        game("2", MAIN, "DAY MARKET", "13:00", "15:00");
        game("3", MAIN, "KALYAN", "16:00", "18:00");
        game("4", MAIN, "NIGHT MARKET", "21:00", "23:30");
        for (int h = 10; h <= 22; h++) {
            String t = String.format("%02d:00", h);
            game("s" + (h - 9), STARLINE, String.format("%02d:00 %s", h > 12 ? h - 12 : h, h >= 12 ? "PM" : "AM"), t, t);
        }
        game("g1", GALI, "FARIDABAD-FB", "18:00", "18:00");
        game("g2", GALI, "GHAZIABAD-GB", "21:00", "21:00");
        game("g3", GALI, "GALI-GL", "23:00", "23:00");
        game("g4", GALI, "DESAWAR-DS", "05:00", "05:00");

        rates.put(MAIN, List.of(new Rate("Single Digit", 10, 95), new Rate("Jodi Digit", 10, 950),
                new Rate("Single Panna", 10, 1400), new Rate("Double Panna", 10, 2800),
                new Rate("Tripple Panna", 10, 7000), new Rate("Half Sangam", 10, 10000),
                new Rate("Full Sangam", 10, 100000)));
        rates.put(STARLINE, List.of(new Rate("Single Digit", 10, 95), new Rate("Single Panna", 10, 1400),
                new Rate("Double Panna", 10, 2800), new Rate("Tripple Panna", 10, 7000)));
        rates.put(GALI, List.of(new Rate("Left Digit", 10, 95), new Rate("Right Digit", 10, 95)));
    }

    private void game(String id, String market, String name, String open, String close) {
        games.add(new Game(id, market, name, LocalTime.parse(open), LocalTime.parse(close)));
    }

    public synchronized LocalDateTime now() {
        return fixedNow != null ? fixedNow : LocalDateTime.now();
    }

    /** Fixes the clock (null gives the system's back). */
    public synchronized void setNow(LocalDateTime now) {
        fixedNow = now;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** A new player, or null when the mobile number is already registered. */
    public synchronized Player register(String name, String mobile, String email, String password, String pin, String deviceid) {
        if (playerByMobile(mobile) != null) {
            return null;
        }
        Player p = new Player();
        p.id = newId();
        p.name = name;
        p.mobile = mobile;
        p.email = email == null ? "" : email;
        p.password = password;
        p.pin = pin;
        p.deviceid = deviceid;
        players.add(p);
        return p;
    }

    public Player playerById(String id) {
        return players.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    public Player playerByMobile(String mobile) {
        return players.stream().filter(p -> p.mobile.equals(mobile)).findFirst().orElse(null);
    }

    public Game game(String id) {
        return games.stream().filter(g -> g.id.equals(id)).findFirst().orElse(null);
    }

    public List<Game> games(String market) {
        return games.stream().filter(g -> g.market.equals(market)).toList();
    }

    public Result result(String gameId, LocalDate date) {
        return results.get(gameId + "|" + date);
    }

    /** Adds points (negative to take them) to the player's wallet and records the entry. */
    public synchronized WalletEntry credit(Player p, long points, String des, String type) {
        p.wallet += points;
        WalletEntry e = new WalletEntry();
        e.id = newId();
        e.userId = p.id;
        e.points = points;
        e.des = des;
        e.type = type;
        e.time = now();
        wallet.add(e);
        return e;
    }

    /** Whether the session of the game still takes bids: open until the open time, close until the close time. */
    public boolean sessionOpen(Game g, String session) {
        LocalTime t = now().toLocalTime();
        return "close".equals(session) ? t.isBefore(g.close) : t.isBefore(g.open);
    }

    /** Checks and records a bid; answers PLACED or the reason it was refused. */
    public synchronized String placeBid(String userId, String gameId, String gameType, String session,
                                        String number, String closeNumber, String points) {
        Player p = userId == null ? null : playerById(userId);
        if (p == null) {
            return "Invalid user";
        }
        Game g = gameId == null ? null : game(gameId);
        if (g == null) {
            return "Invalid game";
        }
        Rate rate = rate(g.market, gameType);
        if (rate == null) {
            return "Invalid game type";
        }
        if (!g.market.equals(MAIN)) {
            session = "open";
        }
        if (!"open".equals(session) && !"close".equals(session)) {
            return "Invalid session";
        }
        boolean openOnly = gameType.equals("Jodi Digit") || gameType.endsWith("Sangam");
        if ((openOnly && !session.equals("open")) || !sessionOpen(g, session)) {
            return "Bidding is closed for this session";
        }
        if (!validNumber(gameType, number) || (gameType.endsWith("Sangam") && !isPanna(closeNumber))) {
            return "Invalid number for " + gameType;
        }
        long amount;
        try {
            amount = Long.parseLong(points);
        } catch (NumberFormatException e) {
            return "Invalid points";
        }
        if (amount < Long.parseLong(settings.get("minbid")) || amount > Long.parseLong(settings.get("maxbid"))) {
            return "Points must be between " + settings.get("minbid") + " and " + settings.get("maxbid");
        }
        if (amount > p.wallet) {
            return "Insufficient balance";
        }
        Bid b = new Bid();
        b.id = newId();
        b.userId = p.id;
        b.gameId = g.id;
        b.gameType = gameType;
        b.session = session;
        b.number = number;
        b.closeNumber = gameType.endsWith("Sangam") ? closeNumber : "";
        b.points = amount;
        b.time = now();
        bids.add(b);
        credit(p, -amount, "Bid on " + g.name + " " + gameType + " " + number, "bid");
        return PLACED;
    }

    public Rate rate(String market, String gameType) {
        return rates.get(market).stream().filter(r -> r.gameType.equals(gameType)).findFirst().orElse(null);
    }

    /** Declares a result and settles the bids it decides. Main: session "open" or "close" with a
     * panna; starline: a panna; gali: a jodi of two digits. */
    public synchronized void declare(String gameId, LocalDate date, String session, String value) {
        Game g = game(gameId);
        Result r = results.computeIfAbsent(gameId + "|" + date, k -> new Result());
        if (g.market.equals(GALI)) {
            r.openPanna = value;
            r.openDigit = value.substring(0, 1);
            r.closeDigit = value.substring(1, 2);
        } else if ("close".equals(session)) {
            r.closePanna = value;
            r.closeDigit = digitOf(value);
        } else {
            r.openPanna = value;
            r.openDigit = digitOf(value);
        }
        for (Bid b : bids) {
            if (b.gameId.equals(gameId) && b.status.equals("pending") && b.time.toLocalDate().equals(date)) {
                Boolean won = wins(g.market, b, r);
                if (won != null) {
                    b.status = won ? "win" : "loss";
                    if (won) {
                        Rate rate = rate(g.market, b.gameType);
                        b.win = b.points * rate.win / rate.point;
                        credit(playerById(b.userId), b.win, "Win on " + g.name + " " + b.gameType + " " + b.number, "win");
                    }
                }
            }
        }
    }

    /** Whether the bid wins on the result, or null while the result cannot tell yet. */
    static Boolean wins(String market, Bid b, Result r) {
        if (market.equals(GALI)) {
            return b.gameType.equals("Left Digit") ? b.number.equals(r.openDigit) : b.number.equals(r.closeDigit);
        }
        boolean open = b.session.equals("open");
        String panna = open ? r.openPanna : r.closePanna;
        String digit = open ? r.openDigit : r.closeDigit;
        switch (b.gameType) {
            case "Single Digit":
                return panna == null ? null : b.number.equals(digit);
            case "Single Panna":
            case "Double Panna":
            case "Tripple Panna":
                return panna == null ? null : b.number.equals(panna);
            default:
                if (r.openPanna == null || r.closePanna == null) {
                    return null;
                }
                if (b.gameType.equals("Jodi Digit")) {
                    return b.number.equals(r.openDigit + r.closeDigit);
                }
                if (b.gameType.equals("Half Sangam")) {
                    return b.number.equals(r.openDigit) && b.closeNumber.equals(r.closePanna);
                }
                return b.number.equals(r.openPanna) && b.closeNumber.equals(r.closePanna);
        }
    }

    /** A bid as the histories send it: the number in the keys the app's adapters read for its game type and session. */
    public Map<String, String> bidRow(Bid b) {
        Game g = game(b.gameId);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", b.id);
        row.put("gamename", g.name);
        row.put("name", g.name);
        row.put("gametype", b.gameType);
        row.put("session", b.session);
        row.put("date", b.time.toLocalDate().toString());
        row.put("point", String.valueOf(b.points));
        String digit = "", closeDigit = "", panna = "", closePanna = "";
        boolean open = b.session.equals("open") || !g.market.equals(MAIN);
        switch (b.gameType) {
            case "Jodi Digit":
                digit = b.number.substring(0, 1);
                closeDigit = b.number.substring(1);
                break;
            case "Half Sangam":
                digit = b.number;
                closePanna = b.closeNumber;
                break;
            case "Full Sangam":
                panna = b.number;
                closePanna = b.closeNumber;
                break;
            case "Single Panna":
            case "Double Panna":
            case "Tripple Panna":
                if (open) {
                    panna = b.number;
                } else {
                    closePanna = b.number;
                }
                break;
            default:
                if (open) {
                    digit = b.number;
                } else {
                    closeDigit = b.number;
                }
        }
        row.put("digit", digit);
        row.put("closedigit", closeDigit);
        row.put("panna", panna);
        row.put("closepanna", closePanna);
        return row;
    }

    /** The player's bids in the market placed from one date to another (yyyy-MM-dd, both included), newest first. */
    public List<Bid> bids(String userId, String market, String fromDate, String toDate) {
        LocalDate from = LocalDate.parse(fromDate), to = LocalDate.parse(toDate);
        List<Bid> found = new ArrayList<>();
        for (Bid b : bids) {
            LocalDate d = b.time.toLocalDate();
            if (b.userId.equals(userId) && game(b.gameId).market.equals(market) && !d.isBefore(from) && !d.isAfter(to)) {
                found.add(0, b);
            }
        }
        return found;
    }

    public static String digitOf(String panna) {
        int sum = 0;
        for (char c : panna.toCharArray()) {
            sum += c - '0';
        }
        return String.valueOf(sum % 10);
    }

    /** Whether the number fits the game type: a digit, a jodi, or a panna of the named kind. */
    public static boolean validNumber(String gameType, String number) {
        if (number == null) {
            return false;
        }
        switch (gameType) {
            case "Single Digit":
            case "Left Digit":
            case "Right Digit":
            case "Half Sangam":
                return number.matches("[0-9]");
            case "Jodi Digit":
                return number.matches("[0-9]{2}");
            case "Single Panna":
                return isPanna(number) && alike(number) == 0;
            case "Double Panna":
                return isPanna(number) && alike(number) == 1;
            case "Tripple Panna":
                return isPanna(number) && alike(number) == 2;
            case "Full Sangam":
                return isPanna(number);
            default:
                return false;
        }
    }

    /** Three digits in rising order, 0 counting as the highest. */
    static boolean isPanna(String number) {
        if (number == null || !number.matches("[0-9]{3}")) {
            return false;
        }
        int a = rank(number.charAt(0)), b = rank(number.charAt(1)), c = rank(number.charAt(2));
        return a <= b && b <= c;
    }

    private static int rank(char c) {
        return c == '0' ? 10 : c - '0';
    }

    /** How many neighbouring pairs of a sorted panna are alike: 0 single, 1 double, 2 triple. */
    private static int alike(String panna) {
        return (panna.charAt(0) == panna.charAt(1) ? 1 : 0) + (panna.charAt(1) == panna.charAt(2) ? 1 : 0);
    }

    /** A deposit asked for through the payment stand-in: recorded in the wallet history as unpaid, crediting nothing. */
    public synchronized WalletEntry deposit(Player p, long points) {
        WalletEntry e = credit(p, 0, "Deposit (unpaid)", "unpaid");
        e.points = points;
        return e;
    }

    /** Marks a deposit paid and credits it. Only test code calls this: no endpoint pays. */
    public synchronized void markPaid(WalletEntry e) {
        playerById(e.userId).wallet += e.points;
        e.des = "Deposit";
        e.type = "deposit";
    }

    /** Support tickets as they were sent (userid, title, description), with their id. */
    public final List<Map<String, String>> tickets = new ArrayList<>();
    /** The how-to-play text the app shows. */
    public String howToPlay = "Pick a market that is open, choose a game type, enter your numbers and points, "
            + "then submit before the session closes. Winning bids are paid at the game rate.";
    /** The privacy policy page (MatkaServer.privacyUrl). */
    public String privacyPolicy = "<html><body><h1>Privacy Policy</h1><p>We keep your name, mobile number, email and "
            + "the bids and payments of your account, to run your account and pay your winnings.</p><p>We share them with "
            + "no one. Ask support to close your account and remove them.</p></body></html>";
}
