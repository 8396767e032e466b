/*
 * Shows the result chart for one game, chosen by the "id" and "name" intent extras. onCreate runs
 * StartApp first, which sets svContext, root and customToast; resumeApp then shows the name and
 * posts the game id to the LOADCHART endpoint. onWebServiceActionComplete parses the "data" array
 * into CommonModel rows and shows them in a seven-column grid through AdaptrChart. A date-picker
 * listener is also defined that writes a picked date as YYYY-MM-DD.
 */
package com.kd.kalyanboss.activity;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrChart;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.CommonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActChart extends AppCompatActivity implements View.OnClickListener, ApiListener
{
    /**
     * Set to this activity in StartApp, then passed to ShowToast, ApiCall and the adapter.
     */
    private Context svContext;
    /**
     * The headlayout view group, which gets the custom font and is handed to every ApiCall.
     */
    private ViewGroup root;
    private ImageView imgToolBarBack,call,whatsapp;
    private RecyclerView rv;
    private String gameid,datestr,gameName;
    /**
     * Holds the "data" array from the most recent LOADCHART response.
     */
    private ShowToast customToast;private JSONArray detailarray;
    /**
     * Created in resumeApp and cleared at the start of each LOADCHART response, so rows from an
     * earlier response do not pile up.
     */
    private ArrayList<CommonModel> modelArrayList;
    private AdaptrChart adapter;
    private Button fromdate,todate,submit;
    private Button addpoint;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chrtmain);
        // The order matters because resumeApp's web call uses svContext and root, and StartApp
        // sets both.
        StartApp();resumeApp();
    }

    public void resumeApp() {
        modelArrayList = new ArrayList<>();
        // The name is only shown; the id is sent as the single request parameter "gameid".
        gameid = getIntent().getStringExtra("id");        gameName=getIntent().getStringExtra("name");
        rv = (RecyclerView) findViewById(R.id.rv_chart);
        TextView textView = (TextView)findViewById(R.id.gamename);
        textView.setText(gameName);
        Map<String, String> params = new HashMap<>();
        params.put("gameid",gameid);
        // The reply comes back through onWebServiceActionComplete, which tells it apart by the
        // first element of LOADCHART.
        callWebService(ApiCall.LOADCHART, params);
    }//@end resume app

    private void StartApp() {
        this.svContext = this;
        customToast = new ShowToast(svContext); // get root view
        root = (ViewGroup) findViewById(R.id.headlayout); // set typeface font
        // The font is loaded from assets and applied to the whole root tree only when a custom
        // font name is configured.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
        loadToolBar();
    }

    private void loadToolBar() {

        // A tap on the back arrow goes to onClick, which finishes the activity.
        imgToolBarBack = (ImageView) findViewById(R.id.img_back); imgToolBarBack.setOnClickListener(this);
        TextView txtHeading = (TextView) findViewById(R.id.heading);
        String strHeading = getString(R.string.app_name);
        txtHeading.setText(strHeading);
    }
    @Override  public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
                finish();
        }}

    private void hideKeyboard() {//hide keyboard method
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // The keyboard is hidden only when some view currently holds focus, because that view
        // supplies the window token.
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {//@begin API CAlling
        // This activity is passed as the listener, so results return to onWebServiceActionComplete
        // or onWebServiceError.
        ApiCall servicecall = new ApiCall(svContext, postUrl, params, this, root, this, true);
        servicecall.LoadData();
    }

    @Override public void onWebServiceActionComplete(String result, String url) {

        // Matching is by substring against the first element of LOADCHART, so replies from any
        // other URL are ignored here.
        if (url.contains(ApiCall.LOADCHART[0])) {
            try {        //--- begin Load data
                modelArrayList.clear(); JSONObject obj = new JSONObject(result);
                detailarray = obj.getJSONArray("data");
                for (int i =0; i < detailarray.length(); i++) {
                    JSONObject object = detailarray.getJSONObject(i);
                    CommonModel p = new CommonModel();
                    // getString throws JSONException if a key is missing, which ends the loop
                    // early: rows added before it stay in the list and an error toast is shown.
                    p.setId(object.getString("id"));
                    p.setOpen(object.getString("open"));
                    p.setClose(object.getString("close"));
                    // The open and close results are joined with no separator, so "4" and "7"
                    // become "47".
                    p.setResult(object.getString("openresult")+object.getString("closeresult"));
                    p.setDate(object.getString("date"));
                    modelArrayList.add(p);
                }

            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);  e.printStackTrace();
            }//---- END load data
            // This block runs after the try/catch, so the grid is rebuilt even after a parse error
            // and then shows only the rows parsed before the failure. Each grid row holds seven
            // consecutive list entries: fifteen entries give two full rows and a third row with
            // one entry.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),7);
            adapter = new AdaptrChart(svContext, modelArrayList);
            // With vertical orientation the seven-wide rows stack downward and the list scrolls
            // vertically.
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(gridLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.setAdapter(adapter);
        }//---END load data
    }

    @Override public void onWebServiceError(String result, String url) {
        // The message text from the failed call is shown as-is.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }//---@End error

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns a date-picker result into YYYY-MM-DD text; monthOfYear counts from zero, so 1 is added
     * for display.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            try {
                String DD, MM , MMM, YYYY;
                DD = String.valueOf(dayOfMonth);
                MM= String.valueOf(monthOfYear + 1);
                MMM= String.valueOf( monthOfYear);
                YYYY = String.valueOf(year);
                // Zero-pads both parts: monthOfYear 2 and dayOfMonth 5 give MM "03" and DD "05".
                if( dayOfMonth< 10)DD="0"+DD;
                if (Integer.parseInt(MM) < 10) MM = "0" + MM;
                String MONTHS[] = {"Jan", "Feb", "Mar", "Apr",
                        "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov",
                        "Dec"};
                // MMM is the zero-based month, so indexes 0 to 11 map to Jan to Dec.
                String mon = (MONTHS[Integer.parseInt(MMM)]);
                fromdate.setText(YYYY + "-" + MM + "-" + DD);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }//----------end date picker class
    };

}
