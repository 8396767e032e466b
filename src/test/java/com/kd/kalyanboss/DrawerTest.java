/*
 * Exercises the side drawer of home and the screens it opens: routes, change password, profile,
 * contact and support tickets, how-to-play, privacy policy and rate. `tapDrawer` opens the drawer
 * and finds the item by its text among every group's children. It clicks that item at its flat
 * list position and fails the test if no child matches. `open` pairs that tap with a wait for the
 * expected activity. Tests then check started intents, the external intents recorded by `host`,
 * the stub server's received parameters and its store.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.kd.kalyanboss.activity.ActBidHistory;
import com.kd.kalyanboss.activity.ActChangePwd;
import com.kd.kalyanboss.activity.ActGameRate;
import com.kd.kalyanboss.activity.ActHowToPlay;
import com.kd.kalyanboss.activity.ActMain;
import com.kd.kalyanboss.activity.ActProfile;
import com.kd.kalyanboss.activity.ActSplash;
import com.kd.kalyanboss.activity.ActSupport;
import com.kd.kalyanboss.activity.ActSupportFeedback;
import com.kd.kalyanboss.activity.ActTopupMoney;
import com.kd.kalyanboss.activity.ActWallet;
import com.kd.kalyanboss.activity.ActWebview;
import com.kd.kalyanboss.activity.ActWinHistory;
import com.kd.kalyanboss.activity.ActWithdraw;
import com.kd.kalyanboss.commonutils.SharePref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.Store;

/** J21-J26: the drawer's screens, reached from home through the drawer as a player taps it. */
public class DrawerTest extends AppTest {
    @Test
    public void drawerItemsStartTheScreensTheyName() throws Exception {
        player(500);
        ActMain main = home();
        Map<String, Class<?>> routes = Map.of("Game Rate", ActGameRate.class, "Wallet", ActWallet.class,
                "Add Point", ActTopupMoney.class, "Auto Withdraw", ActWithdraw.class, "Win History", ActWinHistory.class,
                "Bid History", ActBidHistory.class, "Profile", ActProfile.class, "Change Password", ActChangePwd.class);
        // `Map.of` gives no iteration order, so each route is checked on its own against the
        // intent its tap started.
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            tapDrawer(main, route.getKey());
            // Takes the next started intent from the queue, so each loop pass reads the one its
            // own tap produced.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(route.getKey(), route.getValue().getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginSends() throws Exception {
        Store.Player p = player(500);
        ActChangePwd screen = open("Change Password", ActChangePwd.class);
        // The player's stored password starts as "secret1", so this old value is accepted.
        submitPasswords(screen, "secret1", "secret2", "secret2");
        awaitText("Password changed successfully");
        await(ActMain.class);
        assertEquals("secret2", p.password);
        // Both the server's copy and the locally saved login password must hold the new value.
        assertEquals("secret2", SharePref.readString(screen, "loginpassword", ""));

        // A fresh start from the splash logs in again, and the login request must carry the saved
        // new password.
        host.launch(ActSplash.class);
        await(ActMain.class);
        assertEquals("secret2", server.received.get("login.php").get("password"));
    }

    @Test
    public void offlineChangePasswordShowsTheNoticeAndAFingerTapSendsItOnceOnline() throws Exception {
        Store.Player p = player(500);
        ActChangePwd screen = open("Change Password", ActChangePwd.class);
        // With the network off, submitting shows the offline notice and sends no change request.
        network(screen, false);
        submitPasswords(screen, "secret1", "secret2", "secret2");
        awaitText("No Internet Connection");
        assertFalse(server.received.containsKey("changepassword.php"));

        network(screen, true);
        // Once the network is back, a tap on submit removes the notice and sends the request that
        // was held.
        tap(screen, R.id.btn_submit);
        assertNull(screen.findViewById(R.id.lay_connection));
        awaitText("Password changed successfully");
        assertEquals("secret2", p.password);
    }

    @Test
    public void changePasswordRefusesEmptyFieldsAndARepeatThatDiffers() throws Exception {
        player(500);
        ActChangePwd screen = open("Change Password", ActChangePwd.class);
        submitPasswords(screen, "", "", "");
        // Empty fields set errors on the old-password and repeat fields.
        assertEquals("Enter old password", edit(screen, R.id.edt_oldpass).getError().toString());
        assertEquals("Repeat new password", edit(screen, R.id.edt_newpass_again).getError().toString());
        submitPasswords(screen, "secret1", "secret2", "secret3");
        assertEquals("Passwords do not match", edit(screen, R.id.edt_newpass_again).getError().toString());
        // Waits a full second to show no change request was sent after either refusal.
        assertFalse(host.waitFor(() -> server.received.containsKey("changepassword.php"), 1000));
        assertSame(screen, host.top());
    }

    @Test
    public void wrongOldPasswordKeepsThePassword() throws Exception {
        Store.Player p = player(500);
        ActChangePwd screen = open("Change Password", ActChangePwd.class);
        submitPasswords(screen, "guess", "secret2", "secret2");
        // The server refuses the old password, so both the stored account and the saved login keep
        // "secret1".
        awaitText("Old password is incorrect");
        assertSame(screen, host.top());
        assertEquals("secret1", p.password);
        assertEquals("secret1", SharePref.readString(screen, "loginpassword", ""));
    }

    @Test
    public void profileShowsTheStoredAccount() throws Exception {
        Store.Player p = player(500);
        ActProfile screen = open("Profile", ActProfile.class);
        // Each profile field must show the matching value from the store's player.
        assertEquals(p.name, text(screen, R.id.ed_name));
        assertEquals(p.mobile, text(screen, R.id.ed_phone));
        assertEquals(p.email, text(screen, R.id.ed_email));
    }

    @Test
    public void contactStartsEmailWhatsAppAndTelegram() throws Exception {
        player(500);
        ActSupport screen = open("Contact", ActSupport.class);
        for (int id : new int[]{R.id.img_email, R.id.img_whatsapp, R.id.img_telegram}) {
            screen.findViewById(id).performClick();
            host.step();
        }
        // Each of the three taps records one external intent, in tap order.
        assertEquals(3, host.external.size());
        // The email action arrives wrapped as an extra of the recorded intent, and its address
        // comes from the server setting "email_1".
        Intent email = host.external.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{server.store.settings.get("email_1")}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The WhatsApp and Telegram links are built from the server's "whatsapp" and "telegram"
        // settings.
        assertEquals("https://api.whatsapp.com/send?phone=" + server.store.settings.get("whatsapp"), host.external.get(1).getDataString());
        assertEquals("http://www.telegram.me/" + server.store.settings.get("telegram"), host.external.get(2).getDataString());
    }

    @Test
    public void supportTicketIsSentAndTheAnswerShown() throws Exception {
        Store.Player p = player(500);
        open("Contact", ActSupport.class).findViewById(R.id.lay_supportticket).performClick();
        ActSupportFeedback form = await(ActSupportFeedback.class);
        // An ordinary ticket form opens with an empty title.
        assertEquals("", text(form, R.id.et_title));
        edit(form, R.id.et_title).setText("Withdrawal pending");
        edit(form, R.id.et_desc).setText("My withdrawal of 500 is pending");
        form.findViewById(R.id.btn_submit).performClick();
        awaitText("submitted, we will get back to you soon");
        await(ActSupport.class);
        // The ticket stored by the server carries the player's id and the typed title and
        // description.
        assertEquals(1, server.store.tickets.size());
        assertEquals(p.id, server.store.tickets.get(0).get("userid"));
        assertEquals("Withdrawal pending", server.store.tickets.get(0).get("title"));
        assertEquals("My withdrawal of 500 is pending", server.store.tickets.get(0).get("description"));
    }

    @Test
    public void accountDeletionFormHasItsTitleAndRefusesAnEmptyDescription() throws Exception {
        player(500);
        // The deletion entry opens the same form with its title already filled.
        open("Contact", ActSupport.class).findViewById(R.id.lay_supportticket_deletion).performClick();
        ActSupportFeedback form = await(ActSupportFeedback.class);
        assertEquals("Account Deletion Request", text(form, R.id.et_title));
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter description", edit(form, R.id.et_desc).getError().toString());
        // An empty description must send no request and store no ticket.
        assertFalse(host.waitFor(() -> server.received.containsKey("check_phone"), 1000));
        assertSame(form, host.top());
        assertTrue(server.store.tickets.isEmpty());
    }

    @Test
    public void howToPlayShowsTheServersText() throws Exception {
        player(500);
        // The store text is set before the screen opens, so the screen must show it once loaded.
        server.store.howToPlay = "Choose an open market and bid before its session closes.";
        open("How To Play", ActHowToPlay.class);
        awaitText("Choose an open market and bid before its session closes.");
    }

    @Test
    public void privacyPolicyOpensTheConfiguredUrlAndBackClosesIt() throws Exception {
        player(500);
        ActWebview screen = open("Privacy Policy", ActWebview.class);
        assertEquals("Privacy Policy", text(screen, R.id.heading));
        WebView web = screen.findViewById(R.id.webViewSuite);
        // The web view must have loaded the URL the stub server serves for the privacy policy.
        assertEquals(server.privacyUrl(), shadowOf(web).getLastLoadedUrl());
        host.back();
        assertTrue(host.top() instanceof ActMain);
    }

    @Test
    public void rateStartsTheStoreApp() throws Exception {
        player(500);
        tapDrawer(home(), "Rate");
        host.step();
        // By default the tap starts a market link for the app's own package.
        assertEquals("market://details?id=com.kd.kalyanboss", host.external.get(0).getDataString());
    }

    @Test
    public void rateOpensTheStorePageWhereNoStoreAppTakesIt() throws Exception {
        player(500);
        // Registers a browser that resolves the web store page for an ACTION_VIEW intent.
        String page = "https://play.google.com/store/apps/details?id=com.kd.kalyanboss";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        ActMain main = home();
        // Turned on only after home has opened, so that only the Rate tap runs under it. Intents
        // with no resolver then fail, and only the web page intent gets recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapDrawer(main, "Rate");
        host.step();
        assertEquals(1, host.external.size());
        assertEquals(page, host.external.get(0).getDataString());
    }

    /** Opens the drawer from home and taps the item, then waits for the screen it starts. */
    private <T extends Activity> T open(String title, Class<T> cls) throws Exception {
        tapDrawer(home(), title);
        return await(cls);
    }

    private void tapDrawer(ActMain main, String title) {
        main.findViewById(R.id.img_menu).performClick();
        ExpandableListView list = main.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (adapter.getChild(g, c).equals(title)) {
                    // Converts the group and child pair to a flat position in the expanded list.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // `getChildAt` counts from the first visible row, so the flat position is
                    // shifted by it.
                    list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, adapter.getChildId(g, c));
                    return;
                }
            }
        }
        // Reached only when no child of any group has the given text.
        throw new AssertionError("no drawer item " + title);
    }

    private void submitPasswords(ActChangePwd screen, String old, String password, String again) {
        edit(screen, R.id.edt_oldpass).setText(old);
        edit(screen, R.id.edt_newpass).setText(password);
        edit(screen, R.id.edt_newpass_again).setText(again);
        // Only clicks submit; callers wait for the result themselves.
        screen.findViewById(R.id.btn_submit).performClick();
    }

    private static EditText edit(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
