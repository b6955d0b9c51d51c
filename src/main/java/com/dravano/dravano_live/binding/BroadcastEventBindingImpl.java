/*
 * Concrete binding for the broadcastevent layout. The public constructor has the library walk the
 * inflated view tree into a three-slot array. The private constructor hands slots 2 and 1 to the
 * parent as the button and text input, and keeps slot 0 as the root layout. No layout variables
 * are bound, so the binding pass only clears a dirty flag.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class BroadcastEventBindingImpl extends BroadcastEventBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the private constructor: exCode lands in slot
        // 1 and btnget in slot 2.
        sViewsWithIds.put(R.id.exCode, 1);
        sViewsWithIds.put(R.id.btnget, 2);
    }
    /**
     * Starts at -1, so the binding reports pending work before its first pass. markDirty later
     * sets it to 1 and executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;
    public BroadcastEventBindingImpl(DataBindingComponent bindingComponent, View root) {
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
    private BroadcastEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[2], (EditText) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag after mapping, then setRootTag links the root view back to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
