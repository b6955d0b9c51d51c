/*
 * Concrete binding for the report dialog. The library maps the inflated tree into four slots. In
 * the parent, slot 3 becomes llCancel, slot 1 llReport and slot 2 signUpContinue, while slot 0,
 * the root, stays in a private field. No variables are bound, so the binding pass only clears the
 * dirty flag.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class ReportDialogBindingImpl extends ReportDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order follows this list, not the parent's parameter order, which is why llCancel is
        // read from slot 3 even though it is the first view argument.
        sViewsWithIds.put(R.id.llReport, 1);
        sViewsWithIds.put(R.id.sign_up_continue, 2);
        sViewsWithIds.put(R.id.llCancel, 3);
    }
    /**
     * Holds -1 until construction calls markDirty, which sets it to 1. executeBindings then sets
     * it to 0.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;
    public ReportDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 1;

        }
        requestRebind();
    }
    private ReportDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (LinearLayout) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
