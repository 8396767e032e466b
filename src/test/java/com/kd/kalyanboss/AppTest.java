package com.kd.kalyanboss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kd.kalyanboss.activity.ActMain;
import com.kd.kalyanboss.activity.ActSplash;
import com.kd.kalyanboss.commonutils.SharePref;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubhost.Host;
import stubserver.MatkaServer;
import stubserver.Store;

/** Each test: a fresh stub server on 127.0.0.1, the app pointed at it, and a host to run it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MatkaServer server;
    protected Host host = new Host();

    @Before
    public void startServer() throws Exception {
        server = new MatkaServer().start();
        System.setProperty("kalyanboss.preurl", server.url());
        System.setProperty("kalyanboss.privacyurl", server.privacyUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A registered player whose login the app remembers (as Remember me stores it), with points in the wallet. */
    protected Store.Player player(long wallet) {
        Store.Player p = server.store.register("Ravi Kumar", "9876543210", "ravi@mail.example", "secret1", "1234", "device");
        server.store.credit(p, wallet, "Opening balance", "deposit");
        SharePref.writeBoolean(RuntimeEnvironment.getApplication(), "autologin", true);
        SharePref.writeString(RuntimeEnvironment.getApplication(), "loginusername", p.mobile);
        SharePref.writeString(RuntimeEnvironment.getApplication(), "loginpassword", p.password);
        return p;
    }

    /** Launches the app with a remembered login, as a returning player does, and waits for home. */
    protected ActMain home() throws Exception {
        host.launch(ActSplash.class);
        return await(ActMain.class);
    }

    /** Runs the app until the activity of that class is on top. */
    protected <T extends Activity> T await(Class<T> cls) throws Exception {
        if (!host.waitFor(() -> cls.isInstance(host.top()), 10000)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " on top, saw:\n" + host.screen());
        }
        return cls.cast(host.top());
    }

    /** Runs the app until the screen (with its dialog and last toast) shows the text. */
    protected void awaitText(String text) throws Exception {
        if (!host.waitFor(() -> host.screen().contains(text), 10000)) {
            throw new AssertionError("expected \"" + text + "\", saw:\n" + host.screen());
        }
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the device's network off, or back on as Wi-Fi. */
    protected void network(Activity activity, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Taps the view as a finger does: a touch sent through the activity's window at the view's centre. */
    protected void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
