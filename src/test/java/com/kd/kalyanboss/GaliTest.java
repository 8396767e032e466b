/*
 * Covers the Gali Disawar market from home's tile: its game states, the left and right digit bids,
 * the chart and both histories. `market` sets the store clock to 19:00 today, creates the player,
 * taps the tile and waits for all four game rows. `bidScreen` goes through the GHAZIABAD-GB row
 * and its menu to one digit screen. `row` scrolls to a list position and waits for its view,
 * failing with a dump of the screen. Tests seed declarations and bids straight into the store,
 * then check row texts, stored bids, received request parameters and the wallet.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.gd.ActBazarDG;
import com.kd.kalyanboss.gd.ActChartDelhiBazar;
import com.kd.kalyanboss.gd.ActDGBidHis;
import com.kd.kalyanboss.gd.ActDGWinHis;
import com.kd.kalyanboss.gd.ActDelhiBazarSingleDigit;
import com.kd.kalyanboss.gd.ActivityBazarDelhiGames;

import org.junit.Test;

import java.time.LocalDate;

import stubserver.Store;

/** J34 to J38: the Gali Disawar market, its bids, chart and histories, from home's Gali Disawar tile. */
public class GaliTest extends AppTest {
    /**
     * Store game ids for GHAZIABAD-GB and GALI-GL, used to declare results and to seed or check
     * bids.
     */
    private static final String GB = "g2", GL = "g3";
    private Store.Player player;

    @Test
    public void marketShowsRatesAndGamesInTheirStateByTheClock() throws Exception {
        // Declares GALI-GL's result before the screen loads, so only that row shows "45" and the
        // others show "**".
        server.store.declare(GL, LocalDate.now(), "open", "45");
        ActivityBazarDelhiGames market = market(1000);
        awaitText("Left Digit");
        assertEquals("10-95", text(row(market, R.id.rv_gamerate, 1), R.id.point));
        String[] names = {"FARIDABAD-FB", "GHAZIABAD-GB", "GALI-GL", "DESAWAR-DS"};
        // At 19:00, FARIDABAD and DESAWAR are closed and the middle two are open.
        String[] states = {"Market Close", "Market is Open Lets Enjoy", "Market is Open Lets Enjoy", "Market Close"};
        String[] results = {"**", "**", "45", "**"};
        for (int i = 0; i < 4; i++) {
            View game = row(market, R.id.rv_menu_games, i);
            assertEquals(names[i], text(game, R.id.gamename));
            assertEquals(states[i], text(game, R.id.market));
            assertEquals(results[i], text(game, R.id.result));
        }
        // The GHAZIABAD-GB row shows 09:00:00 PM as its time.
        assertEquals("09:00:00 PM", text(row(market, R.id.rv_menu_games, 1), R.id.duration));
    }

    @Test
    public void leftAndRightDigitBidsGoOutOneEachAndCloseTheScreen() throws Exception {
        ActivityBazarDelhiGames market = market(1000);
        row(market, R.id.rv_menu_games, 1).findViewById(R.id.lay_head_change).performClick();
        ActBazarDG menu = await(ActBazarDG.class);
        assertEquals("Left Digit", text(row(menu, R.id.rv_menu_games, 0), R.id.game_name));
        assertEquals("Right Digit", text(row(menu, R.id.rv_menu_games, 1), R.id.game_name));
        row(menu, R.id.rv_menu_games, 0).performClick();
        ActDelhiBazarSingleDigit screen = await(ActDelhiBazarSingleDigit.class);
        pick(screen, 3);
        pick(screen, 7);
        ((EditText) screen.findViewById(R.id.point)).setText("50");
        screen.findViewById(R.id.btn_submit).performClick();
        await(ActBazarDG.class);
        awaitText("Bid placed successfully");
        assertTrue(host.waitFor(() -> server.store.bids.size() == 2, 10000));
        for (Store.Bid b : server.store.bids) {
            assertEquals("Left Digit", b.gameType);
            assertEquals(GB, b.gameId);
            assertEquals(50, b.points);
            assertTrue(b.number.equals("3") || b.number.equals("7"));
        }
        // The two bids must be for different digits, not one digit sent twice.
        assertFalse(server.store.bids.get(0).number.equals(server.store.bids.get(1).number));

        row(menu, R.id.rv_menu_games, 1).performClick();
        screen = await(ActDelhiBazarSingleDigit.class);
        pick(screen, 5);
        ((EditText) screen.findViewById(R.id.point)).setText("20");
        screen.findViewById(R.id.btn_submit).performClick();
        await(ActBazarDG.class);
        assertEquals("Right Digit", server.received.get("submit_galidiswaar.php").get("gametype"));
        assertEquals("5", server.received.get("submit_galidiswaar.php").get("panna"));
        // 1000 less two left bids of 50 and one right bid of 20 leaves 880.
        assertEquals(1000 - 100 - 20, player.wallet);
    }

    @Test
    public void chartShowsTheDeclaredResultOfEachDayOfA31DayMonth() throws Exception {
        // Declares "12" for each of the 30 days before today, and "45" for today.
        for (int before = 30; before > 0; before--) {
            server.store.declare(GL, LocalDate.now().minusDays(before), "open", "12");
        }
        server.store.declare(GL, LocalDate.now(), "open", "45");
        ActivityBazarDelhiGames market = market(1000);
        market.findViewById(R.id.btn_gamechart).performClick();
        ActChartDelhiBazar chart = await(ActChartDelhiBazar.class);
        // Row 0 holds the column titles (its GALI-GL cell reads "GALI-GL"), so the 31 days take
        // rows 1 to 31 and today is row 31.
        View day = row(chart, R.id.rv_chart, 31);
        assertEquals(LocalDate.now().toString(), text(day, R.id.date));
        assertEquals("45", text(day, R.id.result_gl));
        // A market with nothing declared shows "xxx" for that day.
        assertEquals("xxx", text(day, R.id.result_fb));
        assertEquals("GALI-GL", text(row(chart, R.id.rv_chart, 0), R.id.result_gl));
    }

    @Test
    public void bidHistoryListsTheGaliBids() throws Exception {
        ActivityBazarDelhiGames market = market(1000);
        // The bid is placed in the store directly, after the market screen opened, so the history
        // must fetch it from the server.
        assertEquals(Store.PLACED, server.store.placeBid(player.id, GB, "Left Digit", "open", "3", null, "50"));
        market.findViewById(R.id.btn_bidhistory).performClick();
        ActDGBidHis history = await(ActDGBidHis.class);
        View bid = row(history, R.id.rv_history, 0);
        assertEquals("GHAZIABAD-GB", text(bid, R.id.des));
        assertEquals("Gametype: Left Digit", text(bid, R.id.gametype));
        assertEquals("Digit: 3", text(bid, R.id.digit));
        assertEquals("Bid Points: 50", text(bid, R.id.point));
    }

    @Test
    public void winHistoryShowsTheBidAResultSettled() throws Exception {
        ActivityBazarDelhiGames market = market(1000);
        server.store.placeBid(player.id, GB, "Right Digit", "open", "5", null, "20");
        server.store.placeBid(player.id, GB, "Left Digit", "open", "3", null, "20");
        // Declaring "45" for GB settles both bids. The 20-point Right Digit 5 wins 190, and the
        // Left Digit 3 bid gets no row.
        server.store.declare(GB, LocalDate.now(), "open", "45");
        market.findViewById(R.id.btn_winhistory).performClick();
        ActDGWinHis history = await(ActDGWinHis.class);
        View win = row(history, R.id.rv_history, 0);
        assertEquals("Panna: 5", text(win, R.id.name));
        assertEquals("Win Amount: 190", text(win, R.id.winning_amount));
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        // The win history request asks for the "gali" game type.
        assertEquals("gali", server.received.get("get_winhistory.php").get("gametype"));
    }

    @Test
    public void bidScreenStopsNoPickEmptyAndOutOfRangePoints() throws Exception {
        ActDelhiBazarSingleDigit screen = bidScreen(market(1000), 0);
        EditText points = screen.findViewById(R.id.point);
        // Checks run in order: no digit picked, no points, 5 below 10, 20000 above 10000. None of
        // them sends a request or leaves the screen.
        screen.findViewById(R.id.btn_submit).performClick();
        awaitText("Please select digit");
        pick(screen, 1);
        screen.findViewById(R.id.btn_submit).performClick();
        awaitText("Please enter Point");
        points.setText("5");
        screen.findViewById(R.id.btn_submit).performClick();
        awaitText("Amount cant be less than 10");
        points.setText("20000");
        screen.findViewById(R.id.btn_submit).performClick();
        awaitText("Amount cant be greater than 10000");
        assertSame(screen, host.top());
        assertNull(server.received.get("submit_galidiswaar.php"));
    }

    @Test
    public void closedDrawOpensNothingAndAServerRefusalShowsItsText() throws Exception {
        ActivityBazarDelhiGames market = market(1000);
        // FARIDABAD is closed at 19:00, so tapping it must leave the market screen on top.
        row(market, R.id.rv_menu_games, 0).findViewById(R.id.lay_head_change).performClick();
        host.settle();
        assertSame(market, host.top());

        ActDelhiBazarSingleDigit screen = bidScreen(market, 1);
        // Moves the clock past 21:00 after the screen opened, so the server refuses the bid and
        // the screen stays.
        server.store.setNow(LocalDate.now().atTime(21, 30));
        pick(screen, 2);
        ((EditText) screen.findViewById(R.id.point)).setText("20");
        screen.findViewById(R.id.btn_submit).performClick();
        awaitText("Bidding is closed for this session");
        assertSame(screen, host.top());
        assertTrue(server.store.bids.isEmpty());
    }

    /** Home's Gali Disawar tile at 19:00 today: FARIDABAD (18:00) and DESAWAR (05:00) closed, the others open. */
    private ActivityBazarDelhiGames market(long wallet) throws Exception {
        server.store.setNow(LocalDate.now().atTime(19, 0));
        player = player(wallet);
        home().findViewById(R.id.lay_galidisawar).performClick();
        ActivityBazarDelhiGames market = await(ActivityBazarDelhiGames.class);
        // Waiting for the last of the four game rows means all of them are loaded before tests
        // read them.
        row(market, R.id.rv_menu_games, 3);
        return market;
    }

    /** The digit screen of GHAZIABAD-GB (open at 19:00) through the menu's tile (0 Left Digit, 1 Right Digit). */
    private ActDelhiBazarSingleDigit bidScreen(ActivityBazarDelhiGames market, int side) throws Exception {
        row(market, R.id.rv_menu_games, 1).findViewById(R.id.lay_head_change).performClick();
        ActBazarDG menu = await(ActBazarDG.class);
        row(menu, R.id.rv_menu_games, side).performClick();
        return await(ActDelhiBazarSingleDigit.class);
    }

    private void pick(Activity screen, int digit) throws Exception {
        // The row position is taken as the digit, so picks 3 and 7 come back as bids "3" and "7".
        row(screen, R.id.rv_number, digit).findViewById(R.id.lyt_parent).performClick();
    }

    /** The row's view once the app has shown it, scrolled to as a user would. */
    private View row(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        assertTrue("no row " + position + " in\n" + host.screen(), host.waitFor(() -> {
            // Scrolls on every poll, so rows that load later are still brought into view and
            // bound.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 10000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
