/*
 * Abstract binding base for a transfer result layout that stores the container, message, title and
 * amount views as public final fields. The constructor maps the message parameter to messageText
 * and title to transferText, so field and parameter names differ.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseTransferBinding extends ViewDataBinding {

  public final LinearLayout containerLayout;

  public final TextView messageText;

  public final TextView transferText;

  public final TextView amountText;

  protected BaseTransferBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout containerLayout,
                          TextView transactionNumber, TextView message,
                          TextView title, TextView amount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.messageText = message;
    this.transferText = title;
    this.amountText = amount;
  }
}
