/*
 * Shows a results chart for four games in a RecyclerView. onCreate runs StartApp (context, toast
 * helper, optional custom font, toolbar back button) and then resumeApp, which posts a gameid of
 * galidisawar through ApiCall with this activity as the listener. The reply arrives in
 * onWebServiceActionComplete, which turns the JSON "data" array into GDChartModel rows, with a
 * caption row first, and installs a fresh vertical adapter over them. Request failures go to
 * onWebServiceError as a toast. StartApp must run before resumeApp because the request and its
 * callbacks use svContext, root and customToast.
 */
package com.kd.kalyanboss.gd;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.kd.kalyanboss.adapter.AdaptrChartDelhi;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.GDChartModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActChartDelhiBazar extends AppCompatActivity implements View.OnClickListener, ApiListener{
    //Context
    private Context svContext;
    /**
     * The headlayout view group; it receives the custom font and is passed to every ApiCall.
     */
    private ViewGroup root;
    //WIDGETS
    private Button fromdate, todate, submit, addpoint;
    private ImageView   imgToolBarBack, call, whatsapp;
    /**
     * Rows shown by the chart; on each chart reply the list is cleared and the caption row is
     * added first, before any day rows.
     */
    private ArrayList<GDChartModel> modelArrayList;
    private RecyclerView rv;
    private AdaptrChartDelhi adapter;
    /**
     * Holds the same "data" array that the parsing loop reads again into a local variable.
     */
    private JSONArray detailarray;
    private String datestr;
    //TOAST
    private ShowToast customToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chrtgali);
        StartApp();
        resumeApp();
    }

    /**
     * The list is built and the RecyclerView found before the request goes out, so the reply
     * handler has both ready. The heading text and the gameid value are fixed here, not taken from
     * the intent.
     */
    public void resumeApp() {
        modelArrayList = new ArrayList<>();
        rv = findViewById(R.id.rv_chart);

        TextView gamename = findViewById(R.id.gamename);
        gamename.setText("Gali Disswar Games");
        Map<String, String> params = new HashMap<>();
        params.put("gameid", "galidisawar");
        callWebService(ApiCall.LOADCHARTGALIDISAWAR, params);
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

    /**
     * getCurrentFocus returns null when nothing has focus; then there is no window token and
     * nothing is hidden.
     */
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
     * Every request goes through ApiCall with this activity as both context and listener, so
     * replies come back to onWebServiceActionComplete or onWebServiceError along with the url
     * used.
     */
    private void callWebService(String[] postUrl, Map<String, String> params) {
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Only replies whose url contains the chart endpoint's first entry are handled; replies
        // for any other url are ignored.
        if (url.contains(ApiCall.LOADCHARTGALIDISAWAR[0])) {
            try {
                modelArrayList.clear();
                JSONObject reader = new JSONObject(result);
                detailarray = reader.getJSONArray("data");
                // Position 0 holds column captions and "Date" rather than results.
                GDChartModel p = new GDChartModel();
                p.setResultDs("DESAWAR-DS");
                p.setResultFb("FARIDABAD-FB");
                p.setResultGb("GAZIYABAD-GB");
                p.setResultGl("GALI-GL");
                p.setDate("Date");
                modelArrayList.add(p);
                JSONArray data = reader.getJSONArray("data");
                for (int data_i = 0; data_i < data.length(); data_i++) {
                    JSONObject data_obj = data.getJSONObject(data_i);
                    // Keys "1" to "31" are read, one per day of a month; a missing key adds no row.
                    for (int i = 0; i < 31; i++) {
                        p = new GDChartModel();
                        if (data_obj.has(i + 1 + "")) {
                            JSONArray jsonA = data_obj.getJSONArray((i + 1) + "");

                            // Each entry in a day's array fills the column named by its game_name,
                            // and a name matching none of the four sets no result. The date is
                            // overwritten on each pass, so the row keeps the last entry's
                            // selected_date.
                            for (int j = 0; j < jsonA.length(); j++) {
                                JSONObject object = jsonA.getJSONObject(j);
                                String str_game_name = object.getString("game_name");
                                String str_selected_date = object.getString("selected_date");
                                String str_panna = object.getString("panna");
                            
                                if (str_game_name.equals("FARIDABAD-FB")) {
                                    // replace swaps every substring "null" in the panna text, so a
                                    // panna of "null" shows as "xxx" while other text passes
                                    // through unchanged.
                                    p.setResultFb(str_panna.replace("null", "xxx"));
                                }
                                if (str_game_name.equals("GHAZIABAD-GB")) {
                                    p.setResultGb(str_panna.replace("null", "xxx"));
                                }
                                if (str_game_name.equals("DESAWAR-DS")) {
                                    p.setResultDs(str_panna.replace("null", "xxx"));
                                }
                                if (str_game_name.equals("GALI-GL")) {
                                    p.setResultGl(str_panna.replace("null", "xxx"));
                                }
                                p.setDate(str_selected_date);
                            }
                            // One row is added for each day key that is present, even when its
                            // array is empty; such a row has no date or results set.
                            modelArrayList.add(p);
                        }
                    }
                }
            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
            // A new layout manager and adapter are created on each chart reply, replacing any
            // previous ones on the RecyclerView.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(svContext, LinearLayoutManager.VERTICAL, false);
            adapter = new AdaptrChartDelhi(svContext, modelArrayList);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // The error text from ApiCall is shown to the user as it is.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Formats a picked date as yyyy-mm-dd into the fromdate button. DatePicker months are
     * zero-based, so one is added, and day and month are zero-padded; for example, day 5 with
     * monthOfYear 2 gives "05" and "03". Any exception is only printed.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {

                String dd = String.valueOf(dayOfMonth);
                String mm = String.valueOf(monthOfYear + 1);
                String mmm = String.valueOf(monthOfYear);
                String yy = String.valueOf(year);
                if (dayOfMonth < 10)
                    dd = "0" + dd;
                if (Integer.parseInt(mm) < 10)

                    mm = "0" + mm;
                String[] MONTHS = new String[]{
                        "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
                        "Aug", "Sep", "Oct", "Nov", "Dec"};
                String monthname = MONTHS[Integer.parseInt(mmm)];
                fromdate.setText(yy + "-" + mm + "-" + dd);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
