/*
 * Abstract data-binding holder for the amount-entry screen. Its constructor gets the layout's
 * views from a subclass and keeps four of them in public final fields. The binding component, root
 * view and local field count go on to ViewDataBinding.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAmountBinding extends ViewDataBinding {
  @NonNull
  public final Spinner currencySpinner;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView titleText;

  protected ActivityAmountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner currencySpinner, EditText enterAmount, TextView headingtext, ImageView ivBack,
      Button nextBtn, TextView tvCurrency, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // Fields keep their own names rather than the parameter names: headingtext is stored as
    // headingText, ivBack as backImage and tvTitle as titleText.
    this.currencySpinner = currencySpinner;
    this.headingText = headingtext;
    this.backImage = ivBack;
    this.titleText = tvTitle;
  }
}
