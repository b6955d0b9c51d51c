/*
 * Abstract binding base for a drawer layout. The constructor takes a DrawerLayout, a ListView, a
 * NavigationView and a RecyclerView. It keeps the drawer, the list and the recycler as public
 * final fields so callers reach them without id lookups.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

public abstract class BaseNavDrawerBinding extends ViewDataBinding {

  public final DrawerLayout drawerLayout;

  public final ListView leftDrawerList;

  public final RecyclerView menuRecyclerView;

  protected BaseNavDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, ListView leftDrawerList, NavigationView navView,
      RecyclerView menuRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.leftDrawerList = leftDrawerList;
    this.menuRecyclerView = menuRecyclerView;
  }
}
