/*
 * Shows the logged-in player's wins on the main market for a date range, and lets the player pick
 * a new range. onCreate runs StartApp to set the context, font and toolbar. It then runs
 * resumeApp, which binds the two date fields, fills them with the past month up to today and loads
 * at once; the search icon reloads with whatever the fields show. LoadHistory posts the range
 * through ApiCall. onWebServiceActionComplete turns the JSON data array into CommonModel rows for
 * AdaptrWinHis, or shows the no-data text when nothing comes back or parsing fails.
 */
package com.kd.kalyanboss.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrWinHis;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.CommonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the main market's wins between two dates.
 */
public class ActWinHistory extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private ShowToast customToast;
    private Context svContext;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private TextView txtNoDataFound;
    private RecyclerView rvHistory;
    private TextView txtFrom;
    private TextView txtTo;
    /**
     * Decides which field the shared date listener writes to; each field's click handler sets it
     * just before opening the picker.
     */
    private boolean isDateFrom = true;
    /**
     * Refilled in place on each history answer: cleared first, then given one CommonModel per data
     * entry.
     */
    private List<CommonModel> lstHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_winhis);
        // StartApp must run first because it sets svContext, which resumeApp needs for SharePref
        // and the request.
        StartApp();
        resumeApp();
    }

    public void resumeApp() {
        rvHistory = findViewById(R.id.rv_history);
        txtNoDataFound = findViewById(R.id.txt_no_data);
        txtFrom = findViewById(R.id.datePicker_from);
        txtTo = findViewById(R.id.datePicker_to);
        // Both fields start as yyyy-MM-dd strings, the form showDatePicker splits on '-' and the
        // form the server gets as fromdate and todate.
        txtFrom.setText(Utils.getOneMonthDate());
        txtTo.setText(Utils.getcurrentcalDate());

        TextView point = findViewById(R.id.point);
        // Shows the balance last stored under wallet_bal, or 0 when none is stored; this screen
        // never refreshes it.
        point.setText(SharePref.readString(svContext, "wallet_bal", "0") + " point");

        final DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear is zero-based, so 1 is added, and single digits get a leading zero; for
            // example, monthOfYear 8 gives 09 and dayOfMonth 5 gives 05.
            String mnths = (monthOfYear + 1) >= 10 ? "" + (monthOfYear + 1) : "0" + (monthOfYear + 1);
            String day = dayOfMonth >= 10 ? "" + (dayOfMonth) : "0" + (dayOfMonth);
            String selectedDate = year + "-" + mnths + "-" + day;
            if (isDateFrom) {
                txtFrom.setText(selectedDate);
            } else {
                txtTo.setText(selectedDate);
            }
        };

        txtTo.setOnClickListener(v -> {
            isDateFrom = false;
            showDatePicker(txtTo, date);
        });
        txtFrom.setOnClickListener(v -> {
            isDateFrom = true;
            showDatePicker(txtFrom, date);
        });

        ImageView imgSearch = findViewById(R.id.filter_search);
        // The search icon reloads with the fields' current text, trimmed.
        imgSearch.setOnClickListener(v -> LoadHistory(txtFrom.getText().toString().trim(), txtTo.getText().toString().trim()));

        // The first load runs without a tap, for the default one-month range.
        LoadHistory(txtFrom.getText().toString().trim(), txtTo.getText().toString().trim());
    }

    /**
     * Opens the picker on the yyyy-MM-dd date the field shows.
     */
    private void showDatePicker(TextView txtDate, DatePickerDialog.OnDateSetListener date) {
        // Splits the text into year, month and day; the month is turned back to the picker's
        // zero-based form, so "05" becomes 4.
        String[] strDate = txtDate.getText().toString().trim().split("-");
        new DatePickerDialog(svContext, R.style.DatePickerTheme, date, Integer.parseInt(strDate[0]),
                Integer.parseInt(strDate[1]) - 1,
                Integer.parseInt(strDate[2])).show();
    }

    private void LoadHistory(String fromDate, String toDate) {
        Map<String, String> params = new HashMap<>();
        // Sends the market as main and the user from login_userid (empty if none is stored), along
        // with both dates.
        params.put("gametype", "main");
        params.put("fromdate", fromDate);
        params.put("todate", toDate);
        params.put("userid", SharePref.readString(svContext, "login_userid", ""));
        callWebService(ApiCall.WINHISTORY, params);
    }

    private void StartApp() {
        // This context is used by every later step for dialogs, toasts, stored values and
        // requests.
        svContext = ActWinHistory.this;
        customToast = new ShowToast(svContext);
        root = findViewById(R.id.headlayout);
        // An empty CUSTOMFONTNAME means no custom font, so the views keep the layout's fonts.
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
        txtHeading.setText(getString(R.string.toolbar_win_his));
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
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        // Passes this activity as the listener, so answers arrive in onWebServiceActionComplete or
        // onWebServiceError.
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Only answers whose url holds the WINHISTORY path are handled; any other answer is
        // ignored.
        if (url.contains(ApiCall.WINHISTORY[0])) {
            try {
                // Cleared first so that a new range replaces the last range's rows instead of
                // adding to them.
                lstHistory.clear();
                JSONArray detailarray = new JSONObject(result).getJSONArray("data");
                for (int i = 0; i < detailarray.length(); i++) {
                    JSONObject object = detailarray.getJSONObject(i);
                    CommonModel p = new CommonModel();
                    // Each of these keys must be present: getString throws on a missing one, which
                    // drops into the catch and shows no data.
                    p.setId(object.getString("id"));
                    p.setGamename(object.getString("gamename"));
                    p.setGametype(object.getString("gametype"));
                    p.setDate(object.getString("date"));
                    p.setAmount(object.getString("point"));
                    p.setName(object.getString("name"));
                    p.setSessiontype(object.getString("session"));
                    p.setDigit(object.getString("digit"));
                    p.setClodsedigit(object.getString("closedigit"));
                    p.setOpenpanna(object.getString("panna"));
                    p.setClosepanna(object.getString("closepanna"));
                    // win_amount is optional; without it the row keeps whatever CommonModel holds
                    // by default.
                    if (object.has("win_amount")) {
                        p.setWinAMount(object.getString("win_amount"));
                    }
                    lstHistory.add(p);
                }
                if (lstHistory.size() == 0) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    rvHistory.setVisibility(View.GONE);
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                    rvHistory.setVisibility(View.VISIBLE);
                    // A fresh layout manager and adapter are set on each answer, so the list
                    // redraws from its first row.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    AdaptrWinHis winHisAdapter = new AdaptrWinHis(svContext, lstHistory, "main");
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvHistory.setLayoutManager(linearLayoutManager);
                    rvHistory.setItemAnimator(new DefaultItemAnimator());
                    rvHistory.setAdapter(winHisAdapter);
                }
            } catch (Exception e) {
                // The list was cleared above, so the old rows give way to the no-data text.
                txtNoDataFound.setVisibility(View.VISIBLE);
                rvHistory.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // The error text from the request is shown as it is, and the current rows stay on screen.
        customToast.showToast(result, svContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
