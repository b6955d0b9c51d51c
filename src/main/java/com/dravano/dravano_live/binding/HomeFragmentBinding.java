/*
 * Abstract binding for the newhomefragment layout that exposes an image and two linear layouts as
 * public final fields and offers static inflate methods. The three-argument inflate supplies
 * DataBindingUtil's default component and defers to the four-argument one. That overload calls
 * inflateInternal with the layout resource.
 */
package com.dravano.dravano_live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public abstract class HomeFragmentBinding extends ViewDataBinding {

  public final ImageView imageView;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView imageView, LinearLayout leftLayout,
      LinearLayout rightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }

  public static HomeFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The data binding library picks the concrete binding for this layout resource and the result
    // is returned as HomeFragmentBinding; attachToRoot keeps LayoutInflater's meaning.
    return ViewDataBinding.inflateInternal(inflater, R.layout.newhomefragment, root, attachToRoot, bindingComponent);
  }
}
