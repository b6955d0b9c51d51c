/*
 * Callback for the member-profile request of OtherUserAccountActivity. For a reply whose
 * error_type is "200", the five arrays of its response object are copied into the activity's
 * package-private fields, and ProfileUpdater is posted to the UI thread to redraw. refreshTabs is
 * passed through unchanged as updateProfile's firstTime. A status of "false" shows the server
 * message, while unparsable, null or failed replies show a generic snackbar.
 */
package com.dravano.dravano_live.activity;

import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileResponseHandler implements StatusCallback {
    final OtherUserAccountActivity activity;
    /**
     * True only for the request started in onCreate.
     */
    final boolean refreshTabs;

    ProfileResponseHandler(OtherUserAccountActivity activity, boolean refreshTabs) {
        this.activity = activity;
        this.refreshTabs = refreshTabs;
    }

    @Override
    public void onResponse(Integer status, String response) {
        if (response != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.optString("error_type").equalsIgnoreCase("200")) {
                    JSONObject userResponse = responseJson.optJSONObject("response");
                    // optJSONArray gives null for a missing or non-array key, and addTab later
                    // sends such a list as empty.
                    activity.userDetails = userResponse.optJSONArray("userDetails");
                    activity.upcomingList = userResponse.optJSONArray("userUpcomingList");
                    activity.catchupList = userResponse.optJSONArray("userCatchupList");
                    activity.followersList = userResponse.optJSONArray("userFollowers");
                    activity.followingList = userResponse.optJSONArray("userFollowing");

                    activity.runOnUiThread(new ProfileUpdater(this));

                } else if ("false".equalsIgnoreCase(responseJson.optString("status"))) {
                    AppUtils.showSnackbar(activity.viewPager, responseJson.optString("message"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showSnackbar(activity.viewPager, "OOPS! something went's wrong");
            }
        } else {
            AppUtils.showSnackbar(activity.viewPager, "OOPS! something went's wrong");
        }

    }

    @Override
    public void onError(String error) {
        AppUtils.showSnackbar(activity.viewPager, "OOPS! something went's wrong");

    }
}
