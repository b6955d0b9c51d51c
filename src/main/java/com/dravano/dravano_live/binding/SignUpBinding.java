/*
 * Concrete binding for a sign-up form. mapBindings fills a 19-slot array from the root, with the
 * root at slot 0 and eighteen ids at slots 1 to 18. The private constructor casts each slot and
 * passes it to BaseSignUpBinding in that base's parameter order. The base keeps the root layout
 * and five form views as fields; this class adds the dirty flag and the rebind methods.
 * Construction clears the root layout's tag, tags the root with this binding and marks it dirty.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class SignUpBinding extends BaseSignUpBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers decide the field: exFullName at 1 becomes fullName, exEmailAdress at 5
    // emailAddress, sign_up_phone_number at 4 phoneNumber, check_terms_condition at 6 checkTerms
    // and sign_up_terms at 7 termsText.
    sViewsWithIds.put(R.id.exFullName, 1);
    sViewsWithIds.put(R.id.sign_up_country, 2);
    sViewsWithIds.put(R.id.sign_up_country_code, 3);
    sViewsWithIds.put(R.id.sign_up_phone_number, 4);
    sViewsWithIds.put(R.id.exEmailAdress, 5);
    sViewsWithIds.put(R.id.check_terms_condition, 6);
    sViewsWithIds.put(R.id.sign_up_terms, 7);
    sViewsWithIds.put(R.id.sign_up_continue, 8);
    sViewsWithIds.put(R.id.sign_up_form_layout, 9);
    sViewsWithIds.put(R.id.sign_up_password, 10);
    sViewsWithIds.put(R.id.sign_up_forgot_password, 11);
    sViewsWithIds.put(R.id.sign_up_faq, 12);
    sViewsWithIds.put(R.id.sign_up_fb_btn, 13);
    sViewsWithIds.put(R.id.sign_up_google_btn, 14);
    sViewsWithIds.put(R.id.sign_up_confirm_layout, 15);
    sViewsWithIds.put(R.id.confirm_number, 16);
    sViewsWithIds.put(R.id.confirm_edit_btn, 17);
    sViewsWithIds.put(R.id.confirm_ok_btn, 18);
  }

  /**
   * Starts at -1, so the binding counts as pending until the first executeBindings().
   */
  private long mDirtyFlags = -1;

  public SignUpBinding(DataBindingComponent bindingComponent, View root) {
    // The count 19 is one past the highest slot, 18, which belongs to confirm_ok_btn.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private SignUpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order follows the base constructor, not slot order: slot 6 goes first as checkTerms, slots
    // 17, 16 and 18 follow as the confirm views, and slot 0 is passed seventh as the root layout.
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[6], (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[16], (android.widget.TextView) bindings[18]
        , (android.widget.EditText) bindings[5], (android.widget.EditText) bindings[1]
        , (android.widget.LinearLayout) bindings[0], (android.widget.LinearLayout) bindings[15]
        , (android.widget.Button) bindings[8], (android.widget.EditText) bindings[2]
        , (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[12]
        , (android.widget.LinearLayout) bindings[13], (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[14]
        , (android.widget.EditText) bindings[10], (android.widget.EditText) bindings[4]
        , (android.widget.TextView) bindings[7]
    );
    // rootLayout is the base field set from slot 0; its tag is cleared so that setRootTag can mark
    // the root with this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }

  /**
   * True while the flag is nonzero; only executeBindings() sets it to 0.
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
   * Sets the flag to 1 under the lock and requests a rebind after releasing it; the constructor
   * calls it last.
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
      // No bindings to apply, so a pass only resets the flag.
      mDirtyFlags = 0x0L;
    }
  }
}
