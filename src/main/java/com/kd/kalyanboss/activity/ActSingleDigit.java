/*
 * Lets a user queue single-digit bids for one game and then submit them: a digit is typed into a
 * one-character dropdown field, a point amount is entered, and each pair is checked and added to
 * an in-memory list shown by AdapterAddBid. onCreate first sets up the context, toast, font,
 * keyboard and toolbar, then wires the two buttons, then finds the point field, and last reads the
 * intent extras and builds the session radio buttons and bid list. Submitting sends one SUBMITBID
 * request per queued bid through ApiCall with a BidListener. onWebServiceActionComplete here turns
 * a SUBMITBID answer into a success or error dialog. The add, delete and submit paths all work on
 * the same list.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdapterAddBid;
import com.kd.kalyanboss.adapter.AdaptrNumber;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.BidListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.AddApiModel;
import com.kd.kalyanboss.model.OrderGDModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActSingleDigit extends AppCompatActivity implements View.OnClickListener, ApiListener {

    /**
     * IDs of the two buttons whose clicks go through the shared handler in OnClickCombineDeclare;
     * their order does not matter because the handler branches on the clicked view's ID.
     */
    private final int[] allViewWithClickId = {
            R.id.btn_submit,
            R.id.btn_addbid};

    private AutoCompleteTextView txtAutoComplete;
    private RecyclerView rvNumber;
    private ImageView imgToolBarBack;
    private ShowToast customToast;
    private ViewGroup root;
    private Context svContext;
    private EditText edPoint;
    private RadioGroup rg;
    private LinearLayout layNoItem;

    /**
     * Holds null until EditTextDeclare fills each slot with the view found under the matching
     * entry of editTextsClickId, so the two arrays must keep the same length and order.
     */
    private final EditText[] edTexts = {
            edPoint};

    private final int[] editTextsClickId = {
            R.id.point};

    /**
     * The ten valid digits feed the dropdown, the check in numberExistsInArray and the grid built
     * by LoadRefreshNumber.
     */
    private final String[] strSelectedNumber = {"0","1","2","3","4","5","6","7","8","9"};
    private List<String> wordList = new ArrayList<String>(Arrays.asList(strSelectedNumber));



    /**
     * strSession starts as the intent's "session" extra and is rewritten to "open" or "close" by
     * the radio listener; strGameId is copied into every queued bid.
     */
    private String strSession, strGameId;

    /**
     * Queued bids, in the order they were added; the adapter shows this same list, so each change
     * here is followed by notifyDataSetChanged.
     */
    private final List<AddApiModel> lstAddBid = new ArrayList<>();

    private AdapterAddBid mAdapterAddBid;
    private SweetAlertDialog dialogSuccess;

    private List<OrderGDModel> lstSelectedNumber;

    private RadioButton open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_singledigit);
        // StartApp has to run first because it sets svContext and customToast, which the click
        // handlers and resumeApp use.
        StartApp();

        OnClickCombineDeclare(allViewWithClickId);

        // Only after this call does edPoint refer to the point field, which the add handler reads.
        EditTextDeclare(edTexts);

        // resumeApp runs last; it also creates mAdapterAddBid, which the submit handler later
        // passes to BidListener.
        resumeApp();
    }

    public void resumeApp(){
        // The "session" extra is required: with no extra, strSession is null and the equals check
        // below throws.
        strSession = getIntent().getStringExtra("session");
        strGameId = getIntent().getStringExtra("gameid");
        String heading = getIntent().getStringExtra("name");

        rvNumber = findViewById(R.id.rv_number);

        RecyclerView rvBidDetails = findViewById(R.id.rv_biddetail);

        txtAutoComplete = findViewById(R.id.txt_autocomplete);

        layNoItem = findViewById(R.id.lay_no_item);

        // The length filter keeps the field to one character, so a valid entry is a single digit.
        txtAutoComplete.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        txtAutoComplete.setVisibility(View.VISIBLE);
        rvNumber.setVisibility(View.GONE);

        LoadAutoCompletetTextView();


        RadioButton close = findViewById(R.id.close);
        open = findViewById(R.id.open);

        rg = findViewById(R.id.radiogroup);

        // Keeps strSession in step with the buttons, though each bid takes its session from
        // open.isChecked() at the moment it is added.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checkedRadioButton = group.findViewById(checkedId);
            boolean isChecked = checkedRadioButton.isChecked();
            rg.setEnabled(true);

            if (open.isChecked()){
                strSession = "open";
            } else {
                strSession = "close";
            }
        });

        // Any session other than "open" locks the form to the close session: the open button stops
        // taking clicks and close is checked. "open" starts with open checked and leaves both
        // choices available.
        if (!strSession.equals("open")){
            open.setClickable(false);
            rg.setEnabled(false);
            close.setChecked(true);
        } else {
            open.setClickable(true);
            open.setChecked(true);
            close.setChecked(false);
        }

        Collections.sort(wordList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(svContext, RecyclerView.VERTICAL, false);
        rvBidDetails.setLayoutManager(layoutManager);
        rvBidDetails.setHasFixedSize(true);

        // The adapter is handed lstAddBid itself, so changes made to the list show after
        // notifyDataSetChanged.
        mAdapterAddBid = new AdapterAddBid(svContext, lstAddBid);
        rvBidDetails.setAdapter(mAdapterAddBid);

        mAdapterAddBid.setOnItemClickListener(new AdapterAddBid.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AddApiModel obj) {

            }

            @Override
            public void onDeleteClick(View view, AddApiModel obj) {
                lstAddBid.remove(obj);
                mAdapterAddBid.notifyDataSetChanged();
                // The lay_no_item container is hidden while the queue is empty and shown once it
                // holds a bid; the same check follows every add and delete.
                if (lstAddBid.size() == 0) {
                    layNoItem.setVisibility(View.GONE);
                } else {
                    layNoItem.setVisibility(View.VISIBLE);
                }
            }
        });

        if (lstAddBid.size() == 0) {
            layNoItem.setVisibility(View.GONE);
        } else {
            layNoItem.setVisibility(View.VISIBLE);
        }
    }

    private void EditTextDeclare(EditText[] editTexts) {
        for (int i = 0; i < editTexts.length; i++)
            editTexts[i] = findViewById(editTextsClickId[i]);

        edPoint = editTexts[0];
    }

    /**
     * Each listed button gets the same lambda, which branches on the clicked view's ID. The loop
     * count comes from the argument but the IDs are read from allViewWithClickId, which is the
     * array passed in.
     */
    private void OnClickCombineDeclare(int[] allViewWithClick) {
        for (int i = 0; i < allViewWithClick.length; i++) {
            findViewById(allViewWithClickId[i]).setOnClickListener(v -> {
                int id = v.getId();
                if (id == R.id.btn_submit) {
                    // An empty queue stops the submit with a toast and sends nothing.
                    if (lstAddBid.size() == 0) {
                        customToast.showCustomToast(svContext, "Please select digit", customToast.TOASTINFO);
                        return;
                    } else {

                        // each added bid is submitted in its own request
                        for (int j = 0; j < lstAddBid.size(); j++) {
                            // A fresh map per bid, so each request carries that bid's own digit,
                            // point, game and session plus the stored login user ID.
                            Map<String, String> params = new HashMap<>();
                            params.put("digit", lstAddBid.get(j).getName());
                            params.put("point", lstAddBid.get(j).getAmount());
                            params.put("gameid", lstAddBid.get(j).getStrGameId());
                            params.put("gametype", "Single Digit");
                            params.put("session", lstAddBid.get(j).getStrSessionSelected());
                            params.put("userid", SharePref.readString(svContext, "login_userid", ""));

                            // BidListener takes an accepted bid off the list.
                            callWebService(ApiCall.SUBMITBID, params, new BidListener(ActSingleDigit.this, lstAddBid, lstAddBid.get(j), mAdapterAddBid));
                        }
                    }
                } else if (id == R.id.btn_addbid) {
                    if (countSelection() == 0) {
                        customToast.showCustomToast(svContext, "Please select digit", customToast.TOASTINFO);
                    } else if (edPoint.getText().toString().equals("")) {
                        customToast.showCustomToast(svContext, "Please enter Point", customToast.TOASTINFO);
                    } else if (Double.parseDouble(edPoint.getText().toString()) < Integer.parseInt(SharePref.readString(svContext, "minbid", "0"))) {
                        customToast.showCustomToast(svContext, "Amount cant be less than " + SharePref.readString(svContext, "minbid", "0"), customToast.TOASTINFO);
                    } else if (Double.parseDouble(edPoint.getText().toString()) > Integer.parseInt(SharePref.readString(svContext, "maxbid", "5000"))) {
                        customToast.showCustomToast(svContext, "Amount cant be greater than " + SharePref.readString(svContext, "maxbid", "5000"), customToast.TOASTINFO);
                    } else {

                        String sess;

                        // The session is read from the radio buttons at add time, so each queued
                        // bid keeps the session it was added with even if the selection changes
                        // later.
                        if (open.isChecked()){
                            sess = "open";
                        } else {
                            sess = "close";
                        }

                        // The text must contain one of the ten digits: "7" passes, while an empty
                        // field or a letter such as "a" fails with an error toast and nothing is
                        // queued.
                        if (!numberExistsInArray(txtAutoComplete.getText().toString(), strSelectedNumber)){
                            customToast.showCustomToast(svContext, "Invalid Digit", customToast.TOASTERROR);
                            return;
                        }

                        // The bid stores the typed digit, the point text as entered, the game ID
                        // from the intent, the fixed game type and the chosen session.
                        lstAddBid.add(new AddApiModel(txtAutoComplete.getText().toString(), edPoint.getText().toString(), strGameId, "Single Digit", sess));

                        mAdapterAddBid.notifyDataSetChanged();

                        if (lstAddBid.size() == 0) {
                            layNoItem.setVisibility(View.GONE);
                        } else {
                            layNoItem.setVisibility(View.VISIBLE);
                        }

                        // Clearing both fields readies the form for the next bid; the queue itself
                        // stays until an entry is deleted or the screen closes.
                        txtAutoComplete.setText("");
                        edPoint.setText("");

                        customToast.showCustomToast(svContext, "Bid Added successfully", customToast.TOASTINFO);
                    }
                }
            });
        }

    }

    /**
     * Returns true as soon as name contains any entry of words as a substring, so "12" would match
     * "1"; with the one-character filter on the input this amounts to an exact digit check.
     */
    public boolean numberExistsInArray(String name, String[] words) {
        for (String word : words) {
            if (name.contains(word)) {
                return true;
            }
        }
        return false;
    }



    private int countSelection() {
        return 1;
    }

    private void StartApp() {
        svContext = this;
        customToast = new ShowToast(svContext);

        root = findViewById(R.id.headlayout);

        // The custom font is applied to the whole headlayout tree only when CUSTOMFONTNAME is
        // non-empty; otherwise the default fonts stay.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }

        // hideKeyboard only acts when a view already has focus; if none does, the call does
        // nothing.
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
        // The toolbar back arrow is the only view routed to this listener; tapping it closes the
        // screen.
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    private void hideKeyboard() {;
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Every request goes through ApiCall with this activity's context and root layout; the answer
     * goes to the listener passed in, which for submits is a BidListener rather than this
     * activity.
     */
    private void callWebService(String[] postUrl, Map<String, String> params, ApiListener listener) {
        new ApiCall(svContext, postUrl, params, listener, root, ActSingleDigit.this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Every submitted bid sends its own request and gets its own answer here; success is
        // recognised only by the word "successfully" in the body.
        if (url.contains(ApiCall.SUBMITBID[0])) {
            if (result.contains("successfully")){
                // One success dialog answers every accepted bid of a submission.
                if (dialogSuccess != null && dialogSuccess.isShowing()) {
                    return;
                }
                // Confirming the dialog opens ActBidHistory and finishes this screen, so the queue
                // is dropped with it.
                dialogSuccess = new SweetAlertDialog(ActSingleDigit.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success!").setContentText(result).setConfirmClickListener(sDialog -> {
                    Intent svIntent = new Intent(svContext, ActBidHistory.class);
                    startActivity(svIntent);
                    finish();
                });
                dialogSuccess.show();
            } else {
                // A SUBMITBID answer without the word "successfully" is shown as an error dialog
                // with the server text; each failing bid opens its own dialog.
                new SweetAlertDialog(ActSingleDigit.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Error!").setContentText(result).show();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Request errors only show a toast with the message; the queue is left as it is.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one unselected OrderGDModel per digit and shows them in a five-column grid, so the
     * ten digits fill two rows; the item click listener does nothing.
     */
    private void LoadRefreshNumber() {
        lstSelectedNumber = new ArrayList<OrderGDModel>();
        for (int i = 0; i < strSelectedNumber.length; i++) {
            lstSelectedNumber.add(new OrderGDModel(strSelectedNumber[i], false));
        }


        LinearLayoutManager layoutManager = new GridLayoutManager(ActSingleDigit.this, 5);
        rvNumber.setLayoutManager(layoutManager);
        rvNumber.setHasFixedSize(true);

        AdaptrNumber mAdapterNumber = new AdaptrNumber(svContext, lstSelectedNumber, false);
        rvNumber.setAdapter(mAdapterNumber);

        mAdapterNumber.setOnItemClickListener((view, obj, position) -> {
        });
    }

    /**
     * The dropdown offers the ten digits as single-choice rows.
     */
    private void LoadAutoCompletetTextView() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.select_dialog_singlechoice, strSelectedNumber);

        // A threshold of 1 makes suggestions appear after the first typed character, which the
        // length filter also makes the last one.
        txtAutoComplete.setThreshold(1);
        txtAutoComplete.setAdapter(adapter);
    }
}
