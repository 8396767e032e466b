/*
 * Shows the game rate list for the logged-in user. onCreate runs StartApp to set svContext, root
 * and customToast, and then resumeApp sends the stored "login_userid" to the GETGAMERATE endpoint.
 * onWebServiceActionComplete turns each entry of the "data" array into a CommonModel holding a
 * game type and a "point-win" string. It then shows those entries in a vertical list through
 * AdaptrGameRate.
 */
package com.kd.kalyanboss.activity;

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
import com.kd.kalyanboss.adapter.AdaptrGameRate;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.CommonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActGameRate extends AppCompatActivity implements View.OnClickListener, ApiListener
{
    private Context svContext;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private RecyclerView rvMain;
    /**
     * Rebuilt from scratch on every GETGAMERATE response.
     */
    private ArrayList<CommonModel> modelArrayList;
    private ShowToast customToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gamerates);
        StartApp();
        // resumeApp needs svContext, so StartApp must run first.
        resumeApp();
    }

    public void resumeApp() {
        rvMain = (RecyclerView)findViewById(R.id.rv);
        Map<String, String> params = new HashMap<>();
        // An empty string is sent when no user id is stored under "login_userid".
        params.put("userid", SharePref.readString(svContext, "login_userid", ""));
        callWebService(ApiCall.GETGAMERATE, params);
    }//@end resume app

    private void StartApp() {
        this.svContext = this;
        customToast = new ShowToast(svContext);
        root = (ViewGroup) findViewById(R.id.headlayout);
        // The custom font is applied to the whole root tree only when CUSTOMFONTNAME is not empty.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
        loadToolBar();
    }

    private void loadToolBar() {
        imgToolBarBack = (ImageView) findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);
        TextView txtHeading = (TextView) findViewById(R.id.heading);
        String strHeading = getString(R.string.app_name);
        txtHeading.setText(strHeading);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
                finish();
        }
    }

    private void hideKeyboard() {//hide keyboard method
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);}}

    private void callWebService(String[] postUrl, Map<String, String> params) {
        // Passing this activity as the listener routes the reply to onWebServiceActionComplete or
        // onWebServiceError.
        ApiCall servicecall = new ApiCall(svContext, postUrl, params, this, root, this, true);
        servicecall.LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Matching is by substring against the first element of GETGAMERATE; other replies are
        // ignored.
        if (url.contains(ApiCall.GETGAMERATE[0])) {
            try {
                JSONArray detailarray;
                modelArrayList = new ArrayList<>();
                modelArrayList.clear(); JSONObject obj = new JSONObject(result);
                detailarray = obj.getJSONArray("data");
                for (int i =0; i < detailarray.length(); i++) {
                    JSONObject object = detailarray.getJSONObject(i);
                    CommonModel p = new CommonModel();
                    // getString throws JSONException on a missing key, which jumps to the catch
                    // before any adapter is set.
                    p.setId(object.getString("id"));
                    p.setGametype(object.getString("gametype"));
                    // The rate is stored as point and win joined by a hyphen, so point "10" and
                    // win "95" become "10-95".
                    p.setDigit(object.getString("point")+"-"+object.getString("win"));
                    modelArrayList.add(p);
                }
                // The list is attached only inside the try, so after a parse error the view keeps
                // its earlier adapter, or stays empty, and only the toast appears.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                AdaptrGameRate gameRateAdapter = new AdaptrGameRate(svContext, modelArrayList);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvMain.setLayoutManager(linearLayoutManager);
                rvMain.setItemAnimator(new DefaultItemAnimator());
                rvMain.setAdapter(gameRateAdapter);
            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Shows the failed call's message text as an error toast.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }//---@End error
    @Override
    public void onBackPressed() {super.onBackPressed();}
}
