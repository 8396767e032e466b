/*
 * Shows the game rate list and the list of games, and links to the chart, bid history and win
 * history screens. onCreate runs StartApp for the context, font and toolbar, then binds the click
 * handler for the button ids, then runs resumeApp. resumeApp sends the rates request. Only a fully
 * parsed rates reply sends the second request, for the games list, so the two always run in that
 * order. Both replies arrive in onWebServiceActionComplete, which tells them apart by url and
 * binds each to its own RecyclerView.
 */
package com.kd.kalyanboss.mg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrMumbaiGameRate;
import com.kd.kalyanboss.adapter.AdaptrMumbaiGames;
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
 * Acts as the ApiListener for both chained requests, and as the click listener for the toolbar
 * back arrow.
 */
public class ActMumbaiBazar extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private ShowToast customToast;
    private Context svContext;
    private ViewGroup root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stargames);
        // StartApp runs first, because it sets svContext, which the click lambdas and the first
        // request use.
        StartApp();

        OnClickCombineDeclare(allViewWithClickId);
        EditTextDeclare(edTexts);
        resumeApp();
    }

    private RecyclerView rvGameRates;
    private RecyclerView rvGameS;
    private View layHistory;

    public void resumeApp() {
        rvGameRates = findViewById(R.id.rv_gamerate);
        rvGameS = findViewById(R.id.rv_menu_games);
        layHistory = findViewById(R.id.lay_history);
        // When ISAPPCLEANDATA is set, the whole history section with its bid and win buttons is
        // hidden.
        if (CommonVariables.ISAPPCLEANDATA) {
            layHistory.setVisibility(View.GONE);
        }else {
            layHistory.setVisibility(View.VISIBLE);
        }

        Map<String, String> params = new HashMap<>();
        params.put("userid", SharePref.readString(svContext, "login_userid", ""));
        // This is the first of two chained calls; the games list is requested only from this
        // call's reply.
        callWebService(ApiCall.GETSTARLINEGAMESGAMERATES, params);

        findViewById(R.id.btn_bidhistory).setOnClickListener(v -> {
            // The shared ISLOADWALLET flag is raised before each history screen is opened.
            CommonVariables.ISLOADWALLET = true;
            Intent intent = new Intent(svContext, ActMGBidHis.class);
            startActivity(intent);
        });

        findViewById(R.id.btn_winhistory).setOnClickListener(v -> {
            CommonVariables.ISLOADWALLET = true;
            Intent intent = new Intent(svContext, ActMGWinHis.class);
            startActivity(intent);
        });
    }

    /**
     * Both arrays have zero length, so EditTextDeclare binds nothing. Any entries added must pair
     * by index with editTextsClickId.
     */
    private final EditText[] edTexts = new EditText[0];
    private final int[] editTextsClickId = new int[0];

    /**
     * Looks up each EditText by the id at the same index in editTextsClickId.
     */
    private void EditTextDeclare(EditText[] EditTexts) {
        for (int j = 0; j < EditTexts.length; j++) {
            EditTexts[j] = findViewById(editTextsClickId[j]);
        }
    }

    /**
     * Lists the ids of views that get the shared click lambda in OnClickCombineDeclare.
     */
    private final int[] allViewWithClickId = {
            R.id.btn_gamechart
    };

    private void OnClickCombineDeclare(int[] allViewWithClick) {
        for (int j = 0; j < allViewWithClick.length; j++) {
            // The loop takes its bound from the argument but reads ids from the field. The two
            // match here only because onCreate passes the field itself.
            findViewById(allViewWithClickId[j]).setOnClickListener(v -> {
                // Only the chart button is handled, and it opens ActChartMumbai.
                if (v.getId() == R.id.btn_gamechart) {
                    Intent i = new Intent(svContext, ActChartMumbai.class);
                    startActivity(i);
                }
            });
        }
    }

    private void StartApp() {
        svContext = ActMumbaiBazar.this;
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
        txtHeading.setText(getString(R.string.toolbar_starlinegames));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
                // The toolbar arrow finishes the activity directly, while the system back key goes
                // through onBackPressed.
                finish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void callWebService(String[] postUrl, Map<String, String> params) {
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    /**
     * Each successful reply replaces these fields with new lists instead of clearing the old ones.
     */
    List<GameRateModel> lstGameRate = new ArrayList<>();
    List<CommonModel> lstGamesList = new ArrayList<>();

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Replies are dispatched by checking whether the url contains the first element of each
        // endpoint array.
        if (url.contains(ApiCall.GETSTARLINEGAMESGAMERATES[0])) {
            try {
                lstGameRate = new ArrayList<>();
                JSONObject reader = new JSONObject(result);
                JSONArray detailarray = reader.getJSONArray("data");
                for (int i = 0; i < detailarray.length(); i++) {
                    JSONObject object = detailarray.getJSONObject(i);

                    // Each rate label joins point and win with a dash, so "10" and "95" give
                    // "10-95". Every row uses the same icon.
                    lstGameRate.add(new GameRateModel(
                            object.getString("gametype"),
                            object.getString("point") + "-" + object.getString("win"),
                            R.drawable.ic_akhar));
                }

                rvGameRates.setLayoutManager(new LinearLayoutManager(svContext, RecyclerView.VERTICAL, false));
                rvGameRates.setHasFixedSize(true);
                AdaptrMumbaiGameRate gameRateAdapter = new AdaptrMumbaiGameRate(svContext, lstGameRate);
                rvGameRates.setAdapter(gameRateAdapter);


                Map<String, String> params = new HashMap<>();
                params.put("userid", SharePref.readString(svContext, "login_userid", ""));
                // This line is reached only after the whole rates array has parsed. A
                // JSONException shows an error toast instead, and the games list is then never
                // requested.
                callWebService(ApiCall.GETSTARLINEGAMES, params);

            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        } else if (url.contains(ApiCall.GETSTARLINEGAMES[0])) {
            try {
                lstGamesList = new ArrayList<>();
                lstGamesList.clear();
                JSONObject reader = new JSONObject(result);
                JSONArray detailarray = reader.getJSONArray("data");

                for (int i = 0; i < detailarray.length(); i++) {
                    JSONObject object = detailarray.getJSONObject(i);
                    // Any missing key makes getString throw, which drops the whole list and shows
                    // the error toast.
                    CommonModel p = new CommonModel();
                    p.setId(object.getString("id"));
                    p.setGamename(object.getString("gamename"));
                    p.setOpentime(object.getString("opentime"));
                    // Values are unused, but a missing key still fails the parse
                    object.getString("date");
                    object.getString("amount");

                    // The server's "digit" goes into the open-digit field, and "panna" into the
                    // close-digit field.
                    p.setOpendigit(object.getString("digit"));
                    p.setClodsedigit(object.getString("panna"));
                    p.setClosetime(object.getString("closetime"));
                    p.setTime(object.getString("time"));
                    lstGamesList.add(p);
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActMumbaiBazar.this);
                // The adapter gets the parsed list along with ActBazarMG.class and the configured
                // GAMELISTDESIGNTYPE.
                AdaptrMumbaiGames adapter = new AdaptrMumbaiGames(lstGamesList, svContext, ActBazarMG.class,
                        CommonVariables.GAMELISTDESIGNTYPE);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvGameS.setLayoutManager(linearLayoutManager);
                rvGameS.setItemAnimator(new DefaultItemAnimator());
                rvGameS.setAdapter(adapter);


            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Unlike the win history screen, errors here are shown as an error-styled custom toast.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
