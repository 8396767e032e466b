/*
 * Wraps one private SharedPreferences file named by PREFNAME. It offers static string and boolean
 * reads with a default, matching writes, and a logout clear.
 */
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
        // apply writes to disk in the background; a read right after still sees the new value
        // through the same SharedPreferences object.
        getPref(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    /** Logs the player out: forgets the login and the account, keeps the app's data (contacts, limits). */
    public static void cleanPrefrences(Context context) {
        // All removals go through one editor and one apply, so they land together; keys not
        // listed, such as minwithdraw and maxwithdraw, are kept.
        SharedPreferences.Editor editor = getPref(context).edit();
        for (String key : new String[]{"autologin", "loginusername", "loginpassword", "logintoken", "login_username",
                "login_userid", "login_memberid", "login_phone", "login_email", "wallet_bal", "refer_code"}) {
            editor.remove(key);
        }
        editor.apply();
    }
}
