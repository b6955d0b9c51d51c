/*
 * Concrete binding that maps a layout's views into HomeFragmentBinding's fields. The public
 * constructor has mapBindings fill a five-slot array from the root view, using sViewsWithIds to
 * place each id in its slot. The private constructor casts the slots and hands them up, then tags
 * the root and marks the binding dirty. No expressions are bound, so executeBindings only clears
 * the dirty flag.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class EventItemBinding extends HomeFragmentBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers decide which field each view lands in: llBroadcast at slot 3 becomes leftLayout
    // and llView at slot 4 becomes rightLayout.
    sViewsWithIds.put(R.id.constraint_layout, 1);
    sViewsWithIds.put(R.id.event_image, 2);
    sViewsWithIds.put(R.id.llBroadcast, 3);
    sViewsWithIds.put(R.id.llView, 4);
  }

  private final LinearLayout rootLayout;

  /**
   * Starts at -1, which is nonzero, so hasPendingBindings() is true before the first
   * executeBindings().
   */
  private long mDirtyFlags = -1;

  public EventItemBinding(DataBindingComponent bindingComponent, View root) {
    // The count 5 is one past the highest id slot, 4; slot 0 is the root LinearLayout, which has
    // no entry in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private EventItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.LinearLayout) bindings[3], (android.widget.LinearLayout) bindings[4]);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the tag on the slot-0 view before setRootTag stores this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }

  /**
   * True while the flag is nonzero, which holds from construction until executeBindings() runs.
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
   * Sets the flag to 1 under the lock; requestRebind() is called after the lock is released.
   */
  public void markDirty() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so a rebind pass only resets the flag to 0.
    synchronized(this) {
      mDirtyFlags = 0x0L;
    }
  }
}
