/*
 * Shows a searchable list of organizations, first from a JSON array string in the argument "list"
 * and later from the network. populateList turns the raw JSONArray organizations into EventOrgItem
 * objects in allOrganizations and installs a new EventOrgAdapter. On each keystroke the text
 * watcher builds a new adapter over allOrganizations or over a prefix-filtered copy of it.
 * onResume reloads from the server through loadOrganizations when the stored screen name is
 * "OrgProfile", and the response is fed back through populateList on the UI thread. recyclerView
 * and messageView must be assigned before populateList runs, since it uses both.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.EventOrgAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.EventOrgItem;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetPopularTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationSearchFragment extends Fragment implements ItemClickListener {

    private Context context;
    private JSONArray organizations;

    /**
     * Assigned in onCreateView and reused by populateList and by the search watcher.
     */
    RecyclerView recyclerView;
    TextView messageView;
    /**
     * Replaced with a new instance on every populate and on every change to the query.
     */
    EventOrgAdapter adapter;

    private String TAG = getClass().getSimpleName();

    public static OrganizationSearchFragment newInstance() {
        OrganizationSearchFragment fragment = new OrganizationSearchFragment();
        return fragment;
    }

    public OrganizationSearchFragment() {
        // Required empty public constructor
    }

    private void populateList(View rootView) {
        // Clearing first lets loadOrganizations repopulate without duplicating rows from the
        // previous list.
        allOrganizations.clear();
        for (int i = 0; i < organizations.length(); i++) {
            JSONObject organization = organizations.optJSONObject(i);

            // optInt gives 0 for a missing or non-numeric value and optString gives "". An object
            // with no organizationFollowerCount therefore yields "0", and one with no
            // organizationEmail yields an empty string. The int fields are turned into strings for
            // EventOrgItem.
            String organizationId = organization.optInt("organizationId") + "";
            String organizationName = organization.optString("organizationName");
            String organizationAddress = organization.optString("organizationAddress");
            String organizationEmail = organization.optString("organizationEmail");
            String organizationMobile = organization.optString("organizationMobile");
            String organizationPhoto = organization.optString("organizationPhoto");
            String organizationBannerImage = organization.optString("organizationBannerImage");
            String organizationCountry = organization.optString("organizationCountry");
            String organizationFollowingId = organization.optInt("organizationFollowingId") + "";
            String userFollowingStatus = organization.optString("userFollowingStatus");
            String organizationFollowerCount = organization.optInt("organizationFollowerCount") + "";
            String organizationTotalCatchup = organization.optInt("organizationTotalCatchup") + "";
            String organizationTotalUpcomingCount = organization.optInt("organizationTotalUpcomingCount") + "";

            String organizationEventLiveStatus = organization.optString("organizationEventLiveStatus");
            String organizationEventLiveId = organization.optString("organizationEventLiveId");


            EventOrgItem item = new EventOrgItem(organizationId, organizationName, organizationAddress, organizationEmail, organizationMobile, organizationPhoto, organizationBannerImage, organizationCountry, organizationFollowingId, userFollowingStatus, organizationFollowerCount, organizationTotalCatchup, organizationTotalUpcomingCount, organizationEventLiveStatus, organizationEventLiveId);

            allOrganizations.add(item);
        }

        // The adapter receives both the raw JSON array and the parsed items, which are built from
        // the same elements in the same order.
        adapter = new EventOrgAdapter(context, organizations, allOrganizations, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject item, String action) {

            }
        });

        recyclerView.setAdapter(adapter);
        // Visibility uses the raw array length, which equals the number of items added above.
        if (organizations.length() > 0) {
            messageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_org, container, false);

        this.context = getContext();

        // All views are looked up before populateList, which relies on recyclerView and
        // messageView.
        searchView = rootView.findViewById(R.id.et_search);

        messageView = rootView.findViewById(R.id.org_msg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.org_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Empty by default, so a missing argument or a parse failure leaves an empty list and
        // shows the message view.
        organizations = new JSONArray();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String listString = getArguments().getString("list");
            try {
                organizations = new JSONArray(listString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        populateList(rootView);

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches for this keystroke go into a fresh list each time, so searching never
                // modifies allOrganizations.
                List<EventOrgItem> _items = new ArrayList<>();
                // An empty query, for example after deleting the last character, restores the
                // adapter over the full list.
                if (allOrganizations == null || s.length() < 1) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    adapter = new EventOrgAdapter(context, organizations, allOrganizations, new ItemClickListener() {
                        @Override
                        public void onItemClick(JSONObject item, String action) {

                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < allOrganizations.size(); i++) {
                        // Example: the query "ab" against "Abacus" compares "Ab" with "ab" and
                        // matches. The query "cus" compares "Aba" with "cus" and does not, so only
                        // prefixes match.
                        String _name = allOrganizations.get(i).getOrganizationName();
                        // Case-insensitive prefix match. The query "Ze" matches "dravano" because
                        // substring(0, min(6, 2)) is "ze". The query "Abcd" against "Abc" compares
                        // "Abc" with "Abcd", so a query longer than the name never matches.
                        if (_name.substring(0, Math.min(_name.length(), s.length())).equalsIgnoreCase(s + "")) {
                            _items.add(allOrganizations.get(i));
                        }
                    }
                    // A new layout manager and adapter are set on each change. messageView is left
                    // as populateList set it, so an empty result shows an empty list rather than
                    // the message.
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    adapter = new EventOrgAdapter(context, organizations, _items, new ItemClickListener() {
                        @Override
                        public void onItemClick(JSONObject item, String action) {

                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check comes first because equalsIgnoreCase is called on the stored screen name;
        // any other name, or none, skips the reload.
        if (SettingsPrefs.getInstance(context).getScreenName() != null) {
            if (SettingsPrefs.getInstance(context).getScreenName().equalsIgnoreCase("OrgProfile")) {
                loadOrganizations();
            }
        }
    }

    @Override
    public void onItemClick(JSONObject item, String action) {

    }

    /**
     * Search box from the inflated layout; its text drives the filter set up in onCreateView.
     */
    EditText searchView;

    /**
     * Parsed copy of the full organization list; only populateList writes to it, and the search
     * filter only reads it.
     */
    List<EventOrgItem> allOrganizations = new ArrayList<>();

    /**
     * Kept so the network callback can call populateList after onCreateView has returned.
     */
    View rootView;

    public void loadOrganizations() {
        // Cleared before the request, so it stays null until a response with error_type "200"
        // supplies the new array.
        organizations = null;
        if (AppUtils.isNetworkAvailable(context)) {
            UserSession user = SettingsPrefs.getInstance(context).getUserDetail();
            new GetPopularTask(context, user, false, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status_code = jsonObject.optString("error_type");
                            // An error_type of "200" means success; otherwise a status of "false"
                            // shows the server's own message.
                            if (status_code.equalsIgnoreCase("200")) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("response");
                                organizations = jsonObject1.optJSONArray("eventsOrganization");

                                // If the fragment has been detached, the new data is kept in
                                // organizations but the list is not rebuilt.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // populateList must run on the UI thread because it
                                        // changes the RecyclerView and other views.
                                        populateList(rootView);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(messageView, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure, a null body and onError all show the same generic
                            // snackbar, anchored on messageView.
                            AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String msg) {
                    AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            // When offline no request is made, and organizations remains null after the reset
            // above.
            AppUtils.showSnackbar(messageView, "Please check intenet connection");
        }
    }
}
