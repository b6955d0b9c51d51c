/*
 * Opens a PDF that belongs to an event. The launch intent carries the entry as a JSON string under
 * "eventObj"; its pdfName becomes the toolbar title and its pdfId is sent to a details request.
 * The reply's pdfDetails array replaces the entry, keeping the last element, and openPdfLink hands
 * that entry's pdfLink to any app that handles ACTION_VIEW. setupToolbar and setupWebView run
 * before loadIntentData because the title view and the WebView, which serves as the snackbar
 * anchor, must exist before the data arrives.
 */
package com.dravano.dravano_live.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.network.EventPdfDetailsTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventPDFDetailsActivity extends AppCompatActivity implements View.OnClickListener {


    WebView webView;
    JSONArray pdfDetails;
    String pdfId;
    TextView titleView;
    /**
     * Starts as the intent entry and is replaced by the fetched details when the reply has them;
     * openPdfLink reads pdfLink from whichever is current.
     */
    private JSONObject pdfInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_pdfdetails);
        setupToolbar();
        setupWebView();
        loadIntentData();
    }

    private void loadIntentData() {
        // Set to an empty object first so pdfInfo is non-null even when the extra is missing or is
        // not valid JSON; in those cases nothing is fetched.
        pdfInfo = new JSONObject();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String objStr = bundle.getString("eventObj", null);
            if (objStr != null) {
                try {
                    pdfInfo = new JSONObject(objStr);
                    Log.e("intent extras :: ", pdfInfo.toString());
                    // optInt yields 0 for a missing or non-numeric pdfId, so the request then
                    // carries "0"; an id of 42 becomes "42".
                    pdfId = "" + pdfInfo.optInt("pdfId");
                    titleView.setText(pdfInfo.optString("pdfName"));
                    fetchPdfDetails(pdfId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void fetchPdfDetails(String id) {
        UserSession userSession = SettingsPrefs.getInstance(this).getUserDetail();
        if (AppUtils.isNetworkAvailable(this)) {
            new EventPdfDetailsTask(this, userSession, id, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String msg = object.optString("message");
                            JSONObject response1 = object.optJSONObject("response");
                            // If the reply lacks a "response" object or a pdfDetails array,
                            // pdfInfo keeps the intent entry, and openPdfLink still runs with that
                            // entry's link.
                            if (response1 != null) {
                                pdfDetails = response1.optJSONArray("pdfDetails");

                                // Each pass overwrites pdfInfo, so after the loop it holds the
                                // last element; with three entries it is the one at index 2.
                                for (int i = 0; pdfDetails != null && i < pdfDetails.length(); i++) {
                                    JSONObject pdf = pdfDetails.optJSONObject(i);
                                    pdfInfo = pdf;
                                }

                            }
                            // Opening the link starts an activity, so it is posted to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //load pdf url
                                    openPdfLink();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(webView, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(webView, "OOPS! something went's wrong");
                    }

                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(webView, "OOPS! something went's wrong");
                }
            }).execute();

        } else {
            AppUtils.showSnackbar(webView, "Please check intenet connection");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home hides the keyboard before closing, and the item is still passed to the
            // superclass.
            AppUtils.hideKeyboard(this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton imgShare = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);
        ImageButton imgCross = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        // Both custom toolbar buttons are hidden; navigation uses the home-as-up arrow, and the
        // PDF name appears in the custom title view instead of the default title.
        imgShare.setVisibility(View.GONE);
        imgCross.setVisibility(View.GONE);
        imgShare.setOnClickListener(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // if required
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // KitKat and later render with a hardware layer; older versions use a software layer and
        // also turn off the cache.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowContentAccess(true);
        // File access and file-URL access are off, while JavaScript, DOM storage and content
        // access are on.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSupportZoom(true);
        // A plain WebViewClient keeps page navigation inside this view instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setClickable(true);
        webView.setWebChromeClient(new WebChromeClient());


    }

    private void openPdfLink() {
        String pdfLink = pdfInfo.optString("pdfLink");
        Log.e("pdfLink", pdfLink);
        try {
            // The link leaves the app; if no installed app handles the URI,
            // ActivityNotFoundException is caught and a snackbar is shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pdfLink)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showSnackbar(webView, "OOPS! something went's wrong");
        }
    }
}
