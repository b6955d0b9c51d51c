/*
 * Reads a clip row from the intent, fills the toolbar title and the heading, date, view and like
 * texts from it, and hands its clipURL to the ExoMedia VideoView. Playback starts only in
 * onPrepared, which the view calls once the source is ready. onPause pauses it, so leaving the
 * screen stops the sound. The Up arrow finishes the activity.
 */
package com.dravano.dravano_live.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.dravano.dravano_live.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one organisation clip, the "eventObj" extra that ClipsFragment passes (a clip row as JSON
 * text), in the ExoMedia player as DescriptionActivityNew plays audio.
 */
public class DescriptionClipActivity extends AppCompatActivity implements OnPreparedListener {

    private VideoView clipView;
    /**
     * Starts as an empty object, so if the extra is not valid JSON every optString below yields an
     * empty string and optInt yields 0.
     */
    private JSONObject clipObject = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description_clip);
        try {
            // A JSONException here is only logged, and the screen is still built from the empty
            // object.
            clipObject = new JSONObject(getIntent().getStringExtra("eventObj"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(clipObject.optString("clipName"));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The custom toolbar_title view already shows the clip name, so the built-in title is
            // hidden to avoid showing it twice.
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ((TextView) findViewById(R.id.description_heading)).setText(clipObject.optString("clipName"));
        ((TextView) findViewById(R.id.description_date)).setText("#" + clipObject.optString("clipDate") + " #" + clipObject.optString("clipStartTime"));
        ((TextView) findViewById(R.id.description_view)).setText("" + clipObject.optInt("clipTotalViews"));
        ((TextView) findViewById(R.id.description_like)).setText("" + clipObject.optInt("clipTotalLikes"));

        clipView = findViewById(R.id.audio_view);
        // The listener is set before the URI, so the callback that starts playback is in place
        // when loading begins.
        clipView.setOnPreparedListener(this);
        clipView.setVideoURI(Uri.parse(clipObject.optString("clipURL")));
    }

    @Override
    public void onPrepared() {
        clipView.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the activity, but the item still goes to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clipView.pause();
    }
}
