/*
 * Stand-in for the Android device that hosts the app, under Robolectric: it starts the app's
 * activities that the app asks for, as the system would, keeps them as a back stack (finishing
 * one resumes the one below), lets the main looper and the clock run, and reads what a screen
 * shows; finishAffinity() closes the caller and the activities below it. Intents for other apps (browser, WhatsApp, dialer, store) are kept in `external`.
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> external = new ArrayList<>();

    /** Starts an activity as the launcher would, and puts it on the back stack. */
    public <T extends Activity> T launch(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    private <T extends Activity> T start(Intent intent, Class<T> cls) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        return c.get();
    }

    /** The activity on top of the back stack, or null when the app has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts what the app asked for and removes what finished; true when anything changed. */
    @SuppressWarnings("unchecked")
    public boolean step() throws ClassNotFoundException {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(pkg)) {
                start(next, (Class<Activity>) Class.forName(next.getComponent().getClassName()));
            } else {
                external.add(next);
            }
            changed = true;
        }
        for (Activity caller : ShadowHostActivity.affinityFinished) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get() == caller) {
                    for (int j = 0; j < i; j++) {
                        stack.get(j).get().finish();
                    }
                }
            }
        }
        ShadowHostActivity.affinityFinished.clear();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /** Presses back on the top activity and lets the app answer. */
    public void back() throws Exception {
        top().onBackPressed();
        step();
    }

    /** Runs the app, with the clock going 50 ms a turn, until the condition holds or the timeout (real time) passes. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            turn();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }

    /** Runs the app until the screen it shows has not changed for a second and a half. */
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 20000, stableSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() < end) {
            turn();
            String now = screen();
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 1500) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private void turn() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        step();
    }

    /** The top activity's name and the texts it shows, with the showing dialog's and the last toast's. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append(top == null ? "(app closed)" : top.getClass().getName()).append('\n');
        if (top != null) {
            texts(top.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    /** The texts of the shown TextViews (buttons and fields too) under the view, in order. */
    public static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
