/*
 * Collects jodi bids, two-digit numbers from 00 to 99, in a local list and sends them to the
 * server. It reuses the act_singledigit layout, hiding its number list and session radio group and
 * showing the auto-complete field instead. Points are checked against the minbid and maxbid
 * preferences, and the jodi against strSelectedNumber, before a bid joins lstAddBid. AdapterAddBid
 * shows lstAddBid and each BidListener receives it. onWebServiceActionComplete shows one shared
 * success dialog, or an error dialog for each failed SUBMITBID answer.
 */
package com.kd.kalyanboss.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdapterAddBid;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.BidListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.AddApiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bid entry screen for the jodi game: two digits typed into the auto-complete field, open session
 * only (the game menu opens it only then), one request per bid on submit.
 */
public class ActJodiDigit extends AppCompatActivity implements View.OnClickListener, ApiListener {

    /**
     * Ids of the two buttons that OnClickCombineDeclare wires to one shared lambda; the back icon
     * goes through onClick instead.
     */
    private final int[] allViewWithClickId = {
            R.id.btn_submit,
            R.id.btn_addbid};

    /**
     * The jodi entry field; it is looked up in resumeApp and is null before then.
     */
    private AutoCompleteTextView txtAutoComplete;
    private ImageView imgToolBarBack;
    /**
     * Created in StartApp; every validation message and request error is shown through it.
     */
    private ShowToast customToast;
    private ViewGroup root;
    private Context svContext;
    /**
     * Set by EditTextDeclare and read only when a button is clicked.
     */
    private EditText edPoint;
    /**
     * Toggled by the bid count after each add and delete, and once at the end of resumeApp.
     */
    private LinearLayout layNoItem;

    /**
     * Holds null until EditTextDeclare fills it from editTextsClickId.
     */
    private final EditText[] edTexts = {
            edPoint};

    private final int[] editTextsClickId = {
            R.id.point};

    /**
     * All 100 jodis, used both as auto-complete suggestions and as the set an entered jodi must
     * match.
     */
    private final String[] strSelectedNumber = {
            "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
            "28", "29", "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41",
            "42", "43", "44", "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55",
            "56", "57", "58", "59", "60", "61", "62", "63", "64", "65", "66", "67", "68", "69",
            "70", "71", "72", "73", "74", "75", "76", "77", "78", "79", "80", "81", "82", "83",
            "84", "85", "86", "87", "88", "89", "90", "91", "92", "93", "94", "95", "96", "97",
            "98", "99"};

    /**
     * Copied into every bid added; getStringExtra gives null when the "session" or "gameid" extra
     * is missing.
     */
    private String strSession, strGameId;

    /**
     * Bids added but not yet submitted; the same list object goes to AdapterAddBid and to each
     * BidListener, so all of them see its changes.
     */
    private final List<AddApiModel> lstAddBid = new ArrayList<>();

    private AdapterAddBid mAdapterAddBid;
    /**
     * Kept as a field so a later success answer can see whether a success dialog is already
     * showing.
     */
    private SweetAlertDialog dialogSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout also holds a number list and a radio group that resumeApp hides for jodi.
        setContentView(R.layout.act_singledigit);
        StartApp();

        OnClickCombineDeclare(allViewWithClickId);

        // edPoint is read only inside the click lambdas, so setting it here, after the listeners
        // are attached, is in time for the first click.
        EditTextDeclare(edTexts);

        resumeApp();
    }

    public void resumeApp(){
        strSession = getIntent().getStringExtra("session");
        strGameId = getIntent().getStringExtra("gameid");

        RecyclerView rvBidDetails = findViewById(R.id.rv_biddetail);

        txtAutoComplete = findViewById(R.id.txt_autocomplete);

        layNoItem = findViewById(R.id.lay_no_item);

        // Limits the field to two characters, one jodi per bid.
        txtAutoComplete.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        // Swaps the number list for the typed field: the auto-complete field is shown and
        // rv_number is hidden.
        txtAutoComplete.setVisibility(View.VISIBLE);
        findViewById(R.id.rv_number).setVisibility(View.GONE);
        // A jodi is bid in the open session only, so there is no session to choose.
        findViewById(R.id.radiogroup).setVisibility(View.GONE);

        // Must run after txtAutoComplete is looked up above, since it sets that field's adapter.
        LoadAutoCompletetTextView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(svContext, RecyclerView.VERTICAL, false);
        rvBidDetails.setLayoutManager(layoutManager);
        rvBidDetails.setHasFixedSize(true);

        // The adapter holds lstAddBid itself, so every add or remove must be followed by
        // notifyDataSetChanged.
        mAdapterAddBid = new AdapterAddBid(svContext, lstAddBid);
        rvBidDetails.setAdapter(mAdapterAddBid);

        mAdapterAddBid.setOnItemClickListener(new AdapterAddBid.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AddApiModel obj) {

            }

            @Override
            public void onDeleteClick(View view, AddApiModel obj) {
                // Removes the tapped bid from the shared list and refreshes the adapter so its row
                // goes away.
                lstAddBid.remove(obj);
                mAdapterAddBid.notifyDataSetChanged();
                // The bid list layout is shown only while at least one bid exists.
                if (lstAddBid.size() == 0) {
                    layNoItem.setVisibility(View.GONE);
                } else {
                    layNoItem.setVisibility(View.VISIBLE);
                }
            }
        });

        // At creation the list is still empty, so this first pass hides the layout.
        if (lstAddBid.size() == 0) {
            layNoItem.setVisibility(View.GONE);
        } else {
            layNoItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills editTexts position by position from editTextsClickId, so both arrays must keep the
     * same length and order; edPoint is then taken from index 0.
     */
    private void EditTextDeclare(EditText[] editTexts) {
        for (int i = 0; i < editTexts.length; i++)
            editTexts[i] = findViewById(editTextsClickId[i]);

        edPoint = editTexts[0];
    }

    private void OnClickCombineDeclare(int[] allViewWithClick) {
        for (int i = 0; i < allViewWithClick.length; i++) {
            // One listener serves both buttons and branches on the clicked view's id.
            findViewById(allViewWithClickId[i]).setOnClickListener(v -> {
                int id = v.getId();
                if (id == R.id.btn_submit) {
                    // Submitting with no bids only shows a toast and sends nothing.
                    if (lstAddBid.size() == 0) {
                        customToast.showCustomToast(svContext, "Please select digit", customToast.TOASTINFO);
                    } else {
                        // each added bid is submitted in its own request
                        for (int j = 0; j < lstAddBid.size(); j++) {
                            Map<String, String> params = new HashMap<>();
                            // Each request carries one bid's jodi under "digit", its points, game
                            // id and session, plus the user id stored at login, or "" if none is
                            // stored.
                            params.put("digit", lstAddBid.get(j).getName());
                            params.put("point", lstAddBid.get(j).getAmount());
                            params.put("gameid", lstAddBid.get(j).getStrGameId());
                            // The game type is a fixed label for this screen; unlike half sangam,
                            // no close panna is sent.
                            params.put("gametype", "Jodi Digit");
                            params.put("session", lstAddBid.get(j).getStrSessionSelected());
                            params.put("userid", SharePref.readString(svContext, "login_userid", ""));

                            // BidListener takes an accepted bid off the list.
                            callWebService(ApiCall.SUBMITBID, params, new BidListener(ActJodiDigit.this, lstAddBid, lstAddBid.get(j), mAdapterAddBid));
                        }
                    }
                } else if (id == R.id.btn_addbid) {
                    // Checks run in order and stop at the first failure: empty points, points
                    // below minbid, points above maxbid, then the jodi. Example with minbid "10"
                    // and maxbid "5000": "10" passes, "9" fails the second check and "5001" fails
                    // the third.
                    if (edPoint.getText().toString().equals("")) {
                        customToast.showCustomToast(svContext, "Please enter Point", customToast.TOASTINFO);
                    } else if (Double.parseDouble(edPoint.getText().toString()) < Integer.parseInt(SharePref.readString(svContext, "minbid", "0"))) {
                        customToast.showCustomToast(svContext, "Amount cant be less than " + SharePref.readString(svContext, "minbid", "0"), customToast.TOASTINFO);
                    } else if (Double.parseDouble(edPoint.getText().toString()) > Integer.parseInt(SharePref.readString(svContext, "maxbid", "5000"))) {
                        customToast.showCustomToast(svContext, "Amount cant be greater than " + SharePref.readString(svContext, "maxbid", "5000"), customToast.TOASTINFO);
                    } else {
                        // The length filter keeps the text to two characters, so contains acts as
                        // an exact match against the hundred jodis.
                        if (!numberExistsInArray(txtAutoComplete.getText().toString(), strSelectedNumber)){
                            customToast.showCustomToast(svContext, "Invalid Digit", customToast.TOASTERROR);
                            // The return leaves the click lambda, so nothing is added and the
                            // typed values stay for correction.
                            return;
                        }

                        // The five-argument AddApiModel carries no close panna; the argument order
                        // is jodi, points, game id, game type, session.
                        lstAddBid.add(new AddApiModel(txtAutoComplete.getText().toString(), edPoint.getText().toString(), strGameId, "Jodi Digit", strSession));

                        mAdapterAddBid.notifyDataSetChanged();

                        // Right after an add the list cannot be empty, so this takes the VISIBLE
                        // branch.
                        if (lstAddBid.size() == 0) {
                            layNoItem.setVisibility(View.GONE);
                        } else {
                            layNoItem.setVisibility(View.VISIBLE);
                        }

                        // Inputs are cleared for the next bid; the added list is kept.
                        txtAutoComplete.setText("");
                        edPoint.setText("");

                        customToast.showCustomToast(svContext, "Bid Added successfully", customToast.TOASTINFO);
                    }
                }
            });
        }

    }

    /**
     * Returns true as soon as name contains any entry of words; an empty name or an empty array
     * gives false. Example: a lone "7" contains none of the two-character jodis, so it is rejected
     * as invalid.
     */
    public boolean numberExistsInArray(String name, String[] words) {
        for (String word : words) {
            if (name.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets svContext and customToast, which every later step uses, so onCreate calls this first.
     */
    private void StartApp() {
        svContext = this;
        customToast = new ShowToast(svContext);

        // root is the header layout that gets the custom font and is passed to every ApiCall.
        root = findViewById(R.id.headlayout);

        // The font is loaded from assets only when CommonVariables names one; an empty name keeps
        // the default typeface.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }

        // Hides the soft keyboard only if some view already has focus; otherwise it does nothing.
        hideKeyboard();
        loadToolBar();
    }

    private void loadToolBar() {
        imgToolBarBack = findViewById(R.id.img_back);
        // The back icon uses the activity's onClick, separate from the lambda that handles the two
        // buttons.
        imgToolBarBack.setOnClickListener(this);

        TextView txtHeading = findViewById(R.id.heading);
        txtHeading.setText(getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // Back closes the screen without submitting anything.
            finish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void callWebService(String[] postUrl, Map<String, String> params, ApiListener listener) {
        // A new ApiCall is built for each request and started with LoadData; the listener is
        // passed through, so each bid can have its own BidListener.
        new ApiCall(svContext, postUrl, params, listener, root, ActJodiDigit.this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Each submitted bid gets its own answer here; success is recognised by the word
        // "successfully" in the body.
        if (url.contains(ApiCall.SUBMITBID[0])) {
            if (result.contains("successfully")){
                // One success dialog answers every accepted bid of a submission.
                if (dialogSuccess != null && dialogSuccess.isShowing()) {
                    return;
                }
                // Confirming the success dialog opens the bid history and closes this screen.
                dialogSuccess = new SweetAlertDialog(ActJodiDigit.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success!").setContentText(result).setConfirmClickListener(sDialog -> {
                    Intent svIntent = new Intent(svContext, ActBidHistory.class);
                    startActivity(svIntent);
                    finish();
                });
                dialogSuccess.show();
            } else {
                // Each failed answer opens its own error dialog, unlike successes, which share
                // one.
                new SweetAlertDialog(ActJodiDigit.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Error!").setContentText(result).show();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Request errors are shown as an error toast with the text passed in.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    /**
     * Binds an ArrayAdapter over strSelectedNumber with the platform's single-choice row layout to
     * txtAutoComplete, which must already be looked up.
     */
    private void LoadAutoCompletetTextView() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.select_dialog_singlechoice, strSelectedNumber);

        // Suggestions appear after the first typed character.
        txtAutoComplete.setThreshold(1);
        txtAutoComplete.setAdapter(adapter);
    }
}
