/*
 * Launches the splash screen and checks that it always goes on to the register screen when no
 * login is remembered. On success it copies the server's settings into shared preferences and sets
 * the game list design type. On a refusal it shows the server's message as a toast.
 */
package com.kd.kalyanboss;

import static org.junit.Assert.assertEquals;

import com.kd.kalyanboss.activity.ActRegister;
import com.kd.kalyanboss.activity.ActSplash;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.MatkaServer;

public class SplashTest extends AppTest {
    @Test
    public void launchReadsAppDataAndOpensRegisterWithoutRememberedLogin() throws Exception {
        ActSplash splash = host.launch(ActSplash.class);
        await(ActRegister.class);
        // The splash's app-data request must name the app as "sm".
        assertEquals("sm", server.received.get("get_detail.php").get("appname"));
        assertEquals(4, CommonVariables.GAMELISTDESIGNTYPE);
        assertEquals(server.store.settings.get("whatsapp"), SharePref.readString(splash, "whatsapp", ""));
        assertEquals(server.store.settings.get("telegram"), SharePref.readString(splash, "telegram", ""));
        // The server's mobile1 setting is stored under the preference key mobilenumber_1, not
        // under its own name.
        assertEquals(server.store.settings.get("mobile1"), SharePref.readString(splash, "mobilenumber_1", ""));
    }

    @Test
    public void refusedAppDataShowsTheServersMessageAndStillOpensRegister() throws Exception {
        // Only this endpoint is made to fail, so the splash still has to move on to register after
        // toasting the message.
        server.on("get_detail.php", p -> MatkaServer.fail("App data not available"));
        host.launch(ActSplash.class);
        await(ActRegister.class);
        assertEquals("App data not available", ShadowToast.getTextOfLatestToast());
    }
}
