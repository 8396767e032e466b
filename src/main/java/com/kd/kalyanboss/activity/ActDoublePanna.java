/*
 * Collects double panna bids into lstAddBid and submits them with one SUBMITBID request each.
 * onCreate runs StartApp for the context, toast, root and toolbar. OnClickCombineDeclare then
 * wires the submit and add buttons, and EditTextDeclare finds the point field. Last, resumeApp
 * reads "session" and "gameid" from the intent and sets up the session radios, the auto-complete
 * field and the bid list. Adding a bid checks the point against the stored "minbid" and "maxbid"
 * and the typed panna against strSelectedNumber, and stamps the bid with the session chosen at
 * that moment. onWebServiceActionComplete handles SUBMITBID answers with one shared success dialog
 * that leads to ActBidHistory, or with an error dialog for each failure.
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
 * Bid entry screen for the double panna game. Pannas are typed into an auto-complete field,
 * collected into lstAddBid, and sent one request per bid on submit.
 */
public class ActDoublePanna extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private Context svContext;
    private AdapterAddBid mAdapterAddBid;
    /**
     * Kept so that later successful answers can see the dialog is already open and not stack
     * another one.
     */
    private SweetAlertDialog dialogSuccess;
    private RecyclerView rvBidDetails;
    private RadioButton open,close;
    private LinearLayout layNoItem;
    private AutoCompleteTextView txtAutoComplete;
    /**
     * The 90 double pannas: exactly two digits alike, in rising order, 0 counting as the highest.
     * Both the auto-complete suggestions and the list a typed panna is checked against.
     */
    String[] strSelectedNumber={
            "112", "113", "114", "115", "116", "117", "118", "119", "110", "122", "133", "144",
            "155", "166", "177", "188", "199", "100", "223", "224", "225", "226", "227", "228",
            "229", "220", "233", "244", "255", "266", "277", "288", "299", "200", "334", "335",
            "336", "337", "338", "339", "330", "344", "355", "366", "377", "388", "399", "300",
            "445", "446", "447", "448", "449", "440", "455", "466", "477", "488", "499", "400",
            "556", "557", "558", "559", "550", "566", "577", "588", "599", "500", "667", "668",
            "669", "660", "677", "688", "699", "600", "778", "779", "770", "788", "799", "700",
            "889", "880", "899", "800", "990", "900"};
    private ShowToast customToast;
    private ImageView imgToolBarBack;
    private ViewGroup root;
    /**
     * strSession starts as the intent's "session" extra and then follows the radio buttons;
     * strGameId is sent with every bid.
     */
    private String strGameId,strSession;

    /**
     * Ids bound to the shared click listener in OnClickCombineDeclare.
     */
    private final int[] allViewWithClickId = {R.id.btn_submit, R.id.btn_addbid};
    private RadioGroup rg;
    private EditText edPoint;
    /**
     * Holds null until EditTextDeclare fills the slot with the view and copies it into edPoint.
     */
    private final EditText[] edTexts = {edPoint};
    private final int[] editTextsClickId = {R.id.point};

    /**
     * Pending bids. The adapter shows this list directly, and BidListener receives it so that
     * accepted entries can be removed.
     */
    private List<AddApiModel> lstAddBid = new ArrayList<AddApiModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the act_singledigit layout; resumeApp hides its rv_number view and shows the
        // auto-complete field in its place.
        setContentView(R.layout.act_singledigit);
        StartApp();
        OnClickCombineDeclare(allViewWithClickId);
        EditTextDeclare(edTexts);
        resumeApp();
    }

    public void resumeApp() {
        strSession=getIntent().getStringExtra("session");
        strGameId=getIntent().getStringExtra("gameid");
        rvBidDetails=findViewById(R.id.rv_biddetail);
        txtAutoComplete=findViewById(R.id.txt_autocomplete);
        layNoItem=findViewById(R.id.lay_no_item);
        // Three characters at most, so the contains check below is an exact match.
        txtAutoComplete.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        txtAutoComplete.setVisibility(View.VISIBLE);
        findViewById(R.id.rv_number).setVisibility(View.GONE);
        LoadAutoCompletetTextView();
        close=findViewById(R.id.close);
        open=findViewById(R.id.open);
        rg=findViewById(R.id.radiogroup);
        // The listener keeps strSession in step with the radios, but bids take their session from
        // open.isChecked() at the moment they are added, not from strSession.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            rg.setEnabled(true);
            if(open.isChecked())
                strSession="open";
            else
                strSession="close";
        });
        // Any session other than "open" makes open unclickable and forces close, so only close
        // bids can be added.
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(svContext, RecyclerView.VERTICAL, false);
        rvBidDetails.setLayoutManager(layoutManager);
        rvBidDetails.setHasFixedSize(true);
        mAdapterAddBid = new AdapterAddBid(svContext,lstAddBid);
        rvBidDetails.setAdapter(mAdapterAddBid);
        mAdapterAddBid.setOnItemClickListener(new AdapterAddBid.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AddApiModel obj) {

            }
            @Override
            public void onDeleteClick(View view, AddApiModel obj) {
                // Deleting a row removes it from the list and redraws, then applies the same
                // visibility rule used after adding.
                lstAddBid.remove(obj);
                mAdapterAddBid.notifyDataSetChanged();
                if(lstAddBid.size()==0)
                {
                    // lay_no_item is hidden while the list is empty and shown once at least one
                    // bid exists.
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
     * Returns true when text contains any entry of numbers. Because the field allows three
     * characters, this matches only a typed value equal to an entry, and an empty text matches
     * none.
     */
    public boolean numberExistsInArray(String text, String[] numbers) {
        for (String number : numbers) {
            if (text.contains(number)) {
                return true;
            }
        }
        return false;
    }

    private void EditTextDeclare(EditText[] edText) {
        for (int i = 0; i < edText.length; i++) {
            // Each slot gets the view for the id at the same index in editTextsClickId.
            edText[i] = (EditText) findViewById(editTextsClickId[i]);
        }
        // edPoint is set from the array because the field itself was still null when edTexts was
        // built.
        edPoint = edText[0];
    }

    private void OnClickCombineDeclare(int[] allViewWithClick) {
        for (int i = 0; i < allViewWithClick.length; i++) {
            // A single listener handles both buttons and branches on the id of the clicked view.
            findViewById(allViewWithClickId[i]).setOnClickListener(v -> {
                if (v.getId() == R.id.btn_submit) {
                    // Submitting with no pending bids only shows a hint.
                    if(lstAddBid.size()==0)
                    {
                        customToast.showCustomToast(svContext, "Please select digit", customToast.TOASTINFO);
                    }
                    else {
                        // One SUBMITBID request per bid, each answered in onWebServiceActionComplete.
                        for (int j = 0; j < lstAddBid.size(); j++) {
                            Map<String, String> params = new HashMap<>();
                            params.put("digit",lstAddBid.get(j).getName());
                            params.put("point",lstAddBid.get(j).getAmount());
                            params.put("gameid",strGameId);
                            params.put("gametype","Double Panna");
                            params.put("session",lstAddBid.get(j).getStrSessionSelected());
                            params.put("userid", SharePref.readString(svContext, "login_userid", ""));
                            // BidListener takes an accepted bid off the list.
                            callWebService(ApiCall.SUBMITBID, params, new BidListener(ActDoublePanna.this, lstAddBid, lstAddBid.get(j), mAdapterAddBid));
                        }
                    }
                } else if (v.getId() == R.id.btn_addbid) {
                    // The empty-text check comes first, so the parses in the next branches never
                    // receive an empty string.
                    if (edPoint.getText().toString().equals("")) {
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
                        // The session is captured per bid from the radio buttons.
                        String strSessionSelected="";
                        if(open.isChecked())
                        {
                            strSessionSelected="open";
                        }
                        else
                            strSessionSelected="close";
                        // For example, "112" with point 100 is added, while "123" is not in
                        // strSelectedNumber and shows Invalid Digit.
                        if (numberExistsInArray(txtAutoComplete.getText().toString(),strSelectedNumber)) {
                            lstAddBid.add(new AddApiModel(txtAutoComplete.getText().toString(), edPoint.getText().toString(), strGameId, "Double Panna", strSessionSelected));
                            customToast.showCustomToast(svContext, "Bid Added successfully", customToast.TOASTINFO);
                        }
                        else
                            customToast.showCustomToast(svContext, "Invalid Digit", customToast.TOASTERROR);

                        // The redraw and the clearing of both inputs happen whether or not the
                        // panna was accepted, so a rejected entry is also wiped.
                        mAdapterAddBid.notifyDataSetChanged();
                        if (lstAddBid.size() == 0) {
                            layNoItem.setVisibility(View.GONE);
                        } else {
                            layNoItem.setVisibility(View.VISIBLE);
                        }
                        txtAutoComplete.setText("");
                        edPoint.setText("");
                    }
                }
            });
        }
    }

    /**
     * Sets svContext and customToast, which every later method relies on.
     */
    private void StartApp() {
        svContext = this;

        customToast = new ShowToast(svContext);
        this.root = findViewById(R.id.headlayout);
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(this.root, typeface);
        }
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

    /**
     * The listener given here is the per-bid BidListener. svContext and root must already be set
     * by StartApp.
     */
    private void callWebService(final String[] strApi, Map<String, String> params, ApiListener listener) {
        new ApiCall(svContext, strApi, params, listener, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        if(url.contains(ApiCall.SUBMITBID[0]))
        {
            // Success is decided by the word "successfully" in the answer; any other answer shows
            // the error dialog.
            if(result.contains("successfully"))
            {
                // One success dialog answers every accepted bid of a submission.
                if (dialogSuccess != null && dialogSuccess.isShowing()) {
                    return;
                }
                dialogSuccess = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success!")
                        .setContentText(result)
                        .setConfirmClickListener(sweetAlertDialog -> {
                            // Confirming success opens the bid history and closes this screen.
                            Intent svIntent = new Intent(svContext, ActBidHistory.class);
                            startActivity(svIntent);
                            finish();
                        });
                dialogSuccess.show();
            }
            else
            {
                // Each failing answer opens its own error dialog, so several rejected bids show
                // several dialogs.
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Error!")
                        .setContentText(result)
                        .show();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Transport failures from any request show as an error toast with ApiCall's text.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    /**
     * A threshold of 1 shows suggestions after the first typed character.
     */
    private void LoadAutoCompletetTextView(){
        // Suggestions come from strSelectedNumber in its own order, using the platform's
        // single-choice row layout.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>
                        (this, android.R.layout.select_dialog_singlechoice, strSelectedNumber);

        txtAutoComplete.setThreshold(1);
        txtAutoComplete.setAdapter(adapter);
    }
}
