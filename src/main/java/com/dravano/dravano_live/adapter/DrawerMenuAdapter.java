/*
 * Binds drawer menu items to rows, each showing a title and an icon picked by the item's id, and
 * routes a row tap to the owning activity. One row at a time is highlighted with the primary color
 * and a translucent background. Which row that is lives in a static index, so every instance of
 * the adapter shares it and it keeps its value when a new adapter is created. Taps on ids 1, 2, 6
 * and on web-page items call back into the activity without moving the highlight; any other tap
 * moves the highlight to that row and rebinds the whole list.
 */
package com.dravano.dravano_live.adapter;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.binding.LeftMenuItemBinding;
import com.dravano.dravano_live.model.LeftMenuItem;

import java.util.ArrayList;

public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.MenuViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up in the rows
     * after the next notify call.
     */
    ArrayList<LeftMenuItem> menuItems;

    MainActivityWithNewDrawer activity;
    /**
     * Static, so a change made by one DrawerMenuAdapter, at bind time or on a tap, is seen by all
     * of them; -1 means no row has been chosen yet.
     */
    public static int selectedPosition = -1;

    public DrawerMenuAdapter(MainActivityWithNewDrawer activity, ArrayList<LeftMenuItem> menuItems) {
        this.activity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder menuViewHolder, final int position) {

       try {
           final LeftMenuItem menuItem = menuItems.get(position);
           menuViewHolder.binding.title.setText(menuItem.getTitle());
           // While selectedPosition is -1, the first row bound sets it to 0; the highlight and
           // plain branches then apply to that row as to any other.
           if (selectedPosition == -1) {
               selectedPosition = 0;
           }
           // Both branches set the title color, icon filter and background, because a recycled row
           // may still carry the highlight from the position it showed before.
           if (position == selectedPosition) {

               menuViewHolder.binding.title.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
               menuViewHolder.binding.icon.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
               menuViewHolder.binding.rootLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.llwhite30));
           } else {
               menuViewHolder.binding.icon.setColorFilter(null);
               menuViewHolder.binding.title.setTextColor(activity.getResources().getColor(R.color.white));
               menuViewHolder.binding.rootLayout.setBackgroundDrawable(null);
           }

           // Ids "1" to "6" each map to a fixed icon, compared without regard to case; an id
           // outside that set sets no icon here, so the row keeps whatever image the view already
           // holds.
           if (menuItem.getId().equalsIgnoreCase("1")) {
               menuViewHolder.binding.icon.setImageDrawable(activity.getDrawable(R.drawable.ic_broadcast));
           }
           if (menuItem.getId().equalsIgnoreCase("2")) {
               menuViewHolder.binding.icon.setImageDrawable(activity.getDrawable(R.drawable.ic_event));
           }
           if (menuItem.getId().equalsIgnoreCase("3")) {
               menuViewHolder.binding.icon.setImageDrawable(activity.getDrawable(R.drawable.ic_help));
           }
           if (menuItem.getId().equalsIgnoreCase("4")) {
               menuViewHolder.binding.icon.setImageDrawable(activity.getDrawable(R.drawable.ic_terms_use));
           }
           if (menuItem.getId().equalsIgnoreCase("5")) {
               menuViewHolder.binding.icon.setImageDrawable(activity.getDrawable(R.drawable.ic_privacy));
           }
           if (menuItem.getId().equalsIgnoreCase("6")) {
               menuViewHolder.binding.icon.setImageDrawable(activity.getDrawable(R.drawable.logout));
           }
           menuViewHolder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Ids 1, 2 and 6 go to their activity methods, and ids 3 and 4 open a web page.
                   // Id 5 opens a web page only when its web flag is "1"; with any other flag it
                   // falls to the else branch and just becomes the highlighted row. None of the
                   // activity calls change selectedPosition.
                   if (menuItem.getId().equalsIgnoreCase("1")) {
                       activity.openBroadcastEventsTab1();
                   } else if (menuItem.getId().equalsIgnoreCase("2")) {
                       activity.openBroadcastEventsTab0();
                   } else if (menuItem.getId().equalsIgnoreCase("6")) {
                       activity.logout();
                   } else if (menuItem.getId().equalsIgnoreCase("3") || menuItem.getId().equalsIgnoreCase("4") || (menuItem.getId().equalsIgnoreCase("5") && menuItem.getWebFlag().equalsIgnoreCase("1"))
                   ) {
                       activity.openWebPage(menuItem.getTitle(), menuItem.getUrl());
                   } else {
                       // position is the value captured when this row was bound;
                       // notifyDataSetChanged rebinds every row, so the old highlight is cleared
                       // and the new one drawn.
                       selectedPosition = position;
                       notifyDataSetChanged();
                   }
               }
           });

       }catch (Exception e)
       {

       }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        LeftMenuItemBinding binding = LeftMenuItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);

        return new MenuViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        if(menuItems.size()>0) {
            return menuItems.size();
        }else {
            return 0;
        }
    }

    /**
     * Keeps the generated binding so each bind reaches title, icon and rootLayout directly.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private final LeftMenuItemBinding binding;

        public MenuViewHolder(LeftMenuItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
