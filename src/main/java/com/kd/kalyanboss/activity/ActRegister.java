/*
 * Runs the sign-up screen: it binds the form views, validates the entries, sends a registration
 * request, then logs in at once with the credentials the server returns. onCreate sets things up
 * in order. StartApp sets the context, toast helper and root layout, OnClickCombineDeclare and
 * EditTextDeclare locate the buttons and fields, and resumeApp wires the terms checkbox, OTP field
 * and contact icons. Both network calls go through ApiCall with this activity as listener, and
 * onWebServiceActionComplete tells them apart by the returned URL. The contact icons open Telegram
 * or WhatsApp, or place a phone call, using values read from SharePref; the CALL_PHONE permission
 * is requested under code 9.
 */
package com.kd.kalyanboss.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiDialog;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.tuyenmonkey.textdecorator.TextDecorator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActRegister extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private Context svContext;
    private ShowToast customToast;
    private ApiDialog customeProgressDialog;
    private Button btnRegister,btnLogin;

    private EditText edName, edPhone, edPassword, edPin, edEmail, edOTP;
    private TextView txtSendOtp, txtTermsAndCondition;
    private CheckBox chkBoxPrivacy;
    private ViewGroup root;

    /**
     * Built while the view fields are still null, so these arrays start out holding nulls;
     * OnClickCombineDeclare fills each slot with the view whose id sits at the same index in
     * allViewWithClickId, so both arrays must keep the same length and order.
     */
    private final View[] allViewWithClick = {btnRegister, btnLogin,txtSendOtp};
    private final int[] allViewWithClickId = {R.id.btn_finish, R.id.btn_login,R.id.txt_sendotp};
    /**
     * Slot order phone, name, password must match edTextsError and editTextsClickId, and
     * EditTextDeclare reads the slots back by these positions.
     */
    private final EditText[] edTexts = {edPhone, edName, edPassword};
    private final String[] edTextsError = {"Enter phone number", "Enter name", "Enter password"};
    private final int[] editTextsClickId = {R.id.ed_phone, R.id.ed_name, R.id.ed_password};
    private String strEmail = "";
    /**
     * PIN sent when the PIN field is disabled; CheckEntryValidation resets it to this value in
     * that case.
     */
    private String strPin = "1234";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.Fullscreen(this);
        setContentView(R.layout.act_register);
        // StartApp runs first because it sets svContext and root, which the later toasts,
        // preference reads and web calls use.
        StartApp();
        OnClickCombineDeclare(allViewWithClick);
        EditTextDeclare(edTexts);
        resumeApp();
    }

    public void resumeApp() {
        txtTermsAndCondition = (TextView) findViewById(R.id.textSignUpAccept);
        chkBoxPrivacy = (CheckBox) findViewById(R.id.checkbox_policy);
        edOTP = (EditText) findViewById(R.id.ed_otpcode);
        setAcceptText();
        ImageView imgOpenTelegram = (ImageView) findViewById(R.id.telegram);
        imgOpenTelegram.setOnClickListener(v -> {
            startActivity(telegramIntent());
        });
        ImageView imgOpenWhatsapp = (ImageView) findViewById(R.id.whatsapp);
        imgOpenWhatsapp.setOnClickListener(v -> {
            // The number is read at tap time, so a value stored after the screen opened is still
            // picked up.
            String WHATSAPPNUMBER = SharePref.readString(svContext,"whatsapp","");
            String message = "Hello";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://api.whatsapp.com/send?phone=%s&text=%s", WHATSAPPNUMBER, message))));
        });

        ImageView imgCall = (ImageView) findViewById(R.id.call);
        imgCall.setOnClickListener(v -> {
            onCallBtnClick();
        });
    }

    private Intent telegramIntent() {
        String TELEGRAMNUMBER = SharePref.readString(svContext, "telegram", "");
        Intent intent = null;
        if (!TELEGRAMNUMBER.isEmpty()) {
            // Open in telegram app
            try {
                this.svContext.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
            } catch (Exception e) {
                try {
                    this.svContext.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
                } catch (Exception e1) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/" + TELEGRAMNUMBER));
                    return intent;
                }
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + TELEGRAMNUMBER));
        }
        return intent;
    }

    private void setAcceptText() {
        // Builds the acceptance sentence from a format string with the privacy label inserted,
        // then makes only that label clickable and red.
        TextDecorator.decorate(txtTermsAndCondition, getString(R.string.register_accept, getString(R.string.menu_privacy)))
                .makeTextClickable(
                        (widget, spannableString) -> {
                            Intent intent = new Intent(this, ActWebview.class);
                            // The webview screen takes its title and URL from these preference
                            // keys, so they are written before it starts.
                            SharePref.writeString(svContext, "webhead", "Privacy Policy");
                            SharePref.writeString(svContext, "weburl", CommonVariables.PRIVACYPOLICYURL);
                            startActivity(intent);
                        }, true, getString(R.string.menu_privacy))
                .setTextColor(R.color.red, getString(R.string.menu_privacy)).build();
    }

    private void CheckEntryValidation() {
        // The helper's return value is treated as an error count, and each later failed check adds
        // one; the request is sent only if the total stays 0. Example: all fields valid but the
        // box unchecked gives 1, so nothing is sent.
        int response = Utils.emptyEditTextError(edTexts, edTextsError); // Blank Field Validation
        if (CommonVariables.ISSHOWEMAILONREGISTER) {
            if (!(Utils.isEmailValid(edEmail.getText().toString().trim()))) {
                response++;
                edEmail.setError("not a valid email-id");
            } else
                strEmail = edEmail.getText().toString().trim();
        } else
            strEmail = "";

        // Phone must be exactly 10 characters after trimming; the characters themselves are not
        // checked here.
        if (edPhone.getText().toString().trim().length() != 10) {
            response++;
            edPhone.setError("Invalid mobile number");
        }
        if (!chkBoxPrivacy.isChecked()) {
            response++;
            customToast.showCustomToast(svContext, "Please accept terms and condition", customToast.TOASTERROR);
        }
        if (response == 0) {
            if (CommonVariables.ISPINENABLE)
                strPin = edPin.getText().toString().trim();
            else
                strPin = "1234";

            edOTP.getText().toString().trim();
            //call registration service here

            Map<String, String> params = new HashMap<>();
            // ANDROID_ID identifies the device to the server alongside the form values.
            params.put("deviceid", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("name", edName.getText().toString().trim());
            params.put("email", edEmail.getText().toString().trim());
            params.put("mobile", edPhone.getText().toString().trim());
            params.put("pin", strPin);
            params.put("password", edPassword.getText().toString().trim());

            // The reply arrives in onWebServiceActionComplete and is matched by the first element
            // of REGISTER.
            callWebService(ApiCall.REGISTER, params);
        }

    }

    private void OnClickCombineDeclare(View[] allViewWithClick) {
        for (int j = 0; j < allViewWithClick.length; j++) {
            // Fills the slot from the id at the same index, then attaches one shared lambda that
            // branches on the tapped view's id.
            allViewWithClick[j] = findViewById(allViewWithClickId[j]);
            allViewWithClick[j].setOnClickListener(v -> {
                int id = v.getId();
                if (id == R.id.btn_finish) {
                        CheckEntryValidation();

                } else if (id == R.id.btn_login) {
                        Intent svIntent = new Intent(svContext, ActLogin.class);
                        startActivity(svIntent);
                        // Finishing removes the register screen from the back stack, so going back
                        // from login does not return here.
                        finish();

                } else if (id == R.id.txt_sendotp) {
                        // This tap only checks the phone length; it sends no request.
                        if (edPhone.getText().toString().trim().length() != 10)
                            edPhone.setError("Invalid mobile number");
                }

            });
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog that is still showing before the activity's window goes
        // away.
        HideDialog();
        super.onDestroy();
    }

    private void EditTextDeclare(EditText[] editTexts) {
        for (int j = 0; j < editTexts.length; j++) {
            editTexts[j] = (EditText) findViewById(editTextsClickId[j]);
        }
        // The loop assigned the array slots, not the named fields, so the located views are copied
        // back here by index.
        edPhone = editTexts[0];
        edName = editTexts[1];
        edPassword = editTexts[2];

        edPin = (EditText) findViewById(R.id.ed_pincode);

        // Visibility follows the same flags that CheckEntryValidation uses to decide whether to
        // read the PIN and validate the email.
        if (CommonVariables.ISPINENABLE)
            edPin.setVisibility(View.VISIBLE);
        else
            edPin.setVisibility(View.GONE);

        edEmail = (EditText) findViewById(R.id.ed_email);

        if (CommonVariables.ISSHOWEMAILONREGISTER)
            edEmail.setVisibility(View.VISIBLE);
        else
            edEmail.setVisibility(View.GONE);
    }

    private void StartApp() {
        svContext = this;
        customToast = new ShowToast(svContext);
        root = (ViewGroup) this.findViewById(R.id.headlayout);

        // An empty font name keeps the layout's fonts; otherwise the asset font is handed to
        // Utils.setFont along with root.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // getCurrentFocus is null when no view holds focus; then there is no window token and
        // nothing to hide.
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Static variant for callers outside this activity: it uses the given view's window token and
     * passes no flags.
     */
    public static void hideFragmentkeyboard(Context meraContext, View meraView) {
        InputMethodManager imm = (InputMethodManager) meraContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(meraView.getWindowToken(), 0);
    }

    private void callWebService(String url[], Map<String, String> meraParams) {
        new ApiCall(svContext, url, meraParams, this, root, this, true).LoadData();
    }

    private void ShowDialog(String strShowText) {
        customeProgressDialog = new ApiDialog(svContext, R.layout.lay_custmprogessdialog);
        // An empty text hides the label so that only the loader shows.
        TextView textView = (TextView) customeProgressDialog.findViewById(R.id.loader_showtext);
        if (strShowText.equals(""))
            textView.setVisibility(View.GONE);
        else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(strShowText);
        }
        // Not cancelable, so the dialog stays until HideDialog dismisses it.
        customeProgressDialog.setCancelable(false);
        customeProgressDialog.show();
    }

    private void HideDialog() {
        if (customeProgressDialog != null) {
            if (customeProgressDialog.isShowing()) {
                customeProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // The two requests are told apart by whether the callback URL contains the first element
        // of that endpoint's array.
        if (url.contains(ApiCall.REGISTER[0])) {
            try {
                JSONObject json = new JSONObject(result);
                String str_result = json.getString("status");
                String str_msg = json.getString("message");

                if (str_result.equals("1")) {
                    customToast.showCustomToast(svContext, str_msg, customToast.TOASTSUCCESS);
                    // On status "1", the server's data object supplies the mobile number and
                    // password, which are sent straight to the login endpoint so the user is
                    // signed in without a second form.
                    JSONObject logindetail_obj = json.getJSONObject("data");

                    Map<String, String> params = new HashMap<>();
                    params.put("phone", logindetail_obj.getString("mobile_no"));
                    params.put("password", logindetail_obj.getString("pass"));

                    callWebService(ApiCall.LOGIN, params);

                } else
                    customToast.showCustomToast(svContext, str_msg, customToast.TOASTERROR);
            } catch (Exception e) {
                // Any parse failure, including a missing status, message or data key, ends here as
                // a generic error toast.
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        } else if (url.contains(ApiCall.LOGIN[0])) {
            // ActSplash.LoginAttempt decides whether login succeeded; only then are the form's
            // phone and password saved for autologin and this screen closed.
            if (ActSplash.LoginAttempt(result, this.svContext, customToast)) {
                SharePref.writeBoolean(svContext, "autologin", true);
                SharePref.writeString(svContext, "loginusername", edPhone.getText().toString().trim());
                SharePref.writeString(svContext, "loginpassword", edPassword.getText().toString().trim());
                ((Activity) svContext).finish();
            }
        }

    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Shows the raw error text passed back by the API layer.
        customToast.showToast(result, svContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
                onBackPressed();
        }
    }

    private void onCallBtnClick() {
        // Calls at once when the permission is already granted; otherwise it asks for it and
        // continues in onRequestPermissionsResult under request code 9.
        if (ActivityCompat.checkSelfPermission(svContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
        } else {
            final String[] PERMISSIONS_CALL_PHONE = {Manifest.permission.CALL_PHONE};
            ActivityCompat.requestPermissions(this, PERMISSIONS_CALL_PHONE, 9
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionGranted = false;
        switch (requestCode) {
            case 9:
                // An empty result array or any other request code leaves permissionGranted false,
                // which shows the denial toast.
                permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
        if (permissionGranted) {
            phoneCall();
        } else {
            Toast.makeText(svContext, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void phoneCall() {
        // Checked again because this is also reached from the permission callback; the number
        // comes from the mobilenumber_1 preference.
        if (ActivityCompat.checkSelfPermission(svContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + SharePref.readString(svContext, "mobilenumber_1", "")));
            startActivity(intent);
        } else {
            Toast.makeText(svContext, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }
}
