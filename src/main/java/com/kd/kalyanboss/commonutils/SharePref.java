package com.kd.kalyanboss.commonutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (login, limits, contact numbers) in one SharedPreferences file.
 */
public class SharePref {
    private static final String PREFNAME = "kalyanboss";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREFNAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static void cleanPrefrences(Context context) {
        getPref(context).edit().clear().apply();
    }
}
