/*
 * Concrete binding built on CardInputBinding for a screen with two Stripe CardInputWidget views.
 * The library maps the inflated tree into eight slots. The private constructor passes slots 5 and
 * 6 as the two widgets, then slots 1, 3, 7, 2 and 4, and keeps slot 0 privately as the root
 * layout. With no bound variables, the binding pass only clears the dirty flag.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.stripe.android.view.CardInputWidget;
import com.dravano.dravano_live.R;

public class PaymentCardBindingImpl extends CardInputBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.ll, 3);
        sViewsWithIds.put(R.id.tvamount, 4);
        // card_input_widget and card_input_widget1 are separate ids with slots 5 and 6, so each
        // widget is a different view.
        sViewsWithIds.put(R.id.card_input_widget, 5);
        sViewsWithIds.put(R.id.card_input_widget1, 6);
        sViewsWithIds.put(R.id.next_btn, 7);
    }
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;
    public PaymentCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 8 is the root slot plus the seven listed ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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
    private PaymentCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CardInputWidget) bindings[5], (CardInputWidget) bindings[6], (ImageView) bindings[1], (LinearLayout) bindings[3], (Button) bindings[7], (TextView) bindings[2], (TextView) bindings[4]);
        // The root is stored privately here rather than passed to the parent. Its tag is cleared
        // before setRootTag links it to this binding.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
