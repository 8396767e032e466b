/*
 * Shows two game tiles in a two-column grid and opens ActDelhiBazarSingleDigit for the chosen one.
 * resumeApp reads session, gameid and name from the starting intent and passes them on unchanged
 * with the tile's game type, so whichever screen starts this one must put those extras. StartApp
 * runs first so that svContext is set for the grid and the adapter. The back icon closes the
 * screen.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrMatkaGame;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.model.SMGamesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Gali Disawar game menu: Left Digit or Right Digit, passed on to ActDelhiBazarSingleDigit as
 * "leftorright", which sends it as the bid's game type.
 */
public class ActBazarDG extends AppCompatActivity implements View.OnClickListener {

    private ViewGroup root;
    private Context svContext;

    private ImageView imgToolBarBack;
    private String strSession,strGameId,strGameName;
    private RecyclerView rvGames;

    /**
     * Replaced by a fresh list in resumeApp, which then fills it with exactly the two tiles.
     */
    private List<SMGamesModel> lstGames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gamsmatka);

        StartApp();
        resumeApp();

    }

    public void resumeApp() {

        rvGames = (RecyclerView) findViewById(R.id.rv_menu_games);

        lstGames = new ArrayList<>();

        // Missing extras are null here and are passed on as null.
        strSession = getIntent().getStringExtra("session");
        strGameId = getIntent().getStringExtra("gameid");
        strGameName = getIntent().getStringExtra("name");

        // Two columns put the two tiles side by side; setHasFixedSize fits because the tile count
        // never changes here.
        rvGames.setLayoutManager(new GridLayoutManager(svContext, 2));
        rvGames.setHasFixedSize(true);

        lstGames.add(new SMGamesModel("Left Digit", R.drawable.leftdigit_premium));
        lstGames.add(new SMGamesModel("Right Digit", R.drawable.rightdigit_premium));

        AdaptrMatkaGame gameAdapter = new AdaptrMatkaGame(svContext, lstGames, true);

        gameAdapter.setOnItemClickListener((view, obj) -> {

            // Both tiles open the same digit screen; the tile's label is the game type the server
            // and AdaptrDGBidHistory know.
            Intent i = new Intent(getApplicationContext(), ActDelhiBazarSingleDigit.class);
            i.putExtra("gameid", strGameId);
            i.putExtra("session", strSession);
            i.putExtra("name", strGameName);
            i.putExtra("leftorright", obj.getGameYtpe());
            startActivity(i);

        });

        rvGames.setAdapter(gameAdapter);
    }

    private void StartApp() {

        svContext = this;
        root = (ViewGroup) findViewById(R.id.headlayout);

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
        // The heading shows the app name; strGameName is only passed on to the next screen.
        txtHeading.setText(getString(R.string.app_name));

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_back) {

            // finish closes the screen directly, the same end the system back button reaches here.
            finish();

        }

    }

    private void hideKeyboard() {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

}
