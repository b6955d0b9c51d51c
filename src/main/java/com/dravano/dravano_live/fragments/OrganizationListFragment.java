/*
 * Displays a list of organizations passed in as a JSON array string under the argument key "list".
 * onCreateView parses that string and keeps an empty array if there are no arguments or parsing
 * fails. setupViews then binds the array to an OrganizationAdapter and chooses between the list
 * and an empty-state message. Row clicks have no effect.
 */
package com.dravano.dravano_live.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.OrganizationAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationListFragment extends Fragment implements ItemClickListener {

    private Context context;
    private JSONArray organizations;

    private String TAG = getClass().getSimpleName();

    public static OrganizationListFragment newInstance() {
        OrganizationListFragment fragment = new OrganizationListFragment();
        return fragment;
    }

    public OrganizationListFragment() {
        // Required empty public constructor
    }

    private void setupViews(View rootView) {
        TextView messageView = rootView.findViewById(R.id.org_msg);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.org_recycler_view);

        OrganizationAdapter organizationAdapter = new OrganizationAdapter(context, organizations, new ItemClickListener() {
            @Override
            public void onItemClick(final JSONObject item, String action) {

            }
        });
        recyclerView.setAdapter(organizationAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // An empty array, from missing arguments or unparsable JSON, shows the message view and
        // hides the list; e.g. "[]" gives length 0, so only the message is visible.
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
        View rootView = inflater.inflate(R.layout.fragment_org, container, false);

        this.context = getContext();

        // Starts empty so setupViews always has an array; a failed parse throws before the
        // assignment below, leaving this empty value in place.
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
        // Runs after organizations is set, since both the adapter and the visibility check read
        // it.
        setupViews(rootView);

        return rootView;
    }

    @Override
    public void onItemClick(JSONObject item, String action) {

    }
}
