/*
 * Abstract binding base for a report dialog layout with two linear layouts, named for cancel and
 * report, and a text view, each exposed as a public final field.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Keeps the three views received from the subclass in public fields.
 */
public abstract class ReportDialogBinding extends ViewDataBinding {

    public final LinearLayout llCancel;

    public final LinearLayout llReport;

    public final TextView signUpContinue;

    /**
     * Arguments are positional, so the subclass must pass the cancel layout before the report
     * layout, since both have the same type.
     */
    protected ReportDialogBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout llCancel, LinearLayout llReport, TextView signUpContinue) {
        super(bindingComponent, root, localFieldCount);
        this.llCancel = llCancel;
        this.llReport = llReport;
        this.signUpContinue = signUpContinue;
    }
}
