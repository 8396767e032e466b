/*
 * Part of the device stand-in (see Host): Robolectric's own shadow of Activity, which only marks
 * an activity finishing, plus a record of finishAffinity() calls so that the host can close the
 * activities below the caller too, as the system does. Registered in robolectric.properties.
 */
package stubhost;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(Activity.class)
public class ShadowHostActivity extends ShadowActivity {
    static final List<Activity> affinityFinished = new ArrayList<>();
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void finishAffinity() {
        affinityFinished.add(activity);
        super.finishAffinity();
    }
}
