/*
 * Lets the user pick any number of single pannas from a five-column grid, enter one point amount,
 * and bid it on each picked panna for the game id passed in the intent. onCreate runs StartApp for
 * the context, toast and toolbar, then attaches the submit handler, then binds the point field,
 * and finally resumeApp builds the selectable list and grid. The handler reads lstSelectedNumber
 * and edPoint only when submit is tapped, so it is enough that they are assigned later in
 * onCreate. A submit sends one separate request for each checked panna, with the same point and
 * session, and each reply's text decides whether the screen closes.
 */
package com.kd.kalyanboss.mg;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActMGSinglePanna extends AppCompatActivity implements View.OnClickListener, ApiListener {
    private RadioGroup rg;
    private RecyclerView rvNumber;
    private Context svContext;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private ShowToast customToast;
    private EditText edPoint;
    private String strGameId;
    private RadioButton open;
    private List<OrderGDModel> lstSelectedNumber;
    /**
     * Ids of the views that get the submit click handler; OnClickCombineDeclare walks this array.
     */
    private final int[] allViewWithClickId = {
            R.id.btn_submit
    };
    /**
     * Filled in place by EditTextDeclare. At construction edPoint is still null, so this slot
     * holds null until then.
     */
    private final EditText[] edTexts = {
            edPoint
    };
    /**
     * Matched by index with edTexts, so the two arrays must keep the same length and order.
     */
    private final int[] editTextsClickId = {
            R.id.point
    };

    /**
     * The 120 single pannas: three different digits in rising order, 0 counting highest.
     * Each string becomes one selectable cell and is sent unchanged as the "panna" value of a bid.
     */
    String[] strSelectedNumber = {
            "123", "124", "125", "126", "127", "128", "129", "120", "134", "135",
            "136", "137", "138", "139", "130", "145", "146", "147", "148", "149",
            "140", "156", "157", "158", "159", "150", "167", "168", "169", "160",
            "178", "179", "170", "189", "180", "190", "234", "235", "236", "237",
            "238", "239", "230", "245", "246", "247", "248", "249", "240", "256",
            "257", "258", "259", "250", "267", "268", "269", "260", "278", "279",
            "270", "289", "280", "290", "345", "346", "347", "348", "349", "340",
            "356", "357", "358", "359", "350", "367", "368", "369", "360", "378",
            "379", "370", "389", "380", "390", "456", "457", "458", "459", "450",
            "467", "468", "469", "460", "478", "479", "470", "489", "480", "490",
            "567", "568", "569", "560", "578", "579", "570", "589", "580", "590",
            "678", "679", "670", "689", "680", "690", "789", "780", "790", "890"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The act_singledigit_starline layout supplies the grid, point field, submit button and
        // radio group used here.
        setContentView(R.layout.act_singledigit_starline);
        StartApp();
        // The listener is attached before resumeApp builds lstSelectedNumber; this works because
        // the list is only read inside the click.
        OnClickCombineDeclare(allViewWithClickId);
        EditTextDeclare(edTexts);
        resumeApp();
    }

    public void resumeApp() {
        // The game id from the intent is sent as "gameid" with every bid placed from this screen.
        strGameId = getIntent().getStringExtra("gameid");
        rvNumber = findViewById(R.id.rv_number);
        LoadRefreshNumber();
        open = findViewById(R.id.open);
        rg = findViewById(R.id.radiogroup);
        // The radio group is hidden, so the session sent with each bid is read from
        // open.isChecked() at submit time.
        rg.setVisibility(View.GONE);
    }

    private void EditTextDeclare(EditText[] editTexts) {
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i] = findViewById(editTextsClickId[i]);
        }
        // edPoint is taken from the array slot after the lookup, so it now refers to the view with
        // id point.
        edPoint = editTexts[0];
    }

    /**
     * get all views ids as array and attach click listener
     *
     * @param allViewWithClick array of view ids
     */
    private void OnClickCombineDeclare(final int[] allViewWithClick) {

        for (int i = 0; i < allViewWithClick.length; i++) {
            findViewById(allViewWithClickId[i]).setOnClickListener(v -> {
                if (v.getId() == R.id.btn_submit) {
                    // The checks run in order, and the first one that fails shows its message and
                    // stops the submit: no panna checked, an empty point, a point below the stored
                    // minbid (default "0"), or a point above the stored maxbid (default "5000").
                    // With maxbid 5000, a point of 5000 passes and 5001 is refused, since only a
                    // strictly larger value fails.
                    if (countSelection() == 0) {
                        customToast.showCustomToast(svContext, "Please select digit", customToast.TOASTINFO);
                    } else if (edPoint.getText().toString().equals("")) {
                        customToast.showCustomToast(svContext, "Please enter Point", customToast.TOASTINFO);
                    } else if (Double.parseDouble(edPoint.getText().toString()) < Integer.parseInt(SharePref.readString(svContext, "minbid", "0"))) {
                        customToast.showCustomToast(svContext, "Amount cant be less than " + SharePref.readString(svContext, "minbid", "0"), customToast.TOASTINFO);
                    } else if (Double.parseDouble(edPoint.getText().toString()) > Integer.parseInt(SharePref.readString(svContext, "maxbid", "5000"))) {
                        customToast.showCustomToast(svContext, "Amount cant be greater than " + SharePref.readString(svContext, "maxbid", "5000"), customToast.TOASTINFO);
                    } else {
                        String strSessionSelected;
                        if (open.isChecked()) {
                            strSessionSelected = "open";
                        } else {
                            strSessionSelected = "close";
                        }
                        // Each checked panna gets its own map and request. Picking four pannas at
                        // 25 points sends four bids of 25 each, not one bid of 100.
                        for (int j = 0; j < lstSelectedNumber.size(); j++) {
                            if (lstSelectedNumber.get(j).isChecked()) {
                                Map<String, String> params = new HashMap<>();
                                // The model's name is the panna string it was built with in
                                // LoadRefreshNumber.
                                params.put("panna", lstSelectedNumber.get(j).getName());
                                params.put("point", edPoint.getText().toString());
                                params.put("gameid", strGameId);
                                // The game type is fixed for this screen; only the panna differs
                                // between the requests of one submit.
                                params.put("gametype", "Single Panna");
                                params.put("session", strSessionSelected);
                                params.put("userid", SharePref.readString(svContext, "login_userid", ""));
                                callWebService(ApiCall.SUBMITSTARLINEBID, params);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Counts the checked models; the submit handler uses it to refuse a submit with nothing
     * picked.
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

    /**
     * function to load initial data
     */
    private void StartApp() {

        svContext = this;
        customToast = new ShowToast(svContext);

        root = findViewById(R.id.headlayout);
        // When CUSTOMFONTNAME is set, the asset font is applied across the whole root view tree;
        // otherwise the layout's own fonts stay.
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
        txtHeading.setText(getString(R.string.app_name));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // The toolbar back icon finishes the activity; no other view id is handled here.
            finish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // hide only if some view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        // Each bid gets a new ApiCall, and its reply comes back through this activity's
        // ApiListener methods.
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Only replies whose url contains the first entry of the bid endpoint array are handled.
        if (url.contains(ApiCall.SUBMITSTARLINEBID[0])) {
            // Only a reply equal to "Bid placed successfully", ignoring case, counts as success:
            // the screen is left and a success toast is shown, and any other text is shown as an
            // error. When several pannas are submitted, each reply is judged on its own.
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
        // A failed request only shows its text as an error toast; the selections and point stay as
        // they were.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void LoadRefreshNumber() {
        // Built from the 120 strings above, all unchecked. The grid adapter gets this same list
        // object, which the submit handler later scans for checked entries.
        lstSelectedNumber = new ArrayList<>();
        for (int i = 0; i < strSelectedNumber.length; i++) {
            lstSelectedNumber.add(new OrderGDModel(strSelectedNumber[i], false));
        }

        // With 5 columns, the 120 entries fill 24 rows.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 5);
        rvNumber.setLayoutManager(layoutManager);
        // The grid's size does not depend on its contents, so RecyclerView can skip relayout when
        // items change.
        rvNumber.setHasFixedSize(true);
        AdaptrNumber mAdapterNumber = new AdaptrNumber(svContext, lstSelectedNumber, false);
        rvNumber.setAdapter(mAdapterNumber);
    }
}
