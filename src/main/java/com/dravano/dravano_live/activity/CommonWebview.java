/*
 * Shows a web page in a WebView under a title bar with a back button, taking the title and the
 * address from the intent extras "name" and "url". loadPage attaches CommonWebViewClient before
 * loading, so the progress bar follows each page load and links open inside this view.
 */
package com.dravano.dravano_live.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.binding.ActivityWebViewBinding;
import com.dravano.dravano_live.utils.AppUtils;

public class CommonWebview extends AppCompatActivity
{
    private ActivityWebViewBinding binding;
    String pageUrl;

    private void initViews()
    {
        // With no extras no page is loaded, but the back button is still wired.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            binding.titleText.setText(bundle.getString("name"));
            pageUrl = bundle.getString("url");
            loadPage();
        }
        binding.backImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    private void loadPage()
    {
        binding.webView.setWebViewClient(new CommonWebViewClient());
        binding.webView.loadUrl(pageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.commonwebview);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        initViews();
    }

    /**
     * Links the progress bar to page loads and keeps link navigation inside this WebView.
     */
    public class CommonWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The progress bar is hidden once a page finishes; onPageStarted shows it again for
            // later links.
            binding.progressBar.setVisibility(View.GONE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loads the link in this same WebView and returns true, so the WebView's default
            // handling of the link is skipped.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppUtils.fixOrientation(CommonWebview.this);
    }
}
