/*
 * Covers the account screens reached from splash: registering, logging in with or without remember
 * me, field validation, and server refusals. It also covers the policy links, the contact buttons
 * and the offline view on login. openRegister launches splash, which goes to register when no
 * login is saved. openLogin goes one step further through register's login button. Starting a new
 * Host simulates relaunching the app, while saved preferences and the store keep their state.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.kd.kalyanboss.activity.ActLogin;
import com.kd.kalyanboss.activity.ActMain;
import com.kd.kalyanboss.activity.ActRegister;
import com.kd.kalyanboss.activity.ActSplash;
import com.kd.kalyanboss.activity.ActWebview;
import com.kd.kalyanboss.commonutils.SharePref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubhost.Host;
import stubserver.Store;

/** J2 register, J3 log in with J1's remembered login, J39 contact buttons and J40 offline on the account screens. */
public class RegisterLoginTest extends AppTest {

    private ActRegister openRegister() throws Exception {
        // A device has an ANDROID_ID; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Splash goes to register because no auto-login is saved yet.
        host.launch(ActSplash.class);
        return await(ActRegister.class);
    }

    private ActLogin openLogin() throws Exception {
        openRegister().findViewById(R.id.btn_login).performClick();
        return await(ActLogin.class);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * The pin is always 4321, which the signup test expects to arrive at the server.
     */
    private void fillRegister(ActRegister r, String phone, String name, String password) {
        type(r, R.id.ed_phone, phone);
        type(r, R.id.ed_name, name);
        type(r, R.id.ed_password, password);
        type(r, R.id.ed_pincode, "4321");
    }

    private void login(ActLogin l, String phone, String password, boolean remember) {
        type(l, R.id.ed_phone, phone);
        type(l, R.id.ed_password, password);
        ((CheckBox) l.findViewById(R.id.checkbox)).setChecked(remember);
        l.findViewById(R.id.btn_finish).performClick();
    }

    private Store.Player known() {
        // A player already in the store, with no email, used for login and duplicate-mobile cases.
        return server.store.register("Asha Rao", "9123456780", "", "pass99", "1111", "dev");
    }

    @Test
    public void registerFromSplashSignsUpLogsInAndOpensHome() throws Exception {
        ActRegister r = openRegister();
        fillRegister(r, "9988776655", "Mohan Lal", "mypass1");
        ((CheckBox) r.findViewById(R.id.checkbox_policy)).setChecked(true);
        // Finishing registration signs up, then logs in, then opens home.
        r.findViewById(R.id.btn_finish).performClick();
        ActMain main = await(ActMain.class);
        assertEquals(1, host.stack.stream().filter(c -> c.get() instanceof ActMain).count());

        Map<String, String> sent = server.received.get("signup.php");
        assertEquals("Mohan Lal", sent.get("name"));
        assertEquals("9988776655", sent.get("mobile"));
        assertEquals("mypass1", sent.get("password"));
        assertEquals("4321", sent.get("pin"));
        // Email stays empty because the form never fills it.
        assertEquals("", sent.get("email"));
        // The device id sent is the ANDROID_ID set in openRegister.
        assertEquals("a1b2c3d4", sent.get("deviceid"));
        assertEquals("9988776655", server.received.get("login.php").get("phone"));
        assertEquals("4321", server.store.playerByMobile("9988776655").pin);
        assertEquals("Mohan Lal", ((TextView) main.findViewById(R.id.nav_view).findViewById(R.id.name)).getText().toString());
        // Registering turns on auto-login.
        assertTrue(SharePref.readBoolean(main, "autologin", false));
    }

    @Test
    public void registerScreenRefusesEmptyShortPhoneAndUntickedTerms() throws Exception {
        ActRegister r = openRegister();
        // An empty form fails three field checks and the terms check in a single tap.
        r.findViewById(R.id.btn_finish).performClick();
        assertEquals("Invalid mobile number", error(r, R.id.ed_phone).toString());
        assertEquals("Enter name", error(r, R.id.ed_name).toString());
        assertEquals("Enter password", error(r, R.id.ed_password).toString());
        assertEquals("Please accept terms and condition", ShadowToast.getTextOfLatestToast());

        // A nine-digit phone is refused while the other fields are valid.
        fillRegister(r, "998877665", "Mohan Lal", "mypass1");
        ((CheckBox) r.findViewById(R.id.checkbox_policy)).setChecked(true);
        r.findViewById(R.id.btn_finish).performClick();
        assertEquals("Invalid mobile number", error(r, R.id.ed_phone).toString());

        type(r, R.id.ed_phone, "9988776655");
        ((CheckBox) r.findViewById(R.id.checkbox_policy)).setChecked(false);
        ShadowToast.reset();
        // With the phone now ten digits, the only thing left blocking signup is the unticked terms
        // box.
        r.findViewById(R.id.btn_finish).performClick();
        assertEquals("Please accept terms and condition", ShadowToast.getTextOfLatestToast());
        host.settle();
        // None of these attempts reached the server.
        assertNull(server.received.get("signup.php"));
        assertTrue(host.top() instanceof ActRegister);
    }

    @Test
    public void registerRefusesKnownMobileWithServerMessage() throws Exception {
        known();
        ActRegister r = openRegister();
        fillRegister(r, "9123456780", "Someone Else", "other1");
        ((CheckBox) r.findViewById(R.id.checkbox_policy)).setChecked(true);
        // The duplicate is refused by the server, not the form. Its message shows, no login
        // follows, and the stored player keeps the original name.
        r.findViewById(R.id.btn_finish).performClick();
        awaitText("Mobile number already registered");
        assertTrue(host.top() instanceof ActRegister);
        assertNull(server.received.get("login.php"));
        assertEquals("Asha Rao", server.store.playerByMobile("9123456780").name);
    }

    @Test
    public void policyLinksOnRegisterAndLoginOpenThePolicyPage() throws Exception {
        ActRegister r = openRegister();
        TextView terms = r.findViewById(R.id.textSignUpAccept);
        assertEquals("I accept the Privacy Policy", terms.getText().toString());
        // Tapping the link opens the web view on the stub's privacy page. It also saves the page
        // title under webhead.
        tapLink(terms);
        assertEquals(server.privacyUrl(), shadowOf((WebView) await(ActWebview.class).findViewById(R.id.webViewSuite)).getLastLoadedUrl());
        assertEquals("Privacy Policy", SharePref.readString(r, "webhead", ""));
        host.back();

        r.findViewById(R.id.btn_login).performClick();
        tapLink(await(ActLogin.class).findViewById(R.id.textpolicy));
        assertEquals(server.privacyUrl(), shadowOf((WebView) await(ActWebview.class).findViewById(R.id.webViewSuite)).getLastLoadedUrl());
    }

    /**
     * Calls the first clickable span's onClick directly, since a simulated touch would not hit the
     * link text.
     */
    private void tapLink(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void loginFromRegisterRemembersAndNextLaunchLogsInByItself() throws Exception {
        Store.Player p = known();
        // A deposit of 700 gives the wallet a distinct value to check on home.
        server.store.credit(p, 700, "Deposit", "deposit");
        login(openLogin(), "9123456780", "pass99", true);
        ActMain main = await(ActMain.class);
        assertEquals("700", text(main, R.id.wallet_amount));
        assertTrue(SharePref.readBoolean(main, "autologin", false));

        server.received.clear();
        // A new Host acts as a relaunch. Auto-login then sends the saved password to log in
        // without the form.
        host = new Host();
        host.launch(ActSplash.class);
        await(ActMain.class);
        assertEquals("pass99", server.received.get("login.php").get("password"));
    }

    @Test
    public void loginUntickedRememberMeNextLaunchOpensRegister() throws Exception {
        known();
        login(openLogin(), "9123456780", "pass99", false);
        await(ActMain.class);

        // Without remember me, the relaunch goes to register and never calls login.
        host = new Host();
        server.received.clear();
        host.launch(ActSplash.class);
        await(ActRegister.class);
        assertNull(server.received.get("login.php"));
    }

    @Test
    public void loginScreenRefusesEmptyAndShortPhone() throws Exception {
        ActLogin l = openLogin();
        l.findViewById(R.id.btn_finish).performClick();
        assertEquals("Invalid mobile number", error(l, R.id.ed_phone).toString());
        assertEquals("Enter password", error(l, R.id.ed_password).toString());

        // A five-digit phone is refused before any request goes out.
        login(l, "91234", "pass99", true);
        assertEquals("Invalid mobile number", error(l, R.id.ed_phone).toString());
        host.settle();
        assertNull(server.received.get("login.php"));
        assertTrue(host.top() instanceof ActLogin);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        known();
        login(openLogin(), "9123456780", "wrong", true);
        awaitText("Invalid mobile number or password");
        assertTrue(host.top() instanceof ActLogin);
        // A failed login must not turn on auto-login.
        assertFalse(SharePref.readBoolean(host.top(), "autologin", false));
    }

    @Test
    public void contactButtonsOnRegisterAndLoginStartTheirIntents() throws Exception {
        ActRegister r = openRegister();
        r.findViewById(R.id.whatsapp).performClick();
        host.step();
        r.findViewById(R.id.telegram).performClick();
        host.step();
        assertEquals("https://api.whatsapp.com/send?phone=919800000001&text=Hello", host.external.get(0).getDataString());
        assertEquals("http://www.telegram.me/matkastub", host.external.get(1).getDataString());

        r.findViewById(R.id.btn_login).performClick();
        ActLogin l = await(ActLogin.class);
        l.findViewById(R.id.telegram).performClick();
        host.step();
        assertEquals("http://www.telegram.me/matkastub", host.external.get(2).getDataString());

        l.findViewById(R.id.call).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(l).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Denying the permission only shows a toast; the test then grants it and replays the
        // result, which dials the call number.
        l.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You don't assign permission.", ShadowToast.getTextOfLatestToast());

        shadowOf(l.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        l.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        host.step();
        assertEquals("tel:9800000002", host.external.get(3).getDataString());
    }

    @Test
    public void offlineLoginShowsNoConnectionViewUntilNetworkReturns() throws Exception {
        known();
        ActLogin l = openLogin();
        // With the network off, the login tap shows the no-connection view and a toast, and sends
        // nothing.
        network(l, false);
        login(l, "9123456780", "pass99", true);
        awaitText("No Internet Connection");
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        assertTrue(l.findViewById(R.id.lay_connection).getGlobalVisibleRect(new Rect()));
        assertNull(server.received.get("login.php"));

        network(l, true);
        tap(l, R.id.btn_finish);
        // With the network back, retrying removes the no-connection view and the login goes
        // through with the typed credentials.
        assertNull(l.findViewById(R.id.lay_connection));
        await(ActMain.class);
        assertEquals("9123456780", server.received.get("login.php").get("phone"));
        assertEquals("pass99", server.received.get("login.php").get("password"));
    }
}
