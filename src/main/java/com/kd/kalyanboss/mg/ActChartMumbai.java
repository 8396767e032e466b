/*
 * Loads the starline result chart and shows it as a list of rows, one per day, each with thirteen
 * hourly slots from 10 AM to 10 PM. resumeApp posts the request with the fixed gameid "starline".
 * onWebServiceActionComplete then rebuilds modelArrayList: a header row of slot times first, then
 * a row for every day key found in each object of the reply's "data" array. A new adapter is
 * attached after every reply. A date picker listener formats a picked date as year-month-day onto
 * the fromdate button.
 */
package com.kd.kalyanboss.mg;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrChartMumbaiGames;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.StarlineChartModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActChartMumbai extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private ViewGroup root;
    private Context svContext;
    private ShowToast customToast;
    private ImageView imgToolBarBack ;
    private ImageView call,whatsapp;
    private Button submit;
    private RecyclerView rv;
    private Button fromdate,todate,addpoint;
    /**
     * Row 0 is always the header row and the rest are day rows; the list is created in resumeApp
     * and cleared at the start of each chart reply.
     */
    private ArrayList<StarlineChartModel> modelArrayList;
    private AdaptrChartMumbaiGames adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chrtstrline);

        StartApp();
        resumeApp();

    }

    public void resumeApp() {

        // The list must exist before the reply arrives, because the response handler calls clear()
        // on it.
        modelArrayList = new ArrayList<>();
        rv = (RecyclerView) findViewById(R.id.rv_chart);

        final TextView gamename = (TextView) findViewById(R.id.gamename);
        gamename.setText("Starline Games");

        Map<String, String> params = new HashMap<>();

        params.put("gameid", "starline");
        // The call does not wait for the reply, which arrives later in onWebServiceActionComplete.
        callWebService(ApiCall.LOADCHARTSTARLINE,params);
    }

    private void StartApp() {

        svContext = this;
        customToast = new ShowToast(svContext);
        root = (ViewGroup) findViewById(R.id.headlayout);

        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            final Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
        loadToolBar();
    }

    private void loadToolBar() {

        imgToolBarBack = (ImageView) findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);

        final TextView txtHeading = (TextView) findViewById(R.id.heading);
        txtHeading.setText(getString(R.string.app_name));

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_back) {

            finish();

        }

    }

    private void hideKeyboard() {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // only hide when some view has focus
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    private void callWebService(final String[] postUrl, Map<String, String> map) {

        new ApiCall(svContext, postUrl, map, this, root, this, true).LoadData();

    }

    @Override
    public void onWebServiceActionComplete(final String result, String url) {

        // Replies are told apart by testing whether the URL contains the first element of the
        // request's URL array.
        if (url.contains(ApiCall.LOADCHARTSTARLINE[0])) {

            try {

                // Clearing first keeps a repeated reply from appending a second copy of every row.
                modelArrayList.clear();
                JSONObject reader = new JSONObject(result);

                // header row with the slot times
                StarlineChartModel p = new StarlineChartModel();

                // In the header, Result_n holds the hour and Result_n_2 holds AM or PM, so column
                // 1 reads 10 AM, column 3 reads 12 PM and column 13 reads 10 PM, in the same order
                // as the game_name tests below.
                p.setResult_1("10");
                p.setResult_2("11");
                p.setResult_3("12");
                p.setResult_4("1");
                p.setResult_5("2");
                p.setResult_6("3");
                p.setResult_7("4");
                p.setResult_8("5");
                p.setResult_9("6");
                p.setResult_10("7");
                p.setResult_11("8");
                p.setResult_12("9");
                p.setResult_13("10");
                p.setResult_1_2("AM");
                p.setResult_2_2("AM");
                p.setResult_3_2("PM");
                p. setResult_4_2("PM");
                p.setResult_5_2("PM");
                p.setResult_6_2("PM");
                p.setResult_7_2("PM");
                p.setResult_8_2("PM");
                p.setResult_9_2("PM");
                p.setResult_10_2("PM");
                p.setResult_11_2("PM");
                p.setResult_12_2("PM");
                p.setResult_13_2("PM");
                p.setDate("Date");

                modelArrayList.add(p);

                // A missing "data" key or an element of the wrong type throws JSONException, which
                // is caught below, and the list then holds the header plus any rows built before
                // the failure.
                JSONArray data = reader.getJSONArray("data");
                for (int data_i = 0; data_i < data.length(); data_i++)
                {
                    JSONObject data_obj = data.getJSONObject(data_i);

                    // Keys "1" to "31" are read, one per day of a month. A missing key produces
                    // no row.
                    for (int i = 0; i < 31; i++)
                    {
                        // A fresh row is started for every day number, but it is added only when
                        // that day's key is present.
                        p = new StarlineChartModel();

                        if (data_obj.has("" + (i + 1)))
                        {
                            JSONArray jsonA = data_obj.getJSONArray("" + (i + 1));

                            // Each element of a day's array is one slot result, and its game_name
                            // decides the column it fills.
                            for (int j = 0; j < jsonA.length(); j++)
                            {
                                JSONObject object = jsonA.getJSONObject(j);

                                String str_game_name = object.getString("game_name");
                                String str_selected_date = object.getString("selected_date");
                                String str_panna = object.getString("panna");
                                String str_digit = object.getString("digit");

                                Log.e("data...", str_panna + " d " + str_digit);

                                // game_name must match exactly, for example "01:00 PM" fills
                                // column 4, and a name matching none of the thirteen tests fills
                                // no column; any "null" text becomes "xxx" for the panna and "x"
                                // for the digit, so "null" is shown as "xxx".
                                if (str_game_name.equals("10:00 AM"))
                                {
                                    p.setResult_1(str_panna.replace("null", "xxx"));
                                    p.setResult_1_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("11:00 AM"))
                                {
                                    p.setResult_2(str_panna.replace("null", "xxx"));
                                    p.setResult_2_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("12:00 PM"))
                                {
                                    p.setResult_3(str_panna.replace("null", "xxx"));
                                    p.setResult_3_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("01:00 PM"))
                                {
                                    p.setResult_4(str_panna.replace("null", "xxx"));
                                    p.setResult_4_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("02:00 PM"))
                                {
                                    p.setResult_5(str_panna.replace("null", "xxx"));
                                    p.setResult_5_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("03:00 PM"))
                                {
                                    p.setResult_6(str_panna.replace("null", "xxx"));
                                    p.setResult_6_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("04:00 PM"))
                                {
                                    p.setResult_7(str_panna.replace("null", "xxx"));
                                    p.setResult_7_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("05:00 PM"))
                                {
                                    p.setResult_8(str_panna.replace("null", "xxx"));
                                    p.setResult_8_2(str_digit.replace("null", "x").replace("null", "x"));
                                }

                                if (str_game_name.equals("06:00 PM"))
                                {
                                    p.setResult_9(str_panna.replace("null", "xxx"));
                                    p.setResult_9_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("07:00 PM"))
                                {
                                    p.setResult_10(str_panna.replace("null", "xxx"));
                                    p.setResult_10_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("08:00 PM"))
                                {
                                    p.setResult_11(str_panna.replace("null", "xxx"));
                                    p.setResult_11_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("09:00 PM"))
                                {
                                    p.setResult_12(str_panna.replace("null", "xxx"));
                                    p.setResult_12_2(str_digit.replace("null", "x"));
                                }

                                if (str_game_name.equals("10:00 PM"))
                                {
                                    p.setResult_13(str_panna.replace("null", "xxx"));
                                    p.setResult_13_2(str_digit.replace("null", "x"));
                                 }

                                // The date is overwritten by each entry, so the row ends up with
                                // the selected_date of the day's last entry.
                                p.setDate(str_selected_date);
                            }
                            // The row is added once per present day key, even when its array is
                            // empty and no slot or date was set.
                            modelArrayList.add(p);
                        }
                    }

                }

            } catch (JSONException e) {

                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);

                e.printStackTrace();

            }
            // This code runs after the try/catch, so the list is shown even after a parse error,
            // with whatever rows were built.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(svContext, LinearLayoutManager.VERTICAL, false);

            // A new adapter is built on each chart reply instead of notifying the old one of
            // changes.
            adapter = new AdaptrChartMumbaiGames(svContext,modelArrayList);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);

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

    String datestr;
    /**
     * DatePickerDialog reports the month zero-based, so mm adds one and both day and month are
     * padded to two digits; for example, day 5 and monthOfYear 2 give "03" and "05", shown as
     * year-03-05.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try
            {
                String dd = String.valueOf(dayOfMonth);
                String mm = String.valueOf(monthOfYear + 1);
                String mmm = String.valueOf(monthOfYear);
                String yy = String.valueOf(year);
                if (dayOfMonth < 10) {
                    dd = "0" + dd;
                }
                if (Integer.parseInt(mm) < 10) {
                    mm = "0" + mm;
                }
                String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                // MONTHS is indexed with the unshifted zero-based month, so monthOfYear 2 selects
                // "Mar".
                String s = MONTHS[Integer.parseInt(mmm)];
                fromdate.setText(yy + "-" + mm + "-" + dd);
            } catch (Exception e) {
                // Any exception is only printed, and the button text stays as it was.
                e.printStackTrace();
            }
        }
    };

}
