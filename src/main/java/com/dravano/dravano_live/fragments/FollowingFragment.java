/*
 * Lists the accounts a profile follows, for the signed-in user or another member, chosen by the
 * screen name stored in SettingsPrefs. onCreateView shows any array passed as the "list" argument.
 * onResume then starts a server request whose success handler replaces following and rebuilds a
 * FollowingAdapter on the UI thread. Both fetch methods and setupList share the following field,
 * which is null only while a request is pending.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.FollowingAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetMemberProfileTask;
import com.dravano.dravano_live.network.GetProfileTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingFragment extends Fragment implements ItemClickListener {

    private String TAG = this.getClass().getSimpleName();
    View rootView;
    private Context context;

    TextView messageView;
    RecyclerView recyclerView;
    FollowingAdapter adapter;

    /**
     * Filled by onResume only for "MyProfile" and sent with GetProfileTask; the other-member
     * request does not use them.
     */
    private String androidId;
    private String fcmToken;

    private JSONArray following;

    public FollowingFragment() {
        // Required empty public constructor
    }

    /**
     * Requests the signed-in user's profile with the saved session, FCM token and device id, and
     * keeps its "userFollowing" array.
     */
    private void fetchMyFollowing() {
        following = null;
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        Log.e("uservalue", userSession.getUserId() + "," + userSession.getUserName() + "," + userSession.getUserEmail());
        if (AppUtils.isNetworkAvailable(context)) {
            GetProfileTask task = new GetProfileTask(context, userSession, fcmToken, androidId, false, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // Only an "error_type" of "200", ignoring case, counts as success. A
                            // "status" of "false" surfaces the server message, and anything else
                            // is ignored.
                            if (mainObject.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject jsonObject = mainObject.optJSONObject("response");
                                following = jsonObject.optJSONArray("userFollowing");
                                // An absent array is treated as empty, so the empty message
                                // appears instead of setupList failing on a null length.
                                if (following == null) {
                                    following = new JSONArray();
                                }
                                // The activity is read once into a local and checked. A reply
                                // after the fragment has detached is dropped, because there is no
                                // activity to post to.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // setupList swaps the adapter and changes visibility, so it is run
                                // on the main thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setupList(rootView);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(mainObject.optString("status"))) {
                                AppUtils.showSnackbar(messageView, mainObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                }
            });
            // The task runs asynchronously; until it replies, the list keeps what onCreateView or
            // an earlier reply put there.
            task.execute();
        } else {
            AppUtils.showSnackbar(messageView, "Please check intenet connection");
        }
    }

    public static FollowingFragment newInstance() {
        return new FollowingFragment();
    }

    /**
     * Fetches another member's profile by the other user id stored in SettingsPrefs, and reads
     * that member's "userFollowing".
     */
    private void fetchOtherFollowing() {
        following = null;
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            GetMemberProfileTask userProfileTask = new GetMemberProfileTask(context, SettingsPrefs.getInstance(context).getOtherUserId() + "",
                    userSession, false, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            if (mainObject.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject jsonObject = mainObject.optJSONObject("response");
                                following = jsonObject.optJSONArray("userFollowing");
                                if (following == null) {
                                    following = new JSONArray();
                                }
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setupList(rootView);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(mainObject.optString("status"))) {
                                AppUtils.showSnackbar(messageView, mainObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                }
            });
            userProfileTask.execute();
        } else {
            AppUtils.showSnackbar(messageView, "Please check intenet connection");
        }
    }

    /**
     * Installs a new FollowingAdapter over the current array, whose click callback does nothing.
     * For example, five entries show the list and hide the message, and zero entries do the
     * reverse.
     */
    private void setupList(View view) {
        adapter = new FollowingAdapter(context, following, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject item, String position) {

            }
        });
        recyclerView.setAdapter(adapter);
        if (following.length() > 0) {
            messageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_following, container, false);
        context = getContext();
        messageView = rootView.findViewById(R.id.following_msg);
        recyclerView = rootView.findViewById(R.id.following_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The default is an empty array, so without arguments the screen starts in the empty
        // state.
        following = new JSONArray();
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            String list = bundle.getString("list");
            try {
                following = null;
                // A missing "list" string is parsed as "[]", and a malformed one is replaced by an
                // empty array in the catch, so following is never null when setupList runs below.
                following = new JSONArray(list == null ? "[]" : list);
            } catch (JSONException e) {
                e.printStackTrace();
                following = new JSONArray();
            }
        }
        setupList(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only "MyProfile" and "OtherProfile" start a request, ignoring case. Any other screen
        // name, "OrgProfile" included, leaves the argument list as the final content.
        if(SettingsPrefs.getInstance(context).getScreenName().equalsIgnoreCase("MyProfile")) {
            // The Android ID is stored as the device id and later sent with the own-profile
            // request.
            androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            SettingsPrefs.getInstance(getActivity()).setDeviceId(androidId);

            // The own profile request needs the current FCM token
            try {
                // fetchMyFollowing waits for the token callback. A failed token task only logs, so
                // no request is made. A synchronous exception falls through to the catch, which
                // fetches with the previous fcmToken value.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.e("Fetching", "" + task.getException());
                                    return;
                                }

                                fcmToken = task.getResult();
                                SettingsPrefs.getInstance(getActivity()).setFcmToken(fcmToken);
                                fetchMyFollowing();
                            }
                        });
            } catch (Exception e) {
                Log.e("Ex", e.toString());
                fetchMyFollowing();
            }
        } else if(SettingsPrefs.getInstance(context).getScreenName().equalsIgnoreCase("OtherProfile")) {
            fetchOtherFollowing();
        }
    }

    @Override
    public void onItemClick(JSONObject item, String position) {

    }

}
