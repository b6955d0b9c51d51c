/*
 * Abstract binding for the adapcatchups layout that publishes an image, the root linear layout and
 * a title text view as final fields. It also offers static inflate methods that build the concrete
 * binding through the data binding library.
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

public abstract class CatchupItemBinding extends ViewDataBinding {

    public final ImageView icon;
    public final LinearLayout rootLayout;
    public final TextView title;
    /**
     * Parameters are renamed on storage: iv becomes icon, loginLayout becomes rootLayout and
     * tvTitle becomes title.
     */
    protected CatchupItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView iv, LinearLayout loginLayout, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.icon = iv;
        this.rootLayout = loginLayout;
        this.title = tvTitle;
    }
    @NonNull
    public static CatchupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the library's default binding component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CatchupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapcatchups, root, attachToRoot, bindingComponent);
    }
}
