/*
 * Sends one form-encoded POST to a server endpoint and hands the reply text back through
 * ApiListener. Each endpoint is a two-element array: the path, which is appended to PREURL, and a
 * loading message. LoadData may first show a non-cancelable progress dialog, then checks
 * connectivity and queues a Volley StringRequest on one shared queue. The success and error
 * callbacks both close the dialog before calling the listener, and both pass the endpoint path as
 * apiType. With no connection the listener gets an error at once and, if an error view was given,
 * CheckInternet shows it.
 */
package com.kd.kalyanboss.commonutils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.kd.kalyanboss.R;

import java.util.HashMap;
import java.util.Map;

public class ApiCall {
    private Context context;
    /**
     * Index 0 is the path and index 1 the loader text; LoadData reads both, so each array needs
     * two elements.
     */
    private String[] ApiUrl;
    private Map<String, String> params;
    private ApiListener listener;
    private com.kd.kalyanboss.commonutils.ApiDialog customeProgressDialog;
    /**
     * While this stays false, the dialog hides the loader text and the message in ApiUrl[1] is
     * never shown.
     */
    private boolean isShowText = false;
    private Utils checkNetwork;
    /**
     * Null when the five-argument constructor is used, so every use in LoadData checks it first.
     */
    private CheckInternet errorScreen;
    /**
     * Shared by all calls; while it is empty the request URL is the bare path.
     */
    public static String PREURL = "";
    /**
     * One Volley queue, made on the first call, serves every call, so its worker threads are
     * started once.
     */
    private static RequestQueue queue;


    private boolean isDialogShow = true;
    public static final String[] GETAPPDATA = {"get_detail.php", "Loading Data..."};
    public static final String[] GETSTARLINEGAMESGAMERATES = {"get_starline_rate.php", "Loading Data..."};
    public static final String[] GETGALIDISAWARGAMERATES = {"get_disawar_rate.php", "Loading Data..."};
    public static final String[] HOWTOPLAY = {"howtoplay.php", "Loading Data..."};
    public static final String[] GETWALLETHISTORY = {"get_wallet.php", "Loading Data..."};

    public static final String[] APPDATA = {"appdata.php", "Loading Data..."};
    public static final String[] LOGIN = {"login.php", "Loading Data..."};
    public static final String[] REGISTER = {"signup.php", "Loading Data..."};
    public static final String[] SUBMITFEEDBACK = {"check_phone", "Loading Data..."};
    public static final String[] ADDPOINT = {"addmoney.php", "Loading Data..."};

    public static final String[] BIDHISTORY = {"get_bidhistory.php", "Loading Data..."};
    /**
     * STARLINEWINHISTORY and GALIDISAWARBADWINHISTORY use this same path, so a listener cannot
     * tell these three calls apart by apiType.
     */
    public static final String[] WINHISTORY = {"get_winhistory.php", "Loading Data..."};
    public static final String[] CHANGEPASSWORD = {"changepassword.php", "Loading Data..."};
    public static final String[] LOADCHART = {"getchart.php", "Loading Data..."};
    public static final String[] LOADCHARTSTARLINE = {"getchartstarline.php", "Loading Data..."};
    public static final String[] LOADCHARTGALIDISAWAR = {"getchartgali.php", "Loading Data..."};


    public static final String[] GETBANNER = {"get_banner.php", "Loading Data..."};

    public static final String[] GETGAMES = {"get_games.php", "Loading Data..."};
    public static final String[] SUBMITBID = {"submit_bid.php", "Loading Data..."};
    public static final String[] GETGAMERATE = {"get_gamerate.php", "Loading Data..."};


	public static final String[] LOGINWITHPIN = {"loginwithpin.php", "Loading Data..."};

    public static final String[] GETSTARLINEGAMES = {"get_starline.php", "Loading Data..."};
    public static final String[] STARLINEWINHISTORY = {"get_winhistory.php", "Loading Data..."};
    public static final String[] STARLINEBIDHISTORY = {"starline_bidhistory.php", "Loading Data..."};
    public static final String[] SUBMITSTARLINEBID = {"submit_starline.php", "Loading Data..."};

    public static final String[] GETGALIDISAWARGAMES = {"get_galidiswaar.php", "Loading Data..."};
    public static final String[] GALIDISAWARBADWINHISTORY = {"get_winhistory.php", "Loading Data..."};
    public static final String[] GALIDISAWARBIDHISTORY = {"galidiswaar_bidhistory.php", "Loading Data..."};
    public static final String[] SUBMITGALIDISAWARBID = {"submit_galidiswaar.php", "Loading Data..."};
    public static final String[] WITHDRAWMONEY = {"sendrequest.php", "Loading Data..."};




    /**
     * Use this form when a screen has a network-error view; CheckInternet shows or hides it around
     * the request.
     */
    public ApiCall(Context context, String[] postUrl, Map<String, String> params, ApiListener listener, View networkerror, Activity activity, boolean isDialogShow) {
        this.context = context;
        this.ApiUrl = postUrl;
        this.params = params;
        this.listener = listener;
        this.isDialogShow = isDialogShow;
        checkNetwork = new Utils(context);
        errorScreen = new CheckInternet(context, networkerror, activity);

    }

    /**
     * No error view here, so a lost connection only reaches the listener.
     */
    public ApiCall(Context context, String[] postUrl, Map<String, String> params, ApiListener listener, boolean isDialogShow) {
        this.context = context;
        this.ApiUrl = postUrl;
        this.params = params;
        this.listener = listener;
        this.isDialogShow = isDialogShow;
        checkNetwork = new Utils(context);
    }


    public void LoadData() {
        // params must be non-null; a null map throws here before any dialog or request.
        for (Map.Entry<String, String> mapElement : params.entrySet()) {
            // values may hold passwords or pins, so only the keys are printed
            System.out.println(mapElement.getKey() + "=====>***");
        }
        if (isDialogShow) {
            // A new dialog is made on each call and stored in the field, so calling LoadData again
            // on one ApiCall replaces the reference to the earlier dialog.
            customeProgressDialog = new com.kd.kalyanboss.commonutils.ApiDialog(context, R.layout.lay_custmprogessdialog);

            TextView loader_showtxt = customeProgressDialog.findViewById(R.id.loader_showtext);
            if (isShowText) {
                loader_showtxt.setVisibility(View.VISIBLE);
                loader_showtxt.setText(ApiUrl[1]);
            } else {
                loader_showtxt.setVisibility(View.GONE);
            }
            // Not cancelable, so only the response, error or no-network path can close it.
            customeProgressDialog.setCancelable(false);
            customeProgressDialog.show();
        }


        // The dialog is already showing at this point, which is why the no-network branch must
        // dismiss it too.
        if (checkNetwork.isConnectingToInternet()) {
            if (errorScreen != null) {
                errorScreen.hideError();
            }
            if (queue == null) {
                // The application context keeps this static queue from holding a reference to an
                // activity.
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }

            // The URL is the prefix plus the path: with PREURL ending in "/api/", LOGIN posts to
            // ".../api/login.php".
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    PREURL + ApiUrl[0],
                    response -> {
                        Log.d(ApiUrl[0] + ">>>", response);
                        // The dialog exists only when isDialogShow was true.
                        if (customeProgressDialog != null) {
                            if (customeProgressDialog.isShowing()) {
                                customeProgressDialog.dismiss();
                            }
                        }
                        // Volley delivers this callback on the main thread; the listener gets the
                        // raw body and the path.
                        listener.onWebServiceActionComplete(response, ApiUrl[0]);
                    },
                    error -> {
                        Log.d("error", error.toString());
                        if (customeProgressDialog != null) {
                            if (customeProgressDialog.isShowing()) {
                                customeProgressDialog.dismiss();
                            }
                        }
                        // The listener receives the VolleyError's toString text, not a server
                        // body.
                        listener.onWebServiceError(error.toString(), ApiUrl[0]);
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // The caller's map is returned as is, and Volley form-encodes it into the POST
                    // body.
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Token goes out on every request.
                    Map<String, String> headers = new HashMap<String, String>();
                    // Matches the form encoding that Volley uses for the body built from
                    // getParams.
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("Token", CommonVariables.TOKEN);
                    return headers;
                }

            };
            queue.add(stringRequest);
        } else {
            if (customeProgressDialog != null) {
                if (customeProgressDialog.isShowing()) {
                    customeProgressDialog.dismiss();
                }
            }

            // This runs synchronously, so the listener hears of the failure before LoadData
            // returns.
            listener.onWebServiceError("Internet not available", ApiUrl[0]);
            if (errorScreen != null) {
                errorScreen.showError();
            }
        }
    }
}
