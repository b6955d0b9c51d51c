/*
 * Builds an event screen from three JSON-array extras. The first element of eventdetail supplies
 * the title, counts, share link and stream URL. eventPromoters becomes AppPromoter image entries
 * for a pager, and catchupEventList becomes CatchupEvent rows for a horizontal list.
 * readIntentExtras must run before the views are bound, because both adapters and both empty-state
 * checks read the lists it fills. The VideoView starts itself once prepared, the play and pause
 * buttons drive it by hand, and both onPause and choosing a catch-up pause it.
 */
package com.dravano.dravano_live.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.EventOptionAdapter;
import com.dravano.dravano_live.adapter.PromoterPagerAdapter;
import com.dravano.dravano_live.binding.LivePlayerBinding;
import com.dravano.dravano_live.model.AppPromoter;
import com.dravano.dravano_live.model.CatchupEvent;
import com.dravano.dravano_live.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Event found by code: plays its eventURL, shows its promoters and its catch-ups. The three extras
 * are JSON arrays as text ("null" when the server sent none).
 */
public class NewEventDetails extends AppCompatActivity implements View.OnClickListener {

    private LivePlayerBinding binding;
    /**
     * Stays empty if eventdetail fails to parse, so the optString reads in onCreate then yield
     * empty strings.
     */
    private JSONObject eventObject = new JSONObject();
    /**
     * Filled once by readIntentExtras and handed to the adapter. It is final so the adapter and
     * the empty check read the same list.
     */
    private final ArrayList<AppPromoter> promoters = new ArrayList<>();
    private final ArrayList<CatchupEvent> catchups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.neweventdetails);
        // Must come before the adapter setup below, which reads promoters and catchups.
        readIntentExtras();

        binding.tvTitle.setText(eventObject.optString("eventTitle"));
        binding.tvViews.setText(eventObject.optString("eventSeens"));
        binding.tvLike.setText(eventObject.optString("eventLikes"));
        binding.ivBack.setOnClickListener(this);
        binding.llShare.setOnClickListener(this);
        binding.liveplay.setOnClickListener(this);
        binding.livepause.setOnClickListener(this);

        binding.viewPager.setAdapter(new PromoterPagerAdapter(this, promoters));
        // The pager is hidden when no promoter came in. For example, the text "null" is not a JSON
        // array, so parsing throws and the list stays empty.
        binding.viewPager.setVisibility(promoters.isEmpty() ? View.GONE : View.VISIBLE);

        binding.rvcatchup.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.rvcatchup.setAdapter(new EventOptionAdapter(this, catchups));
        // The no-videos placeholder shows exactly when the catch-up list is empty, the inverse of
        // the pager rule above.
        binding.llNOVideos.setVisibility(catchups.isEmpty() ? View.VISIBLE : View.GONE);

        binding.vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The progress bar stays up until the stream is ready, and then playback starts on
                // its own.
                binding.pb.setVisibility(View.GONE);
                binding.vv.start();
            }
        });
        // Set after the listener, so the prepared callback is already attached when loading
        // begins.
        binding.vv.setVideoURI(Uri.parse(eventObject.optString("eventURL")));
    }

    private void readIntentExtras() {
        try {
            // Each extra is parsed in its own try, so one bad array leaves the other two intact.
            // Only element 0 of eventdetail is used.
            JSONArray eventdetail = new JSONArray(getIntent().getStringExtra("eventdetail"));
            eventObject = eventdetail.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray eventPromoters = new JSONArray(getIntent().getStringExtra("eventPromoters"));
            for (int i = 0; i < eventPromoters.length(); i++) {
                // Only the eventPromoterImage field of each promoter is kept.
                promoters.add(new AppPromoter(eventPromoters.optJSONObject(i).optString("eventPromoterImage")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray catchupEventList = new JSONArray(getIntent().getStringExtra("catchupEventList"));
            for (int i = 0; i < catchupEventList.length(); i++) {
                JSONObject catchup = catchupEventList.optJSONObject(i);
                // Missing fields become empty strings through optString.
                catchups.add(new CatchupEvent(catchup.optString("eventId"), catchup.optString("eventTitle"), catchup.optString("eventImageURL")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the tapped catch-up by its id, the way DescriptionActivityNew reads a string "eventID".
     */
    public void onCatchupSelected(String id, String title) {
        // Pauses the stream before the next screen covers this one.
        binding.vv.pause();
        Intent intent = new Intent(this, DescriptionActivityNew.class);
        // Only the id is passed on, as a String extra.
        intent.putExtra("eventID", id);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llShare:
                // Shares the shareURL field. With no such field, the shared text is empty.
                AppUtils.shareText(this, eventObject.optString("shareURL"));
                break;
            case R.id.liveplay:
                binding.vv.start();
                break;
            case R.id.livepause:
                binding.vv.pause();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.vv.pause();
    }
}
