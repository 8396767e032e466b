/*
 * Shows a menu of bid game types for one market and opens the matching bid screen when a tile is
 * tapped. resumeApp reads the "session", "gameid" and "name" extras and fills a two-column grid
 * with seven SMGamesModel tiles, each a label plus a drawable. The click listener matches the
 * tapped label and forwards all three extras to the chosen activity. Jodi, half sangam and full
 * sangam open only while the session is "open"; otherwise an info toast explains why. Single digit
 * and the three panna types always open. StartApp runs before resumeApp so svContext and
 * customToast exist when the adapter and listener use them.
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

public class ActGM extends AppCompatActivity implements View.OnClickListener, ApiListener
{
    private Context svContext;
    private ViewGroup root;
    private ImageView imgToolBarBack;
    private RecyclerView rvGames;
    /**
     * Replaced with a fresh list in resumeApp before the tiles are added.
     */
    private List<SMGamesModel> lstGames = new ArrayList<>();
    private ShowToast customToast;
    /**
     * All three values are forwarded unchanged as extras to whichever bid screen is opened.
     */
    private String strSession,strGameId,strGameName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gamsmatka);
        StartApp();
        resumeApp();
    }

    public void resumeApp() {
        rvGames =(RecyclerView) findViewById(R.id.rv_menu_games);

        lstGames = new ArrayList<>();
        // Must not be null when a Jodi or sangam tile is tapped, because equals is called on it
        // there.
        strSession = getIntent().getStringExtra("session");
        strGameId = getIntent().getStringExtra("gameid");
        strGameName = getIntent().getStringExtra("name");
        // Seven tiles in two columns give three full rows and a fourth row holding FULL SANGAM
        // alone.
        rvGames.setLayoutManager(new GridLayoutManager(svContext,2));
        rvGames.setHasFixedSize(true);
        // These labels are what the click listener compares, ignoring case, so a label changed
        // here must also change in the listener or its tile will open nothing.
        lstGames.add(new SMGamesModel("Single Digit", R.drawable.akhar_premium));
        lstGames.add(new SMGamesModel("JODI", R.drawable.jodi_premium));
        lstGames.add(new SMGamesModel("SINGLE PANNA", R.drawable.single_panna_premium));
        lstGames.add(new SMGamesModel("DOUBLE PANNA", R.drawable.double_panna_premium));
        lstGames.add(new SMGamesModel("TRIPLE PANNA", R.drawable.triple_panna_premium));
        lstGames.add(new SMGamesModel("HALF SANGAM", R.drawable.half_sabgam_premium));
        lstGames.add(new SMGamesModel("FULL SANGAM", R.drawable.full_sangam_premium));

        AdaptrMatkaGame gameAdapter = new AdaptrMatkaGame(svContext, lstGames, true);
        // Dispatch is by label text from getGameYtpe, checked in order; the first case-insensitive
        // match decides the target screen.
        gameAdapter.setOnItemClickListener((view, obj) -> {
            Intent i;
            if (obj.getGameYtpe().equalsIgnoreCase("JODI")) {
                // The session check is exact and case-sensitive: only "open" allows Jodi, while
                // any other value, such as "close", shows the toast instead.
                if (strSession.equals("open")) {
                    i = new Intent(getApplicationContext(), ActJodiDigit.class);
                    i.putExtra("gameid", strGameId);
                    i.putExtra("session",strSession);i.putExtra("name", strGameName);
                    startActivity(i);
                } else
                    customToast.showCustomToast(svContext, "Open session is completed. You can't place bid on Jodi Digit", customToast.TOASTINFO);
            } else if (obj.getGameYtpe().equalsIgnoreCase("HALF SANGAM")) {
                // Half sangam uses the same open-session rule as Jodi.
                if (strSession.equals("open")) {
                    i = new Intent(getApplicationContext(), ActHalfSangham.class);
                    i.putExtra("gameid", strGameId);
                    i.putExtra("session",strSession);i.putExtra("name", strGameName);
                    startActivity(i);
                } else
                    customToast.showCustomToast(svContext, "Open session is completed. You can't place bid on Half Sangam", customToast.TOASTINFO);
            } else if (obj.getGameYtpe().equalsIgnoreCase("FULL SANGAM")) {
                // Full sangam uses the same open-session rule as well.
                if (strSession.equals("open")) {
                    i = new Intent(getApplicationContext(), ActFullSangham.class);
                    i.putExtra("gameid", strGameId);
                    i.putExtra("session",strSession);i.putExtra("name", strGameName);
                    startActivity(i);
                } else
                    customToast.showCustomToast(svContext, "Open session is completed. You can't place bid on Full Sangam", customToast.TOASTINFO);
            } else if (obj.getGameYtpe().equalsIgnoreCase("Single Digit")) {
                // Single digit has no session check and opens for any session value, which is
                // passed on to the bid screen.
                i = new Intent(getApplicationContext(), ActSingleDigit.class);
                i.putExtra("gameid", strGameId);
                i.putExtra("session",strSession);i.putExtra("name", strGameName);
                startActivity(i);
            } else if (obj.getGameYtpe().equalsIgnoreCase("SINGLE PANNA")) {
                // The panna types, like single digit, open in every session.
                i = new Intent(getApplicationContext(), ActSinglePanna.class);
                i.putExtra("gameid", strGameId);
                i.putExtra("session",strSession);i.putExtra("name", strGameName);
                startActivity(i);
            } else if (obj.getGameYtpe().equalsIgnoreCase("DOUBLE PANNA")) {
                i = new Intent(getApplicationContext(), ActDoublePanna.class);
                i.putExtra("gameid", strGameId);
                i.putExtra("session",strSession);i.putExtra("name", strGameName);
                startActivity(i);
            } else if (obj.getGameYtpe().equalsIgnoreCase("TRIPLE PANNA")) {
                i = new Intent(getApplicationContext(), ActTriplePanna.class);
                i.putExtra("gameid", strGameId);
                i.putExtra("session",strSession);i.putExtra("name", strGameName);
                // There is no final else, so a tile whose label matches no case does nothing.
                startActivity(i);
            }
        });
        //set data and list adapter
        rvGames.setAdapter(gameAdapter);
    }//@end resume app

    private void StartApp() {
        this.svContext = this;
        customToast = new ShowToast(svContext);
        // The headlayout view group receives the custom font and is passed to ApiCall.
        root = (ViewGroup) findViewById(R.id.headlayout);
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        // Runs only after the layout is set, so getCurrentFocus can find a focused view.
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
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        // This activity is the listener, so replies arrive in the two callbacks below.
        ApiCall servicecall = new ApiCall(svContext, postUrl, params, this, root, this, true);
        servicecall.LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {

        // Only a reply whose URL contains this exact literal text is parsed; if parsing fails, an
        // error toast is shown.
        if (url.contains("GlobalVariables.GETABOUTDATA")) {
            try {
                JSONObject obj = new JSONObject(result);

            } catch (JSONException e) {
                customToast.showCustomToast(svContext, "Some error occured", customToast.TOASTERROR);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Shows the message from the failed call as an error toast.
        customToast.showCustomToast(svContext, result, customToast.TOASTERROR);
    }//---@End error
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
