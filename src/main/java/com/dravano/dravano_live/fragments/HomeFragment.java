/*
 * Drives the home screen: it registers the device and push token, fetches the user profile, and
 * pushes the results into the drawer host and the banner. onCreateView stores the Android ID, asks
 * Firebase Messaging for a token, and calls loadUserProfile once the token request completes,
 * fails or throws, so the token is already set whenever it could be obtained. On a 200 response
 * loadUserProfile saves three response values, rebuilds MainActivityWithNewDrawer's static menu
 * list and header views, and loads the banner. The two tiles start BroadcastEventMain on different
 * pages.
 */
package com.dravano.dravano_live.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.broadcastevent.BroadcastEventMain;
import com.dravano.dravano_live.binding.HomeFragmentBinding;
import com.dravano.dravano_live.model.LeftMenuItem;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetProfileTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.PreferenceHelper;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private HomeFragmentBinding binding;
    /**
     * Both fields are read by loadUserProfile. fcmToken stays null when the token request fails or
     * throws.
     */
    private String androidId, fcmToken;


    @Override
    public void onResume() {
        super.onResume();
        try {
            // titleText is a static view on the drawer activity. Any exception from this call is
            // swallowed, so resuming does not fail here.
            MainActivityWithNewDrawer.titleText.setText("Home");
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = HomeFragmentBinding.inflate(inflater, container, false);
        try {
            // The placeholder stays until a banner loads, and it also remains when the banner
            // request throws, because that path does nothing.
            binding.imageView.setImageResource(R.drawable.placeholder16_9);
        } catch (Exception e) {
        }
        binding.leftLayout.setOnClickListener(this);
        binding.rightLayout.setOnClickListener(this);

        // The Android ID is read and saved before the token request, so it is already set whenever
        // loadUserProfile runs.
        androidId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SettingsPrefs.getInstance(getActivity()).setDeviceId(androidId);
        try {
            // In the completion callback, a failed check logs and loads the profile with fcmToken
            // still null. If this call itself throws, the catch below loads the profile with fcmToken
            // still null.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                                            @Override
                                            public void onComplete(Task<String> task) {
                                                if (!task.isSuccessful()) {
                                                    Log.e("Fetching", "" + task.getException());
                                                    loadUserProfile();
                                                    return;
                                                }

                                                // The token is stored in preferences and in the
                                                // field before the profile load, so GetProfileTask
                                                // receives it.
                                                fcmToken = task.getResult();
                                                SettingsPrefs.getInstance(getActivity()).setFcmToken(fcmToken);
                                                loadUserProfile();
                                            }
                                        }
            );

        } catch (Exception e) {
            Log.e("Ex", e.toString());
            loadUserProfile();
        }

        return binding.getRoot();
    }

    private void loadUserProfile() {
        // The stored session is passed to GetProfileTask together with the token, the device ID
        // and a false flag.
        UserSession userSession = SettingsPrefs.getInstance(getActivity()).getUserDetail();

        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Results arrive through StatusCallback. Every view update below is posted with
            // runOnUiThread and skipped when the fragment has no activity.
            new GetProfileTask(getActivity(), userSession, fcmToken, androidId, false, new StatusCallback() {

                @Override
                public void onError(String message) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showSnackbar(binding.rightLayout, "OOPS! something went's wrong");
                            }
                        });
                    }

                }

                @Override
                public void onResponse(Integer statusCode, String responseString) {
                    if (responseString != null) {

                        try {
                            JSONObject responseObj = new JSONObject(responseString);
                            // error_type is compared as a string, so the success case needs the
                            // text "200"; any other value falls to the else branch.
                            if (responseObj.optString("error_type").equalsIgnoreCase("200")) {

                                JSONObject responseObject = responseObj.optJSONObject("response");

                                // optString gives an empty string for a missing key, so a missing
                                // value overwrites the stored one with "".
                                PreferenceHelper.savePreference(getActivity(), "StripeKey", responseObj.optString("stripeKey"));
                                PreferenceHelper.savePreference(getActivity(), "PubnubPublish", responseObj.optString("publishKey"));
                                PreferenceHelper.savePreference(getActivity(), "Pubnub Secret", responseObj.optString("subscribeKey"));

                                JSONArray userDetails = responseObject.optJSONArray("userDetails");
                                JSONArray leftMenu = responseObject.optJSONArray("leftmenu");
                                Log.e("Lefmnu",""+leftMenu);

                                // An empty menu array leaves the existing drawer items untouched.
                                // Otherwise the shared list is cleared on this callback's thread
                                // and refilled on the UI thread.
                                if (leftMenu.length()>0 && getActivity()!=null) {
                                    MainActivityWithNewDrawer.itemList.clear();

                                    MainActivityWithNewDrawer.itemList.clear();

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("1","111");
                                            // Each entry becomes one LeftMenuItem, in array order,
                                            // with missing fields as empty strings. The adapter is
                                            // notified once after the loop.
                                            for (int j = 0; j < leftMenu.length(); j++) {
                                                JSONObject leftobj = leftMenu.optJSONObject(j);
                                                String leftmenuId = leftobj.optString("leftmenuId");
                                                String leftmenuName = leftobj.optString("leftmenuName");
                                                String leftmenuIcon = leftobj.optString("leftmenuIcon");
                                                String leftweburlstaus = leftobj.optString("webURLStatus");
                                                String leftwebURL = leftobj.optString("webURL");
                                                Log.e("aaa",leftwebURL);
                                                MainActivityWithNewDrawer.itemList.add(new LeftMenuItem(leftmenuId, leftmenuName, leftmenuIcon,leftweburlstaus,leftwebURL));
                                            }
                                            MainActivityWithNewDrawer.itemAdapter.notifyDataSetChanged();


                                        }
                                    });

                                }

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each entry overwrites the header name, country and
                                            // avatar, so with several entries only the last one
                                            // shows. The avatar falls back to the app icon while
                                            // loading or on error.
                                            for (int i = 0; i < userDetails.length(); i++) {
                                                JSONObject obj = userDetails.optJSONObject(i);
                                                MainActivityWithNewDrawer.navUserName.setText(obj.optString("userName"));
                                                MainActivityWithNewDrawer.navUserCountry.setText(obj.optString("userCountry"));
                                                try {
                                                    RequestCreator avatarRequest = Picasso.with(getActivity()).load(obj.optString("userPhoto"));
                                                    avatarRequest.placeholder(getResources().getDrawable(R.drawable.appicon));
                                                    avatarRequest.error(getResources().getDrawable(R.drawable.appicon));
                                                    avatarRequest.into(MainActivityWithNewDrawer.avatarImage);
                                                } catch (Exception e) {
                                                }
                                            }

                                            try {
                                                // Only the first banner URL is used. A missing or
                                                // empty array throws and is swallowed, which leaves
                                                // the placeholder set in onCreateView.
                                                JSONArray userBanner = responseObject.optJSONArray("userBannerImage");
                                                RequestCreator bannerRequest = Picasso.with(getActivity()).load(userBanner.get(0).toString());
                                                bannerRequest.placeholder(getResources().getDrawable(R.drawable.placeholder16_9));
                                                bannerRequest.error(getResources().getDrawable(R.drawable.placeholder16_9));
                                                bannerRequest.into(binding.imageView);
                                            } catch (Exception e) {
                                            }

                                        }
                                    });

                                }

                            } else {
                                // A non-success response shows the server message only when status
                                // is "false"; any other status shows nothing.
                                if ("false".equalsIgnoreCase(responseObj.optString("status"))) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.showSnackbar(binding.rightLayout, responseObj.optString("message"));
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // An unparseable response logs the trace and shows the generic error.
                            e.printStackTrace();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showSnackbar(binding.rightLayout, "OOPS! something went's wrong");
                                    }
                                });
                            }
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showSnackbar(binding.rightLayout, "OOPS! something went's wrong");
                                }
                            });
                        }
                    }
                }

            }).execute();
        } else {
            // With no network the profile request is skipped and only this snackbar appears.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showSnackbar(binding.rightLayout, "Please check intenet connection");
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Listeners are attached to leftLayout and rightLayout; a click whose view id matches
        // neither case starts nothing.
        switch (v.getId()) {
            case R.id.llBroadcast:
                // The page extra is 1 for the broadcast tile and 0 for the view tile.
                startActivity(new Intent(getActivity(), BroadcastEventMain.class).putExtra("page", 1));
                break;

            case R.id.llView:
                startActivity(new Intent(getActivity(), BroadcastEventMain.class).putExtra("page", 0));
                break;

        }
    }


}
