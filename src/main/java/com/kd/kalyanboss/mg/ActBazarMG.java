/*
 * Shows a two-column grid of four bet types for one market and opens the matching betting screen
 * when a tile is tapped. The session, gameid and name extras that launched this screen are passed
 * unchanged to the next screen. onCreate runs StartApp before resumeApp because the grid setup
 * uses the context that StartApp stores. This class is also the ApiListener for its own ApiCall
 * requests, so server replies and errors come back through its two callbacks.
 */
package com.kd.kalyanboss.mg;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrMatkaGame;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.SMGamesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActBazarMG extends AppCompatActivity implements View.OnClickListener, ApiListener {

    private ViewGroup root;
    private Context svContext;
    private ShowToast customToast;

    private ImageView imgToolBarBack;
    private String strSession,strGameId,strGameName;
    private RecyclerView rvGames;

    /**
     * Replaced with a fresh list in resumeApp, and its labels must equal (ignoring case) the
     * strings tested in the click handler for a tile to open a screen.
     */
    private List<SMGamesModel> lstGames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gamsmatka);

        // StartApp must come first: it assigns svContext, which resumeApp passes to the layout
        // manager and the adapter.
        StartApp();
        resumeApp();

    }

    public void resumeApp() {

        rvGames = (RecyclerView) findViewById(R.id.rv_menu_games);

        lstGames = new ArrayList<>();

        // getIntent().getStringExtra returns null when the launcher did not supply a key, and such
        // nulls are forwarded as they are.
        strSession = getIntent().getStringExtra("session");
        strGameId = getIntent().getStringExtra("gameid");
        strGameName = getIntent().getStringExtra("name");

        rvGames.setLayoutManager(new GridLayoutManager(svContext, 2));
        rvGames.setHasFixedSize(true);

        // Each label doubles as the routing key, for example "Single Digit" matches the first
        // equalsIgnoreCase test below and opens ActMGSingleDigit.
        lstGames.add(new SMGamesModel("Single Digit",R.drawable.akhar_premium));
        lstGames.add(new SMGamesModel("SINGLE PANNA", R.drawable.single_panna_premium));
        lstGames.add(new SMGamesModel("DOUBLE PANNA", R.drawable.double_panna_premium));
        lstGames.add(new SMGamesModel("TRIPLE PANNA", R.drawable.triple_panna_premium));

        AdaptrMatkaGame gameAdapter = new AdaptrMatkaGame(svContext, lstGames, true);

        gameAdapter.setOnItemClickListener((view, obj) -> {

            Intent i = null;

            // Labels are compared without regard to case, so "single panna" and "SINGLE PANNA"
            // route the same way.
            if(obj.getGameYtpe().equalsIgnoreCase("Single Digit")){
                i = new Intent(getApplicationContext(), ActMGSingleDigit.class);
            }else if(obj.getGameYtpe().equalsIgnoreCase("SINGLE PANNA")){
                i = new Intent(getApplicationContext(), ActMGSinglePanna.class);
            }else if(obj.getGameYtpe().equalsIgnoreCase("DOUBLE PANNA")){
                i = new Intent(getApplicationContext(), ActMGDoublePanna.class);
            }else if(obj.getGameYtpe().equalsIgnoreCase("TRIPLE PANNA")){
                i = new Intent(getApplicationContext(), ActMGTriplePanna.class);
            }

            // All three launch values are forwarded so the betting screen works on the same market
            // and session.
            i.putExtra("gameid", strGameId);
            i.putExtra("session", strSession);
            i.putExtra("name", strGameName);
            startActivity(i);

        });

        rvGames.setAdapter(gameAdapter);
    }

    private void StartApp() {

        svContext = this;
        customToast = new ShowToast(svContext);
        root = (ViewGroup) findViewById(R.id.headlayout);

        // A custom typeface is loaded from assets and applied across the root view tree only when
        // CommonVariables.CUSTOMFONTNAME is set.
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
            // HIDE_NOT_ALWAYS asks the input method to hide unless it was shown explicitly by the
            // user.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    private void callWebService(final String[] postUrl, Map<String, String> map) {

        // The request runs through ApiCall with this activity as listener, so its outcome arrives
        // in onWebServiceActionComplete or onWebServiceError.
        new ApiCall(svContext, postUrl, map, this, root, this, true).LoadData();

    }

    @Override
    public void onWebServiceActionComplete(final String result, String url) {

        JSONObject jsonObject;

        // Only a URL containing this exact text is parsed, and a reply that is not valid JSON
        // produces a generic error toast.
        if (url.contains("GlobalVariables.GETABOUTDATA")) {

            try {

                jsonObject = new JSONObject(result);

            } catch (JSONException e) {

                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();

            }

        }

    }

    @Override
    public void onWebServiceError(String result, String url) {

        // The error text supplied by ApiCall is shown to the user as is.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
