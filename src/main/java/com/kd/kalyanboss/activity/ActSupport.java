/*
 * Builds the help and support screen, whose taps lead either to the feedback form or out to email,
 * WhatsApp or Telegram. onCreate sets the layout, and StartApp prepares the context, toast, font
 * and toolbar. OnClickCombineDeclare then wires six views to one shared listener, and resumeApp
 * wires the share text view. The contact targets come from the SharePref keys email_1, whatsapp
 * and telegram, which ActSplash writes from the app-data and login replies. ActSupportFeedback
 * receives a title extra: empty for a plain ticket, and set for an account deletion request.
 */
package com.kd.kalyanboss.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActSupport extends AppCompatActivity implements View.OnClickListener, ApiListener {
    private Context svContext;
    private ShowToast customToast;
    private ImageView imgToolBarBack;
    private ViewGroup root;
    private View laySupportTicket
            , imgEmail, imgWhatsapp, imgTelegram, imgTelegramSupport,layAccountDeletion;

    /**
     * Parallel to allViewWithClickId: entry j is replaced by the view found for id j, so both
     * arrays must keep the same length and order.
     */
    private final View[] allViewWithClick = {laySupportTicket, imgEmail,
            imgWhatsapp, imgTelegram, imgTelegramSupport,layAccountDeletion};
    private final int[] allViewWithClickId = {R.id.lay_supportticket, R.id.img_email,
            R.id.img_whatsapp, R.id.img_telegram, R.id.img_telegramsupport, R.id.lay_supportticket_deletion};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_helpandsupport);
        // StartApp runs first so that svContext is set before any click handler reads SharePref
        // with it.
        StartApp();
        OnClickCombineDeclare(allViewWithClick);

        resumeApp();
    }

    public void resumeApp() {
        // txt_share opens the same feedback form as the support ticket row, with an empty title.
        TextView cardComplaint = (TextView) findViewById(R.id.txt_share);
        cardComplaint.setOnClickListener(view -> {
            Intent svIntent = new Intent(ActSupport.this, ActSupportFeedback.class);
            svIntent.putExtra("title", "");
            startActivity(svIntent);
        });
    }

    /**
     * Each id must exist in act_helpandsupport: findViewById returns null for a missing id, and
     * setOnClickListener would then throw. One lambda serves all six views and branches on the id
     * of the clicked view.
     */
    private void OnClickCombineDeclare(View[] allViewWithClick) {
        for (int j = 0; j < allViewWithClick.length; j++) {
            allViewWithClick[j] = findViewById(allViewWithClickId[j]);
            allViewWithClick[j].setOnClickListener(v -> {
                if (v.getId() == R.id.lay_supportticket) {
                    Intent svIntent = new Intent(ActSupport.this, ActSupportFeedback.class);
                    svIntent.putExtra("title", "");
                    startActivity(svIntent);
                }else if (v.getId() == R.id.lay_supportticket_deletion) {
                    Intent svIntentD = new Intent(ActSupport.this, ActSupportFeedback.class);
                    svIntentD.putExtra("title", "Account Deletion Request");
                    startActivity(svIntentD);
                }else if (v.getId() == R.id.img_email) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // EXTRA_EMAIL takes an array; its single recipient is the stored email_1,
                    // which is empty when none was saved.
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{SharePref.readString(svContext, "email_1", "")});
                    email.putExtra(Intent.EXTRA_SUBJECT, "Email for Mobile App Query");
                    email.putExtra(Intent.EXTRA_TEXT, "");

                    //need this to prompts email client only
                    email.setType("message/rfc822");
                    startActivity(Intent.createChooser(email, "Choose an Email client :"));
                } else if (v.getId() == R.id.img_whatsapp) {
                    // The stored number is appended as is, so a value N gives the WhatsApp send
                    // address with phone=N, and an empty value gives an empty phone parameter.
                    String url = "https://api.whatsapp.com/send?phone=" + SharePref.readString(svContext, "whatsapp", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else if (v.getId() == R.id.img_telegram || v.getId() == R.id.img_telegramsupport) {
                    startActivity(telegramIntent());
                }
            });
        }
    }

    //Opens the Telegram app if installed, otherwise the web link
    private Intent telegramIntent() {
        // getPackageInfo throws when a package is missing, which moves the lookup on to the second
        // Telegram client and then to the web address. With telegram stored as X, an installed
        // client gets the tg resolve URI for domain X; otherwise the telegram.me page for X opens.
        try {
            svContext.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + SharePref.readString(svContext, "telegram", "")));
        } catch (Exception e) {
            try {
                svContext.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
                return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + SharePref.readString(svContext, "telegram", "")));
            } catch (Exception e2) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/" + SharePref.readString(svContext, "telegram", "")));
            }
        }
    }

    private void StartApp() {
        svContext = this;
        customToast = new ShowToast(svContext);
        root = (ViewGroup) this.findViewById(R.id.headlayout);

        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(this.getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
        loadToolBar();
    }

    /**
     * Gives the toolbar its back action, handled in onClick, and its fixed heading.
     */
    private void loadToolBar() {
        imgToolBarBack = (ImageView) findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);

        TextView heading = (TextView) findViewById(R.id.heading);
        heading.setText("Support");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Replies are matched on this literal text; a reply that is not valid JSON only produces
        // the generic error toast.
        if (url.contains("GlobalVariables.GETABOUTDATA")) {
            try {
                JSONObject json = new JSONObject(result);

            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Transport errors show the error text from ApiCall as an error toast.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }
}
