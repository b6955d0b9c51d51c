/*
 * Shows a list of donation events, each with its donors, from a JSON string passed as the "list"
 * argument. On every resume, onResume parses that string, parseDonations turns it into
 * DonationEvent objects holding DonationEntry donors, and setupRecyclerView builds a new
 * SectionAdapter over them. The same view then switches between the list and an empty-state
 * message. onCreateView must have run first, because parsing ends in setupRecyclerView, which
 * needs rootView and context.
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
import com.dravano.dravano_live.adapter.SectionAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.DonationEntry;
import com.dravano.dravano_live.model.DonationEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationAndGiftFragment extends Fragment implements ItemClickListener {

    private String TAG = this.getClass().getSimpleName();
    private View rootView;
    private Context context;

    /**
     * Kept as the same instance and handed to each new SectionAdapter; parseDonations clears it
     * and refills it in place.
     */
    private final ArrayList<DonationEvent> donations = new ArrayList<>();

    /**
     * The array parsed from the arguments; setupRecyclerView checks its length, not the donations
     * list, to pick the visible view.
     */
    private JSONArray events;

    public DonationAndGiftFragment() {
        // Required empty public constructor
    }

    public static DonationAndGiftFragment newInstance() {
        return new DonationAndGiftFragment();
    }

    /**
     * Builds a fresh adapter each time it is called, with a click listener that does nothing. For
     * example, an empty "[]" argument hides the list and shows the message, while one event shows
     * the list.
     */
    private void setupRecyclerView(View rootView) {
        TextView messageView = rootView.findViewById(R.id.msg);
        RecyclerView recyclerView = rootView.findViewById(R.id.donation_and_gift_recycler_view);
        SectionAdapter adapter = new SectionAdapter(context, donations, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject item, String position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (events.length() > 0) {
            messageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Produces one DonationEvent per array element, so donations ends with the same count as the
     * array. Numeric fields go through optInt and string concatenation, so an eventId of 42
     * becomes "42", and a missing or non-numeric value becomes "0".
     */
    private void parseDonations(JSONArray jsonArray) {
        // Each resume parses the arguments again; start from an empty list
        donations.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String eventId = jsonObject.optInt("eventId") + "";
            String eventName = jsonObject.optString("eventName");
            String eventDate = jsonObject.optString("eventDate");
            String eventGiftType = jsonObject.optInt("eventGiftType") + "";
            String eventGiftRemarks = jsonObject.optString("eventGiftRemarks");
            ArrayList<DonationEntry> userDonations = new ArrayList<>();
            userDonations.clear();
            JSONArray userDonationArray = jsonObject.optJSONArray("userDonations");
            // The null check gives an event with no "userDonations" array an empty donor list
            // instead of failing.
            for (int j = 0; userDonationArray != null && j < userDonationArray.length(); j++) {
                JSONObject donorObject = userDonationArray.optJSONObject(j);
                String donorUserId = donorObject.optInt("userId") + "";
                String donorUserName = donorObject.optString("userName");
                String donorUserPhoto = donorObject.optString("userPhoto");
                String donorGiftCost = donorObject.optInt("giftCost") + "";
                String donorGiftCurrencyType = donorObject.optString("giftCurrencyType");
                String donorGiftDate = donorObject.optString("giftDate");

                // Each donor entry also gets its event's gift type, so every entry of one event
                // carries the same type string.
                DonationEntry donationEntry = new DonationEntry(donorUserId, donorUserName, donorUserPhoto,
                        donorGiftCost, donorGiftCurrencyType, donorGiftDate, eventGiftType);
                userDonations.add(donationEntry);
            }

            DonationEvent donationEvent = new DonationEvent(eventId, eventName, eventDate,
                    eventGiftType, eventGiftRemarks, userDonations);
            donations.add(donationEvent);
        }
        // The view is rebuilt only after all events are parsed, so the adapter sees the complete
        // list.
        setupRecyclerView(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_donation_and_gift, container, false);
        context = getContext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset before reading the arguments. Without arguments, nothing is parsed,
        // setupRecyclerView never runs, and the layout stays as inflated.
        events = new JSONArray();
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            String list = bundle.getString("list");
            try {
                events = null;
                events = new JSONArray(list);
                parseDonations(events);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(JSONObject item, String position) {

    }

}
