/*
 * Shows the wallet screen: the stored balance, buttons that open the top-up and withdraw screens,
 * a link to ActWalletHistory, and a list of recent wallet entries. resumeApp sends one
 * GETWALLETHISTORY request over the dates returned by two Utils helpers.
 * onWebServiceActionComplete turns the "data" array of the reply into WalletHistModel rows for the
 * RecyclerView, or shows the no-data text when that array is empty. StartApp must run before
 * resumeApp, because it sets svContext, which both the request and the balance lookup read.
 */
package com.kd.kalyanboss.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrWalletHis;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.WalletHistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActWallet extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private Context svContext;
    private ShowToast customToast;
    private ImageView imgToolBarBack;
    private ViewGroup root;
    private RecyclerView rvHistory;
    private LinearLayout lltransfer,llwithdraw,lladdmoney;
    private TextView point,txtWalletHistory,txtNoDataFound;
    /**
     * Starts with a null slot because txtWalletHistory is still null here. OnClickCombineDeclare
     * overwrites the slot with the view found by the id at the same index in allViewWithClickId,
     * and the field itself stays null.
     */
    private final View[] allViewWithClick = {txtWalletHistory};
    private final int[] allViewWithClickId = {R.id.txt_wallethistory};
    /**
     * Reused across replies: each GETWALLETHISTORY reply clears it before parsing.
     */
    private List<WalletHistModel> lstHistory=new ArrayList<WalletHistModel>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_walletscreen);
        StartApp();
        OnClickCombineDeclare(allViewWithClick);
        resumeApp();
    }

    private void OnClickCombineDeclare(View[] allViewWithClick) {
        for (int i = 0; i < allViewWithClick.length; i++) {
            allViewWithClick[i] = findViewById(allViewWithClickId[i]);
            allViewWithClick[i].setOnClickListener(v -> {
                if (v.getId() == R.id.txt_wallethistory) {
                    Intent svIntentDetail = new Intent(this, ActWalletHistory.class);
                    startActivity(svIntentDetail);
                }
            });
        }
    }

    public void resumeApp() {
        rvHistory=findViewById(R.id.rv_history);
        // Asks for history from the date that getOneMonthDate returns up to the date that
        // getcurrentcalDate returns.
        LoadHistory(Utils.getOneMonthDate(),Utils.getcurrentcalDate());
        lladdmoney=findViewById(R.id.lladdfund);
        lltransfer=findViewById(R.id.lltransfer);
        llwithdraw=findViewById(R.id.llwithdraw);
        txtNoDataFound=findViewById(R.id.txt_no_data);
        point=findViewById(R.id.point);
        // The balance comes from the value cached under wallet_bal, or "0" when none is stored,
        // and this screen's own request does not refresh it.
        point.setText(SharePref.readString(svContext,"wallet_bal","0")+" point");
        lladdmoney.setOnClickListener(view -> {
            Intent svIntent = new Intent(svContext, ActTopupMoney.class);
            startActivity(svIntent);
        });
        llwithdraw.setOnClickListener(view -> {
            Intent svIntent = new Intent(svContext, ActWithdraw.class);
            startActivity(svIntent);
        });
        lltransfer.setOnClickListener(view -> {
        });

    }

    private void LoadHistory(String strFromDate,String strToDate)
    {
        Map<String, String> params = new HashMap<>();
        params.put("fromdate",strFromDate);
        params.put("todate",strToDate);
        params.put("userid", SharePref.readString(svContext, "login_userid", ""));
        callWebService(ApiCall.GETWALLETHISTORY, params);
    }

    private void StartApp() {
        svContext = this;
        customToast = new ShowToast(svContext);
        this.root = findViewById(R.id.headlayout);
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface typeface = Typeface.createFromAsset(this.getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, typeface);
        }
        this.hideKeyboard();
        loadToolBar();

    }

    private void loadToolBar() {
        imgToolBarBack = findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);
        TextView txtHeading = findViewById(R.id.heading);
        txtHeading.setText(getString(R.string.toolbar_wallet));
    }

    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // The back image goes through onBackPressed, the same path the system back key takes.
            onBackPressed();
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
     * Static, so any caller with a context and a view can hide the keyboard for that view's
     * window; the flag 0 sets no hide options.
     */
    public static void hideFragmentkeyboard(Context context, View addLayout) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(addLayout.getWindowToken(), 0);
    }

    private void callWebService(final String[] strApi, Map<String, String> params) {
        // Passes this activity as the listener for the reply.
        new ApiCall(svContext, strApi, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Only replies whose url contains the first GETWALLETHISTORY entry are parsed; all others
        // are ignored.
        if(url.contains(ApiCall.GETWALLETHISTORY[0]))
        {
            try {
                // Cleared first, so a new reply replaces the shown entries instead of adding to
                // them.
                lstHistory.clear();
                JSONObject obj = new JSONObject(result);
                JSONArray detailarray = obj.getJSONArray("data");
                for(int i=0;i<detailarray.length();i++)
                {
                    // Every entry must have id, points, des, date and type. A missing key throws
                    // JSONException, which the catch below only prints, leaving the entries parsed
                    // so far in lstHistory and the views' visibility unchanged.
                    JSONObject c = detailarray.getJSONObject(i);
                    WalletHistModel p = new WalletHistModel();
                    p.setId(c.getString("id"));
                    p.setPoints(c.getString("points"));
                    p.setDes(c.getString("des"));
                    p.setDate(c.getString("date"));
                    p.setType(c.getString("type"));
                    lstHistory.add(p);
                }
                if(lstHistory.size()==0)
                {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    rvHistory.setVisibility(View.GONE);
                }
                else
                {
                    txtNoDataFound.setVisibility(View.GONE);
                    rvHistory.setVisibility(View.VISIBLE);
                    // A new layout manager and adapter are built for each non-empty reply and
                    // attached to rvHistory.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    AdaptrWalletHis walletHisAdapter=new AdaptrWalletHis(svContext,lstHistory);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    rvHistory.setLayoutManager(linearLayoutManager);
                    rvHistory.setItemAnimator(new DefaultItemAnimator());
                    rvHistory.setAdapter(walletHisAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Shows the error text from the request as a plain toast.
        customToast.showToast(result, svContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
