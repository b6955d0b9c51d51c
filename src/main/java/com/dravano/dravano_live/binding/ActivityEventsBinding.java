/*
 * Abstract data-binding class for a screen with a back button, a title, two icon-and-label tabs
 * and a ViewPager2. The constructor hands the binding component, root and local field count to
 * ViewDataBinding and keeps each view in a public final field.
 */
package com.dravano.dravano_live.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivityEventsBinding extends ViewDataBinding {
    public final ImageView backButton;
    public final ImageView broadcastIcon;
    public final ImageView viewIcon;
    public final LinearLayout broadcastTab;
    public final LinearLayout viewTab;
    public final TextView broadcastLabel;
    public final TextView titleText;
    public final TextView viewLabel;
    public final ViewPager2 viewPager;

    /**
     * Parameters map to fields by position, not by name: ivBack becomes backButton, ivBoradcast
     * becomes broadcastIcon, llView becomes viewTab, tvTitle becomes titleText and viewpager
     * becomes viewPager.
     */
    protected ActivityEventsBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivBack,
                                    ImageView ivBoradcast, ImageView ivView, LinearLayout llBroadcast, LinearLayout llView,
                                    TextView tvBroadcast, TextView tvTitle, TextView tvView, ViewPager2 viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = ivBack;
        this.broadcastIcon = ivBoradcast;
        this.viewIcon = ivView;
        this.broadcastTab = llBroadcast;
        this.viewTab = llView;
        this.broadcastLabel = tvBroadcast;
        this.titleText = tvTitle;
        this.viewLabel = tvView;
        this.viewPager = viewpager;
    }
}
