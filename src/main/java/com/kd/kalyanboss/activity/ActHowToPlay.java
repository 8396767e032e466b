/*
 * Loads the how-to-play text from the server and shows it in txt_desc, with a back icon that
 * closes the screen. onCreate sets the layout, StartApp then prepares the context, toast helper,
 * font and toolbar, and resumeApp sends the request. The JSON answer is read in
 * onWebServiceActionComplete.
 */
package com.kd.kalyanboss.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows how to play, the text fetched once from HOWTOPLAY when the screen is created.
 */
public class ActHowToPlay extends AppCompatActivity implements View.OnClickListener, ApiListener {
    private Context svContext;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private TextView txtDesc;
    private ShowToast customToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_howplayinfo);
        StartApp();
        resumeApp();
    }

    public void resumeApp() {
        txtDesc = findViewById(R.id.txt_desc);
        // The request carries no parameters.
        Map<String, String> params = new HashMap<>();
        callWebService(ApiCall.HOWTOPLAY, params);
    }

    private void StartApp() {
        svContext = this;
        customToast = new ShowToast(svContext);
        root = findViewById(R.id.headlayout);
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        loadToolBar();
    }

    private void loadToolBar() {
        imgToolBarBack = findViewById(R.id.img_back);
        imgToolBarBack.setOnClickListener(this);
        TextView heading = findViewById(R.id.heading);
        heading.setText("How To Play");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        // This activity is passed both as the listener and as the activity argument of ApiCall.
        new ApiCall(svContext, postUrl, params, this, root, this, true).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Only answers whose url contains the first HOWTOPLAY entry are handled.
        if (url.contains(ApiCall.HOWTOPLAY[0])) {
            try {
                JSONObject obj = new JSONObject(result);
                // Expects a JSON object whose "data" object holds a "content" string; a missing
                // key or a malformed body throws JSONException.
                txtDesc.setText(obj.getJSONObject("data").getString("content"));
            } catch (JSONException e) {
                // A parse failure leaves txtDesc unchanged and shows a generic error toast.
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Request errors show the text passed in as an error toast.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }
}
