package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Keeps no view fields. The three views are only received from the subclass.
 */
public abstract class ReportDialogBinding extends ViewDataBinding {

    /**
     * Parameters are alphabetical by name, and ReportDialogBindingImpl passes slots in this order.
     */
    protected ReportDialogBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llCancel, LinearLayout llReport, TextView signUpContinue) {
        super(bindingComponent, root, localFieldCount);
    }
}
