/*
 * Drives the main-market bid screens through their views against the stub server, with the store's
 * clock, wallet and games set by each test. `menu` sets the store time and creates the player,
 * opens home and taps the first main game still open. `open` then taps a game tile and waits for
 * its bid screen. `add` and `submit` work that screen's fields and buttons. Assertions read the
 * latest toast or shown text, the bid-row adapter, `server.store.bids` and the player's wallet.
 * The `player` field is written by `menu`, so it must run before any wallet check.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.activity.ActBidHistory;
import com.kd.kalyanboss.activity.ActDoublePanna;
import com.kd.kalyanboss.activity.ActFullSangham;
import com.kd.kalyanboss.activity.ActGM;
import com.kd.kalyanboss.activity.ActHalfSangham;
import com.kd.kalyanboss.activity.ActJodiDigit;
import com.kd.kalyanboss.activity.ActSingleDigit;
import com.kd.kalyanboss.activity.ActSinglePanna;
import com.kd.kalyanboss.activity.ActTriplePanna;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.Store;

/** J5 game menu and J6-J12 main-market bid screens, from home against the stub server. */
public class BidsTest extends AppTest {
    /**
     * Adapter positions of the game tiles in the menu list; each test relies on tile N opening the
     * screen class paired with it here.
     */
    private static final int SINGLE = 0, JODI = 1, SINGLE_PANNA = 2, DOUBLE_PANNA = 3, TRIPLE = 4, HALF = 5, FULL = 6;
    /**
     * Player created by the latest `menu` call; the store changes its wallet as bids are placed,
     * so tests read it after submitting.
     */
    private Store.Player player;

    @Test
    public void menuOpensJodiAndSangamsOnlyInTheOpenSession() throws Exception {
        ActGM menu = menu(1000, 16, 30); // KALYAN, 16:00 to 18:00: its close session
        String[] names = {"Jodi Digit", "Half Sangam", "Full Sangam"};
        int[] tiles = {JODI, HALF, FULL};
        // `names[i]` belongs to `tiles[i]`, and each tap must leave the menu on top and toast that
        // game's name.
        for (int i = 0; i < tiles.length; i++) {
            tap(menu.findViewById(R.id.rv_menu_games), tiles[i]);
            assertTrue(host.top() instanceof ActGM);
            assertEquals("Open session is completed. You can't place bid on " + names[i], ShadowToast.getTextOfLatestToast());
        }
        ActSingleDigit screen = open(menu, SINGLE, ActSingleDigit.class);
        // The extras carry the chosen market's id and name into the bid screen.
        assertEquals("3", screen.getIntent().getStringExtra("gameid"));
        assertEquals("KALYAN", screen.getIntent().getStringExtra("name"));
        assertTrue(((RadioButton) screen.findViewById(R.id.close)).isChecked());
        assertFalse(screen.findViewById(R.id.open).isClickable());
        // With the open session over, the only choice is close, so the stored bid must carry
        // session "close".
        add(screen, "4", null, "30");
        submit(screen);
        awaitText("Bid placed successfully");
        assertEquals("close", server.store.bids.get(0).session);
    }

    @Test
    public void singleDigit() throws Exception {
        // A null close panna leaves the close field untouched, since only the sangam screens have
        // one.
        bidsFromMenu(SINGLE, ActSingleDigit.class, "Single Digit", null, "3", "7", "0");
    }

    @Test
    public void jodiDigit() throws Exception {
        bidsFromMenu(JODI, ActJodiDigit.class, "Jodi Digit", null, "05", "38", "90");
    }

    @Test
    public void singlePanna() throws Exception {
        bidsFromMenu(SINGLE_PANNA, ActSinglePanna.class, "Single Panna", null, "128", "290", "789");
    }

    @Test
    public void doublePanna() throws Exception {
        bidsFromMenu(DOUBLE_PANNA, ActDoublePanna.class, "Double Panna", null, "100", "119", "550");
    }

    @Test
    public void triplePanna() throws Exception {
        bidsFromMenu(TRIPLE, ActTriplePanna.class, "Tripple Panna", null, "000", "333", "999");
    }

    @Test
    public void halfSangam() throws Exception {
        // Half Sangam sends each open digit with the same close panna "137".
        bidsFromMenu(HALF, ActHalfSangham.class, "Half Sangam", "137", "1", "5", "0");
    }

    @Test
    public void fullSangam() throws Exception {
        // Full Sangam pairs each open panna with the close panna "220".
        bidsFromMenu(FULL, ActFullSangham.class, "Full Sangam", "220", "128", "555", "390");
    }

    @Test
    public void screensRefuseMissingOrWrongNumbersAndPoints() throws Exception {
        ActGM menu = menu(1000, 9, 0);
        Activity screen = open(menu, SINGLE, ActSingleDigit.class);
        // Submitting with no rows added must be refused before any point check.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select digit", ShadowToast.getTextOfLatestToast());
        // The digit is checked before the points, so an empty digit gives "Invalid Digit" even
        // with valid points.
        add(screen, "", null, "50");
        assertEquals("Invalid Digit", ShadowToast.getTextOfLatestToast());
        add(screen, "5", null, "");
        assertEquals("Please enter Point", ShadowToast.getTextOfLatestToast());
        // Points 9 and 10001 are refused, so the accepted range is 10 to 10000.
        add(screen, "5", null, "9");
        assertEquals("Amount cant be less than 10", ShadowToast.getTextOfLatestToast());
        add(screen, "5", null, "10001");
        assertEquals("Amount cant be greater than 10000", ShadowToast.getTextOfLatestToast());
        // None of the five refused attempts may leave a row behind.
        assertEquals(0, rows(screen).getAdapter().getItemCount());
        // each new screen takes only the numbers of its game
        refuses(menu, JODI, ActJodiDigit.class, "7", null, "Invalid Digit");
        refuses(menu, SINGLE_PANNA, ActSinglePanna.class, "209", null, "Invalid Digit");
        // Every case below is a number that its game's own screen refuses, and the sangam cases
        // fail on the panna field named in the message.
        refuses(menu, SINGLE_PANNA, ActSinglePanna.class, "112", null, "Invalid Digit");
        refuses(menu, DOUBLE_PANNA, ActDoublePanna.class, "010", null, "Invalid Digit");
        refuses(menu, DOUBLE_PANNA, ActDoublePanna.class, "123", null, "Invalid Digit");
        refuses(menu, TRIPLE, ActTriplePanna.class, "1112", null, "Invalid Digit");
        refuses(menu, HALF, ActHalfSangham.class, "4", "321", "Invalid Close Panna");
        refuses(menu, FULL, ActFullSangham.class, "132", "123", "Invalid Open Panna");
        refuses(menu, FULL, ActFullSangham.class, "123", "12", "Invalid Close Panna");
    }

    @Test
    public void refusedBidsShowTheServersReasonInTheErrorDialog() throws Exception {
        ActGM menu = menu(40, 20, 0); // NIGHT MARKET opens at 21:00
        Activity screen = open(menu, JODI, ActJodiDigit.class);
        // 50 points against a wallet of 40 is refused by the server, and its reason appears in a
        // dialog titled "Error!".
        add(screen, "12", null, "50");
        submit(screen);
        awaitText("Insufficient balance");
        assertTrue(host.screen().contains("Error!"));
        // Moving the store clock to 21:00 makes the same submit fail on session time instead,
        // while the screen, the empty bid list and the 40-point wallet stay as they were.
        server.store.setNow(LocalDateTime.of(2026, 12, 18, 21, 0));
        submit(screen);
        awaitText("Bidding is closed for this session");
        assertTrue(host.top() instanceof ActJodiDigit);
        assertTrue(server.store.bids.isEmpty());
        assertEquals(40, player.wallet);
    }

    @Test
    public void submittingAgainAfterARefusalSendsOnlyTheBidNotPlaced() throws Exception {
        ActGM menu = menu(100, 9, 0);
        Activity screen = open(menu, SINGLE, ActSingleDigit.class);
        add(screen, "3", null, "30");
        // 30 fits the 100 wallet and 200 does not, so one bid is placed and the wallet drops to
        // 70.
        add(screen, "7", null, "200");
        submit(screen);
        host.settle();
        assertEquals(1, server.store.bids.size());
        // Dismisses the result dialogs so that what the second submit shows can be checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.cancel();
        }
        // Only the refused 200-point row is still listed, so this submit sends just that one,
        // which is refused again.
        submit(screen);
        host.settle();
        assertTrue(host.screen().contains("Insufficient balance"));
        assertEquals(1, server.store.bids.size());
        assertEquals(70, player.wallet);
        assertEquals(1, rows(screen).getAdapter().getItemCount());
    }

    /** Adds three bids, removes the second, submits: one bid per request, the success dialog, its confirm to the bid history. */
    private void bidsFromMenu(int tile, Class<? extends Activity> cls, String gameType, String closePanna, String... numbers) throws Exception {
        ActGM menu = menu(1000, 9, 0); // MORNING STAR opens at 10:00
        Activity screen = open(menu, tile, cls);
        for (int i = 0; i < numbers.length; i++) {
            // Points rise 10, 20, 30 with the index, so each bid can be told apart by its points.
            add(screen, numbers[i], closePanna, String.valueOf(10 * (i + 1)));
            assertEquals("Bid Added successfully", ShadowToast.getTextOfLatestToast());
        }
        // The second row's view must be laid out before its remove control can be tapped.
        host.waitFor(() -> rows(screen).findViewHolderForAdapterPosition(1) != null, 5000);
        // Removing the 20-point bid leaves the bids of 10 and 30.
        rows(screen).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_remove).performClick();
        assertEquals(2, rows(screen).getAdapter().getItemCount());
        submit(screen);
        awaitText("Bid placed successfully");
        host.waitFor(() -> server.store.bids.size() == 2, 5000);
        // Each stored bid is reduced to one key string; comparing sets ignores the order the
        // requests arrived in.
        Set<String> placed = server.store.bids.stream()
                .map(b -> b.gameId + b.gameType + b.session + b.number + "/" + b.closeNumber + "=" + b.points)
                .collect(Collectors.toSet());
        String close = closePanna == null ? "" : closePanna;
        // At 09:00 the chosen market is still before its open, so both bids go in with game id "1"
        // and session "open".
        assertEquals(Set.of("1" + gameType + "open" + numbers[0] + "/" + close + "=10",
                "1" + gameType + "open" + numbers[2] + "/" + close + "=30"), placed);
        // 1000 less the 10 and 30 that were placed gives 960.
        assertEquals(960, player.wallet);
        // The success dialog's confirm leads to the bid history and takes the bid screen off the
        // stack.
        confirm();
        await(ActBidHistory.class);
        assertFalse(host.stack.stream().anyMatch(c -> cls.isInstance(c.get())));
    }

    private void refuses(ActGM menu, int tile, Class<? extends Activity> cls, String number, String closePanna, String message) throws Exception {
        // Each check opens a new screen, tries one 50-point add and goes back, so the next call
        // starts from the menu again.
        Activity screen = open(menu, tile, cls);
        add(screen, number, closePanna, "50");
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(screen).getAdapter().getItemCount());
        host.back();
    }

    /** Home at that time of 18 Dec 2026 for a player with that wallet, then a tap on the first main game still taking bids. */
    private ActGM menu(long wallet, int hour, int minute) throws Exception {
        server.store.setNow(LocalDateTime.of(2026, 12, 18, hour, minute));
        player = player(wallet);
        RecyclerView games = home().findViewById(R.id.rv_menu_games);
        // Waits up to 10 seconds for all four main games to load before choosing one.
        host.waitFor(() -> games.getAdapter() != null && games.getAdapter().getItemCount() == 4, 10000);
        int game = 0;
        // Skips games whose close time is not after the store's now. The loop has no bound, so at
        // least one game must still be open at the set time.
        while (!server.store.games.get(game).close.isAfter(server.store.now().toLocalTime())) {
            game++;
        }
        tap(games, game);
        return await(ActGM.class);
    }

    private <T extends Activity> T open(ActGM menu, int tile, Class<T> cls) throws Exception {
        tap(menu.findViewById(R.id.rv_menu_games), tile);
        return await(cls);
    }

    private void tap(RecyclerView list, int position) throws Exception {
        // Scrolls first so the tile's view holder exists, then waits for it before clicking.
        list.scrollToPosition(position);
        host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay_head_change).performClick();
        // Lets the click's work run so the activity it starts can be awaited.
        host.step();
    }

    private void add(Activity screen, String number, String closePanna, String points) {
        ((TextView) screen.findViewById(R.id.txt_autocomplete)).setText(number);
        // Only sangam screens are given a close panna. A null leaves that field as it is.
        if (closePanna != null) {
            ((TextView) screen.findViewById(R.id.txt_autocomplete_close)).setText(closePanna);
        }
        ((TextView) screen.findViewById(R.id.point)).setText(points);
        // Adding only validates and lists the bid; nothing is sent until `submit`.
        screen.findViewById(R.id.btn_addbid).performClick();
    }

    private void submit(Activity screen) {
        screen.findViewById(R.id.btn_submit).performClick();
    }

    private RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.rv_biddetail);
    }

    /** Taps the showing dialog's confirm button. */
    private void confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content frame's first child is the dialog's layout, and its last child is taken as
        // the confirm button.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        host.step();
    }
}
