/*
 * Fetches the logged-in user's Gali Disawar bid history once, when the screen is created, and
 * shows it either as a vertical list or as a no-data message. onCreate first runs StartApp, which
 * sets the context, toast helper, root view, optional font and toolbar. It then runs resumeApp,
 * which binds the list views and sends the request through LoadHistory. onWebServiceActionComplete
 * parses the reply into the shared lstHistory, which backs a newly built adapter. Request failures
 * reach onWebServiceError and are shown as a toast.
 */
package com.kd.kalyanboss.gd;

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
import com.kd.kalyanboss.adapter.AdaptrDGBidHistory;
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
 * Lists the player's Gali Disawar bids. Server replies arrive through the ApiListener callbacks
 * below.
 */
public class ActDGBidHis extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private ShowToast customToast;
    private Context svContext;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private TextView txtNoDataFound;
    private RecyclerView rvHistory;
    /**
     * Reused across replies and cleared at the start of each parse, so it holds only the latest
     * response's rows.
     */
    private List<CommonModel> lstHistory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bidhis);
        // StartApp must come first, because it sets svContext, customToast and root, which
        // LoadHistory and callWebService use.
        StartApp();
        resumeApp();
    }

    public void resumeApp() {
        rvHistory = findViewById(R.id.rv_history);
        txtNoDataFound = findViewById(R.id.txt_no_data);
        LoadHistory();
    }

    private void LoadHistory() {
        Map<String, String> params = new HashMap<>();
        // When no user id is stored, an empty string is sent and the request still goes out.
        params.put("userid", SharePref.readString(svContext, "login_userid", ""));
        callWebService(ApiCall.GALIDISAWARBIDHISTORY, params);
    }

    private void StartApp() {
        svContext = ActDGBidHis.this;
        customToast = new ShowToast(svContext);
        root = findViewById(R.id.headlayout);
        // The custom font is applied to the root layout only when a font name is configured.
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
        txtHeading.setText(getString(R.string.toolbar_bid_his));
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
        // When no view has focus there is no window token to use, so nothing is hidden.
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        // This activity fills two argument slots, one of them the ApiListener through which the
        // reply reaches the callbacks below.
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Only replies whose url contains the first element of the bid-history endpoint array are
        // handled; any other url is ignored.
        if (url.contains(ApiCall.GALIDISAWARBIDHISTORY[0])) {
            try {
                lstHistory.clear();
                JSONObject reader = new JSONObject(result);
                JSONArray detailarray = reader.getJSONArray("data");

                for (int i = 0; i < detailarray.length(); i++) {
                    JSONObject object = detailarray.getJSONObject(i);
                    CommonModel p = new CommonModel();
                    // All six keys must be present. A missing one throws and ends the parse,
                    // leaving only the rows read so far in lstHistory. The point value is stored
                    // as the amount.
                    p.setId(object.getString("id"));
                    p.setGamename(object.getString("gamename"));
                    p.setGametype(object.getString("gametype"));
                    p.setDate(object.getString("date"));
                    p.setAmount(object.getString("point"));
                    p.setDigit(object.getString("digit"));
                    lstHistory.add(p);
                }

                // An empty data array shows the no-data text in place of the list.
                if (lstHistory.size() == 0) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    rvHistory.setVisibility(View.GONE);
                } else {
                    txtNoDataFound.setVisibility(View.GONE);
                    rvHistory.setVisibility(View.VISIBLE);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    // A new layout manager and adapter are attached for each non-empty reply, and
                    // the adapter is handed lstHistory itself.
                    AdaptrDGBidHistory bidHisAdapter = new AdaptrDGBidHistory(svContext, lstHistory);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rvHistory.setLayoutManager(linearLayoutManager);
                    rvHistory.setItemAnimator(new DefaultItemAnimator());
                    rvHistory.setAdapter(bidHisAdapter);
                }

            } catch (Exception e) {
                // Bad JSON or a missing key is only logged; the no-data text and the list keep
                // whatever visibility they had before.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // The server's error text is shown as-is in a toast; nothing is retried and the list is
        // left unchanged.
        customToast.showToast(result, svContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
