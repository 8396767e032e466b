/*
 * Lets the user pick one or more single digits from a 0–9 grid, enter points, and place one bid
 * per chosen digit. onCreate runs StartApp (context, toast, font, toolbar), wires the submit
 * button, and binds the point field. It then runs resumeApp, which reads session, gameid, name and
 * leftorright from the intent and builds the digit grid. On submit, the entered points are checked
 * against the minbid and maxbid preferences and each chosen digit is posted through ApiCall, with
 * every reply coming back to onWebServiceActionComplete.
 */
package com.kd.kalyanboss.gd;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrNumber;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.OrderGDModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActDelhiBazarSingleDigit extends AppCompatActivity implements View.OnClickListener, ApiListener {
    //Context
    private Context svContext;
    private ViewGroup root;
    //WIDGETS
    private RadioButton open, close;
    /**
     * View ids that receive the shared submit click handler in OnClickCombineDeclare.
     */
    private final int[] allViewWithClickId = {R.id.btn_submit};
    private ImageView imgToolBarBack;
    private EditText edPoint;
    /**
     * Built while edPoint is still null, so the array starts with a null slot. EditTextDeclare
     * fills it by id and copies it back into edPoint.
     */
    private final EditText[] edTexts = {edPoint};
    private final String[] edTextsError = {"Enter point"};
    /**
     * Parallel to edTexts: entry j is the view id looked up for edTexts[j].
     */
    private final int[] editTextsClickId = {R.id.point};
    //TOAST
    private ShowToast customToast;
    /**
     * Ten OrderGDModel items handed to the grid adapter; their checked flags decide which digits
     * are counted and submitted.
     */
    private List<OrderGDModel> lstSelectedNumber;
    private RecyclerView rvNumber;
    /**
     * strLeftRight is sent as gametype and strGameId as gameid in each bid.
     */
    private String strLeftRight,strGameName,strGameId,strSession;
    private RadioGroup rg;
    private String[] strSelectedNumber = {"0","1","2","3","4","5","6","7","8","9"};
    private List<String> wordList = new ArrayList<String>(Arrays.asList(strSelectedNumber));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_singledigit);
        StartApp();
        OnClickCombineDeclare(allViewWithClickId);
        EditTextDeclare(edTexts);
        resumeApp();
    }


    /**
     * Runs after StartApp, because LoadRefreshNumber builds its adapter with svContext.
     */
    public void resumeApp() {
        strSession = getIntent().getStringExtra("session");
        strGameId = getIntent().getStringExtra("gameid");
        strGameName = getIntent().getStringExtra("name");
        strLeftRight = getIntent().getStringExtra("leftorright");
        rvNumber = findViewById(R.id.rv_number);
        LoadRefreshNumber();
        close = findViewById(R.id.close);
        open = findViewById(R.id.open);
        rg = (RadioGroup) findViewById(R.id.radiogroup);
        open.setText("Starting Digit");
        close.setText("Ending Digit");

        // The checked open button maps to session "open", and any other checked button maps to
        // "close".
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checkedRadioButton = group.findViewById(checkedId);

            boolean isChecked = checkedRadioButton.isChecked();
            rg.setEnabled(true);
            if (open.isChecked()) {
                strSession = "open";
            } else {
                strSession = "close";
            }
        });
        // The group is hidden, so the user cannot switch it; the submit handler still reads
        // open.isChecked().
        rg.setVisibility(View.GONE);
    }


    /**
     * Looks up each view by the id at the same index in editTextsClickId, then sets edPoint, which
     * the submit handler reads.
     */
    private void EditTextDeclare(EditText[] editTexts) {
        for (int j = 0; j < editTexts.length; j++) {
            editTexts[j] = findViewById(editTextsClickId[j]);
        }
        edPoint = editTexts[0];
    }

    /**
     * Checks run in order: any digit selected, point not empty, not below minbid, not above
     * maxbid. The first failing check shows an info toast and nothing is sent. With no stored
     * limits the defaults 0 and 5000 apply, so 6000 is rejected while 5000 passes.
     */
    private void OnClickCombineDeclare(int[] allViewWithClick) {
        for (int j = 0; j < allViewWithClick.length; j++) {
            findViewById(allViewWithClickId[j]).setOnClickListener(v -> {
                if (v.getId() == R.id.btn_submit) {
                        if (countSelection() == 0) {
                            customToast.showCustomToast(svContext, "Please select digit", customToast.TOASTINFO);
                        } else if (edPoint.getText().toString().equals("")) {
                            customToast.showCustomToast(svContext, "Please enter Point", customToast.TOASTINFO);
                        } else if (Double.parseDouble(edPoint.getText().toString()) < Integer.parseInt(SharePref.readString(svContext, "minbid", "0"))) {
                            customToast.showCustomToast(svContext, "Amount cant be less than " + SharePref.readString(svContext, "minbid", "0"), customToast.TOASTINFO);
                        } else if (Double.parseDouble(edPoint.getText().toString()) > Integer.parseInt(SharePref.readString(svContext, "maxbid", "5000"))) {
                            customToast.showCustomToast(svContext, "Amount cant be greater than " + SharePref.readString(svContext, "maxbid", "5000"), customToast.TOASTINFO);
                        } else if (open.isChecked()) {

                            // One request goes out per checked digit, with the digit under
                            // "panna". For example, three digits at 50 points send three separate
                            // bids of 50 each.
                            for (int i = 0; i < lstSelectedNumber.size(); i++) {
                                if (lstSelectedNumber.get(i).isChecked()) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("panna", lstSelectedNumber.get(i).getName());
                                    params.put("point", edPoint.getText().toString());
                                    params.put("gameid", strGameId);
                                    params.put("gametype", strLeftRight);
                                    params.put("userid", SharePref.readString(svContext, "login_userid", ""));
                                    callWebService(ApiCall.SUBMITGALIDISAWARBID, params);
                                }
                            }

                        } else {
                            for (int i = 0; i < lstSelectedNumber.size(); i++) {
                                if (lstSelectedNumber.get(i).isChecked()) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("panna", lstSelectedNumber.get(i).getName());
                                    params.put("point", edPoint.getText().toString());
                                    params.put("gameid", strGameId);
                                    params.put("gametype", strLeftRight);
                                    params.put("userid", SharePref.readString(svContext, "login_userid", ""));
                                    callWebService(ApiCall.SUBMITGALIDISAWARBID, params);
                                }
                            }
                        }

                }
            });
        }
    }

    /**
     * Counts the checked models; a count of zero makes submit show only a prompt.
     */
    private int countSelection() {
        int count = 0;
        for (int i = 0; i < lstSelectedNumber.size(); i++) {
            if (lstSelectedNumber.get(i).isChecked()) {
                count++;
            }
        }
        return count;
    }

    private void StartApp() {
        svContext = this;

        customToast = new ShowToast(svContext);
        root = findViewById(R.id.headlayout);
        //Set custom font to activity
        //SET FONT
        if(!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        //END SET FONT

        hideKeyboard();
        loadToolBar();
    }

    private void loadToolBar() {
        imgToolBarBack = findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);
        TextView txtHeading = findViewById(R.id.heading);
        txtHeading.setText(getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
                finish();
        }
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //hide the keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Each call creates its own ApiCall, so the several bids from one submit run as separate
     * requests and each is reported back on its own.
     */
    private void callWebService(String[] postUrl, Map<String, String> params) {
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // The reply text is compared case-insensitively with the success message. A match goes
        // back and shows a success toast, and any other text is shown as an error. Each bid's
        // reply is handled separately, so the first success already leaves the screen.
        if (url.contains(ApiCall.SUBMITGALIDISAWARBID[0])) {
            if (result.equalsIgnoreCase("Bid placed successfully")) {
                onBackPressed();
                customToast.showCustomToast(svContext, result, customToast.TOASTSUCCESS);
            } else {
                customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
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

    /**
     * Creates ten unchecked models for digits "0" to "9" in a five-column grid, giving two rows of
     * five. The same list is passed to AdaptrNumber, and the empty item-click listener adds no
     * behavior here.
     */
    private void LoadRefreshNumber() {
        lstSelectedNumber = new ArrayList<>();
        for (int i = 0; i < strSelectedNumber.length; i++) {
            lstSelectedNumber.add(new OrderGDModel(strSelectedNumber[i], false));
        }
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rvNumber.setLayoutManager(layoutManager);
        rvNumber.setHasFixedSize(true);
        AdaptrNumber mAdapterNumber = new AdaptrNumber(svContext,lstSelectedNumber,false);
        rvNumber.setAdapter(mAdapterNumber);
        mAdapterNumber.setOnItemClickListener((view, obj, position) -> {
        });

    }
}
