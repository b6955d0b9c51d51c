/*
 * Concrete binding for the amount-entry layout. The static table gives each view ID a slot in the
 * array that mapBindings fills from the inflated tree. The public constructor builds that array,
 * and the private one casts each slot to its widget type for the superclass. One dirty-flag word,
 * guarded by this object's lock, tracks whether a rebind is pending: markAllDirty sets it and asks
 * for a rebind, and executeBindings clears it.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class ActivityAmountBindingImpl extends ActivityAmountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included sub-layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Slot 0 is kept for the root view, so the seven IDs take slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.headingtext, 3);
        sViewsWithIds.put(R.id.enter_amount, 4);
        sViewsWithIds.put(R.id.tv_currency, 5);
        sViewsWithIds.put(R.id.currency_spinner, 6);
        sViewsWithIds.put(R.id.next_btn, 7);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings() reports pending work until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityAmountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: the root in slot 0 plus seven ID slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityAmountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Spinner) bindings[6]
            , (EditText) bindings[4]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (Button) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared, and then setRootTag links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // This replaces any earlier bits, including the starting -1, with one bit; both values
            // are nonzero, so the work stays pending.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it asks for executeBindings to run later instead of
        // running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checked under the same lock that markAllDirty and executeBindings() write under.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Once cleared, hasPendingBindings() returns false until markAllDirty sets a bit again.
            mDirtyFlags = 0;
        }
    }
}
