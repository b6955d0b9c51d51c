/*
 * Concrete binding for a transfer result layout. mapBindings fills a six-slot array, with the root
 * LinearLayout at slot 0 and five ids at slots 1 to 5. The private constructor casts the slots
 * into BaseTransferBinding's parameters. Construction keeps the root, clears its tag, tags the
 * root with this binding and marks it dirty.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class TransferBinding extends BaseTransferBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvMSg, 1);
    sViewsWithIds.put(R.id.transnumber, 2);
    sViewsWithIds.put(R.id.tvamount, 3);
    sViewsWithIds.put(R.id.tvTranfer, 4);
    sViewsWithIds.put(R.id.llHome, 5);
  }

  private final LinearLayout rootLayout;

  /**
   * Starts at -1, so the binding reports pending work until the first pass.
   */
  private long mDirtyFlags = -1;

  public TransferBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0 plus llHome's slot, 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private TransferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed out of order: llHome at 5 becomes containerLayout, tvMSg at 1 messageText,
    // tvTranfer at 4 transferText and tvamount at 3 amountText, with transnumber at 2 in the
    // second position.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[5],
          (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1],
          (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3]);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }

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
   * Sets the flag to 1 under the lock, then calls requestRebind() outside it.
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
      // With no bindings, a pass only clears the flag.
      mDirtyFlags = 0x0L;
    }
  }
}
