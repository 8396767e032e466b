/*
 * The app's start on this machine: runs the stub server on a free 127.0.0.1 port, points the app
 * at it (kalyanboss.preurl, and kalyanboss.privacyurl at its policy page), launches ActSplash
 * under Robolectric as the device would, starts each screen the app asks for, lets the app settle
 * and prints the screen it reached.
 * Run: mvn -B -q test -Dtest=StartApp
 */
import com.kd.kalyanboss.activity.ActSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.MatkaServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MatkaServer server = new MatkaServer().start();
        System.setProperty("kalyanboss.preurl", server.url());
        System.setProperty("kalyanboss.privacyurl", server.privacyUrl());
        Host host = new Host();
        host.launch(ActSplash.class);
        host.settle();
        System.out.println("== Screen reached:\n" + host.screen());
        server.stop();
    }
}
