/*
 * Shows the signed-in user's wins for the gali game type between a from date and a to date.
 * onCreate runs StartApp first, because it sets svContext and customToast, which resumeApp and
 * every later step read. resumeApp then fills both date fields, wires their pickers and the search
 * icon, and loads the default range straight away. Each load posts the range and the stored user
 * id through ApiCall, and the reply comes back in onWebServiceActionComplete, which rebuilds
 * lstHistory and shows either a new adapter or the no-data text. The isDateFrom flag is the only
 * state the two date fields share with the picker callback.
 */
package com.kd.kalyanboss.gd;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists Gali Disawar wins between two dates. Server replies arrive through the ApiListener
 * callbacks below.
 */
public class ActDGWinHis extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private ShowToast customToast;
    private Context svContext;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private TextView txtNoDataFound;
    private RecyclerView rvHistory;
    private LinearLayout layFilter;
    private TextView txtFrom;
    private TextView txtTo;
    private Calendar myCalendar;
    /**
     * Tells the shared picker callback which field to write to; each field's click handler sets it
     * just before it opens its dialog.
     */
    private boolean isDateFrom = true;
    /**
     * Rows from the last parsed reply. The list is cleared at the start of every parse, so a new
     * search never adds to old results.
     */
    private List<CommonModel> lstHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_winhis);
        StartApp();
        resumeApp();
    }

    public void resumeApp() {

        rvHistory = findViewById(R.id.rv_history);
        txtNoDataFound = findViewById(R.id.txt_no_data);
        layFilter = findViewById(R.id.lay_filter);
        // The filter row holding the two dates and the search icon is switched on here so they can
        // be used.
        layFilter.setVisibility(View.VISIBLE);
        myCalendar = Calendar.getInstance();

        txtFrom = (TextView) findViewById(R.id.datePicker_from);
        txtTo = (TextView) findViewById(R.id.datePicker_to);

        // Both fields start filled from Utils, so the LoadHistory call at the end of this method
        // has a range without any input. Their text must split into year, month and day for the
        // pickers below to open.
        txtFrom.setText(Utils.getOneMonthDate());
        txtTo.setText(Utils.getcurrentcalDate());

        TextView point = findViewById(R.id.point);
        // The balance is the stored "wallet_bal" value, shown as "0 point" when nothing is stored.
        point.setText(SharePref.readString(svContext, "wallet_bal", "0") + " point");


        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are 0-based, so one is added, and both month and day are
                // padded to two digits. Month index 2 and day 7 give "03" and "07", joined after
                // the year as year-03-07.
                String mnths = (monthOfYear + 1) >= 10 ? "" + (monthOfYear + 1) : "0" + (monthOfYear + 1);
                String day = dayOfMonth >= 10 ? "" + (dayOfMonth) : "0" + (dayOfMonth);
                String selectedDate = String.valueOf(year) + "-" + mnths + "-" + day;
                // The one callback serves both fields; the flag set by the last tapped field
                // decides which one receives the date.
                if (isDateFrom) {
                    txtFrom.setText(selectedDate);
                } else {
                    txtTo.setText(selectedDate);
                }
            }
        };

        txtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDateFrom = false;
                String str = txtTo.getText().toString().trim();
                String[] strDate = str.split("-");
                // The field's text is split on "-" into year, month and day, and the month is
                // lowered by one for the picker's 0-based months, so the dialog opens on the date
                // already shown.
                new DatePickerDialog(svContext, R.style.DatePickerTheme, date, Integer.parseInt(strDate[0]),
                        Integer.parseInt(strDate[1]) - 1,
                        Integer.parseInt(strDate[2])).show();
            }
        });


        txtFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the from field as the target before the dialog opens, so onDateSet writes
                // the picked date back here.
                isDateFrom = true;
                String str = txtFrom.getText().toString().trim();
                String[] strDate = str.split("-");
                new DatePickerDialog(svContext, R.style.DatePickerTheme, date, Integer.parseInt(strDate[0]),
                        Integer.parseInt(strDate[1]) - 1,
                        Integer.parseInt(strDate[2])).show();
            }
        });

        ImageView imgSearch = findViewById(R.id.filter_search);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placeholder texts are compared ignoring case. Only when neither field shows one
                // does the search run, with both trimmed values.
                if (txtFrom.getText().toString().trim().equalsIgnoreCase("Select from date")) {
                    customToast.showCustomToast(svContext, "Please select from date first", customToast.TOASTINFO);
                } else if (txtTo.getText().toString().trim().equalsIgnoreCase("Select to date")) {
                    customToast.showCustomToast(svContext, "Please select to date first", customToast.TOASTINFO);
                } else {
                    LoadHistory(txtFrom.getText().toString().trim(), txtTo.getText().toString().trim());
                }
            }
        });

        // The first load uses whatever range the two fields were filled with above, so the list
        // appears without a tap on search.
        LoadHistory(txtFrom.getText().toString().trim(), txtTo.getText().toString().trim());
    }


    /**
     * The game type is always "gali"; a missing stored user id is sent as an empty string.
     */
    private void LoadHistory(String fromDate, String toDate) {
        // fromdate and todate are sent exactly as the fields show them, in the year-month-day form
        // that onDateSet writes.
        Map<String, String> params = new HashMap<>();
        params.put("gametype", "gali");
        params.put("fromdate", fromDate);
        params.put("todate", toDate);
        params.put("userid", SharePref.readString(svContext, "login_userid", ""));
        callWebService(ApiCall.GALIDISAWARBADWINHISTORY, params);
    }

    private void StartApp() {
        svContext = ActDGWinHis.this;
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
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        // Each request gets a new ApiCall. Its reply comes back through this activity's
        // ApiListener methods below.
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // A reply is handled only when its url contains the first entry of the history endpoint
        // array; replies from any other call are ignored here.
        if (url.contains(ApiCall.GALIDISAWARBADWINHISTORY[0])) {
            try {
                lstHistory.clear();
                JSONObject reader = new JSONObject(result);
                JSONArray detailarray = reader.getJSONArray("data");

                for (int i = 0; i < detailarray.length(); i++) {
                    // Each listed key is read with getString, which throws when a key is missing,
                    // and that sends the parse to the catch below. Only win_amount is optional,
                    // and it is left unset when absent.
                    JSONObject object = detailarray.getJSONObject(i);
                    CommonModel p = new CommonModel();
                    p.setId(object.getString("id"));
                    p.setGamename(object.getString("gamename"));
                    p.setGametype(object.getString("gametype"));
                    p.setDate(object.getString("date"));
                    p.setAmount(object.getString("point"));
                    p.setName(object.getString("name"));
                    p.setSessiontype(object.getString("session"));
                    p.setDigit(object.getString("digit"));
                    p.setOpenpanna(object.getString("panna"));
                    if(object.has("win_amount")) {
                        p.setWinAMount(object.getString("win_amount"));
                    }

                    lstHistory.add(p);
                }

                // An empty data array hides the list and shows the no-data text instead.
                if (lstHistory.size() == 0) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    rvHistory.setVisibility(View.GONE);
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                    rvHistory.setVisibility(View.VISIBLE);

                    // A new layout manager and adapter are attached on every successful load, so
                    // the view always reflects the list that was just built.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    AdaptrWinHis winHisAdapter = new AdaptrWinHis(svContext, lstHistory, "gali");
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
        // An error only shows a toast; the list and its visibility stay as the last load left
        // them.
        customToast.showToast(result, svContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
