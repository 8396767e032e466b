/*
 * Drives the history, game-rate and chart screens against a stub server whose store holds the
 * player, the bids and the declared results. Each test seeds the store first. It then opens home
 * and reaches a screen through the drawer or a game row's chart icon. Finally it waits for the
 * expected text and checks what was rendered and what the server received. The store clock is set
 * before any bid, so every test bids while the open sessions still take bids.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.activity.ActBidHistory;
import com.kd.kalyanboss.activity.ActChart;
import com.kd.kalyanboss.activity.ActGameRate;
import com.kd.kalyanboss.activity.ActMain;
import com.kd.kalyanboss.activity.ActWallet;
import com.kd.kalyanboss.activity.ActWinHistory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import stubhost.Host;
import stubserver.Store;

/** Win and bid history, game rates and chart of the main market; a tall screen shows every row. */
@Config(qualifiers = "h2000dp")
public class HistoryTest extends AppTest {
    /**
     * Read once when the class loads, so the dates used to seed results and the dates asserted in
     * row text come from the same value.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private Store.Player player;

    @Before
    public void playerBeforeTheMarketsOpen() {
        // The 1000-point balance is the starting figure for the wallet arithmetic in the win test.
        player = player(1000);
        server.store.setNow(LocalDateTime.of(TODAY, LocalTime.of(9, 0)));
    }

    @Test
    public void winHistoryShowsTheSettledWinsWhichReachTheWallet() throws Exception {
        // Declaring open panna 123 gives open digit 1+2+3=6, so only the bid on 6 wins and the bid
        // on 3 is left out. At the Single Digit rate of 10-95, its 100 points pay 950.
        bid("1", "Single Digit", "open", "6", "");
        bid("1", "Single Digit", "open", "3", "");
        server.store.declare("1", TODAY, "open", "123");
        ActMain main = home();
        drawer(main, 1, 3, ActWinHistory.class);
        awaitText("Win Amount: 950");
        String screen = host.screen();
        assertTrue(screen.contains("MORNING STAR\nGame Type: Single Digit\nOpen Digit: 6\nBid Points: 100"));
        assertFalse(screen.contains("Open Digit: 3"));
        // The win history request must carry the main market type as its gametype parameter.
        assertEquals("main", server.received.get("get_winhistory.php").get("gametype"));

        // Back returns to the same ActMain, so the drawer helper can reuse it. The balance works
        // out as 1000 minus two bids of 100, plus the 950 win, which is 1750.
        host.back();
        ActWallet wallet = drawer(main, 1, 0, ActWallet.class);
        awaitText("Win on MORNING STAR Single Digit 6\nBid Points: 950");
        assertEquals("1750 point", text(wallet, R.id.point));
    }

    @Test
    public void bidHistoryShowsEachGameTypeAsPlaced() throws Exception {
        // One bid per game type on game 3 checks how each type is labelled. Digit and panna rows
        // name their session, Jodi is labelled Jodi, and sangam rows show both numbers.
        bid("3", "Single Digit", "open", "6", "");
        bid("3", "Single Panna", "close", "128", "");
        bid("3", "Jodi Digit", "open", "47", "");
        bid("3", "Half Sangam", "open", "5", "789");
        bid("3", "Full Sangam", "open", "123", "456");
        drawer(home(), 1, 4, ActBidHistory.class);
        awaitText("Single Digit: 6\nGame Type: Open");
        String screen = host.screen();
        assertTrue(screen.contains("Single Panna: 128\nGame Type: Close"));
        assertTrue(screen.contains("Jodi Digit: 47\nGame Type: Jodi"));
        assertTrue(screen.contains("Half Sangam: 5\nHalf Sangam: 789"));
        assertTrue(screen.contains("Full Sangam: 123\nFull Sangam: 456"));
        // A full row runs from the market name through the points to today's date.
        assertTrue(screen.contains("KALYAN\nSingle Digit: 6\nGame Type: Open\nBid Points: 100\nDate: " + TODAY));
    }

    @Test
    public void historiesWithoutEntriesShowNoData() throws Exception {
        // With no bids and no results, both history screens fall back to the same empty text,
        // reached in turn from one home screen.
        ActMain main = home();
        drawer(main, 1, 3, ActWinHistory.class);
        awaitText("No data found");
        host.back();
        drawer(main, 1, 4, ActBidHistory.class);
        awaitText("No data found");
    }

    @Test
    public void gameRatesListTheRatesBidsSettleAt() throws Exception {
        drawer(home(), 2, 0, ActGameRate.class);
        awaitText("Single Digit\n10-95");
        assertTrue(host.screen().contains("Full Sangam\n10-100000"));
    }

    @Test
    public void chartIconShowsTheGamesDeclaredResultsByDate() throws Exception {
        // Yesterday's panna 123 and 456 give digits 6 and 15, which ends in 5, so the chart shows
        // jodi 65. Today's open 128 gives 11, which ends in 1, and its close cells show stars.
        // Game 2's result must not reach KALYAN's chart, so it has exactly two rows.
        server.store.declare("3", TODAY.minusDays(1), "open", "123");
        server.store.declare("3", TODAY.minusDays(1), "close", "456");
        server.store.declare("3", TODAY, "open", "128");
        server.store.declare("2", TODAY, "open", "300");
        ActMain main = home();
        host.settle();
        RecyclerView games = main.findViewById(R.id.rv_menu_games);
        // Adapter position 2 is KALYAN, whose game id is 3.
        games.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chart).performClick();
        ActChart chart = await(ActChart.class);
        awaitText("1\n2\n3\n65\n4\n5\n6");
        assertEquals("KALYAN", text(chart, R.id.gamename));
        RecyclerView rows = chart.findViewById(R.id.rv_chart);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(TODAY + "\n1\n2\n8\n1\n*\n*\n*\n",
                Host.texts(rows.findViewHolderForAdapterPosition(1).itemView, new StringBuilder()).toString());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void chartScrolledToADayWithoutItsOpenResultShowsNoOpenPanna() throws Exception {
        // One hundred and twenty past days with only an open result, plus today with only a close
        // result, make 121 chart rows. The 470dp height binds only the first few of them.
        for (int day = 120; day > 0; day--) {
            server.store.declare("3", TODAY.minusDays(day), "open", "123");
        }
        server.store.declare("3", TODAY, "close", "456");
        ActMain main = home();
        host.settle();
        RecyclerView games = main.findViewById(R.id.rv_menu_games);
        games.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chart).performClick();
        RecyclerView rows = await(ActChart.class).findViewById(R.id.rv_chart);
        assertTrue(host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 121, 10000));
        // Each poll scrolls 100 pixels further, until position 120 is bound or 10 seconds pass.
        assertTrue(host.waitFor(() -> {
            rows.scrollBy(0, 100);
            return rows.findViewHolderForAdapterPosition(120) != null;
        }, 10000));
        // Today's row holds the close digit 5 (from 4+5+6=15) and the close panna digits, with no
        // open panna cells and no stars.
        assertEquals(TODAY + "\n5\n4\n5\n6\n",
                Host.texts(rows.findViewHolderForAdapterPosition(120).itemView, new StringBuilder()).toString());
    }

    private void bid(String game, String type, String session, String number, String closeNumber) {
        // Every bid is for 100 points, and the test fails at once if the store does not report it
        // as placed.
        assertEquals(Store.PLACED, server.store.placeBid(player.id, game, type, session, number, closeNumber, "100"));
    }

    /** Taps the drawer's item (its group and place in it) and waits for the screen it opens. */
    private <T extends Activity> T drawer(ActMain main, int group, int child, Class<T> opens) throws Exception {
        // Settling first lets home finish building the drawer list before it is looked up.
        host.settle();
        ExpandableListView list = main.findViewById(R.id.expandableListView);
        // The flat position counts group headers and expanded children, so group and child map to
        // the right row only while the groups are expanded.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return await(opens);
    }
}
