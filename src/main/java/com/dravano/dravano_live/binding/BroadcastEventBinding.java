/*
 * Abstract data binding for the broadcastevent layout that exposes its button and text input as
 * public final fields. A subclass supplies the views it has already found to the constructor. The
 * static inflate methods create the layout and return the concrete binding that the data binding
 * library picks for it.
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

public abstract class BroadcastEventBinding extends ViewDataBinding {

    public final Button actionButton;
    public final EditText codeInput;
    /**
     * Both views arrive already looked up and cast by the subclass. The fields are final, so they
     * stay fixed for the binding's lifetime.
     */
    protected BroadcastEventBinding(Object bindingComponent, View root, int localFieldCount, Button btnget, EditText exCode) {
        super(bindingComponent, root, localFieldCount);
        // The parameter btnget, which matches the view id, is stored under the name actionButton.
        this.actionButton = btnget;
        this.codeInput = exCode;
    }
    @NonNull
    public static BroadcastEventBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default binding component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BroadcastEventBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The inflated view is added to root only when attachToRoot is true and root is not null.
        return ViewDataBinding.inflateInternal(inflater, R.layout.broadcastevent, root, attachToRoot, bindingComponent);
    }
}
