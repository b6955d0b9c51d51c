/*
 * Abstract binding base whose constructor accepts one image view, iv, but does not store it, so
 * the class adds no fields to ViewDataBinding.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleImageBinding extends ViewDataBinding {

    protected SingleImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView iv) {
        super(bindingComponent, root, localFieldCount);
    }
}
