/*
 * Concrete binding for a FrameLayout root holding one ImageView. mapBindings fills a two-slot
 * array: slot 0 is the root and slot 1 is the view with id iv. The private constructor passes them
 * up as imageView and frameLayout, and construction ends by marking the binding dirty.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class FrameImageBinding extends BaseFrameImageBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv, 1);
  }

  /**
   * Nonzero from the start, so the binding reports pending work until its first executeBindings().
   */
  private long mDirtyFlags = -1;

  public FrameImageBinding(DataBindingComponent bindingComponent, View root) {
    // The count 2 is one past iv's slot, 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FrameImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1]
        , (android.widget.FrameLayout) bindings[0]);
    // frameLayout is bindings[0], the root; its tag is cleared before setRootTag stores this
    // binding on the root view.
    this.frameLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }

  /**
   * True for any nonzero flag, both the starting -1 and the 1 that markDirty sets.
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
    // With no bound expressions, a rebind pass only clears the flag.
    synchronized(this) {
      mDirtyFlags = 0x0L;
    }
  }
}
