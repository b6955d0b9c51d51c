/*
 * Shows the gift or donation panel for one event, using a JSON event object and a JSON list of
 * gifts passed in as fragment arguments. onCreateView parses those arguments first, then
 * setupViews picks the buttons, icon and remark marquee from the event's gift type, and loadGifts
 * turns the list into rows for the recycler. The gift and donate buttons both open StripeActivity
 * with the event id and a label telling it which kind of payment to take.
 */
package com.dravano.dravano_live.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.StripeActivity;
import com.dravano.dravano_live.adapter.MemberListAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.GiftItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftDonationFragment extends Fragment implements ItemClickListener, View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private final List<GiftItem> gifts = new ArrayList<>();
    private Context context;
    private ImageView giftIcon;
    private TextView giftNowButton, donateNowButton, emptyMessageView;
    private WebView  remarkMarqueeView;
    RecyclerView descriptionRecyclerView;
    /**
     * Replaced by the "event_id" argument, which becomes null if the bundle lacks that key.
     */
    private String eventId = "" ;
    private JSONObject eventObject ;
    private JSONArray giftListJson;
    MemberListAdapter adapter;
    int adapterMode;

    public GiftDonationFragment() {
    }

    /**
     * Sets no arguments, so the caller must attach a bundle with "event_id", "eventObj" and "list"
     * before the fragment is shown, or it renders as an empty panel.
     */
    public static GiftDonationFragment newInstance() {
        GiftDonationFragment fragment = new GiftDonationFragment();
        return fragment;
    }

    /**
     * Requires eventObject and giftListJson to be non-null, which onCreateView guarantees by
     * assigning empty defaults before calling this.
     */
    private void setupViews(View view) {
        giftIcon = view.findViewById(R.id.gift_icon);
        giftNowButton = view.findViewById(R.id.gift_now);
        giftNowButton.setOnClickListener(this);
        donateNowButton = view.findViewById(R.id.donate_now);
        donateNowButton.setOnClickListener(this);
        remarkMarqueeView = view.findViewById(R.id.remark_marquee_txt);
        emptyMessageView = view.findViewById(R.id.msg);
        descriptionRecyclerView = view.findViewById(R.id.description_recycler_view);
        descriptionRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        String remark = eventObject.optString("eventGiftRemarks");
        // optInt yields 0 when the key is missing, and 0 or any value other than 1 to 3 leaves
        // every view at its layout default.
        int giftType = eventObject.optInt("eventGiftTypeId");
        if(giftType == 1) {
            giftIcon.setVisibility(View.GONE);
            giftNowButton.setVisibility(View.GONE);
            donateNowButton.setVisibility(View.GONE);
            remarkMarqueeView.setVisibility(View.GONE);
        }else if(giftType == 2){
            donateNowButton.setVisibility(View.GONE);
            giftIcon.setVisibility(View.VISIBLE);
            giftNowButton.setVisibility(View.VISIBLE);
            // The marquee is shown only when the remark is not null and is not exactly one space;
            // otherwise it keeps its layout visibility.
            if( remark!=null && !remark.equalsIgnoreCase(" ")) {
                remarkMarqueeView.setVisibility(View.VISIBLE);
                // Escaping the remark makes any markup in it display as text, so "A<b>" is
                // rendered literally instead of as HTML.
                String htmlString="<html><body><MARQUEE>"+TextUtils.htmlEncode(remark)+"</MARQUEE></body></html>";
                remarkMarqueeView.loadData(htmlString, "text/html", "utf-8");
            }
            giftIcon.setImageResource(R.drawable.ngift_icon);
        }else if(giftType == 3) {
            giftNowButton.setVisibility(View.GONE);
            donateNowButton.setVisibility(View.VISIBLE);
            giftIcon.setVisibility(View.VISIBLE);
            if( remark!=null && !remark.equalsIgnoreCase(" ")) {
                remarkMarqueeView.setVisibility(View.VISIBLE);
                String htmlString="<html><body><MARQUEE>"+TextUtils.htmlEncode(remark)+"</MARQUEE></body></html>";
                remarkMarqueeView.loadData(htmlString, "text/html", "utf-8");
            }
            giftIcon.setImageResource(R.drawable.ndonate_icon);
        }
        // This sets the same visibility that loadGifts sets again after building the list.
        if (giftListJson.length() > 0) {
            emptyMessageView.setVisibility(View.GONE);
            descriptionRecyclerView.setVisibility(View.VISIBLE);

        }else{
            emptyMessageView.setVisibility(View.VISIBLE);
            descriptionRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the gift list from scratch on each call and installs a new adapter, so repeated
     * calls never duplicate rows.
     */
    private void loadGifts() {
        gifts.clear();

        if(giftListJson!=null && giftListJson.length()>0){
            gifts.clear() ;
            for(int i = 0 ; i< giftListJson.length(); i++){
                JSONObject obj = giftListJson.optJSONObject(i);
                GiftItem item ;
                // Missing fields fall back to the opt defaults, 0 for ids and an empty string for
                // text, so a sparse entry still makes a row.
                int giftId = obj.optInt("giftId");
                String giftAmount = obj.optString("giftCost");
                int userId = obj.optInt("userId");
                String userName = obj.optString("userName");
                String userCountryName = obj.optString("countryName");
                String userProfilePic = obj.optString("userPhoto");
                item = new GiftItem(giftId, userId, giftAmount, userName, userProfilePic, userCountryName);
                gifts.add(item);}
        }

        if (gifts.size() > 0) {
            emptyMessageView.setVisibility(View.GONE);
            descriptionRecyclerView.setVisibility(View.VISIBLE);
            // adapterMode is passed unchanged; the adapter decides how to use it.
            adapter = new MemberListAdapter(context, gifts, adapterMode);
            descriptionRecyclerView.setAdapter(adapter) ;
        }else{
            emptyMessageView.setVisibility(View.VISIBLE);
            descriptionRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.gift_now:
                // Both branches differ only in the "amount type" value, "gift" or "donate", which
                // StripeActivity reads together with "EventId".
                Intent giftIntent = new Intent(context, StripeActivity.class) ;
                giftIntent.putExtra("amount type", "gift");
                // Concatenating with an empty string means a null eventId is sent as the text
                // "null".
                giftIntent.putExtra("EventId", ""+eventId);
                startActivity(giftIntent);
                break;
            case R.id.donate_now:
                Intent donateIntent = new Intent(context, StripeActivity.class) ;
                donateIntent.putExtra("amount type", "donate");
                donateIntent.putExtra("EventId", ""+eventId);
                startActivity(donateIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(JSONObject jsonObject, String source) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_gift_donation, container, false);
        // context is cached here because setupViews and loadGifts use it for the layout manager
        // and adapter.
        context = getContext();
        // Empty defaults keep setupViews and loadGifts working when arguments are missing or fail
        // to parse.
        giftListJson= new JSONArray();
        eventObject = new JSONObject();
        Bundle bundle = getArguments() ;
        if (bundle != null) {
            eventId = bundle.getString("event_id");
            String eventObStr = bundle.getString("eventObj", null) ;
            if(eventObStr != null) {
                // A malformed event string is ignored, leaving the empty object, which hides
                // nothing and shows no remark.
                try { eventObject = new JSONObject(eventObStr); } catch (Exception e) {}
            }
            String list = bundle.getString("list") ;
            // On a parse error the empty array remains, so the panel shows the empty message.
            if(list!=null) try { giftListJson = new JSONArray(list); } catch (JSONException e) { e.printStackTrace(); }
        }
        // setupViews must run before loadGifts, because loadGifts uses the views it looks up.
        setupViews(view);
        loadGifts();
        return view;
    }
}
