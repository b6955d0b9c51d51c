/*
 * Wallet screen: it fetches the user's wallet, saves the returned user record to SettingsPrefs,
 * and shows the banner and the balance in minutes. It builds four tabs (top up, top-up history,
 * donations and gifts, send a gift) from the response arrays. The current activity, the balance
 * view and the balance sit in static fields so other code can reach them, and onDestroy clears the
 * first two only when this instance is the current one. The wallet request starts in onCreate, and
 * a successful reply drives updateUi on the UI thread, which builds the tabs.
 */
package com.dravano.dravano_live.activity;

import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.TabPagerAdapter;
import com.dravano.dravano_live.fragments.DonationAndGiftFragment;
import com.dravano.dravano_live.fragments.SendGiftFragment;
import com.dravano.dravano_live.fragments.TopupFragment;
import com.dravano.dravano_live.fragments.TopupHistoryFragment;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetWalletTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    /**
     * Static so other classes can update the balance text. It becomes null once the current
     * instance is destroyed.
     */
    public static TextView balanceView;
    /**
     * Last balance from the wallet reply's userBalanceMinutes; optInt gives 0 when the key is
     * missing. onDestroy does not reset it.
     */
    public static int balanceMinutes;
    /**
     * Points to the live screen. It is set first in onCreate because bindViews, setupViewPager and
     * fetchWallet use it as their Context.
     */
    public static PaymentsActivity instance;
    private final String tag = getClass().getSimpleName();
    private ImageButton backButton;
    private RelativeLayout backgroundLayout;
    private ImageView bannerImage;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private TextView titleView;
    private JSONObject responseJson;
    private JSONArray packageList;
    private JSONArray topupList;
    private JSONArray donationList;

    /**
     * Page to open first, taken from the currentTab extra and 0 when absent. It is applied only
     * after the adapter is attached.
     */
    private int initialTab;

    private void bindViews() {
        backgroundLayout = findViewById(R.id.background);
        bannerImage = findViewById(R.id.user_banner_image);
        backButton = (ImageButton) findViewById(R.id.toolbar_left_image);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText("Wallet");
        backButton.setOnClickListener(this);
        UserSession user = SettingsPrefs.getInstance(instance).getUserDetail();

        RelativeLayout walletLayout = (RelativeLayout) findViewById(R.id.wallet_layout);
        TextView wallet = (TextView) findViewById(R.id.wallet);
        balanceView = (TextView) findViewById(R.id.userBalanceMin);
    }

    private void addTab(Fragment fragment, JSONArray jsonArray, String title) {
        Bundle args = new Bundle();
        // Here a null array becomes an empty string rather than "[]", so the fragment gets "" when
        // the reply lacks that key.
        if (jsonArray != null) {
            args.putString("list", jsonArray.toString());
        } else {
            args.putString("list", "");
        }
        fragment.setArguments(args);
        pagerAdapter.addFragment(fragment, title);
    }

    /**
     * Adds the four wallet pages in order, attaches the adapter and jumps to initialTab. Only then
     * does it register this class as the page listener, so onPageScrolled recolours the tabs from
     * that point on.
     */
    private void setupTabs() {
        Fragment fragment = new TopupFragment();
        fragment = TopupFragment.newInstance();
        addTab(fragment, packageList, "Top up");

        fragment = new TopupHistoryFragment();
        fragment = TopupHistoryFragment.newInstance();
        addTab(fragment, topupList, "Topup History");

        fragment = new DonationAndGiftFragment();
        fragment = DonationAndGiftFragment.newInstance();
        addTab(fragment, donationList, "Donation/gift");

        fragment = new SendGiftFragment();
        fragment = SendGiftFragment.newInstance();
        addTab(fragment, topupList, "Send a gift");


        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps an index outside the page range to the nearest page, so a currentTab of
        // 9 opens the last tab.
        viewPager.setCurrentItem(initialTab);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Runs on the UI thread after a successful reply and saves the whole response object as the
     * stored user detail text. The tabs are built even when responseJson is null.
     */
    private void updateUi() {
        if (responseJson != null) {
            SettingsPrefs.getInstance(instance).setUserDetail(responseJson.toString());
            String userBgImage = responseJson.optString("userBannerImage");
            if (userBgImage != null && !userBgImage.isEmpty()) {
                backgroundLayout.setBackgroundResource(R.drawable.diagonal_bg_wallet);
                RequestCreator rb = Picasso.with(instance).load(userBgImage);
                rb.placeholder(instance.getResources().getDrawable(R.drawable.no_image_icon));
                rb.error(instance.getResources().getDrawable(R.drawable.no_image_icon));
                rb.into(bannerImage);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.diagonal_bg_wallet);
                bannerImage.setImageResource(R.drawable.no_image_icon);
            }
            balanceMinutes = responseJson.optInt("userBalanceMinutes");
            // Shown as a plain minute count, so 45 becomes "45".
            balanceView.setText(balanceMinutes + "");
        }
        setupTabs();
    }

    /**
     * Requests the wallet for the stored session. On an error_type of "200" it keeps the response
     * object and its packageList, topupHistory and userEventDonations arrays, then updates the UI.
     * A status of "false" shows the server message, while a parse failure, a null reply or an
     * error shows a generic snackbar.
     */
    private void fetchWallet() {
        UserSession session = SettingsPrefs.getInstance(instance).getUserDetail();
        if (AppUtils.isNetworkAvailable(instance)) {
            new GetWalletTask(instance, session, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {

                    if (response != null) {
                        try {
                            JSONObject responseJsons = new JSONObject(response);
                            if (responseJsons.optString("error_type").equalsIgnoreCase("200")) {
                                responseJson = responseJsons.optJSONObject("response");

                                packageList = responseJson.optJSONArray("packageList");
                                topupList = responseJson.optJSONArray("topupHistory");
                                donationList = responseJson.optJSONArray("userEventDonations");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips the update when this screen is no longer the
                                        // current instance, for example after it was destroyed
                                        // (instance is null) or replaced by a newer one.
                                        if (instance == PaymentsActivity.this) {
                                            updateUi();
                                        }
                                    }
                                });

                            } else if ("false".equalsIgnoreCase(responseJsons.optString("status"))) {
                                AppUtils.showSnackbar(viewPager, responseJsons.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                        }
                    } else {

                        AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(viewPager, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(viewPager, "Please check intenet connection");
        }
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // The tab strip follows viewPager, and the tabs appear once setupTabs attaches the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);
        Log.d(tag, tabLayout.getSelectedTabPosition() + "");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), instance);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.blue));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_image:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);
        // Must come before bindViews and setupViewPager, which use instance as their Context.
        instance = this;
        bindViews();
        setupViewPager();
        if (getIntent().getExtras() != null) {
            getIntent().getIntExtra("memberId", 0);
        }
        initialTab = getIntent().getIntExtra("currentTab", 0);
        fetchWallet();

        // Replaces the process-wide VM policy with one that enables no checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Registered in setupTabs, so this runs on every scroll frame and re-applies the blue
        // indicator and the light grey and blue text colours.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_grey), getResources().getColor(R.color.blue));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the balance kept in the stored session before the fetch returns. updateUi later
        // replaces it with the server's value.
        UserSession session = SettingsPrefs.getInstance(instance).getUserDetail();
        balanceView.setText(session.getBalanceMinutes());
    }

    @Override
    protected void onDestroy() {
        // Only the current instance clears the statics, so an older screen that finishes late does
        // not wipe a newer one's references.
        if (instance == this) {
            instance = null;
            balanceView = null;
        }
        super.onDestroy();
    }
}
