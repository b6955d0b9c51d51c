/*
 * Lists clips that reach the fragment as a JSON array string under the "list" argument.
 * onCreateView only inflates the layout and keeps the context. onResume parses the argument again
 * each time and rebuilds the list, so the view and context must already be set. A tap opens
 * DescriptionClipActivity with that clip's JSON, and an empty array shows the catch-up message
 * instead of the list.
 */
package com.dravano.dravano_live.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionClipActivity;
import com.dravano.dravano_live.adapter.ClipListAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipsFragment extends Fragment implements ItemClickListener {

    private View rootView;
    private JSONArray clips;
    private Context context;

    public ClipsFragment() {
        String TAG = this.getClass().getSimpleName();
    }

    /**
     * Sets no arguments, so the list comes out empty unless the caller adds a "list" argument.
     */
    public static ClipsFragment newInstance() {
        ClipsFragment fragment = new ClipsFragment();
        return fragment;
    }

    private void setupList(View rootView) {
        TextView catchupMessage = rootView.findViewById(R.id.catchup_msg);
        RecyclerView recyclerView = rootView.findViewById(R.id.catchup_recycler_view);
        // The adapter gets this anonymous listener, not the fragment itself, so the fragment's own
        // onItemClick is never reached from here.
        ClipListAdapter adapter = new ClipListAdapter(context, clips, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject obj, String action) {

                Intent intent = new Intent(context, DescriptionClipActivity.class);
                // The clip travels as JSON text under "eventObj".
                intent.putExtra("eventObj",obj.toString());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Shows the list or the catch-up message, never both.
        if (clips.length() > 0) {
            catchupMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            catchupMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_clips, container, false);
        context = getContext();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, so a missing or bad argument shows an empty list rather than
        // stale clips.
        clips = new JSONArray();
        Bundle args = getArguments();
        String list = "";
        if (args != null) {
            // An absent key defaults to "[]", which parses to an empty array.
            list = args.getString("list", "[]");
            try {
                clips = null;
                clips = new JSONArray(list);
            } catch (JSONException e) {
                e.printStackTrace();
                clips = new JSONArray();
            }
        }
        setupList(rootView);
    }

    /**
     * Left empty; clicks are handled by the listener passed to the adapter.
     */
    @Override
    public void onItemClick(JSONObject obj, String action) {

    }
}
