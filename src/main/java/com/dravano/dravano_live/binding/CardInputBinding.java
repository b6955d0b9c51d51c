/*
 * Abstract binding base for a card entry layout built around Stripe's CardInputWidget. The
 * constructor accepts two card widgets, an image, a layout, a button and two header texts. It
 * keeps the image, header title and header subtitle as imageView, titleText and subtitleText.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.stripe.android.view.CardInputWidget;

public abstract class CardInputBinding extends ViewDataBinding {

  public final ImageView imageView;

  public final TextView titleText;

  public final TextView subtitleText;

  protected CardInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardInputWidget ccInput, CardInputWidget cardInputWidget, ImageView imageView,
      LinearLayout addAndBuyLayout, Button addBtn, TextView headerTitle,
      TextView headerSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = headerTitle;
    this.subtitleText = headerSubtitle;
  }
}
