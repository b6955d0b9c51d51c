/*
 * Concrete binding for the adapcatchups layout. The public constructor asks the library to map the
 * inflated tree into three slots. The private constructor passes slots 1, 0 and 2 to the parent as
 * icon, root layout and title. The layout binds no variables, so the binding pass only resets a
 * dirty flag.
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

public class CatchupItemBindingImpl extends CatchupItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root is not listed, so it fills slot 0 and reaches the parent's rootLayout field.
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
    }
    private long dirtyFlags = -1L;
    public CatchupItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
    @Override
    public void invalidateAll() {
        markDirty();
    }
    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 1;

        }
        requestRebind();
    }
    private CatchupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[0], (TextView) bindings[2]);
        // Clears the tag through the parent's rootLayout field, which holds the root view here,
        // before setRootTag links the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
