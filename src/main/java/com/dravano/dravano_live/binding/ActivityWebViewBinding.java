/*
 * Abstract data-binding holder for a screen with a WebView, a back image, a title and a progress
 * bar, each kept in a public final field. The constructor forwards the binding component, root and
 * local field count to ViewDataBinding, then stores those four views.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WebView webView;

  protected ActivityWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout header, ImageView ivBack, ProgressBar progressBar, TextView tvTitle,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = ivBack;
    this.progressBar = progressBar;
    this.titleText = tvTitle;
    this.webView = webview;
  }
}
