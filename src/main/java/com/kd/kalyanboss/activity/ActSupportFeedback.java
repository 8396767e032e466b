/*
 * Sends a help or feedback message made of a title and a description. onCreate runs StartApp, then
 * EditTextDeclare binds both fields, then resumeApp. This order matters because resumeApp writes
 * to edTitle. Submit validates both fields and sends the trimmed text with the stored user id. The
 * JSON reply decides whether the screen closes.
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
 * A support ticket: its title comes from the "title" extra (empty for a plain ticket) and may be
 * edited; the ticket goes out through SUBMITFEEDBACK and the server's answer is shown.
 */
public class ActSupportFeedback extends AppCompatActivity implements View.OnClickListener, ApiListener {
    private Context svContext;
    private ShowToast customToast;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private EditText edTitle, edDesc;
    /**
     * Starts as two nulls. EditTextDeclare fills the slots and the two fields.
     */
    private final EditText[] edTexts = {edTitle, edDesc};
    /**
     * Messages match edTexts by index: slot 0 is the title and slot 1 the description.
     */
    private final String[] edTextsError = {"Enter title", "Enter description"};
    private final int[] editTextsClickId = {R.id.et_title, R.id.et_desc};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_helpandfeedback);
        StartApp();
        EditTextDeclare(edTexts);
        resumeApp();
    }

    public void resumeApp() {
        String title = getIntent().getStringExtra("title");
        // A missing extra leaves the title empty instead of showing null.
        edTitle.setText(title == null ? "" : title);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void CheckEntryValidation() {
        // The request goes out only when emptyEditTextError returns 0 for the two fields.
        if (Utils.emptyEditTextError(edTexts, edTextsError) == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("userid", SharePref.readString(svContext, "login_userid", ""));
            // Title and description are sent trimmed, together with the stored user id.
            params.put("title", edTitle.getText().toString().trim());
            params.put("description", edDesc.getText().toString().trim());
            callWebService(ApiCall.SUBMITFEEDBACK, params);
        }
    }

    private void EditTextDeclare(EditText[] editTexts) {
        for (int j = 0; j < editTexts.length; j++) {
            // The id at the same index decides which view fills each slot.
            editTexts[j] = findViewById(editTextsClickId[j]);
        }
        edTitle = editTexts[0];
        edDesc = editTexts[1];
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
        heading.setText("Help and Feedback");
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
        if (url.contains(ApiCall.SUBMITFEEDBACK[0])) {
            try {
                JSONObject json = new JSONObject(result);
                // The server's message is shown in the error style whatever the status. A missing
                // message key jumps to the catch before status is read.
                customToast.showCustomToast(svContext, json.getString("message"), customToast.TOASTERROR);
                // Only status "1" closes the screen. Any other value keeps the typed text for
                // another try.
                if (json.getString("status").equals("1")) {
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
        // Errors use the plain toast, not the custom one used for replies.
        customToast.showToast(result, svContext);
    }
}
