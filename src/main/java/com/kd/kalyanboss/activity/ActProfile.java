/*
 * Sets up a read-only profile view. onCreate first runs StartApp, which sets svContext, applies
 * the optional custom font and builds the toolbar. It then runs resumeApp, which copies three
 * stored login values into the edit fields. Nothing in this class reads the fields back.
 */
package com.kd.kalyanboss.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.Utils;

/**
 * Shows the name, phone and email stored at login. No endpoint changes them, so nothing is sent.
 */
public class ActProfile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in StartApp before resumeApp reads preferences through it, so StartApp must run first.
     */
    private Context svContext;
    private ViewGroup root;
    private ImageView imgToolBarBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_editprofile);
        StartApp();
        resumeApp();
    }

    /**
     * Each missing key gives an empty field rather than null text. In this class the method runs
     * only from onCreate, so the fields are filled once per creation of the screen.
     */
    public void resumeApp() {
        ((EditText) findViewById(R.id.ed_name)).setText(SharePref.readString(svContext, "login_username", ""));
        ((EditText) findViewById(R.id.ed_phone)).setText(SharePref.readString(svContext, "login_phone", ""));
        ((EditText) findViewById(R.id.ed_email)).setText(SharePref.readString(svContext, "login_email", ""));
    }

    private void StartApp() {
        svContext = this;
        // The font is applied to the headlayout view tree only when a custom font name is
        // configured.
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
        heading.setText("Profile");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // The back arrow behaves like the system back button.
            onBackPressed();
        }
    }
}
