package com.kd.kalyanboss.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kd.kalyanboss.R;
import com.kd.kalyanboss.commonutils.SharePref;
import com.kd.kalyanboss.commonutils.ShowToast;

public class ActWebview extends AppCompatActivity implements View.OnClickListener {
    private WebView webViewSuite;
    private ImageView imgBack;
    private TextView txtTitle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webviewscreen);
        webViewSuite = (WebView)this.findViewById(R.id.webViewSuite);
        imgBack = this.findViewById(R.id.img_back);
        txtTitle = this.findViewById(R.id.heading);
        // JavaScript, DOM storage and script-opened windows are on for the loaded page. File and
        // content access are allowed, but pages loaded from file URLs cannot reach other files or
        // origins.
        webViewSuite.getSettings().setJavaScriptEnabled(true);
        webViewSuite.getSettings().setSupportZoom(false);
        webViewSuite.getSettings().setBuiltInZoomControls(false);
        webViewSuite.getSettings().setDisplayZoomControls(false);
        webViewSuite.getSettings().setLoadWithOverviewMode(true);
        webViewSuite.getSettings().setUseWideViewPort(true);
        webViewSuite.getSettings().setDomStorageEnabled(true);
        webViewSuite.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSuite.getSettings().setAllowFileAccess(true);
        webViewSuite.getSettings().setAllowContentAccess(true);
        webViewSuite.getSettings().setAllowFileAccessFromFileURLs(false);
        webViewSuite.getSettings().setAllowUniversalAccessFromFileURLs(false);
        txtTitle.setText(SharePref.readString(this,"webhead",""));
        imgBack.setOnClickListener(this);
        String apiUrl= SharePref.readString(this,"weburl","");
        webViewSuite.loadUrl(apiUrl);

        webViewSuite.setWebChromeClient(new WebChromeClient());
        webViewSuite.setWebViewClient(new WebViewClient() {
            // Returning true for every url means the WebView does not navigate by itself: each
            // link is either sent out by intent or loaded again here with loadUrl, so an https
            // link stays in this view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.contains("wa.me")) {

                    openWhatsApp();
                    // After the share attempt the screen goes back, which steps back in the page
                    // history if it can and otherwise leaves the activity.
                    onBackPressed();

                }
                else if (url.contains("upi://pay?")) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                        // A payment app took the link, so this screen closes and returning lands
                        // on the previous activity.
                        finish();

                    } catch (Exception e) {
                        // No app could take the upi link, so the static
                        // ActTopupMoney.isPaymentTried flag is reset to false before going back.
                        ActTopupMoney.isPaymentTried = false;
                        Toast.makeText(getApplicationContext(), "No Upi App", Toast.LENGTH_LONG).show();
                        onBackPressed();
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    private void openWhatsApp() {
        String smsNumber = "9876543210";  //without '+'
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I want to know about your services.");
        sendIntent.putExtra("jid", smsNumber + "@s.whatsapp.net");
        sendIntent.setPackage("com.whatsapp");
        // The intent is limited to one package by setPackage, so resolveActivity returns null when
        // that app is absent and the method stops after a toast.
        if (sendIntent.resolveActivity(getPackageManager()) == null) {
            new ShowToast(this).showToast("Whatsapp have not been installed.", this);
            return;
        }
        startActivity(sendIntent);
    }

    @Override
    public void onClick(View v) {
        // The toolbar back image finishes at once, skipping the page history that the system back
        // key walks.
        if (v.getId() == R.id.img_back)
            finish();
    }

    @Override
    public void onBackPressed() {
        // check if can go back, otherwise go back to previous activity
        if(webViewSuite.canGoBack())
            webViewSuite.goBack();
        else
            super.onBackPressed();
    }
}
