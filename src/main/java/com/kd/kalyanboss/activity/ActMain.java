/*
 * Hosts the main screen: a navigation drawer with a three-section menu kept always expanded, and a
 * container that shows FragSMGames at start. onCreate runs StartApp to set the context, toast,
 * root and font, then resumeApp. resumeApp builds the drawer menu or locks the drawer closed,
 * depending on CommonVariables.ISNAVIGATIONMENUENABLE, and opens the main screen in both cases.
 * Menu taps are matched by label text in onDrawerItemClick, which starts other activities, opens
 * the store page or asks to confirm logout. Logout calls SharePref.cleanPrefrences and returns to
 * ActLogin. Back press asks to confirm exit instead of leaving.
 */
package com.kd.kalyanboss.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.ExpandableListAdapter;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActMain extends AppCompatActivity implements View.OnClickListener, ApiListener, NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = ActMain.class.getSimpleName();
    private Context svContext;
    private ShowToast customToast;
    private DrawerLayout drawer;
    private ViewGroup root;
    Intent svIntent;
    /**
     * Section headers; header j is paired with strMenuChildItem[j], so both arrays need the same
     * length and order.
     */
    private String[] strMenuItemAllData = new String[]{"Main Menu", "Wallet", "More"};
    /**
     * Child labels. onDrawerItemClick matches this exact text, ignoring case, so renaming an entry
     * needs the same change there. "Wallet" appears as both a header and a child, and only the
     * child click acts.
     */
    private String[][] strMenuChildItem = new String[][]
            {
                    {"Home", "Profile",},
                    {"Wallet", "Add Point", "Auto Withdraw", "Win History", "Bid History"},
                    {"Game Rate", "How To Play", "Contact", "Rate", "Change Password", "Privacy Policy", "Logout"},
            };

    /**
     * Both are rebuilt by prepareMenuData. sectionItems is keyed by header label, so two equal
     * headers would leave only the later list.
     */
    List<String> sectionHeaders = new ArrayList<>();
    HashMap<String, List<String>> sectionItems = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        StartApp();
        resumeApp();
    }

    public void resumeApp() {
        /* initialize the left menu and open the main screen */
        NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);
        ImageView imgMenu = findViewById(R.id.img_menu);
        // The menu is built only in this branch. In the other branch LOCK_MODE_LOCKED_CLOSED stops
        // swiping the drawer open and the menu icon is hidden.
        if (CommonVariables.ISNAVIGATIONMENUENABLE) {
            navigationView.setVisibility(View.VISIBLE);
            imgMenu.setVisibility(View.VISIBLE);

            // prepareMenuData must run before populateExpandableList, because the adapter is built
            // from the lists it fills.
            prepareMenuData();
            populateExpandableList();

            imgMenu.setOnClickListener(view -> {
                drawer.openDrawer(GravityCompat.START);
            });

            navigationView.setNavigationItemSelectedListener(this);
            initNavigationMenu(navigationView);

        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            navigationView.setVisibility(View.GONE);
            imgMenu.setVisibility(View.GONE);
        }
        // Runs whether or not the menu is enabled, so the container always gets content.
        OpenMainScreen();
    }

    private void OpenMainScreen() {
        // Creates a new fragment each time, so choosing Home again rebuilds the main screen
        // instead of reusing it.
        switchContent(new FragSMGames());
    }

    private void StartApp() {
        // svContext is set before anything else because the toast, dialogs and SharePref calls all
        // use it.
        svContext = ActMain.this;
        customToast = new ShowToast(svContext);
        root = findViewById(R.id.drawer_layout);
        // An empty CUSTOMFONTNAME leaves the default font in place.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // No focused view means no keyboard window to hide.
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Static helper for callers outside this activity; flag 0 hides the keyboard unconditionally.
     */
    public static void hideFragmentkeyboard(Context meraContext, View meraView) {
        InputMethodManager imm = (InputMethodManager) meraContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(meraView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard on every return to this screen, not just on creation.
        hideKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the activity's
     * resources.
     */
    public static void setSystemBarColor(Activity act, @ColorRes int color) {
        Window window = act.getWindow();
        // Enabled flag to paint the window background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Disabled flag to not use translucent status bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Set custom color for status bar.
        window.setStatusBarColor(act.getResources().getColor(color));
    }

    /**
     * Same steps as the method above, fixed to R.color.colorPrimaryDark.
     */
    public static void setSystemBarColor(Activity act) {
        Window window = act.getWindow();
        // Enabled flag to paint the window background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Disabled flag to not use translucent status bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Set custom color for status bar.
        window.setStatusBarColor(act.getResources().getColor(R.color.colorPrimaryDark));
    }

    // ****************************************************** NavigationView ********************************************************************
    private void initNavigationMenu(NavigationView navigationView) {
        // Uses header view 0 and fills the name and phone from "login_username" and "login_phone";
        // missing keys show empty text.
        View navigation_header = navigationView.getHeaderView(0);
        TextView tvName = navigation_header.findViewById(R.id.name);
        TextView tvPhone = navigation_header.findViewById(R.id.mobile_number);
        tvName.setText(SharePref.readString(svContext, "login_username", ""));
        tvPhone.setText(SharePref.readString(svContext, "login_phone", ""));

        // The custom font is set on these two header texts here as well.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(svContext.getAssets(), CommonVariables.CUSTOMFONTNAME);
            tvName.setTypeface(font);
            tvPhone.setTypeface(font);
        }
    }

    public void switchContent(Fragment fragment) {
        hideKeyboard();
        // replace drops the current fragment in R.id.container. Nothing is added to the back
        // stack, so back does not return to the previous fragment and goes to the exit dialog.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void LogOut() {
        // Preferences are cleared before ActLogin starts. finishAffinity then finishes this
        // activity and those below it in the task, so back from the login screen cannot reach the
        // main screen.
        SharePref.cleanPrefrences(svContext);
        svIntent = new Intent(svContext, ActLogin.class);
        startActivity(svIntent);
        finishAffinity();
    }

    @Override
    public void onBackPressed() {
        // The same text is used for both the head and the title.
        ShowConfirmExit("WARNING !", "WARNING !", "Are you sure to exit the game?");
    }

    /* Exit confirmation popup */
    private void ShowConfirmExit(String head, String strTitle, String strDesc) {
        final Dialog dialog = new Dialog(svContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so only the two buttons close it. Confirm calls finishAffinity to leave
        // the app's task.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_twobutton);
        //set title
        TextView textTitle = dialog.findViewById(R.id.dialog_title);
        textTitle.setText(strTitle);
        //set desc
        TextView textDesc = dialog.findViewById(R.id.dialog_desc);
        textDesc.setText(strDesc);
        //Set Head
        TextView textHead = dialog.findViewById(R.id.dialog_head);
        textHead.setText(head);

        Button declineDialogButton = dialog.findViewById(R.id.bt_decline);
        declineDialogButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        Button confirmDialogButton = dialog.findViewById(R.id.bt_confirm);
        confirmDialogButton.setOnClickListener(v -> {
            dialog.dismiss();
            finishAffinity();
        });
        dialog.show();
    }

    //==================================================================================================================
    // *******************************************************************WEB SERVICE***************************************
    @Override
    public void onWebServiceActionComplete(String result, String url) {
    }

    @Override
    public void onWebServiceError(String result, String url) {
        customToast.showToast(result, svContext);
        // After the error toast, the exit confirmation opens through onBackPressed.
        onBackPressed();
    }

    // ***********************************************EXPANDABLE LIST STARTED*********************************************************
    ExpandableListView expandableListView;

    private void prepareMenuData() {
        String[] strMenuItem;
        // Both branches pick strMenuItemAllData, so the full three-section menu is used either
        // way.
        if (CommonVariables.ISAPPCLEANDATA) {
            strMenuItem = strMenuItemAllData;
        } else {
            strMenuItem = strMenuItemAllData;
        }

        sectionHeaders = new ArrayList<>();
        sectionItems = new HashMap<>();
        // Maps header j to a new list of its child labels. For example, "More" maps to seven
        // items, from "Game Rate" to "Logout".
        for (int j = 0; j < strMenuItem.length; j++) {
            sectionHeaders.add(strMenuItem[j]);
            String[] strChild = strMenuChildItem[j];
            List<String> sectionItemsTemp = new ArrayList<>();
            for (int k = 0; k < strChild.length; k++) {
                sectionItemsTemp.add(strChild[k]);
            }
            sectionItems.put(strMenuItem[j], sectionItemsTemp);
        }
    }


    private void populateExpandableList() {

        expandableListView = findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = new ExpandableListAdapter(this, sectionHeaders, sectionItems);
        expandableListView.setAdapter(adapter);

        // Each group is expanded once here. The group click listener returns true, which consumes
        // header taps, so groups stay expanded.
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return true; // This way the expander cannot be collapsed
        });

//         Remove the down arrow indicator
        expandableListView.setGroupIndicator(null);

        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Resolves the label through the header at groupPosition and then the child index.
            // Returning false leaves the list's default click handling in place.
            onDrawerItemClick(sectionItems.get(sectionHeaders.get(groupPosition)).get(childPosition));
            return false;
        });

    }

    /**
     * Labels are compared ignoring case. An unmatched label shows "No item found". The drawer
     * closes after every tap, including Logout, whose dialog then shows over the content.
     */
    private void onDrawerItemClick(String title) {
        if (title.equalsIgnoreCase("Home")) {
            OpenMainScreen();
        } else if (title.equalsIgnoreCase("Wallet")) {
            svIntent = new Intent(svContext, ActWallet.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Win History")) {
            svIntent = new Intent(svContext, ActWinHistory.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Add Point")) {
            svIntent = new Intent(svContext, ActTopupMoney.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Auto Withdraw")) {
            svIntent = new Intent(svContext, ActWithdraw.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Bid History")) {
            svIntent = new Intent(svContext, ActBidHistory.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Game Rate")) {
            svIntent = new Intent(svContext, ActGameRate.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Change Password")) {
            svIntent = new Intent(svContext, ActChangePwd.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Profile")) {
            svIntent = new Intent(svContext, ActProfile.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Rate")) {
            // Tries the market: scheme first. startActivity throws ActivityNotFoundException when
            // no app handles it, and then the web store URL is opened instead.
            try {
                Intent intent = rateIntentForUrl("market://details");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = rateIntentForUrl("https://play.google.com/store/apps/details");
                startActivity(intent);
            }
        } else if (title.equalsIgnoreCase("How To Play")) {
            svIntent = new Intent(svContext, ActHowToPlay.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Contact")) {
            svIntent = new Intent(svContext, ActSupport.class);
            startActivity(svIntent);
        } else if (title.equalsIgnoreCase("Privacy Policy")) {
            Intent intent = new Intent(svContext, ActWebview.class);
            SharePref.writeString(svContext, "webhead", "Privacy Policy");
            SharePref.writeString(svContext, "weburl", CommonVariables.PRIVACYPOLICYURL);
            startActivity(intent);
        } else if (title.equalsIgnoreCase("Logout")) {
            ShowConfirmLogout();
        } else {
            customToast.showCustomToast(svContext, "No item found", customToast.TOASTINFO);
        }

        // Close the drawer
        drawer.closeDrawer(GravityCompat.START);
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page out of history. MULTIPLE_TASK together with NEW_DOCUMENT
        // opens it as a separate task, so returning lands back in this app.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    //******************************************************************************************************************************
    // ******************************************************* DIALOG BOX **************************************************************
    // **************************************** Confirmation Dialog Logout STARTED ****************************************************
    private void ShowConfirmLogout() {
        final Dialog dialog = new Dialog(svContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only Cancel or Confirm closes it; Confirm goes straight to LogOut.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_twobutton);

        TextView text = dialog.findViewById(R.id.dialog_title);
        text.setText("Confirm Logout");  //set title
        //set desc
        TextView textDesc = dialog.findViewById(R.id.dialog_desc);
        textDesc.setText("Are you sure you want to Logout?");
        //Set Head
        TextView textHead = dialog.findViewById(R.id.dialog_head);
        textHead.setText("Logout");

        Button declineDialogButton = dialog.findViewById(R.id.bt_decline);
        declineDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button confirmDialogButton = dialog.findViewById(R.id.bt_confirm);
        confirmDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LogOut ends this activity through finishAffinity, which takes the dialog with
                // it.
                LogOut();

            }
        });
        dialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // Always returns true. Menu taps are handled by the expandable list's child listener, not
        // by this callback.
        return true;
    }
}
