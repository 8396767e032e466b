/*
 * Checks three password fields and posts the user id with the old and new passwords to
 * CHANGEPASSWORD. onCreate calls StartApp for the context, toast and root. EditTextDeclare then
 * fills the field array and the three field references, which CheckEntryValidation reads once the
 * submit button is pressed. When the server answers with status "1", onWebServiceActionComplete
 * stores the new password if autologin is on and closes the screen.
 */
package com.kd.kalyanboss.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the logged-in user's password through CHANGEPASSWORD. A remembered login takes the new
 * password, so the next automatic login sends it.
 */
public class ActChangePwd extends AppCompatActivity implements View.OnClickListener, ApiListener {
    private Context svContext;
    private ShowToast customToast;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private EditText edOldPassword, edNewPassword, edNewPasswordAgain;
    /**
     * Built when the instance is created, while the three fields are still null, so it holds three
     * nulls until EditTextDeclare writes the found views into its slots.
     */
    private final EditText[] edTexts = {edOldPassword, edNewPassword, edNewPasswordAgain};
    /**
     * The error texts line up by index with edTexts and editTextsClickId.
     */
    private final String[] edTextsError = {"Enter old password", "Enter new password", "Repeat new password"};
    private final int[] editTextsClickId = {R.id.edt_oldpass, R.id.edt_newpass, R.id.edt_newpass_again};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chngepwd);
        StartApp();
        // Must run after setContentView, since the lookups search the inflated layout, and before
        // any click, since validation reads edNewPassword and edNewPasswordAgain.
        EditTextDeclare(edTexts);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void CheckEntryValidation() {
        // The returned count is used only as zero or not zero; zero means no field was flagged as
        // empty.
        int response = Utils.emptyEditTextError(edTexts, edTextsError);
        // The match check runs only when no field was empty. Both sides are trimmed, so "abc " and
        // "abc" count as equal.
        if (response == 0 && !edNewPassword.getText().toString().trim().equals(edNewPasswordAgain.getText().toString().trim())) {
            response++;
            edNewPasswordAgain.setError("Passwords do not match");
        }

        if (response == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("userid", SharePref.readString(svContext, "login_userid", ""));
            // Values are trimmed before sending, the same way they were compared above.
            params.put("oldpassword", edOldPassword.getText().toString().trim());
            params.put("newpassword", edNewPassword.getText().toString().trim());
            callWebService(ApiCall.CHANGEPASSWORD, params);
        }
    }

    private void EditTextDeclare(EditText[] editTexts) {
        for (int j = 0; j < editTexts.length; j++) {
            // Index j pairs each array slot with the layout id at the same position.
            editTexts[j] = findViewById(editTextsClickId[j]);
        }
        edOldPassword = editTexts[0];
        edNewPassword = editTexts[1];
        edNewPasswordAgain = editTexts[2];
    }

    private void StartApp() {
        svContext = this;
        customToast = new ShowToast(svContext);
        root = findViewById(R.id.headlayout);
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
        loadToolBar();
    }

    private void loadToolBar() {
        imgToolBarBack = findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);
        TextView heading = findViewById(R.id.heading);
        heading.setText("Change Password");
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_submit) {
            CheckEntryValidation();
        }
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        if (url.contains(ApiCall.CHANGEPASSWORD[0])) {
            try {
                JSONObject json = new JSONObject(result);
                // The server's "message" is shown for every parsed answer, whether or not the
                // status is "1".
                customToast.showCustomToast(svContext, json.getString("message"), customToast.TOASTERROR);
                if (json.getString("status").equals("1")) {
                    // The new password is stored under "loginpassword" only when "autologin" is
                    // set; otherwise nothing is written.
                    if (SharePref.readBoolean(svContext, "autologin", false)) {
                        SharePref.writeString(svContext, "loginpassword", edNewPassword.getText().toString().trim());
                    }
                    finish();
                }
            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        customToast.showToast(result, svContext);
    }
}
