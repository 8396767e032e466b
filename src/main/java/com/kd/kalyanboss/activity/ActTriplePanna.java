/*
 * Lets the user build a list of triple panna bids and submit them. A bid is a digit typed into an
 * auto-complete field and checked against the ten entries of strSelectedNumber, plus a point
 * amount checked against the stored minbid and maxbid limits, tagged with the open or close
 * session from the radio group. onCreate must run StartApp first, because it sets svContext and
 * customToast, which later steps and every click listener use. It then wires the two buttons,
 * binds the point field, and finally reads the intent and builds the views in resumeApp. Added
 * bids live in lstAddBid, which the bid adapter shows and its delete callback edits. Submit sends
 * one request per bid, and a response containing "successfully" opens a single success dialog that
 * leads to ActBidHistory.
 */
package com.kd.kalyanboss.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class ActTriplePanna extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private Context svContext;
    private AdapterAddBid mAdapterAddBid;
    private SweetAlertDialog dialogSuccess;
    private RecyclerView rvBidDetails,rvNumber;
    private RadioButton open,close;
    private LinearLayout layNoItem;
    private AutoCompleteTextView txtAutoComplete;
    /**
     * Feeds both the auto-complete suggestions and the check in numberExistsInArray, so any entry
     * added here becomes both suggested and accepted.
     */
    String[] strSelectedNumber={"000","111","222","333","444","555","666","777","888","999"};
    private ShowToast customToast;
    private ImageView imgToolBarBack;
    private ViewGroup root;
    private String strGameId,strGameName,strSession;
    private List<OrderGDModel> lstSelectedNumber;
    /**
     * A mutable copy of strSelectedNumber, so sorting it in resumeApp leaves the array itself in
     * its given order.
     */
    private List<String> wordList = new ArrayList<String>(Arrays.asList(strSelectedNumber));


    /**
     * OnClickCombineDeclare loops over these ids and gives each view the same listener, which then
     * branches on the view id.
     */
    private final int[] allViewWithClickId = {R.id.btn_submit, R.id.btn_addbid};
    private RadioGroup rg;
    private EditText edPoint;
    /**
     * Built while edPoint is still null, so the slot starts empty. EditTextDeclare fills it
     * through findViewById with the id at the same index in editTextsClickId, then copies it back
     * into edPoint.
     */
    private final EditText[] edTexts = {edPoint};
    private final String[] edTextsError = {"Enter point"};
    private final int[] editTextsClickId = {R.id.point};

    /**
     * Bids waiting to be submitted. This same list object is handed to AdapterAddBid and to each
     * BidListener, and it is changed in place.
     */
    private List<AddApiModel> lstAddBid = new ArrayList<AddApiModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_singledigit);
        StartApp();
        OnClickCombineDeclare(allViewWithClickId);
        EditTextDeclare(edTexts);
        resumeApp();
    }


    public void resumeApp() {
        // The session extra decides below whether the open option can be picked at all.
        strSession=getIntent().getStringExtra("session");
        strGameId=getIntent().getStringExtra("gameid");
        strGameName=getIntent().getStringExtra("name");
        rvNumber=findViewById(R.id.rv_number);
        rvBidDetails=findViewById(R.id.rv_biddetail);
        txtAutoComplete=findViewById(R.id.txt_autocomplete);
        layNoItem=findViewById(R.id.lay_no_item);
        // On this screen the typed auto-complete field stands in for the number grid, which stays
        // hidden.
        txtAutoComplete.setVisibility(View.VISIBLE);
        rvNumber.setVisibility(View.GONE);
        LoadAutoCompletetTextView();
        close=findViewById(R.id.close);
        open=findViewById(R.id.open);
        rg=findViewById(R.id.radiogroup);
        // Registered before the setChecked calls below, so those calls already fire it and
        // strSession ends up matching the checked button; for example, session "close" checks
        // close and leaves strSession as "close".
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);
            checkedRadioButton.isChecked();
            rg.setEnabled(true);
            if(open.isChecked())
                strSession="open";
            else
                strSession="close";
        });
        // Any session other than "open" locks the choice to close: the open button stops taking
        // clicks and close is checked. For "open", both buttons stay selectable, with open checked
        // at the start.
        if(!strSession.equals("open"))
        {
            open.setClickable(false);
            rg.setEnabled(false);
            close.setChecked(true);
        }
        else
        {
            open.setClickable(true);
            open.setChecked(true);
            close.setChecked(false);
        }
        Collections.sort(wordList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(svContext, RecyclerView.VERTICAL, false);
        rvBidDetails.setLayoutManager(layoutManager);
        rvBidDetails.setHasFixedSize(true);
        // Given lstAddBid itself, so later adds and removals on that list only need
        // notifyDataSetChanged to show.
        mAdapterAddBid = new AdapterAddBid(svContext,lstAddBid);
        rvBidDetails.setAdapter(mAdapterAddBid);
        mAdapterAddBid.setOnItemClickListener(new AdapterAddBid.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AddApiModel obj) {

            }
            @Override
            public void onDeleteClick(View view, AddApiModel obj) {
                // The deleted bid leaves lstAddBid, so it is not among the bids sent on the next
                // submit.
                lstAddBid.remove(obj);
                mAdapterAddBid.notifyDataSetChanged();
                if(lstAddBid.size()==0)
                {
                    layNoItem.setVisibility(View.GONE);
                }
                else
                {
                    layNoItem.setVisibility(View.VISIBLE);
                }
            }
        });
        if(lstAddBid.size()==0)
        {
            layNoItem.setVisibility(View.GONE);
        }
        else
        {
            layNoItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text must equal one of the entries; "1112" or "x555" does not pass. Empty text never
     * matches.
     */
    public boolean numberExistsInArray(String text, String[] numbers) {
        for (String number : numbers) {
            if (text.equals(number)) {
                return true;
            }
        }
        return false;
    }

    private void EditTextDeclare(EditText[] edText) {
        // Reads editTextsClickId by the position in edText, so both arrays must keep the same
        // length and order.
        for (int i = 0; i < edText.length; i++) {
            edText[i] = (EditText) findViewById(editTextsClickId[i]);
        }
        edPoint = edText[0];
    }

    private void OnClickCombineDeclare(int[] allViewWithClick) {
        // The loop bound comes from the parameter, but the ids are read from allViewWithClickId;
        // onCreate passes that same array, so the two line up.
        for (int i = 0; i < allViewWithClick.length; i++) {
            findViewById(allViewWithClickId[i]).setOnClickListener(v -> {
                if (v.getId() == R.id.btn_submit) {
                    // With an empty list, submit only shows a toast and sends no request.
                    if(lstAddBid.size()==0)
                    {
                        customToast.showCustomToast(svContext, "Please select digit", customToast.TOASTINFO);
                    }
                    else {
                        // Sends one SUBMITBID request per bid, and each response reaches
                        // onWebServiceActionComplete.
                        for (int j = 0; j < lstAddBid.size(); j++) {
                            Map<String, String> params = new HashMap<>();
                            // Each request carries that bid's own digit, points and session, while
                            // the game id, the game type and the stored login user id are the same
                            // for every bid.
                            params.put("digit",lstAddBid.get(j).getName());
                            params.put("point",lstAddBid.get(j).getAmount());
                            params.put("gameid",strGameId);
                            params.put("gametype","Tripple Panna");
                            params.put("session",lstAddBid.get(j).getStrSessionSelected());
                            params.put("userid", SharePref.readString(svContext, "login_userid", ""));
                            // BidListener takes an accepted bid off the list.
                            callWebService(ApiCall.SUBMITBID, params, new BidListener(ActTriplePanna.this, lstAddBid, lstAddBid.get(j), mAdapterAddBid));
                        }
                    }
                } else if (v.getId() == R.id.btn_addbid) {

                    // countSelection always returns 1, so this first check never fires and the
                    // digit itself is checked by numberExistsInArray further down.
                    int selectCount = countSelection();
                    if (selectCount == 0) {
                        customToast.showCustomToast(svContext, "Please select digit", customToast.TOASTINFO);
                    } else if (edPoint.getText().toString().equals("")) {
                        customToast.showCustomToast(svContext, "Please enter Point", customToast.TOASTINFO);
                    }
                    else if(Double.parseDouble(edPoint.getText().toString())<Integer.parseInt(SharePref.readString(svContext,"minbid","0")))
                    {
                        customToast.showCustomToast(svContext, "Amount cant be less than "+SharePref.readString(svContext,"minbid","0"), customToast.TOASTINFO);
                    }
                    else if(Double.parseDouble(edPoint.getText().toString())>Integer.parseInt(SharePref.readString(svContext,"maxbid","5000")))
                    {
                        customToast.showCustomToast(svContext, "Amount cant be greater than "+SharePref.readString(svContext,"maxbid","5000"), customToast.TOASTINFO);
                    }
                    else {
                        String strSessionSelected="";
                        // The session is read from the radio buttons at add time, so each bid
                        // keeps the choice that was current when it was added.
                        if(open.isChecked())
                        {
                            strSessionSelected="open";
                        }
                        else
                            strSessionSelected="close";
                        // Exact match only: "555" is added, while "55" or " 555" shows Invalid
                        // Digit and adds nothing.
                        if (numberExistsInArray(txtAutoComplete.getText().toString(),strSelectedNumber)) {
                            // The digit and point are stored as the raw typed strings, and these
                            // same strings are sent later as digit and point.
                            lstAddBid.add(new AddApiModel(txtAutoComplete.getText().toString(), edPoint.getText().toString(), strGameId, "Tripple Panna", strSessionSelected));
                            customToast.showCustomToast(svContext, "Bid Added successfully", customToast.TOASTINFO);
                        }
                        else
                            customToast.showCustomToast(svContext, "Invalid Digit", customToast.TOASTERROR);

                        mAdapterAddBid.notifyDataSetChanged();
                        if (lstAddBid.size() == 0) {
                            layNoItem.setVisibility(View.GONE);
                        } else {
                            layNoItem.setVisibility(View.VISIBLE);
                        }
                        // Both fields are cleared after every attempt that passed the point
                        // checks, including a rejected digit, so the user must type that bid again
                        // with its points.
                        txtAutoComplete.setText("");
                        edPoint.setText("");
                    }
                }
            });
        }
    }

    // The digit is typed into the auto-complete field, so there is always one selection.
    private int countSelection() {
        return 1;
    }

    private void StartApp() {
        // Set before anything else, since every toast, adapter and API call in this class goes
        // through svContext.
        svContext = this;

        customToast = new ShowToast(svContext);
        this.root = findViewById(R.id.headlayout);
        // The custom font is applied to the whole header tree only when a font asset name is
        // configured.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(this.root, typeface);
        }
        // Closes the soft keyboard only if some view already has focus; otherwise it does nothing.
        this.hideKeyboard();
        loadToolBar();

    }



    private void loadToolBar() {
        imgToolBarBack = findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);
        TextView txtHeading = findViewById(R.id.heading);
        txtHeading.setText(getString(R.string.app_name));
    }

    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }

    }


    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void callWebService(final String[] strApi, Map<String, String> params, ApiListener listener) {
        // Each call builds a fresh ApiCall with the listener passed in, which lets the submit loop
        // give every bid its own BidListener.
        new ApiCall(svContext, strApi, params, listener, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // SUBMITBID is an array whose first element is matched as a substring of the request url
        // to pick out submit responses; other urls are ignored.
        if(url.contains(ApiCall.SUBMITBID[0]))
        {
            // Success is judged only by the word "successfully" in the raw response text; any
            // other reply, whatever its wording, goes to the error dialog.
            if(result.contains("successfully"))
            {
                // One success dialog answers every accepted bid of a submission.
                if (dialogSuccess != null && dialogSuccess.isShowing()) {
                    return;
                }
                // Kept in dialogSuccess so that the isShowing check above can find it when later
                // responses arrive.
                dialogSuccess = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success!")
                        .setContentText(result)
                        .setConfirmClickListener(sweetAlertDialog -> {
                            // Confirming opens ActBidHistory and finishes this screen, so pressing
                            // back does not return to the submitted form.
                            Intent svIntent = new Intent(svContext, ActBidHistory.class);
                            startActivity(svIntent);
                            finish();
                        });
                dialogSuccess.show();

            }
            else
            {
                // Unlike success, each failing response opens its own error dialog, so several
                // failed bids can stack several dialogs.
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error!")
                        .setContentText(result)
                        .show();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Request errors only show a toast, and lstAddBid is left untouched here.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void LoadRefreshNumber() {
        lstSelectedNumber=new ArrayList<OrderGDModel>();
        for (int i = 0; i < strSelectedNumber.length; i++) {
            OrderGDModel objVal=new OrderGDModel(strSelectedNumber[i], false);
            lstSelectedNumber.add(objVal);
        }
        LinearLayoutManager layoutManager = new GridLayoutManager(this,5);
        rvNumber.setLayoutManager(layoutManager);
        rvNumber.setHasFixedSize(true);
        AdaptrNumber mAdapterNumber = new AdaptrNumber(svContext,lstSelectedNumber, false);
        rvNumber.setAdapter(mAdapterNumber);

        mAdapterNumber.setOnItemClickListener(new AdaptrNumber.OnItemClickListener() {
            @Override
            public void onItemClick(View view, OrderGDModel obj, int position) {

            }
        });
    }

    private void LoadAutoCompletetTextView(){
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>
                        (this, android.R.layout.select_dialog_singlechoice, strSelectedNumber);

        // A threshold of 1 shows suggestions after the first typed character; for example, typing
        // "5" offers "555".
        txtAutoComplete.setThreshold(1);
        txtAutoComplete.setAdapter(adapter);
    }
}
