/*
 * Builds the Gali Disawar games screen from two chained requests. resumeApp asks for the game
 * rates, and only a rates reply that parses successfully triggers the request for the games list.
 * Both replies come back through onWebServiceActionComplete, which tells them apart by endpoint
 * url, fills a new list for each and attaches it to its own RecyclerView. onCreate first runs
 * StartApp, which sets the context, toast helper, root view, font and toolbar that the later steps
 * use. It then wires the chart button and the bid and win history buttons to open their screens.
 */
package com.kd.kalyanboss.gd;

import android.content.Context;
import android.content.Intent;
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
import com.kd.kalyanboss.adapter.AdaptrDelhiGames;
import com.kd.kalyanboss.adapter.AdaptrMumbaiGameRate;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.CommonModel;
import com.kd.kalyanboss.model.GameRateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the Gali Disawar game rates, then the four games, using two requests, where the second is
 * sent only after the first succeeds.
 */
public class ActivityBazarDelhiGames extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private ShowToast customToast;
    private Context svContext;
    private ViewGroup root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stargames);
        // StartApp runs before the others because svContext and customToast, which the click
        // handlers and requests use, are set there.
        StartApp();
        // allViewWithClickId is a field initializer, so it is already filled when onCreate reaches
        // this call.
        OnClickCombineDeclare(allViewWithClickId);
        resumeApp();
    }

    private RecyclerView rvGameRates;
    private RecyclerView rvGameS;
    private View layHistory;

    public void resumeApp() {
        rvGameRates = findViewById(R.id.rv_gamerate);
        rvGameS = findViewById(R.id.rv_menu_games);
        layHistory = findViewById(R.id.lay_history);
        // The history buttons are hidden while ISAPPCLEANDATA is set.
        if (CommonVariables.ISAPPCLEANDATA) {
            layHistory.setVisibility(View.GONE);
        } else {
            layHistory.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<>();
        params.put("userid", SharePref.readString(svContext, "login_userid", ""));
        // Only the rates are requested here; the games list is requested from the rates handler.
        callWebService(ApiCall.GETGALIDISAWARGAMERATES, params);

        // Both history buttons set CommonVariables.ISLOADWALLET to true before starting their
        // screen; neither passes extras in the intent.
        findViewById(R.id.btn_bidhistory).setOnClickListener(v -> {
            CommonVariables.ISLOADWALLET = true;
            Intent intent = new Intent(svContext, ActDGBidHis.class);
            startActivity(intent);
        });

        findViewById(R.id.btn_winhistory).setOnClickListener(v -> {
            CommonVariables.ISLOADWALLET = true;
            Intent intent = new Intent(svContext, ActDGWinHis.class);
            startActivity(intent);
        });
    }

    /**
     * These ids share the one listener set up in OnClickCombineDeclare. An id added here also
     * needs its own branch there, or its clicks do nothing.
     */
    private final int[] allViewWithClickId = {
            R.id.btn_gamechart
    };

    private void OnClickCombineDeclare(int[] allViewWithClick) {
        // The loop bound comes from the argument while each lookup reads the allViewWithClickId
        // field, so callers pass that same array.
        for (int j = 0; j < allViewWithClick.length; j++) {
            findViewById(allViewWithClickId[j]).setOnClickListener(v -> {
                if (v.getId() == R.id.btn_gamechart) {
                    Intent i = new Intent(svContext, ActChartDelhiBazar.class);
                    startActivity(i);
                }
            });
        }
    }

    private void StartApp() {
        svContext = ActivityBazarDelhiGames.this;
        customToast = new ShowToast(svContext);
        root = findViewById(R.id.headlayout);
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
        loadToolBar();
    }

    private void loadToolBar() {
        ImageView imgToolBarBack = findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);
        TextView txtHeading = findViewById(R.id.heading);
        txtHeading.setText(getString(R.string.toolbar_galigames));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
                // The back arrow finishes the activity directly rather than going through
                // onBackPressed.
                finish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        // No focused view means no window token, so there is nothing to hide.
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    /**
     * Both lists are replaced by new instances on each matching reply rather than cleared.
     */
    List<GameRateModel> lstGameRate = new ArrayList<>();
    List<CommonModel> lstGamesList = new ArrayList<>();

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // The rates endpoint is tested first; a url that matches neither endpoint is ignored.
        if (url.contains(ApiCall.GETGALIDISAWARGAMERATES[0])) {
            try {
                lstGameRate = new ArrayList<>();
                JSONObject reader = new JSONObject(result);
                JSONArray detailarray = reader.getJSONArray("data");
                for (int i = 0; i < detailarray.length(); i++) {
                    JSONObject object = detailarray.getJSONObject(i);

                    // Each row pairs the game type with point and win joined by a hyphen, so point
                    // "10" and win "95" give "10-95". Every row uses the same ic_akhar icon.
                    lstGameRate.add(new GameRateModel(
                            object.getString("gametype"),
                            object.getString("point") + "-" + object.getString("win"),
                            R.drawable.ic_akhar));
                }

                rvGameRates.setLayoutManager(new LinearLayoutManager(svContext, RecyclerView.VERTICAL, false));
                // setHasFixedSize tells the RecyclerView that its size does not depend on the
                // adapter contents, so it skips relayout when those change.
                rvGameRates.setHasFixedSize(true);
                AdaptrMumbaiGameRate gameRateAdapter = new AdaptrMumbaiGameRate(svContext, lstGameRate);
                rvGameRates.setAdapter(gameRateAdapter);

                Map<String, String> params = new HashMap<>();
                params.put("userid", SharePref.readString(svContext, "login_userid", ""));
                // The games are requested only once the rates have parsed.
                callWebService(ApiCall.GETGALIDISAWARGAMES, params);

            } catch (JSONException e) {
                // On a parse failure the games request is never sent, so the games list stays
                // empty until the screen is created again.
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        } else if (url.contains(ApiCall.GETGALIDISAWARGAMES[0])) {
            try {
                lstGamesList = new ArrayList<>();
                JSONObject reader = new JSONObject(result);
                JSONArray detailarray = reader.getJSONArray("data");

                for (int i = 0; i < detailarray.length(); i++) {
                    JSONObject object = detailarray.getJSONObject(i);
                    CommonModel p = new CommonModel();
                    // All five keys are required; a missing one throws JSONException and no
                    // adapter is attached.
                    p.setId(object.getString("id"));
                    p.setGamename(object.getString("gamename"));
                    p.setOpentime(object.getString("opentime"));
                    // The adapter shows the result from the clodsedigit slot, "null" as "**".
                    p.setClodsedigit(object.getString("panna"));
                    p.setTime(object.getString("time"));
                    lstGamesList.add(p);
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityBazarDelhiGames.this);
                AdaptrDelhiGames adapter = new AdaptrDelhiGames(lstGamesList, svContext, ActBazarDG.class,
                        CommonVariables.GAMELISTDESIGNTYPE);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvGameS.setLayoutManager(linearLayoutManager);
                rvGameS.setItemAnimator(new DefaultItemAnimator());
                rvGameS.setAdapter(adapter);

            } catch (JSONException e) {
                // Only JSONException is caught in either branch; other exceptions are not handled
                // here.
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Errors from either request show as an error-styled toast. If the rates request fails,
        // the games request is never made.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
