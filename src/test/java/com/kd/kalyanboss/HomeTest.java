/*
 * Covers the home screen: the drawer header, balance, banner slider and the game rows. It also
 * covers opening a game or its chart, warning on closed games, pull-to-refresh, logout, the exit
 * dialog and the contact buttons. Most tests start from homeWithGames, which fixes the store clock
 * and declares results so each of the four rows is in a known market state. The tapDrawer, row and
 * rowText helpers reach into ActMain's views directly. Outgoing intents are read from the host's
 * external list, or from the application's started-activity queue.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kd.kalyanboss.activity.ActChart;
import com.kd.kalyanboss.activity.ActGM;
import com.kd.kalyanboss.activity.ActLogin;
import com.kd.kalyanboss.activity.ActMain;
import com.kd.kalyanboss.activity.ActProfile;
import com.kd.kalyanboss.activity.ActRegister;
import com.kd.kalyanboss.activity.ActSplash;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalDateTime;

import stubserver.Store;

/** J4 home, J27 log out, J28 exit and J39's contact buttons on home. */
public class HomeTest extends AppTest {
    /**
     * A fixed day, so the seeded results and the 16:30 clock give the same market states on every
     * run.
     */
    private static final LocalDate DAY = LocalDate.of(2025, 1, 10);

    /** Home at 16:30: MORNING STAR and DAY MARKET past their close, KALYAN in its close session, NIGHT MARKET before its open. */
    private ActMain homeWithGames() throws Exception {
        return homeWithGames("1");
    }

    /** The same home for a player of that login playerstatus. */
    private ActMain homeWithGames(String playerStatus) throws Exception {
        // A status of 1 is the normal case; closedGameOpensItsChartOnceForAPlayerShownOnlyResults
        // passes 0 instead.
        player(500).status = playerStatus;
        server.store.setNow(DAY.atTime(16, 30));
        // Game 1 gets both results, games 2 and 3 only an open result, and game 4 none, so the
        // four rows show full, half and empty result strings.
        server.store.declare("1", DAY, "open", "123");
        server.store.declare("1", DAY, "close", "458");
        server.store.declare("2", DAY, "open", "128");
        server.store.declare("3", DAY, "open", "370");
        ActMain main = home();
        // The last row's name appearing means the games list has loaded.
        awaitText("NIGHT MARKET");
        return main;
    }

    private View row(ActMain main, int position) {
        // This only works for rows already bound; an unbound position gives a null view holder.
        return ((RecyclerView) main.findViewById(R.id.rv_menu_games)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(ActMain main, int position, int id) {
        return ((TextView) row(main, position).findViewById(id)).getText().toString();
    }

    private Dialog tapDrawer(ActMain main, String item) {
        // Opening the drawer first matches a user's tap, before the item is clicked.
        main.findViewById(R.id.img_menu).performClick();
        ExpandableListView list = main.findViewById(R.id.expandableListView);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        // Items are matched by label, not by position. If no label matches, nothing is clicked and
        // the latest dialog is whatever showed before.
        for (int g = 0; g < menu.getGroupCount(); g++) {
            for (int c = 0; c < menu.getChildrenCount(g); c++) {
                if (item.equals(menu.getChild(g, c))) {
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                }
            }
        }
        // The returned dialog is only meaningful for items that open one, such as Logout; for
        // Profile the caller ignores it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeShowsDrawerHeaderBalanceBannersAndGames() throws Exception {
        ActMain main = homeWithGames();
        // Only one ActMain may be on the host stack after login.
        assertEquals(1, host.stack.stream().filter(c -> c.get() instanceof ActMain).count());
        View header = main.findViewById(R.id.nav_view);
        assertEquals("Ravi Kumar", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("9876543210", ((TextView) header.findViewById(R.id.mobile_number)).getText().toString());
        ExpandableListView menu = main.findViewById(R.id.expandableListView);
        // All three drawer groups start expanded.
        assertEquals(3, menu.getExpandableListAdapter().getGroupCount());
        for (int g = 0; g < 3; g++) {
            assertTrue(menu.isGroupExpanded(g));
        }
        assertEquals("500", text(main, R.id.wallet_amount));

        RecyclerView slider = main.findViewById(R.id.slider);
        assertEquals(2, slider.getAdapter().getItemCount());
        // The first banner is ready once its image has loaded as a bitmap 120 pixels wide.
        assertTrue(host.waitFor(() -> {
            Drawable d = ((ImageView) slider.getChildAt(0).findViewById(R.id.img_slider)).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120;
        }, 10000));

        assertEquals("MORNING STAR", rowText(main, 0, R.id.name));
        // 123 sums to 6 and 458 to 17, which ends in 7, giving jodi 67 between the two panna.
        assertEquals("123-67-458", rowText(main, 0, R.id.result));
        assertEquals("10:00 AM", rowText(main, 0, R.id.time_open));
        assertEquals("11:00 AM", rowText(main, 0, R.id.time_close));
        assertEquals("Market Close", rowText(main, 0, R.id.market));
        // 128 sums to 11, so the open digit is 1. The close digit and close panna stay as X while
        // no close result is declared.
        assertEquals("128-1X-XXX", rowText(main, 1, R.id.result));
        assertEquals("Market Close", rowText(main, 1, R.id.market));
        // 370 sums to 10, so the open digit is 0. At 16:30 this game is in its close session and
        // still shows as open.
        assertEquals("370-0X-XXX", rowText(main, 2, R.id.result));
        assertEquals("Market Open", rowText(main, 2, R.id.market));
        // Game 4 has no declaration and opens at 9 PM, so every part of its result is masked.
        assertEquals("XXX-XX-XXX", rowText(main, 3, R.id.result));
        assertEquals("09:00 PM", rowText(main, 3, R.id.time_open));
        assertEquals("Market Open", rowText(main, 3, R.id.market));
    }

    @Test
    public void openGameOpensGameMenuAndChartIconOpensChart() throws Exception {
        ActMain main = homeWithGames();
        // The chart icon works even on a closed game. It passes the game id and name as extras.
        row(main, 0).findViewById(R.id.chart).performClick();
        Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActChart.class.getName(), chart.getComponent().getClassName());
        assertEquals("1", chart.getStringExtra("id"));
        assertEquals("MORNING STAR", chart.getStringExtra("name"));

        // Tapping a live game's row opens the game menu, with the session taken from the clock:
        // close for KALYAN mid-session.
        row(main, 2).findViewById(R.id.lay_head_change).performClick();
        ActGM gm = await(ActGM.class);
        assertEquals("3", gm.getIntent().getStringExtra("gameid"));
        assertEquals("close", gm.getIntent().getStringExtra("session"));
        assertEquals("KALYAN", gm.getIntent().getStringExtra("name"));
        host.back();
        await(ActMain.class);
        // Settling after back rebinds home before the next row is tapped.
        host.settle();
        row(main, 3).findViewById(R.id.lay_head_change).performClick();
        // The night game has not opened yet, so the session it passes is open.
        assertEquals("open", await(ActGM.class).getIntent().getStringExtra("session"));
    }

    @Test
    public void closedGameOnlyWarns() throws Exception {
        ActMain main = homeWithGames();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        ShadowToast.reset();
        // The two closed games warn differently: row 1 only vibrates for 500 ms with no toast,
        // while row 0 shows a Market Close toast.
        row(main, 1).findViewById(R.id.lay_head_change).performClick();
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertNull(ShadowToast.getTextOfLatestToast());

        row(main, 0).findViewById(R.id.lay_head_change).performClick();
        assertEquals("Market Close", ShadowToast.getTextOfLatestToast());
        host.settle();
        assertTrue(host.top() instanceof ActMain);
        // Neither tap may start an activity; home stays on top.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closedGameOpensItsChartOnceForAPlayerShownOnlyResults() throws Exception {
        try {
            ActMain main = homeWithGames("0");
            // With player status 0, tapping a closed game opens its chart instead of warning.
            row(main, 0).findViewById(R.id.lay_head_change).performClick();
            Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ActChart.class.getName(), chart.getComponent().getClassName());
            // Exactly one start is queued, so the chart does not open twice.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // the app keeps the flag for its process; the next test starts as a new process
            CommonVariables.ISAPPCLEANDATA = false;
        }
    }

    @Test
    public void pullToRefreshReloadsBalanceFromLogin() throws Exception {
        ActMain main = homeWithGames();
        // The Volley dispatcher thread count is taken before the refresh, to compare afterwards.
        long volleyThreads = volleyThreads();
        // The deposit is made in the store behind the app's back, so only a reload can show it:
        // 500 plus 250 makes 750.
        server.store.credit(server.store.playerByMobile("9876543210"), 250, "Deposit", "deposit");
        server.received.clear();
        // The refresh listener is invoked directly through the layout's private field, standing in
        // for a swipe gesture.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertTrue(host.waitFor(() -> text(main, R.id.wallet_amount).equals("750"), 10000));
        // The refresh gets the balance by logging in again with the saved phone number.
        assertEquals("9876543210", server.received.get("login.php").get("phone"));
        host.settle();
        // A new request queue would start its own dispatcher threads, so an unchanged count shows
        // the refresh reused the existing queue.
        assertEquals("the calls share one request queue", volleyThreads, volleyThreads());
    }

    private long volleyThreads() {
        // Dispatcher threads are matched by class name.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("com.android.volley.NetworkDispatcher")).count();
    }

    @Test
    public void logoutAsksThenClearsLoginAndOpensLogin() throws Exception {
        ActMain main = homeWithGames();
        // Logout first asks for confirmation in a dialog.
        Dialog dialog = tapDrawer(main, "Logout");
        assertEquals("Are you sure you want to Logout?", ((TextView) dialog.findViewById(R.id.dialog_desc)).getText().toString());
        // Declining must leave the player on home.
        dialog.findViewById(R.id.bt_decline).performClick();
        host.settle();
        assertTrue(host.top() instanceof ActMain);

        tapDrawer(main, "Logout").findViewById(R.id.bt_confirm).performClick();
        ActLogin login = await(ActLogin.class);
        // After confirming, the login screen is the only activity left.
        assertEquals(1, host.stack.size());
        // Logout clears both the auto-login flag and the saved password.
        assertFalse(SharePref.readBoolean(login, "autologin", false));
        assertEquals("", SharePref.readString(login, "loginpassword", ""));

        // A fresh launch with auto-login off goes to register, and the saved username is empty
        // too.
        host.launch(ActSplash.class);
        await(ActRegister.class);
        assertEquals("", SharePref.readString(login, "login_username", ""));
    }

    @Test
    public void afterLogoutTheContactButtonsOnLoginAndRegisterKeepTheAppsNumbers() throws Exception {
        ActMain main = homeWithGames();
        tapDrawer(main, "Logout").findViewById(R.id.bt_confirm).performClick();
        ActLogin login = await(ActLogin.class);
        // Granting the call permission up front lets the call button dial without asking.
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        for (int id : new int[]{R.id.whatsapp, R.id.telegram, R.id.call}) {
            login.findViewById(id).performClick();
            // Each step delivers the started intent into the host's external list before the next
            // click.
            host.step();
        }
        login.findViewById(R.id.btn_register).performClick();
        ActRegister register = await(ActRegister.class);
        for (int id : new int[]{R.id.whatsapp, R.id.telegram, R.id.call}) {
            register.findViewById(id).performClick();
            host.step();
        }
        String[] opened = {"https://api.whatsapp.com/send?phone=919800000001&text=Hello", "http://www.telegram.me/matkastub", "tel:9800000002"};
        // Six intents in total, three from login followed by three from register, so entry i must
        // match opened[i % 3].
        assertEquals(6, host.external.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(opened[i % 3], host.external.get(i).getDataString());
        }
    }

    @Test
    public void anotherPlayerLoggingInAfterLogoutSeesTheirOwnAccount() throws Exception {
        ActMain main = homeWithGames();
        // A second player, registered in the store with a 1200 balance, checks that nothing from
        // the first account carries over after logout.
        Store.Player other = server.store.register("Meena Shah", "9000011111", "meena@mail.example", "pass77", "2222", "device");
        server.store.credit(other, 1200, "Opening balance", "deposit");
        tapDrawer(main, "Logout").findViewById(R.id.bt_confirm).performClick();
        ActLogin login = await(ActLogin.class);
        ((EditText) login.findViewById(R.id.ed_phone)).setText(other.mobile);
        ((EditText) login.findViewById(R.id.ed_password)).setText(other.password);
        login.findViewById(R.id.btn_finish).performClick();
        ActMain home = await(ActMain.class);
        // Balance, drawer header and profile must all show the second player's data.
        assertTrue(host.waitFor(() -> text(home, R.id.wallet_amount).equals("1200"), 10000));
        View header = home.findViewById(R.id.nav_view);
        assertEquals("Meena Shah", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals(other.mobile, ((TextView) header.findViewById(R.id.mobile_number)).getText().toString());

        tapDrawer(home, "Profile");
        ActProfile profile = await(ActProfile.class);
        assertEquals("Meena Shah", text(profile, R.id.ed_name));
        assertEquals(other.mobile, text(profile, R.id.ed_phone));
        assertEquals(other.email, text(profile, R.id.ed_email));
    }

    @Test
    public void backAsksThenExitsOnlyOnConfirm() throws Exception {
        homeWithGames();
        // Back on home does not leave at once; it shows the exit dialog.
        host.back();
        awaitText("Are you sure to exit the game?");
        // Declining must keep home on top.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_decline).performClick();
        host.settle();
        assertTrue(host.top() instanceof ActMain);

        host.back();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        host.step();
        // Confirming finishes home, so the host has no top activity.
        assertNull(host.top());
    }

    @Test
    public void contactButtonsOnHomeStartTheirIntentsAndCallAsksFirst() throws Exception {
        ActMain main = homeWithGames();
        main.findViewById(R.id.lay_whatsapp).performClick();
        host.step();
        main.findViewById(R.id.lay_telegram).performClick();
        host.step();
        assertEquals("https://api.whatsapp.com/send?phone=919800000001&text=Hello", host.external.get(0).getDataString());
        assertEquals("http://www.telegram.me/matkastub", host.external.get(1).getDataString());

        // The call button requests CALL_PHONE first; the test grants it and replays the permission
        // result by hand.
        main.findViewById(R.id.call).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        host.step();
        // After the two messaging intents, the third entry is a direct call intent.
        assertEquals(Intent.ACTION_CALL, host.external.get(2).getAction());
        assertEquals("tel:9800000002", host.external.get(2).getDataString());
    }
}
