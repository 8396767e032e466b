/*
 * Drives the Starline screens through the Host and the server: the market's rate and draw lists, a
 * draw's bid menu and its four bid screens, bid and win history, and the chart. Tests fix the
 * server store's clock and results, make a player with 1000 points, then walk from home to the
 * market with market() and into a draw's bid menu with draw(). row() waits until the app has
 * filled a list and bound the wanted row, so a row check also waits out the request behind it.
 * Outcomes are checked on screen and in what the server received and stored.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.mg.ActBazarMG;
import com.kd.kalyanboss.mg.ActChartMumbai;
import com.kd.kalyanboss.mg.ActMGBidHis;
import com.kd.kalyanboss.mg.ActMGDoublePanna;
import com.kd.kalyanboss.mg.ActMGSingleDigit;
import com.kd.kalyanboss.mg.ActMGSinglePanna;
import com.kd.kalyanboss.mg.ActMGTriplePanna;
import com.kd.kalyanboss.mg.ActMGWinHis;
import com.kd.kalyanboss.mg.ActMumbaiBazar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.Store;

/** J29 to J33: the Starline market, its four bid screens, bid and win history, and chart. */
public class StarlineTest extends AppTest {
    /**
     * Taken once from the system clock and used both to set the store's clock and to build
     * expected dates, so the two agree.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void marketShowsRatesAndDrawsByTheClock() throws Exception {
        // At 12:30 the 10:00 AM draw in row 0 has passed and the 01:00 PM draw in row 3 is still
        // ahead, so each state can be checked.
        server.store.setNow(TODAY.atTime(12, 30));
        // Shown below as 128-1: the digit sum 1+2+8=11 ends in 1.
        server.store.declare("s1", TODAY, "open", "128");
        player(1000);
        ActMumbaiBazar market = market();
        // Row 1 of the rate list holds the Single Panna rate, shown as 10-1400.
        View rate = row(market, R.id.rv_gamerate, 1);
        assertEquals("Single Panna", text(rate, R.id.gametype));
        assertEquals("10-1400", text(rate, R.id.point));

        View declared = row(market, R.id.rv_menu_games, 0);
        assertEquals("10:00 AM", text(declared, R.id.gamename));
        assertEquals("128-1", text(declared, R.id.result));
        assertEquals("Market Close", text(declared, R.id.market));
        // A declared draw reads Market Close, and tapping its head opens nothing: after settling,
        // the market is still on top.
        declared.findViewById(R.id.lay_head_change).performClick();
        host.settle();
        assertSame(market, host.top());

        View open = row(market, R.id.rv_menu_games, 3);
        assertEquals("01:00 PM", text(open, R.id.gamename));
        assertEquals("01:00:00 PM", text(open, R.id.duration));
        // A draw without a result masks it as ***-*.
        assertEquals("***-*", text(open, R.id.result));
        assertEquals("Market is Open Lets Enjoy", text(open, R.id.market));
        open.findViewById(R.id.lay_head_change).performClick();
        // Tapping an open draw opens its bid menu with the draw's id as the gameid extra; row 3
        // carries s4, so rows map to s1, s2, s3, s4 in time order.
        ActBazarMG menu = await(ActBazarMG.class);
        assertEquals("s4", menu.getIntent().getStringExtra("gameid"));
    }

    @Test
    public void eachBidTilePlacesThePickedNumbers() throws Exception {
        // 09:00 is before the first draw at 10:00 AM, so row 0 (s1) still takes bids.
        server.store.setNow(TODAY.atTime(9, 0));
        Store.Player p = player(1000);
        ActBazarMG menu = draw(0);
        // Menu tile order; the tile at each index must open the screen at the same index here.
        Class<?>[] screens = {ActMGSingleDigit.class, ActMGSinglePanna.class, ActMGDoublePanna.class, ActMGTriplePanna.class};
        for (int tile = 0; tile < 4; tile++) {
            row(menu, R.id.rv_menu_games, tile).performClick();
            assertTrue(host.waitFor(() -> host.top() != menu, 10000));
            Activity screen = host.top();
            assertSame(screens[tile], screen.getClass());
            // Rows 1 and 5 give Single Digit 1 and 5, Single Panna 124 and 128, Double Panna 113
            // and 117, and Triple Panna 111 and 555, as the sorted list below expects.
            row(screen, R.id.rv_number, 1).findViewById(R.id.lyt_parent).performClick();
            row(screen, R.id.rv_number, 5).findViewById(R.id.lyt_parent).performClick();
            ((EditText) screen.findViewById(R.id.point)).setText("20");
            // Clears earlier toasts so the success message awaited next must come from this tile's
            // submit.
            ShadowToast.reset();
            screen.findViewById(R.id.btn_submit).performClick();
            await(ActBazarMG.class);
            awaitText("Bid placed successfully");
            // Bids pile up across tiles: after tile index 2 (Double Panna) the store must hold 2 *
            // 3 = 6.
            int placed = 2 * (tile + 1);
            assertTrue(host.waitFor(() -> server.store.bids.size() == placed, 10000));
        }
        List<String> bids = new ArrayList<>();
        for (Store.Bid b : server.store.bids) {
            bids.add(b.gameId + " " + b.gameType + " " + b.number + " " + b.points);
        }
        // Sorted into natural string order because the store's order is not what is checked; all
        // start with s1, so they order by game type, then by number.
        bids.sort(null);
        assertEquals(List.of("s1 Double Panna 113 20", "s1 Double Panna 117 20", "s1 Single Digit 1 20",
                "s1 Single Digit 5 20", "s1 Single Panna 124 20", "s1 Single Panna 128 20",
                "s1 Tripple Panna 111 20", "s1 Tripple Panna 555 20"), bids);
        // Eight bids of 20 points take 160 from the starting 1000.
        assertEquals(1000 - 160, p.wallet);
    }

    @Test
    public void bidHistoryListsThePlayersStarlineBids() throws Exception {
        server.store.setNow(TODAY.atTime(9, 0));
        Store.Player p = player(1000);
        // Bids go straight into the store, not through the app; s3 at 12:00 PM is placed after s2,
        // yet it must be listed first.
        server.store.placeBid(p.id, "s2", "Single Digit", "open", "7", null, "30");
        server.store.placeBid(p.id, "s3", "Double Panna", "open", "550", null, "40");
        market().findViewById(R.id.btn_bidhistory).performClick();
        ActMGBidHis history = await(ActMGBidHis.class);
        View newest = row(history, R.id.rv_history, 0);
        assertEquals("12:00 PM", text(newest, R.id.des));
        assertEquals("Gametype: Double Panna", text(newest, R.id.gametype));
        assertEquals("Digit: 550", text(newest, R.id.digit));
        assertEquals("Bid Points: 40", text(newest, R.id.point));
        // The date is expected in LocalDate's ISO form, yyyy-MM-dd.
        assertEquals("Date: " + TODAY, text(newest, R.id.date));
        assertEquals("Digit: 7", text(row(history, R.id.rv_history, 1), R.id.digit));
        assertEquals(p.id, server.received.get("starline_bidhistory.php").get("userid"));
    }

    @Test
    public void winHistoryShowsASettledWin() throws Exception {
        server.store.setNow(TODAY.atTime(9, 0));
        Store.Player p = player(1000);
        // Against the result 128 only Single Digit 1 wins (1+2+8=11 ends in 1); Single Panna 129
        // does not match, so the list has a single row, paying 190 on 20 points.
        server.store.placeBid(p.id, "s1", "Single Digit", "open", "1", null, "20");
        server.store.placeBid(p.id, "s1", "Single Panna", "open", "129", null, "20");
        server.store.declare("s1", TODAY, "open", "128");
        market().findViewById(R.id.btn_winhistory).performClick();
        ActMGWinHis history = await(ActMGWinHis.class);
        View win = row(history, R.id.rv_history, 0);
        assertEquals("10:00 AM", text(win, R.id.gamename));
        assertEquals("Digit: 1", text(win, R.id.name));
        assertEquals("Win Amount: 190", text(win, R.id.winning_amount));
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        // The win history request names its market with gametype starline.
        assertEquals("starline", server.received.get("get_winhistory.php").get("gametype"));
    }

    @Test
    public void historiesWithoutBidsShowNoData() throws Exception {
        // No bids exist for this player, so each history screen must show its no-data text.
        player(1000);
        ActMumbaiBazar market = market();
        market.findViewById(R.id.btn_bidhistory).performClick();
        ActMGBidHis bids = await(ActMGBidHis.class);
        assertTrue(host.waitFor(() -> bids.findViewById(R.id.txt_no_data).isShown(), 10000));
        // Host.back finishes the bid history and resumes the market below it, so the same market
        // view is tapped next.
        host.back();
        market.findViewById(R.id.btn_winhistory).performClick();
        ActMGWinHis wins = await(ActMGWinHis.class);
        assertTrue(host.waitFor(() -> wins.findViewById(R.id.txt_no_data).isShown(), 10000));
    }

    @Test
    public void chartShowsDeclaredDrawsOneRowPerDateForEachDayOfA31DayMonth() throws Exception {
        // s2 is declared on each of the 29 days from 30 to 2 days back, then s1 yesterday and s4
        // today: 31 dates in all.
        for (int before = 30; before > 1; before--) {
            server.store.declare("s2", TODAY.minusDays(before), "open", "137");
        }
        server.store.declare("s1", TODAY.minusDays(1), "open", "128");
        server.store.declare("s4", TODAY, "open", "550");
        player(1000);
        market().findViewById(R.id.btn_gamechart).performClick();
        ActChartMumbai chart = await(ActChartMumbai.class);
        // Row 0 is the header, giving each column its draw time; the 01:00 PM column result_4
        // reads 1 and PM.
        View header = row(chart, R.id.rv_chart, 0);
        assertEquals("1", text(header, R.id.result_4));
        assertEquals("PM", text(header, R.id.result_4_2));
        // With the header at 0, date rows run from 30 days back at row 1 to yesterday at row 30
        // and today at row 31.
        View yesterday = row(chart, R.id.rv_chart, 30);
        assertEquals(TODAY.minusDays(1).toString(), text(yesterday, R.id.date));
        assertEquals("128", text(yesterday, R.id.result_1));
        assertEquals("1", text(yesterday, R.id.result_1_2));
        // A column with no result declared on that date shows xxx and x.
        assertEquals("xxx", text(yesterday, R.id.result_4));
        assertEquals("x", text(yesterday, R.id.result_4_2));
        View today = row(chart, R.id.rv_chart, 31);
        assertEquals("550", text(today, R.id.result_4));
        // 550 gives 5+5+0=10, so its digit is 0.
        assertEquals("0", text(today, R.id.result_4_2));
        // One header row plus 31 date rows.
        assertEquals(32, ((RecyclerView) chart.findViewById(R.id.rv_chart)).getAdapter().getItemCount());
    }

    @Test
    public void bidScreenChecksThePickAndThePoints() throws Exception {
        server.store.setNow(TODAY.atTime(9, 0));
        player(1000);
        row(draw(0), R.id.rv_menu_games, 0).performClick();
        ActMGSingleDigit screen = await(ActMGSingleDigit.class);
        EditText points = screen.findViewById(R.id.point);
        View submit = screen.findViewById(R.id.btn_submit);
        points.setText("20");
        submit.performClick();
        // The checks come in a fixed order: the pick first, then an empty point, then below 10,
        // then above 10000.
        awaitText("Please select digit");
        row(screen, R.id.rv_number, 3).findViewById(R.id.lyt_parent).performClick();
        points.setText("");
        submit.performClick();
        awaitText("Please enter Point");
        points.setText("5");
        submit.performClick();
        awaitText("Amount cant be less than 10");
        points.setText("20000");
        submit.performClick();
        awaitText("Amount cant be greater than 10000");
        // None of the refused submits leaves the screen or reaches submit_starline.php.
        host.settle();
        assertSame(screen, host.top());
        assertFalse(server.received.containsKey("submit_starline.php"));
    }

    @Test
    public void bidOnAPassedDrawShowsTheServersRefusal() throws Exception {
        // At 09:59 the 10:00 AM draw is still open, so the bid screen opens and the pick can be
        // made.
        server.store.setNow(TODAY.atTime(9, 59));
        player(1000);
        row(draw(0), R.id.rv_menu_games, 0).performClick();
        ActMGSingleDigit screen = await(ActMGSingleDigit.class);
        row(screen, R.id.rv_number, 3).findViewById(R.id.lyt_parent).performClick();
        ((EditText) screen.findViewById(R.id.point)).setText("20");
        // The clock passes the draw before submitting; the request still reaches
        // submit_starline.php with session open, and the message shown is the server's refusal.
        server.store.setNow(TODAY.atTime(10, 0, 30));
        screen.findViewById(R.id.btn_submit).performClick();
        awaitText("Bidding is closed for this session");
        assertSame(screen, host.top());
        assertEquals("open", server.received.get("submit_starline.php").get("session"));
        assertTrue(server.store.bids.isEmpty());
    }

    @Test
    public void pannaListsHoldEveryPannaOfTheirKindInRisingOrder() throws Exception {
        server.store.setNow(TODAY.atTime(9, 0));
        player(1000);
        ActBazarMG menu = draw(0);
        // Each entry holds a tile index, the expected count and the number of equal neighbouring
        // digits: Single Panna has 120 with none, Double Panna 90 with exactly one.
        int[][] tiles = {{1, 120, 0}, {2, 90, 1}};
        for (int[] tile : tiles) {
            row(menu, R.id.rv_menu_games, tile[0]).performClick();
            assertTrue(host.waitFor(() -> host.top() != menu, 10000));
            Activity screen = host.top();
            RecyclerView numbers = screen.findViewById(R.id.rv_number);
            assertEquals(tile[1], numbers.getAdapter().getItemCount());
            HashSet<String> seen = new HashSet<>();
            for (int i = 0; i < tile[1]; i++) {
                String panna = text(row(screen, R.id.rv_number, i), R.id.name);
                // Each entry must be three digits and appear only once in the list.
                assertTrue(panna, panna.matches("[0-9]{3}") && seen.add(panna));
                // Ranks put 0 after 9, so 120 counts as rising: 1 <= 2 <= 10.
                int a = rank(panna.charAt(0)), b = rank(panna.charAt(1)), c = rank(panna.charAt(2));
                assertTrue(panna, a <= b && b <= c);
                // With the digits in order, equal digits sit side by side, so two neighbour checks
                // count repeats: 112 gives 1, 123 gives 0.
                assertEquals(panna, tile[2], (a == b ? 1 : 0) + (b == c ? 1 : 0));
            }
            // Back to the bid menu before the next tile is tapped.
            host.back();
            await(ActBazarMG.class);
        }
    }

    /** Home, then its Starline tile, until the draws have loaded. */
    private ActMumbaiBazar market() throws Exception {
        home().findViewById(R.id.lay_starline).performClick();
        ActMumbaiBazar market = await(ActMumbaiBazar.class);
        // Fetching row 0 waits until the draw list has loaded, so callers get a filled market.
        row(market, R.id.rv_menu_games, 0);
        return market;
    }

    /** The bid menu of the draw at that row of the market. */
    private ActBazarMG draw(int index) throws Exception {
        // The draw row's head is the tappable part; it opens the bid menu only for a draw that is
        // still open.
        row(market(), R.id.rv_menu_games, index).findViewById(R.id.lay_head_change).performClick();
        return await(ActBazarMG.class);
    }

    /** The row at that position of a list, scrolled into view once the app has filled the list. */
    private View row(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Fails with "list filled" unless within 10 s of real time the adapter holds more than
        // position items.
        assertTrue("list filled", host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 10000));
        list.scrollToPosition(position);
        // RecyclerView binds only rows near the visible area, so after scrolling it waits until
        // the row has a bound holder.
        assertTrue("row shown", host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 10000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        // The id must name a TextView in that row, otherwise the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rank(char digit) {
        // '0' ranks 10 and other digits keep their value, matching the panna lists, where 0 sorts
        // after 9: 890 ranks 8, 9, 10.
        return digit == '0' ? 10 : digit - '0';
    }
}
