/*
 * Takes an amount, checks it against the stored deposit limits, and opens ActWebview on a UPI link
 * with the amount appended. isPaymentTried links the two halves. It is set before leaving and
 * checked in onResume when the user comes back, so one ADDPOINT request follows each tried
 * payment. The JSON reply's status picks a success or an error dialog.
 */
package com.kd.kalyanboss.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
 * Adds points: an amount between the login's mindeposit and maxdeposit is paid through the UPI
 * link in ActWebview; back from a tried payment, the request goes out as ADDPOINT.
 */
public class ActTopupMoney extends AppCompatActivity implements View.OnClickListener, ApiListener {
    /**
     * Static, so it is readable from ActWebview and outlives any single instance of this screen.
     */
    public static boolean isPaymentTried = false;

    private Context svContext;
    private ShowToast customToast;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    /**
     * Still holds the entered amount when onResume reads it after the payment screen.
     */
    private EditText edAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topupwallet);
        StartApp();
        resumeApp();
    }

    public void resumeApp() {
        edAmount = findViewById(R.id.amount);
        Button btnAddMoney = findViewById(R.id.btn_addmoney);
        btnAddMoney.setOnClickListener(v -> {
            // Trimmed once and reused for the checks and for the link.
            String strAmount = edAmount.getText().toString().trim();
            // Limits are read as integers and the amount as a double. With mindeposit "100", 99.5
            // is refused and 100 passes. maxdeposit defaults to 0 when unset, and then any
            // positive amount is refused.
            if (strAmount.isEmpty()) {
                customToast.showCustomToast(svContext, "Please enter amount", customToast.TOASTINFO);
            } else if (Double.parseDouble(strAmount) < Integer.parseInt(SharePref.readString(svContext, "mindeposit", "0"))) {
                customToast.showCustomToast(svContext, "Amount cant be less than " + SharePref.readString(svContext, "mindeposit", "0"), customToast.TOASTINFO);
            } else if (Double.parseDouble(strAmount) > Integer.parseInt(SharePref.readString(svContext, "maxdeposit", "0"))) {
                customToast.showCustomToast(svContext, "Amount cant be greater than " + SharePref.readString(svContext, "maxdeposit", "0"), customToast.TOASTINFO);
            } else {
                // ActWebview hands the UPI link to a payment app and clears this flag when none
                // takes it.
                isPaymentTried = true;
                SharePref.writeString(svContext, "webhead", "Add Point");
                // The amount is appended as an am parameter to the configured UPI link.
                SharePref.writeString(svContext, "weburl", CommonVariables.UPIGATEWAYKEY + "&am=" + strAmount);
                startActivity(new Intent(svContext, ActWebview.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate. While the flag is false nothing is sent.
        if (isPaymentTried) {
            // Cleared before sending, so a later resume does not send the same amount again.
            isPaymentTried = false;
            Map<String, String> params = new HashMap<>();
            params.put("userid", SharePref.readString(svContext, "login_userid", ""));
            // The amount is read again from the field, trimmed, at the time of the resume.
            params.put("amount", edAmount.getText().toString().trim());
            callWebService(ApiCall.ADDPOINT, params);
        }
    }

    private void StartApp() {
        svContext = ActTopupMoney.this;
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
        TextView txtHeading = findViewById(R.id.heading);
        txtHeading.setText("Add Point");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        if (url.contains(ApiCall.ADDPOINT[0])) {
            try {
                JSONObject json = new JSONObject(result);
                // Status "1" shows the server message in a success dialog; any other status shows
                // it as an error.
                if (json.getString("status").equals("1")) {
                    new SweetAlertDialog(svContext, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success!").setContentText(json.getString("message")).show();
                } else {
                    new SweetAlertDialog(svContext, SweetAlertDialog.ERROR_TYPE).setTitleText("Error!").setContentText(json.getString("message")).show();
                }
            } catch (Exception e) {
                // Unparsable JSON or a missing status or message key ends here with a generic
                // toast.
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
