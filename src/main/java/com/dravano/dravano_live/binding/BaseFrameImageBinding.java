/*
 * Abstract binding base that exposes an ImageView and a FrameLayout as public final fields.
 * Subclasses pass the views in, and the constructor stores them after ViewDataBinding's own setup.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFrameImageBinding extends ViewDataBinding {

  public final ImageView imageView;

  public final FrameLayout frameLayout;

  protected BaseFrameImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.frameLayout = frameLayout;
  }
}
