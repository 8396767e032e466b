/*
 * Runs the launch screen: it goes full screen, fetches app data from the server, then chooses
 * between automatic login and the registration screen. The chain is asynchronous and driven by
 * ApiCall callbacks. onCreate requests GETAPPDATA. The reply, in onWebServiceActionComplete,
 * stores contact details and calls LoadData. LoadData fixes the global flags in CommonVariables
 * and calls resumeApp, which either posts LOGIN with saved credentials or opens ActRegister after
 * three seconds. LoginAttempt and LoginAttemptOnly are static and take the context and toast as
 * arguments, so they use no field of this activity; both call LogoutAttempt on a rejected or
 * unreadable reply.
 */
package com.kd.kalyanboss.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ApiListener so every ApiCall started here reports back to onWebServiceActionComplete
 * or onWebServiceError.
 */
public class ActSplash extends AppCompatActivity implements ApiListener {
    private Context svContext;
    private ShowToast customToast;
    /**
     * The layout's headlayout group; it receives the custom font and is handed to every ApiCall
     * built here.
     */
    private ViewGroup root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.Fullscreen(this);
        setContentView(R.layout.act_splashscreen);

        // StartApp must come after setContentView, because it looks up headlayout, which does not
        // exist before the layout is set.
        StartApp();

        //Get APP Data
        ApiCall.PREURL = System.getProperty("kalyanboss.preurl", "https://matka.example/admin/api/");

        Map<String, String> params = new HashMap<String, String>();
        params.put("appname", "sm");
        // Only this request starts the startup chain; its reply continues in
        // onWebServiceActionComplete, while onWebServiceError just shows a toast.
        callWebService(ApiCall.GETAPPDATA, params);

    }

    //Auto login with saved credentials, otherwise show the login screen after a delay
    public void resumeApp() {
        // Autologin sends the phone and password stored under loginusername and loginpassword,
        // keys this class reads but never writes; the reply comes back through the LOGIN branch of
        // onWebServiceActionComplete.
        if (SharePref.readBoolean(svContext, "autologin", false)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", SharePref.readString(svContext, "loginusername", ""));
            params.put("password", SharePref.readString(svContext, "loginpassword", ""));
            callWebService(ApiCall.LOGIN, params);
        } else {
            // Posting on the main looper runs ShowLoginScreen on the UI thread after 3000 ms; the
            // method reference holds this activity until then.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(ActSplash.this::ShowLoginScreen, 3000);
        }
    }

    /**
     * Opens ActRegister, and finishAffinity closes this activity along with any below it in the
     * same task, so Back does not return to the splash.
     */
    private void ShowLoginScreen() {
        Intent svIntent = new Intent(svContext, ActRegister.class);
        startActivity(svIntent);
        finishAffinity();
    }

    /**
     * postUrl is an endpoint array whose first element is later matched with contains in
     * onWebServiceActionComplete to tell the replies apart.
     */
    private void callWebService(String[] postUrl, Map<String, String> params) {
        new ApiCall(svContext, postUrl, params, this, root, ActSplash.this, true).LoadData();
    }

    /**
     * Sets svContext, customToast and root, which every later step uses, so this must run before
     * the first request.
     */
    private void StartApp() {
        svContext = this;
        customToast = new ShowToast(svContext);
        root = (ViewGroup) this.findViewById(R.id.headlayout);

        // The custom font is applied to the whole root tree only when a font name is configured.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(this.getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();

    }

    /**
     * getCurrentFocus can return null, and then nothing is hidden.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Parses a login reply and, on success, copies the account and limit fields into SharePref,
     * opens ActMain and finishes svContext, which must therefore be an Activity. Example: status
     * "1" with data holding playerstatus "0" stores the fields, sets ISAPPCLEANDATA and returns
     * true. Status "0" toasts the message and returns false without touching prefs. Status "1"
     * without playerstatus toasts, calls LogoutAttempt and returns false.
     */
    public static boolean LoginAttempt(String result, Context svContext, ShowToast customToast) {
        try {
            JSONObject json = new JSONObject(result);
            // getString throws JSONException on a missing key; that and any other exception land
            // in the catch, which calls LogoutAttempt and returns false.
            String str_result = json.getString("status");
            String str_msg = json.getString("message");
            if (str_result.equals("1")) {
                JSONObject logindetail_obj = json.getJSONObject("data");
                // A success reply is only accepted when data carries playerstatus.
                if (logindetail_obj.has("playerstatus")) {
                    // Every field except token is required: if one is missing the method throws
                    // part way, so some keys may already be written when the catch runs
                    // LogoutAttempt.
                    SharePref.writeString(svContext, "login_username", logindetail_obj.getString("username"));
                    SharePref.writeString(svContext, "login_userid", logindetail_obj.getString("userid"));
                    // token is optional; without it, the earlier logintoken value stays.
                    if (logindetail_obj.has("token"))
                        SharePref.writeString(svContext, "logintoken", logindetail_obj.getString("token"));

                    // login_memberid receives the same userid value as login_userid.
                    SharePref.writeString(svContext, "login_memberid", logindetail_obj.getString("userid"));
                    SharePref.writeString(svContext, "wallet_bal", logindetail_obj.getString("wallet"));
                    SharePref.writeString(svContext, "login_phone", logindetail_obj.getString("phone"));
                    SharePref.writeString(svContext, "login_email", logindetail_obj.getString("email"));
                    SharePref.writeString(svContext, "refer_code", logindetail_obj.getString("refercode"));
                    SharePref.writeString(svContext, "whatsapp", logindetail_obj.getString("whatsapp"));
                    SharePref.writeString(svContext, "mobilenumber_1", logindetail_obj.getString("mobile1"));
                    SharePref.writeString(svContext, "mobilenumber_2", logindetail_obj.getString("mobile2"));
                    SharePref.writeString(svContext, "email_1", logindetail_obj.getString("email_1"));
                    SharePref.writeString(svContext, "mindeposit", logindetail_obj.getString("mindeposite"));
                    SharePref.writeString(svContext, "maxdeposit", logindetail_obj.getString("maxdeposite"));
                    SharePref.writeString(svContext, "minwithdraw", logindetail_obj.getString("minwithdraw"));
                    SharePref.writeString(svContext, "maxwithdraw", logindetail_obj.getString("maxwithdraw"));
                    SharePref.writeString(svContext, "mintransfer", logindetail_obj.getString("mintransfer"));
                    SharePref.writeString(svContext, "maxtransfer", logindetail_obj.getString("maxtransfer"));
                    SharePref.writeString(svContext, "minbid", logindetail_obj.getString("minbid"));
                    SharePref.writeString(svContext, "maxbid", logindetail_obj.getString("maxbid"));
                    SharePref.writeString(svContext, "telegram", logindetail_obj.getString("telegram"));
                    SharePref.writeString(svContext, "withopentime", logindetail_obj.getString("withdrawalopen"));
                    SharePref.writeString(svContext, "withclosetime", logindetail_obj.getString("withdrawalclose"));
                    SharePref.writeString(svContext, "utube", logindetail_obj.getString("youtube"));

                    // Only playerstatus "0", compared ignoring case, raises ISAPPCLEANDATA; any
                    // other value leaves the flag as it was.
                    if(logindetail_obj.has("playerstatus") && logindetail_obj.getString("playerstatus").equalsIgnoreCase("0")){
                        CommonVariables.ISAPPCLEANDATA = true;
                    }

                    // ActMain is started before the cast; if svContext is not an Activity, the
                    // cast throws after the start, and the catch then calls LogoutAttempt and
                    // returns false.
                    Intent svIntent = new Intent(svContext, ActMain.class);
                    svContext.startActivity(svIntent);
                    ((Activity) svContext).finish();
                    return true;
                } else {
                    customToast.showCustomToast(svContext, str_msg, customToast.TOASTERROR);
                    LogoutAttempt(svContext);
                    return false;
                }
            } else {
                customToast.showCustomToast(svContext, str_msg, customToast.TOASTERROR);
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogoutAttempt(svContext);
            return false;
        }
    }

    /**
     * Parses and stores like LoginAttempt, but does no navigation and leaves ISAPPCLEANDATA alone,
     * so the caller decides what happens next. It also requires and stores email_2, so a reply
     * without that key fails here yet succeeds in LoginAttempt.
     */
    public static boolean LoginAttemptOnly(String result, Context svContext, ShowToast customToast) {
        try {
            JSONObject json = new JSONObject(result);
            String str_result = json.getString("status");
            String str_msg = json.getString("message");
            if (str_result.equals("1")) {
                JSONObject logindetail_obj = json.getJSONObject("data");
                if (logindetail_obj.has("playerstatus")) {
                    SharePref.writeString(svContext, "login_username", logindetail_obj.getString("username"));
                    SharePref.writeString(svContext, "login_userid", logindetail_obj.getString("userid"));
                    SharePref.writeString(svContext, "login_memberid", logindetail_obj.getString("userid"));
                    SharePref.writeString(svContext, "wallet_bal", logindetail_obj.getString("wallet"));
                    SharePref.writeString(svContext, "login_phone", logindetail_obj.getString("phone"));
                    SharePref.writeString(svContext, "login_email", logindetail_obj.getString("email"));
                    SharePref.writeString(svContext, "refer_code", logindetail_obj.getString("refercode"));
                    SharePref.writeString(svContext, "whatsapp", logindetail_obj.getString("whatsapp"));
                    SharePref.writeString(svContext, "mobilenumber_1", logindetail_obj.getString("mobile1"));
                    SharePref.writeString(svContext, "mobilenumber_2", logindetail_obj.getString("mobile2"));
                    SharePref.writeString(svContext, "email_1", logindetail_obj.getString("email_1"));
                    SharePref.writeString(svContext, "email_2", logindetail_obj.getString("email_2"));
                    SharePref.writeString(svContext, "mindeposit", logindetail_obj.getString("mindeposite"));
                    SharePref.writeString(svContext, "maxdeposit", logindetail_obj.getString("maxdeposite"));
                    SharePref.writeString(svContext, "minwithdraw", logindetail_obj.getString("minwithdraw"));
                    SharePref.writeString(svContext, "maxwithdraw", logindetail_obj.getString("maxwithdraw"));
                    SharePref.writeString(svContext, "mintransfer", logindetail_obj.getString("mintransfer"));
                    SharePref.writeString(svContext, "maxtransfer", logindetail_obj.getString("maxtransfer"));
                    SharePref.writeString(svContext, "telegram", logindetail_obj.getString("telegram"));
                    SharePref.writeString(svContext, "withopentime", logindetail_obj.getString("withdrawalopen"));
                    SharePref.writeString(svContext, "withclosetime", logindetail_obj.getString("withdrawalclose"));
                    SharePref.writeString(svContext, "utube", logindetail_obj.getString("youtube"));

                    // The optional token is written only after most required fields, so a missing
                    // field before this point leaves logintoken unchanged.
                    if (logindetail_obj.has("token"))
                        SharePref.writeString(svContext, "logintoken", logindetail_obj.getString("token"));
                    SharePref.writeString(svContext, "minbid", logindetail_obj.getString("minbid"));
                    SharePref.writeString(svContext, "maxbid", logindetail_obj.getString("maxbid"));


                    return true;
                } else {
                    customToast.showCustomToast(svContext, str_msg, customToast.TOASTERROR);
                    LogoutAttempt(svContext);
                    return false;
                }
            } else {
                customToast.showCustomToast(svContext, str_msg, customToast.TOASTERROR);
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogoutAttempt(svContext);
            return false;
        }
    }

    /**
     * Both login parsers call this on a rejection or a parse failure; it hands off entirely to
     * SharePref.cleanPrefrences.
     */
    public static void LogoutAttempt(Context svContext) {
        SharePref.cleanPrefrences(svContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Replies are routed by a substring match on each endpoint's first element; LOGIN is
        // tested first, so it wins if a URL contained both.
        if (url.contains(ApiCall.LOGIN[0])) {
            // LoginAttempt has started ActMain already.
            if (LoginAttempt(result, svContext, customToast)) {
                // LoadData always sets ISPINENABLE to true before LOGIN is sent from this screen,
                // so finishAffinity is the branch taken here.
                if(CommonVariables.ISPINENABLE){
                    finishAffinity();
                }else {
                    finish();
                }
            } else {
                // A failed autologin opens ActRegister at once, without the three-second delay.
                ShowLoginScreen();
            }
        } else if (url.contains(ApiCall.GETAPPDATA[0])) {
            try {
                JSONObject json = new JSONObject(result);
                String str_result = json.getString("status");
                String str_msg = json.getString("message");
                if (str_result.equals("1")) {
                    JSONObject logindetail_obj = json.getJSONObject("data");
                    // data must contain upi_link, telegram, phone and whatsapp; if a key is
                    // missing the call throws, and only the generic error toast is shown.
                    CommonVariables.UPIGATEWAYKEY = logindetail_obj.getString("upi_link");

                    SharePref.writeString(svContext, "telegram", logindetail_obj.getString("telegram"));
                    // The app-data phone is stored under mobilenumber_1, the same key that a
                    // successful login overwrites with mobile1.
                    SharePref.writeString(svContext, "mobilenumber_1", logindetail_obj.getString("phone"));
                    SharePref.writeString(svContext, "whatsapp", logindetail_obj.getString("whatsapp"));
                } else {
                    customToast.showCustomToast(svContext, str_msg, customToast.TOASTERROR);
                }

            } catch (Exception e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
            // Runs after a success, a rejected status or a parse failure alike, so startup goes on
            // even when app data could not be read.
            LoadData();
        }
    }

    //Sets the app configuration flags, then continues with login
    private void LoadData() {
        // These assignments set the global options on every launch, whatever the server sent. They
        // must come before resumeApp, because the LOGIN branch reads ISPINENABLE.
        CommonVariables.GAMELISTDESIGNTYPE = 4;
        CommonVariables.ISPINENABLE = true;
        CommonVariables.ISPREMIUMGAMEOPTION = true;
        CommonVariables.ISLOADFULLSLIDERVIEW = true;
        CommonVariables.ISGALIDISAWARACTIVATE = true;
        CommonVariables.ISNAVIGATIONMENUENABLE = true;
        CommonVariables.ISBOTTOMMENUENABLE = false;
        CommonVariables.ISUPIGATEWAY = true;
        CommonVariables.ISCOLORFULLAPP = false;
        CommonVariables.ISINTROENABLED = false;
        CommonVariables.ISONLYMATKA = true;
        CommonVariables.UPIPAYMENTGATEWAYKEY = "";
        CommonVariables.ISUPIPAYMENTGATEWAY = false;
        CommonVariables.COLORMETHOD = 4;
        // The privacy policy URL comes from a system property and is empty when the property is
        // unset.
        CommonVariables.PRIVACYPOLICYURL = System.getProperty("kalyanboss.privacyurl", "");
        CommonVariables.ISOTHERGAMEACTIVATE = false;
        CommonVariables.ISSHOWEMAILONREGISTER = false;
        CommonVariables.APPSHAREURL = "";

        resumeApp();
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // No next step is started here, so when GETAPPDATA or LOGIN fails at the transport level,
        // the splash stays on screen after the toast.
        customToast.showToast(result, svContext);
    }
}
