/*
 * Shows one event's web page inside the app. onCreate puts up a progress dialog, sets up the
 * toolbar (which captures the title view) and configures the WebView. It finally calls
 * loadEventFromIntent, which parses the "eventObj" JSON string extra, puts its "eventTitle" into
 * the toolbar and loads its "eventWebsiteUrl". That last call needs titleView and webView already
 * assigned, so it has to stay at the end of onCreate.
 */
package com.dravano.dravano_live.activity;

import android.os.Build;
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
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPopularEventActivity extends AppCompatActivity {

    TextView titleView;
    /**
     * Reset to an empty object at the start of each load, so it is not null even when the intent
     * carries no event.
     */
    JSONObject eventJson;
    String eventTitle;
    WebView webView;

    /**
     * Nothing is loaded when the extras or the "eventObj" key are absent, and malformed JSON is
     * caught and only printed. optString returns an empty string for a missing key, so an event
     * without "eventWebsiteUrl" passes "" to loadUrl.
     */
    private void loadEventFromIntent() {
        eventJson = new JSONObject();
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String eventString = extras.getString("eventObj", null);

            if (eventString != null) {
                try {
                    eventJson = new JSONObject(eventString);
                    Log.e("intent extras :: ", eventJson.toString());

                    eventJson.optInt("eventId");
                    eventTitle             = eventJson.optString("eventTitle");

                    titleView.setText(eventTitle);

                    String web_url             = eventJson.optString("eventWebsiteUrl");
                    // The progress dialog from onCreate is dismissed as soon as loading is
                    // requested, not when the page finishes loading.
                    ProgressUtils.dismissProgress();
                    webView.loadUrl(web_url);
                    Log.e("weburl",web_url);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton rightImage = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);
        ImageButton leftImage = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);

        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        rightImage.setVisibility(View.GONE);
        leftImage.setVisibility(View.GONE);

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_popular_event);
        ProgressUtils.showProgress(this,"Please wait...");

        setupToolbar();

        // The settings below enable JavaScript and DOM storage for the page while blocking file
        // access and access from file URLs. Devices on API 19 or later render on a hardware layer;
        // older ones use a software layer and load without the cache.
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // higher api
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else{
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSupportZoom(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser. The WebChromeClient lets the page use browser UI features such
        // as JavaScript dialogs.
        webView.setWebViewClient(new WebViewClient());
        webView.setClickable(true);
        webView.setWebChromeClient(new WebChromeClient());

        loadEventFromIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow hides the keyboard and closes the screen; the superclass still receives
        // every item.
        if (menuItem.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(this);

            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
