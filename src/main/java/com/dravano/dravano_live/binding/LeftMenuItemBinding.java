/*
 * Abstract binding for the adapleftmenu layout that publishes an image, a linear layout and a name
 * text view as final fields. Static inflate methods create the concrete binding through the data
 * binding library.
 */
package com.dravano.dravano_live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public abstract class LeftMenuItemBinding extends ViewDataBinding {

    public final ImageView icon;
    public final LinearLayout rootLayout;
    public final TextView title;
    /**
     * ivCat is stored as icon, ll as rootLayout and tvName as title. Despite its name, rootLayout
     * receives whatever view the subclass passes, which need not be the layout's root.
     */
    protected LeftMenuItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivCat, LinearLayout ll, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.icon = ivCat;
        this.rootLayout = ll;
        this.title = tvName;
    }
    @NonNull
    public static LeftMenuItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LeftMenuItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.adapleftmenu into root, attaching it only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapleftmenu, root, attachToRoot, bindingComponent);
    }
}
