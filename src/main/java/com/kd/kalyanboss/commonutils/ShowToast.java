/*
 * Shows long toasts on an Activity's UI thread; ToastType is accepted, but every method shows the
 * same plain toast.
 */
package com.kd.kalyanboss.commonutils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ShowToast {
	public final int TOASTERROR = 0, TOASTSUCCESS = 1, TOASTINFO = 2,TOASTNORMAL = 4;
	private Context con;
	public ShowToast(Context context){
		con=context;
	}
	/**
	 * con must be an Activity, or the cast throws ClassCastException.
	 */
	public void showCustomToast(Context con, String toastString,int ToastType) {
		((Activity) con).runOnUiThread(() -> Toast.makeText(con, toastString, Toast.LENGTH_LONG).show());
	}
	public void showCustomToast(String toastString,int ToastType) {
		((Activity) con).runOnUiThread(() -> Toast.makeText(con, toastString, Toast.LENGTH_LONG).show());
	}
	/**
	 * The toast is posted through the given context's UI thread but drawn with the context stored
	 * by the constructor, so both must be Activities.
	 */
	public void showToast(final String string, final Context con) {
		((Activity) con).runOnUiThread(() -> showCustomToast(string, TOASTNORMAL));
	}
}
