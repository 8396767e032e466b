package com.kd.kalyanboss.commonutils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kd.kalyanboss.R;

/**
 * The no-connection notice (inc_connection, root lay_connection), laid at the foot of the
 * screen's root while offline; it takes no touches, so the controls under it stay usable.
 */
public class CheckInternet {
    private final Context context;
    private final View view;
    private final Activity activity;

    public CheckInternet(Context context, View view, Activity activity) {
        this.context = context;
        this.view = view;
        this.activity = activity;
    }

    public void showError() {
        if (view instanceof ViewGroup && view.findViewById(R.id.lay_connection) == null) {
            View errorView = LayoutInflater.from(context).inflate(R.layout.inc_connection, (ViewGroup) view, false);
            activity.runOnUiThread(() -> ((ViewGroup) view).addView(errorView));
        }
    }

    public void hideError() {
        if (view instanceof ViewGroup) {
            View errorView = view.findViewById(R.id.lay_connection);
            if (errorView != null) {
                ((ViewGroup) view).removeView(errorView);
            }
        }
    }
}
