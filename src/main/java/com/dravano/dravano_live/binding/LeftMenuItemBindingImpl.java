/*
 * Concrete binding for the adapleftmenu layout. The library maps the inflated tree into four
 * slots. Slot 0, the outer root, is kept privately as rootLayout2, while slots 2, 1 and 3 go to
 * the parent as icon, its rootLayout field and title. As no variables are bound, the binding pass
 * only clears the dirty flag.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class LeftMenuItemBindingImpl extends LeftMenuItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Listing ll gives the inner layout its own slot 1, separate from the unlisted root in
        // slot 0.
        sViewsWithIds.put(R.id.ll, 1);
        sViewsWithIds.put(R.id.ivCat, 2);
        sViewsWithIds.put(R.id.tvName, 3);
    }
    /**
     * The value -1 keeps hasPendingBindings true until the first executeBindings sets the flag to
     * 0.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout2;
    public LeftMenuItemBindingImpl(DataBindingComponent bindingComponent, View root) {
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
    private LeftMenuItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[1], (TextView) bindings[3]);
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
