/*
 * Runs the sign-in screen: it binds the phone and password fields, checks them on the device,
 * sends them to the login endpoint through ApiCall and handles the JSON reply in the ApiListener
 * callbacks. onCreate keeps a fixed order. StartApp sets svContext and root, which later handlers
 * and callWebService use. The button listeners come next. EditTextDeclare then fills the field
 * array that validation reads. Last, resumeApp wires the remember-me checkbox, the policy link and
 * the contact icons. After a successful login, the remember-me checkbox decides whether the phone
 * and password are written to SharePref for automatic login.
 */
package com.kd.kalyanboss.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.tuyenmonkey.textdecorator.TextDecorator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActLogin extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private TextView txtRememberMe, txtPolicy;
    private CheckBox checkboxRememberMe;
    private Context svContext;
    private ShowToast customToast;
    private ViewGroup root;
    private EditText edPassword;
    private EditText edPhone;
    /**
     * IDs of the two buttons that share the one click lambda built in OnClickCombineDeclare.
     */
    private final int[] allViewWithClickId = new int[]{R.id.btn_finish, R.id.btn_register};
    /**
     * Built while edPhone and edPassword are still null, so both slots start as null.
     * EditTextDeclare later puts the found views into this same array, so it must run before
     * CheckEntryValidation reads it.
     */
    private final EditText[] edTexts = {edPhone, edPassword};
    /**
     * Messages matched by index to edTexts: slot 0 is the phone field and slot 1 is the password
     * field.
     */
    private final String[] edTextsError = new String[]{"Enter phone number","Enter password"};

    /**
     * View IDs matched by index to edTexts; EditTextDeclare looks up editTextsClickId[j] for slot
     * j, so both arrays must keep the same order and length.
     */
    private final int[] editTextsClickId = new int[]{R.id.ed_phone, R.id.ed_password};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.Fullscreen(ActLogin.this);
        setContentView(R.layout.act_signin);
        StartApp();
        OnClickCombineDeclare(allViewWithClickId);
        EditTextDeclare(edTexts);
        resumeApp();
    }

    private Intent telegramIntent() {
        String TELEGRAMNUMBER = SharePref.readString(svContext, "telegram", "");
        if (!TELEGRAMNUMBER.isEmpty()) {
            try {
//                Tries to open Telegram if installed
                try {
                    svContext.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
                } catch (Exception e) {
                    svContext.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
                }
                return new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + TELEGRAMNUMBER));
            } catch (Exception e) {
//            Opens Telegram link if Telegram not installed
                return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/" + TELEGRAMNUMBER));
            }
        }
        return null;
    }

    public void resumeApp() {
        txtRememberMe = findViewById(R.id.textrememberme);
        checkboxRememberMe = findViewById(R.id.checkbox);
        txtPolicy = findViewById(R.id.textpolicy);
        // Must follow the lookup of txtPolicy on the line above, since the decorator writes into
        // that view.
        setPolicyText();

        ImageView imgOpenTelegram = findViewById(R.id.telegram);
        imgOpenTelegram.setOnClickListener(v -> startActivity(telegramIntent()));

        ImageView imgOpenWhatsapp = findViewById(R.id.whatsapp);
        imgOpenWhatsapp.setOnClickListener(arg -> {
            // An empty default is used when no number is stored, which yields a link ending in
            // "phone=&text=Hello".
            String WHATSAPPNUMBER = SharePref.readString(svContext, "whatsapp", "");

            String message = "Hello";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://api.whatsapp.com/send?phone=%s&text=%s", WHATSAPPNUMBER, message))));
        });

        ImageView imgCall = findViewById(R.id.call);
        imgCall.setOnClickListener(arg -> {
            // Calling goes through the permission check first rather than dialling directly.
            onCallBtnClick();
        });
    }

    /**
     * Formats the accept-terms string with the privacy label inserted, then makes only that label
     * clickable and red. A tap writes the page title and URL to SharePref under "webhead" and
     * "weburl" before starting ActWebview, which is how the web view gets them.
     */
    private void setPolicyText() {
        TextDecorator.decorate(txtPolicy, getString(R.string.register_accept, getString(R.string.menu_privacy)))
                .makeTextClickable((view, text) -> {
                    Intent intent = new Intent(ActLogin.this, ActWebview.class);
                    SharePref.writeString(svContext, "webhead", "Privacy Policy");
                    SharePref.writeString(svContext, "weburl", CommonVariables.PRIVACYPOLICYURL);
                    startActivity(intent);
                }, true, getString(R.string.menu_privacy))
                .setTextColor(R.color.red, getString(R.string.menu_privacy))
                .build();
    }

    private void CheckEntryValidation() {
        // Starts from the problem count returned for empty fields; the phone check below can add
        // one more, and a request is sent only when the total is zero.
        int response = Utils.emptyEditTextError(edTexts, edTextsError);
        // Compares the trimmed length. For example, "98765" has length 5, so response grows, an
        // error shows on the phone field, and no request is made.
        if (edPhone.getText().toString().trim().length() != 10) {
            response++;
            edPhone.setError("Invalid mobile number");
        }

        if (response == 0) {
            Map<String, String> params = new HashMap<>();
            // edTexts[0] and edTexts[1] are the same views as edPhone and edPassword once
            // EditTextDeclare has run.
            params.put("phone", edTexts[0].getText().toString().trim());
            params.put("password", edTexts[1].getText().toString().trim());
            callWebService(ApiCall.LOGIN, params);
        }
    }

    private void OnClickCombineDeclare(int[] allViewWithClick) {
        for (int j = 0; j < allViewWithClick.length; j++) {
            // Every button gets the same lambda, which picks the action from the clicked view's
            // id.
            findViewById(allViewWithClickId[j]).setOnClickListener(v -> {
                int id = v.getId();
                if (id == R.id.btn_finish) {
                    CheckEntryValidation();
                } else if (id == R.id.btn_register) {
                    Intent svIntent = new Intent(svContext, ActRegister.class);
                    startActivity(svIntent);
                    // Finishing here removes the login screen, so back from registration does not
                    // return to it.
                    finish();
                }
            });
        }
    }

    /**
     * Writes into the passed array in place (the edTexts field) and then mirrors its two slots
     * into edPhone and edPassword, so both names point to the same views.
     */
    private void EditTextDeclare(EditText[] editTexts) {
        for (int j = 0; j < editTexts.length; j++) {
            editTexts[j] = findViewById(editTextsClickId[j]);
        }
        edPhone = editTexts[0];
        edPassword = editTexts[1];
    }

    private void StartApp() {
        // Set first because ShowToast, the listeners and every SharePref call in this activity
        // read svContext.
        svContext = ActLogin.this;
        customToast = new ShowToast(svContext);
        // root is both the view tree that gets the custom font and the view handed to ApiCall.
        root = findViewById(R.id.headlayout);
        // An empty CUSTOMFONTNAME keeps the default font and skips loading an asset.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when nothing has focus, and then there is no keyboard to hide.
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Static so callers holding only a Context and a View can hide the keyboard; flag 0 hides it
     * unconditionally.
     */
    public static void hideFragmentkeyboard(Context meraContext, View meraView) {
        InputMethodManager imm = (InputMethodManager) meraContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(meraView.getWindowToken(), 0);
    }

    /* Calling Server API
     * @param postUrl
     * @param params
     */
    private void callWebService(String[] postUrl, Map<String, String> params) {
        // Passes this activity as the listener, so the reply arrives in onWebServiceActionComplete
        // or onWebServiceError.
        new ApiCall(svContext, postUrl, params, ActLogin.this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Replies are matched by whether the URL contains the first element of each endpoint
        // array, with REGISTER tested before LOGIN.
        if (url.contains(ApiCall.REGISTER[0])) {

            try {
                JSONObject json = new JSONObject(result);

                String str_result = json.getString("result");
                String str_msg = json.getString("msg");

                // A "result" of "true" shows "msg" as an error toast. Any other value sends a
                // login request with the current field values. A missing key or malformed JSON
                // lands in the catch below.
                if (str_result.equals("true")) {
                    customToast.showCustomToast(svContext, str_msg, customToast.TOASTERROR);
                } else {

                    Map<String, String> params = new HashMap<>();
                    params.put("phone", edPhone.getText().toString().trim());
                    params.put("password", edPassword.getText().toString().trim());
                    callWebService(ApiCall.LOGIN, params);
                }

            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }

        } else if (url.contains(ApiCall.LOGIN[0])) {
            // ActSplash.LoginAttempt decides success from the reply; on failure the stored
            // remember-me values are left as they were.
            boolean status = ActSplash.LoginAttempt(result, svContext, customToast);
            if (status) {
                if (checkboxRememberMe.isChecked()) {
                    /* If 'Remember me' is checked, then store true to SharePref perfrence current session.. */
                    SharePref.writeBoolean(svContext, "autologin", true);
                    // The trimmed phone and password are kept in SharePref alongside the autologin
                    // flag.
                    SharePref.writeString(svContext, "loginusername", edPhone.getText().toString().trim());
                    SharePref.writeString(svContext, "loginpassword", edPassword.getText().toString().trim());
                } else {
                    /* If 'Remember me' is not check, then store false to SharePref perfrence current session.. */
                    SharePref.writeBoolean(svContext, "autologin", false);
                    // Overwrites any previously saved credentials with empty strings.
                    SharePref.writeString(svContext, "loginusername", "");
                    SharePref.writeString(svContext, "loginpassword", "");
                }
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        customToast.showToast(result, svContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only img_back is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    // ****************************************************** Call assistance started *************************************************************
    private void onCallBtnClick() {
        if (ActivityCompat.checkSelfPermission(svContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
        } else {
            String[] PERMISSIONS_CALL_PHONE = {Manifest.permission.CALL_PHONE};
            // Request code 9 must match the case in onRequestPermissionsResult, or the grant never
            // reaches phoneCall.
            ActivityCompat.requestPermissions(this, PERMISSIONS_CALL_PHONE, 9);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);        //This method will be called when the user will tap on allow or deny
        boolean permissionGranted = false;
        switch (requestCode) {
            case 9: {
                // Granted only when at least one result exists and the first is
                // PERMISSION_GRANTED; an empty array counts as denied.
                permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
            break;
        }
        // Any other request code leaves permissionGranted false, so it shows the denial toast.
        if (permissionGranted) {
            phoneCall();
        } else {
            Toast.makeText(svContext, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void phoneCall() {
        // Checks the permission again because ACTION_CALL needs CALL_PHONE.
        if (ActivityCompat.checkSelfPermission(svContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            // The number comes from "mobilenumber_1" and is empty when none is stored.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (SharePref.readString(svContext, "mobilenumber_1", ""))));
            startActivity(intent);
        } else {
            Toast.makeText(svContext, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }
}
