/*
 * Abstract binding base with no view fields; it passes the component, root view and observed-field
 * count straight to ViewDataBinding.
 */
package com.dravano.dravano_live.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseEmptyBinding extends ViewDataBinding {

  protected BaseEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);

  }

}
