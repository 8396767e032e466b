/*
 * Builds a home screen that shows the saved wallet balance, a horizontal banner slider and a
 * vertical game list, plus tiles that open the wallet, withdraw, add-fund, market, chat and call
 * actions. Network replies all arrive in onWebServiceActionComplete and are routed by URL: a
 * banner reply triggers the games request, and a login reply updates the balance text and restarts
 * the banner-then-games chain. Login is requested on swipe-to-refresh, or on resume when the
 * shared ISLOADWALLET flag is set. The withdraw, add-fund and both market tiles set that flag
 * before leaving. The ISAPPCLEANDATA flag hides the profile, wallet, withdraw and other-games
 * sections.
 */
package com.kd.kalyanboss.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.adapter.AdaptrSMGames;
import com.kd.kalyanboss.adapter.AdaptrTopSlider;
import com.kd.kalyanboss.commonutils.ApiCall;
import com.kd.kalyanboss.commonutils.ApiListener;
import com.kd.kalyanboss.commonutils.CommonVariables;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;
import com.kd.kalyanboss.commonutils.Utils;
import com.kd.kalyanboss.gd.ActivityBazarDelhiGames;
import com.kd.kalyanboss.mg.ActMumbaiBazar;
import com.kd.kalyanboss.model.CommonModel;
import com.kd.kalyanboss.model.TopSlideItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragSMGames extends Fragment implements View.OnClickListener, ApiListener {

    private Context svContext;
    private View layProfile, rLayWallet;
    private ShowToast customToast;
    private ViewGroup root;
    private RecyclerView rvSlider, rvGames;
    /**
     * Rebuilt on every banner reply and handed to a new slider adapter, so stale banners never mix
     * with fresh ones.
     */
    private ArrayList<TopSlideItemModel> lstSlider;
    private ArrayList<CommonModel> modelArrayList;


    private boolean isWon = true;
    /**
     * The inflated root is kept while this fragment instance lives: inflation happens only while
     * it is null, so later onCreateView calls reuse the same view tree and bind its listeners
     * again.
     */
    private View aiView = null;
    private final boolean mAlreadyLoaded = false;
    private SwipeRefreshLayout swipeRefreshLayout;

    public FragSMGames() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (aiView == null)
            aiView = inflater.inflate(R.layout.frag_sattamatka, container, false);
        // StartApp must run first because it sets svContext and customToast, which every listener,
        // preference read and ApiCall below depends on.
        StartApp();
        resumeApp();
        return aiView;
    }

    public void resumeApp() {

        swipeRefreshLayout = aiView.findViewById(R.id.swipe);
        rvSlider = aiView.findViewById(R.id.slider);
        rvGames = aiView.findViewById(R.id.rv_menu_games);

        layProfile = (View) aiView.findViewById(R.id.lay_profile);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is stopped at once rather than when the reply arrives; the login request
            // then refreshes the balance and, through LoadBanner, the banners and games.
            swipeRefreshLayout.setRefreshing(false);
            LoadWalletBalance();
        });

        TextView wallet_amount = aiView.findViewById(R.id.wallet_amount);
        // Shows the last balance stored under wallet_bal, or 0 when none is stored, until a login
        // reply replaces it.
        wallet_amount.setText(SharePref.readString(svContext, "wallet_bal", "0"));
        rLayWallet = (RelativeLayout) aiView.findViewById(R.id.lay_wallet);
        rLayWallet.setOnClickListener(view -> {
            startActivity(new Intent(svContext, ActWallet.class));
        });

        View layWithdraw = aiView.findViewById(R.id.lay_withdraw);
        // The same flag is checked again below through CleanData, which hides the profile and
        // wallet sections with it.
        if (CommonVariables.ISAPPCLEANDATA) {
            layWithdraw.setVisibility(View.GONE);
            aiView.findViewById(R.id.card_othergames).setVisibility(View.GONE);
        } else {
            layWithdraw.setVisibility(View.VISIBLE);
            aiView.findViewById(R.id.card_othergames).setVisibility(View.VISIBLE);
        }
        layWithdraw.setOnClickListener(v -> {
            CommonVariables.ISLOADWALLET = true;
            Intent intent = new Intent(svContext, ActWithdraw.class);
            startActivity(intent);
        });

        View layStarline = aiView.findViewById(R.id.lay_starline);
        layStarline.setOnClickListener(v -> {
            CommonVariables.ISLOADWALLET = true;
            Intent intent = new Intent(svContext, ActMumbaiBazar.class);
            startActivity(intent);
        });

        View layOpenWhatsapp = aiView.findViewById(R.id.lay_whatsapp);
        layOpenWhatsapp.setOnClickListener(v -> {
            // The number comes from preferences and defaults to 0 when none is stored.
            String phoneNumberWithCountryCode = SharePref.readString(svContext, "whatsapp", "0");
            String message = "Hello";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://api.whatsapp.com/send?phone=%s&text=%s", phoneNumberWithCountryCode, message))));
        });

        View layAddFund = aiView.findViewById(R.id.lay_addfund);
        layAddFund.setOnClickListener(v -> {
            CommonVariables.ISLOADWALLET = true;
            Intent intent = new Intent(svContext, ActTopupMoney.class);
            startActivity(intent);
        });

        View layOpenTelegram = aiView.findViewById(R.id.lay_telegram);
        layOpenTelegram.setOnClickListener(v -> {
            startActivity(telegramIntent());
        });

        aiView.findViewById(R.id.call).setOnClickListener(v -> onCallBtnClick());

        View layGaliDisawar = aiView.findViewById(R.id.lay_galidisawar);
        layGaliDisawar.setOnClickListener(v -> {
            CommonVariables.ISLOADWALLET = true;
            Intent intent = new Intent(svContext, ActivityBazarDelhiGames.class);
            startActivity(intent);
        });

        // CleanData reads rLayWallet, so it can only run after that field is assigned above; type
        // 0 hides, any other value shows.
        if (CommonVariables.ISAPPCLEANDATA) {
            CleanData(0);
        } else {
            CleanData(1);
        }

        // Starts the request chain: the banner reply itself sends the games request.
        LoadBanner();
    }


    private void onCallBtnClick() {
        // When the permission is missing, request code 9 is used; onRequestPermissionsResult
        // matches that same code to place the call once it is granted.
        if (ActivityCompat.checkSelfPermission(svContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
        } else {
            String[] PERMISSIONS_CALL_PHONE = {Manifest.permission.CALL_PHONE};
            requestPermissions(PERMISSIONS_CALL_PHONE, 9);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any request code other than 9 leaves this false, so it ends in the refusal toast.
        boolean permissionGranted = false;
        switch (requestCode) {
            case 9:
                permissionGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
            default:
                break;
        }
        if (permissionGranted) {
            phoneCall();
        } else {
            Toast.makeText(svContext, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void phoneCall() {
        // Checked again because ACTION_CALL needs the permission at the moment the call starts,
        // whichever path led here.
        if (ActivityCompat.checkSelfPermission(svContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // Dials the number stored under mobilenumber_1; with none stored the URI is just
            // "tel:".
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SharePref.readString(svContext, "mobilenumber_1", "")));
            startActivity(intent);
        } else {
            Toast.makeText(svContext, "You don't assign permission.", Toast.LENGTH_SHORT).show();
        }
    }

    private void CleanData(int type) {
        if (type == 0) {
            layProfile.setVisibility(View.GONE);
            rLayWallet.setVisibility(View.GONE);
        } else {
            layProfile.setVisibility(View.VISIBLE);
            rLayWallet.setVisibility(View.VISIBLE);
        }
    }

    // Opens the channel in an installed Telegram client, otherwise via the web link.
    private Intent telegramIntent() {
        Intent intent;
        try {
            // getPackageInfo throws when the package is not installed, which moves control to the
            // next fallback: first the second client, then the web link.
            svContext.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + SharePref.readString(svContext, "telegram", "")));
        } catch (Exception e) {
            try {
                svContext.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + SharePref.readString(svContext, "telegram", "")));
            } catch (Exception e2) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/" + SharePref.readString(svContext, "telegram", "")));
            }
        }
        return intent;
    }

    private void LoadBanner() {
        Map<String, String> params = new HashMap<>();
        callWebService(ApiCall.GETBANNER, params);
    }

    private void StartApp() {
        svContext = getActivity();
        customToast = new ShowToast(svContext);

        root = aiView.findViewById(R.id.mylayout);
        // An empty CUSTOMFONTNAME keeps the default typeface; otherwise the asset font is applied
        // to every view under mylayout.
        if (!CommonVariables.CUSTOMFONTNAME.equals("")) {
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), CommonVariables.CUSTOMFONTNAME);
            Utils.setFont(root, font);
        }
    }

    @Override
    public void onResume() {
        // The flag is cleared before reloading, so each tile visit triggers exactly one balance
        // refresh on return.
        if (CommonVariables.ISLOADWALLET) {
            CommonVariables.ISLOADWALLET = false;
            LoadWalletBalance();
        }
        super.onResume();
    }

    private void LoadWalletBalance() {
        Map<String, String> params = new HashMap<>();
        // Resends the stored login credentials with the no-flag variant; the balance text is
        // re-read from wallet_bal only after ActSplash.LoginAttemptOnly accepts the reply.
        params.put("phone", SharePref.readString(svContext, "loginusername", ""));
        params.put("password", SharePref.readString(svContext, "loginpassword", ""));
        callWebServiceHide(ApiCall.LOGIN, params);
    }

    @Override
    public void onClick(View v) {
        // Only img_back is handled here; clicks on any other view are ignored.
        if (v.getId() == R.id.img_back) {
            switchBack();
        }
    }

    private void callWebService(String[] postUrl, Map<String, String> params) {
        // The two request helpers differ only in the boolean passed to ApiCall: true here, false
        // in callWebServiceHide.
        new ApiCall(svContext, postUrl, params, this, true).LoadData();
    }

    private void callWebServiceHide(String[] postUrl, Map<String, String> params) {
        new ApiCall(svContext, postUrl, params, this, false).LoadData();
    }

    @Override
    public void onWebServiceActionComplete(String result, String url) {
        // Replies are told apart by whether the URL contains the first element of each endpoint
        // array, checked in order banner, games, login.
        if (url.contains(ApiCall.GETBANNER[0])) {
            try {
                JSONObject json = new JSONObject(result);
                // A missing data array throws JSONException, which leaves the slider as it was but
                // still falls through to the games request below.
                JSONArray detailarray = json.getJSONArray("data");

                lstSlider = new ArrayList<>();
                for (int i = 0; i < detailarray.length(); i++) {

                    JSONObject object = detailarray.getJSONObject(i);
                    CommonModel p = new CommonModel();
                    p.setImage(object.getString("image"));
                    if (CommonVariables.ISLOADFULLSLIDERVIEW) {
                        lstSlider.add(new TopSlideItemModel(object.getString("id"), object.getString("image"), ""));
                    } else {
                        lstSlider.add(new TopSlideItemModel(object.getString("id"), object.getString("image"), ""));
                    }
                }

                if (CommonVariables.ISLOADFULLSLIDERVIEW) {
                    LoadSlider();
                } else {
                    LoadSlider();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The games are asked for even when the banner reply could not be read.
            Map<String, String> params = new HashMap<>();
            params.put("userid", SharePref.readString(svContext, "login_userid", ""));
            callWebService(ApiCall.GETGAMES, params);
        } else if (url.contains(ApiCall.GETGAMES[0])) {
            try {

                // Any missing field aborts the loop; since the adapter is set only after parsing
                // succeeds, the previously shown game list stays on screen.
                modelArrayList = new ArrayList<>();
                modelArrayList.clear();
                JSONObject reader = new JSONObject(result);
                JSONArray detailarray = reader.getJSONArray("data");

                for (int i = 0; i < detailarray.length(); i++) {

                    JSONObject object = detailarray.getJSONObject(i);
                    CommonModel p = new CommonModel();
                    p.setId(object.getString("id"));
                    p.setGamename(object.getString("gamename"));
                    p.setName(object.getString("gamename"));
                    p.setOpentime(object.getString("opentime"));
                    p.setClosetime(object.getString("closetime"));
                    p.setDate(object.getString("date"));
                    p.setSessiontype(object.getString("sessiontime"));
                    p.setTime(object.getString("time"));
                    p.setOffday(object.getString("open"));
                    p.setResultclose(object.getString("resultclose"));
                    p.setResultopen(object.getString("resultopen"));
                    p.setOpendigit(object.getString("opendigit"));
                    p.setClodsedigit(object.getString("closedigit"));
                    p.setSessionname(object.getString("sessionname"));
                    p.setAmount(object.getString("amount"));
                    p.setDiff(object.getString("diff"));
                    p.setStatusOpenResult(object.getString("status_open_result"));
                    p.setStatusCloseResult(object.getString("status_close_result"));
                    modelArrayList.add(p);
                }

                LoadSliderGame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains(ApiCall.LOGIN[0]) && ActSplash.LoginAttemptOnly(result, svContext, customToast)) {
            TextView wallet_amount = aiView.findViewById(R.id.wallet_amount);
            wallet_amount.setText(SharePref.readString(svContext, "wallet_bal", "0"));

            // Restarting the banner request also reloads the games, so a balance refresh refreshes
            // the whole screen.
            LoadBanner();
        }
    }


    private void LoadSlider() {
        // Called on every banner reply, so the layout manager and adapter are replaced each time
        // rather than updated.
        rvSlider.setVisibility(View.VISIBLE);

        rvSlider.setLayoutManager(new LinearLayoutManager(svContext,
                RecyclerView.HORIZONTAL,
                false));
        rvSlider.setHasFixedSize(true);

        AdaptrTopSlider sliderAdapter = new AdaptrTopSlider(svContext, lstSlider);
        rvSlider.setAdapter(sliderAdapter);
    }

    private void LoadSliderGame() {
        rvGames.setLayoutManager(new LinearLayoutManager(svContext,
                RecyclerView.VERTICAL,
                false));
        rvGames.setHasFixedSize(true);

        // A new adapter is built per reply from the freshly parsed list, using the shared
        // GAMELISTDESIGNTYPE setting for its layout.
        AdaptrSMGames gameAdapter = new AdaptrSMGames(modelArrayList, svContext, CommonVariables.GAMELISTDESIGNTYPE);
        rvGames.setAdapter(gameAdapter);
    }

    @Override
    public void onWebServiceError(String result, String url) {
        // Errors from every endpoint, including the silent login refresh, are shown as a toast
        // with the error text.
        customToast.showToast(result, svContext);
    }

    public void switchBack() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Pops only when the back stack holds an entry, so on an empty stack the click does
        // nothing.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }
}
