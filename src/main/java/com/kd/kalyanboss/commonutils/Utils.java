/*
 * Groups small helpers the screens share. A connection check needs an instance built with a
 * context. Static helpers cover fonts, fullscreen, empty-field errors, email checks and yyyy-MM-dd
 * date strings, plus image loading through one Volley queue made on first use.
 */
package com.kd.kalyanboss.commonutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        // A missing ConnectivityManager and no active network both count as offline; only a
        // network reported as connected returns true.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /* Puts the font on every TextView (buttons and fields included) inside the group. */
    public static void setFont(ViewGroup group, Typeface font) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(font);
            } else if (v instanceof ViewGroup) {
                setFont((ViewGroup) v, font);
            }
        }
    }

    public static void Fullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /* Sets the matching error on each empty field and returns how many are empty. */
    public static int emptyEditTextError(EditText[] editTexts, String[] errors) {
        // Expects errors to hold at least as many entries as editTexts, matched by index; every
        // empty field is marked, not just the first.
        int count = 0;
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i].getText().toString().trim().isEmpty()) {
                editTexts[i].setError(errors[i]);
                count++;
            }
        }
        return count;
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getcurrentcalDate() {
        // Locale.US keeps the digits and form fixed whatever the device language, so the server
        // and showDatePicker can parse the string.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }

    public static String getOneMonthDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add moves to the same day one month back, clamping to the shorter month's last
        // day; day 31 becomes day 30 when the previous month has 30 days.
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    public static void loadLocalImages(int drawable, ImageView imageView) {
        imageView.setImageResource(drawable);
    }

    /**
     * Made on first use from the application context, so the queue does not hold on to any one
     * screen.
     */
    private static RequestQueue imageQueue;

    /* Shows the placeholder, then the picture from the url once Volley has it; one queue serves every picture. */
    public static void loadImages(String url, ImageView imageView, int placeholder) {
        imageView.setImageResource(placeholder);
        if (imageQueue == null) {
            imageQueue = Volley.newRequestQueue(imageView.getContext().getApplicationContext());
        }
        // A maximum width and height of 0 load the picture at full size; on any error the
        // placeholder is set again.
        imageQueue.add(new ImageRequest(url, imageView::setImageBitmap,
                0, 0, ImageView.ScaleType.CENTER_INSIDE, null, error -> imageView.setImageResource(placeholder)));
    }
}
