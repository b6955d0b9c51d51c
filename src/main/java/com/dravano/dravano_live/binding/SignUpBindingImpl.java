/*
 * Concrete binding for the sign-up form. The library maps the inflated tree into 19 slots, one per
 * listed id plus slot 0 for the root. The private constructor casts the slots in the parent's
 * parameter order, and the parent keeps only slot 0 as rootLayout. No variables are bound, so the
 * binding pass only clears the dirty flag set at construction and by markDirty.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class SignUpBindingImpl extends SignUpBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exFullName, 1);
        sViewsWithIds.put(R.id.sign_up_country, 2);
        sViewsWithIds.put(R.id.sign_up_country_code, 3);
        sViewsWithIds.put(R.id.sign_up_phone_number, 4);
        sViewsWithIds.put(R.id.exEmailAdress, 5);
        sViewsWithIds.put(R.id.check_terms_condition, 6);
        sViewsWithIds.put(R.id.sign_up_terms, 7);
        sViewsWithIds.put(R.id.sign_up_form_layout, 8);
        sViewsWithIds.put(R.id.sign_up_password, 9);
        sViewsWithIds.put(R.id.sign_up_forgot_password, 10);
        sViewsWithIds.put(R.id.sign_up_faq, 11);
        sViewsWithIds.put(R.id.sign_up_continue, 12);
        sViewsWithIds.put(R.id.sign_up_fb_btn, 13);
        sViewsWithIds.put(R.id.sign_up_google_btn, 14);
        // sign_up_confirm_layout takes slot 15 and reaches the parent as its mainLayout parameter.
        sViewsWithIds.put(R.id.sign_up_confirm_layout, 15);
        sViewsWithIds.put(R.id.confirm_number, 16);
        sViewsWithIds.put(R.id.confirm_edit_btn, 17);
        sViewsWithIds.put(R.id.confirm_ok_btn, 18);
    }
    /**
     * Starts at -1, so a fresh binding reports pending work.
     */
    private long dirtyFlags = -1L;

    public SignUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 19 covers slot 0 and the highest listed slot, 18.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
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
    @Override
    public void invalidateAll() {
        markDirty();
    }
    private SignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: the first parent parameter, checkTermsCondition, takes slot 6
        // (check_terms_condition). loginLayout takes slot 0, the root, which is the only view the
        // parent stores.
        super(bindingComponent, root, 0, (CheckBox) bindings[6], (TextView) bindings[17], (TextView) bindings[16], (TextView) bindings[18], (EditText) bindings[5], (EditText) bindings[1], (LinearLayout) bindings[0], (LinearLayout) bindings[15], (TextView) bindings[12], (EditText) bindings[2], (TextView) bindings[3], (TextView) bindings[11], (LinearLayout) bindings[13], (TextView) bindings[10], (LinearLayout) bindings[8], (LinearLayout) bindings[14], (EditText) bindings[9], (EditText) bindings[4], (TextView) bindings[7]);
        // Clears the root's tag through the parent's rootLayout field, then setRootTag links the
        // root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }
}
