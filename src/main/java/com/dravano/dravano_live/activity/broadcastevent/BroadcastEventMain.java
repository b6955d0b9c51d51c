/*
 * Hosts a two-page ViewPager2: page 0 is EventDetailsFragment, titled "View Event", and page 1 is
 * EnterCodeFragment, titled "Broadcast Event". The page can change in three ways: the "page"
 * intent extra at start, a tap on one of the two tab views, or a swipe. Each path sets the title
 * text, colours the chosen tab's label and icon with colorPrimary, and colours the other tab with
 * newblack. Pages are indexed by the order in which fragments are added in onCreate, so that order
 * must match the 0 and 1 used everywhere else.
 */
package com.dravano.dravano_live.activity.broadcastevent;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager2.widget.ViewPager2;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.broadcastevent.adapter.BroadcastEventAdapter;
import com.dravano.dravano_live.binding.ActivityEventsBinding;
import com.dravano.dravano_live.utils.AppUtils;

public class BroadcastEventMain extends AppCompatActivity implements View.OnClickListener   {

    BroadcastEventAdapter pagerAdapter;
    private ActivityEventsBinding binding;
    /**
     * The colour for an unselected label; paired with tintActiveTitle, which uses colorPrimary.
     */
    private void tintInactiveTitle(TextView title){
        title.setTextColor(ContextCompat.getColor(this, R.color.newblack));
    }

    /**
     * Jumps to the requested page and styles the tabs directly, because the page-change callback
     * is registered only after this runs. getInt returns 0 for a missing "page" key, and any
     * non-zero value, such as 1 or 5, selects the broadcast styling. The click listeners are
     * attached whether or not extras exist.
     */
    private void setupTabs() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            binding.viewPager.setCurrentItem(extras.getInt("page"));
            Log.e("page",""+extras.getInt("page"));
            if(extras.getInt("page")==0){
                binding.titleText.setText("View Event");
                tintActiveTitle(binding.viewLabel);
                tintActiveIcon(binding.viewIcon);
                tintInactiveIcon(binding.broadcastIcon);
                tintInactiveTitle(binding.broadcastLabel);
            }
            else{
                binding.titleText.setText("Broadcast Event");
                tintActiveTitle(binding.broadcastLabel);
                tintActiveIcon(binding.broadcastIcon);
                tintInactiveIcon(binding.viewIcon);
                tintInactiveTitle(binding.viewLabel);
            }

        }
        binding.backButton.setOnClickListener(this);
        binding.broadcastTab.setOnClickListener(this);
        binding.viewTab.setOnClickListener(this);
    }

    /* Tab related processing */
    /* ---------------------- */

      private void tintActiveTitle(TextView title){
        title.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }
    private void tintActiveIcon(ImageView icon){
        // SRC_IN keeps the icon's shape but replaces its colours with the tint.
        icon.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }
    private void tintInactiveIcon(ImageView icon){
        icon.setColorFilter(ContextCompat.getColor(this,R.color.newblack), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onClick(View v) {

        // The ids matched here must be those of backButton, viewTab and broadcastTab, the views
        // given this listener in setupTabs; a click from any other id does nothing. Moving the
        // pager here also fires onPageSelected, which applies the same styling again.
        switch (v.getId()) {
            case R.id.ivBack:
                AppUtils.hideKeyboard(this);
                finish();

                break;
            case R.id.llView:
                binding.titleText.setText("View Event");
                binding.viewPager.setCurrentItem(0);
                tintActiveTitle(binding.viewLabel);
                tintActiveIcon(binding.viewIcon);
                tintInactiveIcon(binding.broadcastIcon);
                tintInactiveTitle(binding.broadcastLabel);
                break;

            case R.id.llBroadcast:
                binding.titleText.setText("Broadcast Event");
                binding.viewPager.setCurrentItem(1);
                tintActiveTitle(binding.broadcastLabel);
                tintActiveIcon(binding.broadcastIcon);
                tintInactiveIcon(binding.viewIcon);
                tintInactiveTitle(binding.viewLabel);
                break;



        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =
                DataBindingUtil.setContentView(this, R.layout.events);
        // The adapter is tied to this activity's lifecycle, and each added fragment takes the next
        // page index.
        pagerAdapter = new BroadcastEventAdapter(getSupportFragmentManager(), getLifecycle());

        pagerAdapter.addFragment(new EventDetailsFragment());
        pagerAdapter.addFragment(new EnterCodeFragment());

        try {
            binding.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        }catch (Exception ignore){}

        binding.viewPager.setAdapter(pagerAdapter);
        setupTabs();
        // Keeps the title and tab colours in step when the user swipes. Position 0 is the view
        // page, and any other position is treated as the broadcast page.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.e("Poss",""+position);
                // changed by viewpager and update indicator and stuff
                if(position==0){
                    binding.titleText.setText("View Event");
                    tintActiveTitle(binding.viewLabel);
                    tintActiveIcon(binding.viewIcon);
                    tintInactiveIcon(binding.broadcastIcon);
                    tintInactiveTitle(binding.broadcastLabel);
                }
                else{
                    binding.titleText.setText("Broadcast Event");
                    tintActiveTitle(binding.broadcastLabel);
                    tintActiveIcon(binding.broadcastIcon);
                    tintInactiveIcon(binding.viewIcon);
                    tintInactiveTitle(binding.viewLabel);
                }
            }
        });

    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("pause","pause");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume: the screen is locked to portrait and the status bar is coloured
        // red.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Set screen orientation to Portrait.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.red));
    }

}
