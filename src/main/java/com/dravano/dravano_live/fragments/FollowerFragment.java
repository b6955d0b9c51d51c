/*
 * Lists followers for the profile named by the screen name saved in SettingsPrefs: the signed-in
 * user, another user, or an organization. onCreateView first shows any array passed under the
 * "list" argument. onResume then requests the matching profile from the server. The three fetch
 * methods share the followers field with setupList; each sets it to null, and on a "200" reply
 * fills it and rebuilds the list on the UI thread. Failures and missing connectivity are reported
 * in a snackbar anchored on the message view.
 */
package com.dravano.dravano_live.fragments;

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
import com.dravano.dravano_live.adapter.EventUserAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetMemberProfileTask;
import com.dravano.dravano_live.network.GetProfileTask;
import com.dravano.dravano_live.network.OrganizationProfileTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerFragment extends Fragment implements ItemClickListener {

    private String TAG = this.getClass().getSimpleName();
    private View rootView;
    private Context context;

    TextView messageView;
    RecyclerView recyclerView;
    EventUserAdapter adapter;

    /**
     * Set by onResume only on the "MyProfile" screen, and passed to GetProfileTask with the
     * signed-in user's session.
     */
    private String androidId;
    private String fcmToken;

    /**
     * Null while a request is pending; it is always reassigned before setupList runs, because
     * setupList reads its length.
     */
    private JSONArray followers;

    public FollowerFragment() {
        // Required empty public constructor
    }

    /**
     * Loads the signed-in user's own profile and takes its "userFollowers" array. It depends on
     * fcmToken and androidId already being set, which onResume does before calling it.
     */
    private void fetchMyFollowers() {
        followers = null;
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        Log.e("uservalue", userSession.getUserId() + "," + userSession.getUserName() + "," + userSession.getUserEmail());
        if (AppUtils.isNetworkAvailable(context)) {
            GetProfileTask task = new GetProfileTask(context, userSession, fcmToken, androidId, false, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // Success is an "error_type" of "200", ignoring case. If not, a
                            // "status" of "false" shows the server's message, and any other reply
                            // changes nothing on screen.
                            if (mainObject.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject jsonObject = mainObject.optJSONObject("response");
                                followers = jsonObject.optJSONArray("userFollowers");
                                // A missing array becomes empty, so setupList shows the empty
                                // message instead of reading the length of null.
                                if (followers == null) followers = new JSONArray();
                                // A reply that arrives after the fragment has left its activity is
                                // dropped without touching any view.
                                if (getActivity() == null) return;
                                // runOnUiThread performs the adapter swap and visibility change on
                                // the main thread, where view changes belong.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setupList(rootView);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(mainObject.optString("status"))) {
                                // The message comes from the server reply itself, so its text
                                // depends on the server.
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
            // The request runs asynchronously; the list keeps its previous contents until
            // onResponse replaces them.
            task.execute();
        } else {
            AppUtils.showSnackbar(messageView, "Please check intenet connection");
        }
    }

    public static FollowerFragment newInstance() {
        return new FollowerFragment();
    }

    /**
     * Loads the profile of the organization whose id is stored as the other user id, and reads its
     * "organizationFollowers" array, not "userFollowers".
     */
    private void fetchOrganizationFollowers() {
        followers = null;
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            OrganizationProfileTask investigatorTask = new OrganizationProfileTask(context,
                    SettingsPrefs.getInstance(context).getOtherUserId(), false,
                    userSession, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            if (mainObject.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject jsonObject = mainObject.optJSONObject("response");
                                followers = jsonObject.optJSONArray("organizationFollowers");
                                if (followers == null) followers = new JSONArray();
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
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
            investigatorTask.execute();
        } else {
            AppUtils.showSnackbar(messageView, "Please check intenet connection");
        }
    }

    /**
     * Loads another member's profile by the stored other user id, which is turned into a string by
     * concatenation, and reads that profile's "userFollowers".
     */
    private void fetchOtherUserFollowers() {
        followers = null;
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
                                followers = jsonObject.optJSONArray("userFollowers");
                                if (followers == null) followers = new JSONArray();
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(new Runnable() {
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
     * Replaces the adapter with a new EventUserAdapter over the current followers array, with a
     * click listener that does nothing. With two followers the list is shown; with zero, only the
     * message is.
     */
    private void setupList(View view) {
        adapter = new EventUserAdapter(context, followers, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject item, String position) {

            }
        });
        recyclerView.setAdapter(adapter);
        if (followers.length() > 0) {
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
        rootView = inflater.inflate(R.layout.fragment_follower, container, false);
        context = getContext();
        messageView = rootView.findViewById(R.id.follower_msg);
        recyclerView = rootView.findViewById(R.id.follower_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Starts from an empty array, so with no arguments the list opens in the empty state.
        followers = new JSONArray();
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            String list = bundle.getString("list");
            try {
                followers = null;
                // A missing "list" string or one that fails to parse also yields an empty array,
                // so followers is never null when setupList runs just below.
                followers = list != null ? new JSONArray(list) : new JSONArray();
            } catch (JSONException e) {
                e.printStackTrace();
                followers = new JSONArray();
            }
        }
        setupList(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen names are matched ignoring case. An unrecognised name starts no request, and the
        // argument list stays on screen.
        if(SettingsPrefs.getInstance(context).getScreenName().equalsIgnoreCase("MyProfile")) {
            // The device's Android ID is read here and saved as the device id, then sent with the
            // own-profile request.
            androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            SettingsPrefs.getInstance(getActivity()).setDeviceId(androidId);

            // The own profile request needs the current FCM token
            try {
                // The token arrives asynchronously, and the fetch starts only from the completion
                // listener. A failed token task is logged and starts no fetch. If getToken itself
                // throws, the catch below fetches anyway with whatever fcmToken already holds.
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
                                fetchMyFollowers();
                            }
                        });
            } catch (Exception e) {
                Log.e("Ex", e.toString());
                fetchMyFollowers();
            }
        } else if(SettingsPrefs.getInstance(context).getScreenName().equalsIgnoreCase("OtherProfile")) {
            fetchOtherUserFollowers();
        } else if(SettingsPrefs.getInstance(context).getScreenName().equalsIgnoreCase("OrgProfile")) {
            fetchOrganizationFollowers();
        }
    }

    @Override
    public void onItemClick(JSONObject item, String position) {

    }

}
