/*
 * Abstract data-binding base for a dialog's action layout; its constructor passes the binding
 * component, root view and local field count to ViewDataBinding.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class DialogActionsBinding extends ViewDataBinding {
  protected DialogActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstActionButton, Button secondActionButton) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
