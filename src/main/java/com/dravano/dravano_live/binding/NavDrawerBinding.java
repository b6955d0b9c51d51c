/*
 * Concrete binding for a navigation drawer layout. mapBindings fills a five-slot array: slots 0
 * and 1, the DrawerLayout and a LinearLayout, carry no id entry, while nav_view, rvLeftMenu and
 * left_drawer fill slots 2 to 4. The private constructor passes them to BaseNavDrawerBinding,
 * clears both layouts' tags, tags the root and marks the binding dirty.
 */
package com.dravano.dravano_live.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.R;

public class NavDrawerBinding extends BaseNavDrawerBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // rvLeftMenu at slot 3 becomes menuRecyclerView and left_drawer at slot 4 becomes
    // leftDrawerList.
    sViewsWithIds.put(R.id.nav_view, 2);
    sViewsWithIds.put(R.id.rvLeftMenu, 3);
    sViewsWithIds.put(R.id.left_drawer, 4);
  }
  private final LinearLayout rootLayout;
  private long mDirtyFlags = -1;

  public NavDrawerBinding(DataBindingComponent bindingComponent, View root) {
    // The count 5 is one past left_drawer's slot, 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private NavDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , (android.widget.ListView) bindings[4], (com.google.android.material.navigation.NavigationView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]);
    this.drawerLayout.setTag(null);
    // The slot-1 LinearLayout is held here because the base keeps no field for it; both it and the
    // drawer in slot 0 have their tags cleared.
    this.rootLayout = (android.widget.LinearLayout) bindings[1];
    this.rootLayout.setTag(null);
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
      // Nothing is bound, so a pass only clears the flag.
      mDirtyFlags = 0x0L;
    }
  }
}
