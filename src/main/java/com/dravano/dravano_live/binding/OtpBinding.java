/*
 * Concrete binding for a code-entry layout with a close icon, an OtpView, resend and countdown
 * texts and a continue button. The public constructor has mapBindings fill a seven-slot array,
 * with the root at slot 0 and the six ids at slots 1 to 6. The private constructor hands the views
 * to BaseOtpBinding and keeps the root LinearLayout itself. It then tags the root and marks the
 * binding dirty.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class OtpBinding extends BaseOtpBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivClose, 1);
        sViewsWithIds.put(R.id.otp_view, 2);
        sViewsWithIds.put(R.id.tvResend, 3);
        sViewsWithIds.put(R.id.tvCountDown, 4);
        sViewsWithIds.put(R.id.llContinue, 5);
        sViewsWithIds.put(R.id.sign_up_continue, 6);
    }

    private final LinearLayout rootLayout;

    /**
     * Starts at -1, so a new binding reports pending work before its first executeBindings().
     */
    private long mDirtyFlags = -1;

    public OtpBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 plus sign_up_continue's slot, 6, which is the highest.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OtpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is not slot order: slot 5, llContinue, is passed second as the continue
        // layout, and slots 4 and 3 come last as the countdown and resend texts.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.LinearLayout) bindings[5]
                , (com.mukesh.OtpView) bindings[2], (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    /**
     * Returns true for any nonzero flag, both the starting -1 and the 1 that markDirty sets.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag to 1 under the lock; requestRebind() runs after the lock is released.
     */
    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so executing a pass only clears the flag.
            mDirtyFlags = 0x0L;
        }
    }
}
