/*
 * Abstract binding for the viewevent layout that publishes a button and a text input as final
 * fields. It also provides static inflate methods that build the concrete binding through the data
 * binding library.
 */
package com.dravano.dravano_live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public abstract class ViewEventBinding extends ViewDataBinding {

    public final Button actionButton;
    public final EditText codeInput;
    /**
     * btnSubmit is stored as actionButton and exCode as codeInput. The fields are final and set
     * once here.
     */
    protected ViewEventBinding(Object bindingComponent, View root, int localFieldCount, Button btnSubmit, EditText exCode) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = btnSubmit;
        this.codeInput = exCode;
    }
    @NonNull
    public static ViewEventBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the library's default binding component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewEventBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.viewevent, root, attachToRoot, bindingComponent);
    }
}
