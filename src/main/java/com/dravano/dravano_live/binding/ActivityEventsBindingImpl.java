/*
 * Concrete binding for the events screen, whose root is a LinearLayout that holds, among other
 * views, a ViewPager2. The static table gives each of nine view IDs an array slot, mapBindings
 * fills a ten-slot array from the inflated views, and the private constructor casts each slot for
 * the superclass. Rebind state is one dirty-flag word under this object's lock: markAllDirty sets
 * it and executeBindings clears it.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dravano.dravano_live.R;

public class ActivityEventsBindingImpl extends ActivityEventsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, null is passed on to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
        sViewsWithIds.put(R.id.llView, 4);
        sViewsWithIds.put(R.id.ivView, 5);
        sViewsWithIds.put(R.id.tvView, 6);
        sViewsWithIds.put(R.id.llBroadcast, 7);
        sViewsWithIds.put(R.id.ivBoradcast, 8);
        sViewsWithIds.put(R.id.tvBroadcast, 9);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings() reports pending work until executeBindings() first clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityEventsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at index 0 plus the nine mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityEventsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the superclass constructor declares, not in slot order:
        // first 1, then 8, 5, 7, 4, 9, 2, 6 and 3.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[8]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (ViewPager2) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared first, and then setRootTag ties the root view back to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // Earlier bits, including the starting -1, are replaced by one bit; hasPendingBindings
            // treats either value as pending.
            mDirtyFlags = 0x1L;
        }
        // Runs once the lock is released and asks for executeBindings to be run later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the same lock that markAllDirty and executeBindings() write under.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset; after this, hasPendingBindings returns false until
            // markAllDirty runs again.
            mDirtyFlags = 0;
        }
    }
}
