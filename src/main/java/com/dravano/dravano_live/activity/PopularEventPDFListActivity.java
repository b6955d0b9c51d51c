/*
 * Lists the PDFs of one event and opens a chosen one in an external viewer. Each onResume re-reads
 * the "eventObj" JSON extra, sets the toolbar title from "eventTitle" and requests the PDF list
 * for its "eventId". That callback stores "pdfList" and rebuilds the adapter on the UI thread,
 * switching between the list and an empty message. Tapping an item sends its "pdfId" to a second
 * request, whose last "pdfDetails" entry supplies a "pdfLink" that is opened with an ACTION_VIEW
 * intent. onCreate finds the views that onResume and both callbacks later use.
 */
package com.dravano.dravano_live.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.PdfAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.EventPdfDetailsTask;
import com.dravano.dravano_live.network.EventPdfListTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularEventPDFListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Hidden whenever the list is null or empty, with emptyMessageView shown in its place.
     */
    RecyclerView pdfRecyclerView;
    PdfAdapter pdfAdapter;
    TextView titleView;
    /**
     * Built from optInt, so an event id of 42 becomes "42" and a missing one becomes "0".
     */
    String eventId;
    /**
     * Both the empty-list message and the anchor for every snackbar on this screen.
     */
    TextView emptyMessageView;

    /**
     * Replaced only when a list response contains a "response" object; otherwise it keeps its last
     * value, which is null on the first load.
     */
    JSONArray pdfArray;
    /**
     * Never changed in this class, so PdfAdapter always receives the empty string.
     */
    String pdfQuery = "";
    private JSONObject eventObject;
    /**
     * Carries the chosen PDF entry from the openPdf network callback to the Runnable it posts to
     * the UI thread.
     */
    private JSONObject pdfObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_event_pdflist);
        setupToolbar();
        // Must finish before onResume, because loadEventFromIntent and the callbacks use titleView
        // and emptyMessageView.
        setupRecyclerView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the PDF viewer fetches the list again and
        // builds a new adapter.
        loadEventFromIntent();
    }

    /**
     * A new adapter is built on every call rather than the old one being updated. A null or empty
     * pdfArray shows the message and hides the list, and any array with at least one entry does
     * the opposite.
     */
    private void setupAdapter() {
        pdfAdapter = new PdfAdapter(this, pdfQuery, pdfArray, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String type) {
                // optInt yields 0 for a missing id, so such an item requests PDF "0".
                String pdfId = object.optInt("pdfId") + "";
                openPdf(pdfId);
            }
        });
        pdfRecyclerView.setAdapter(pdfAdapter);
        if (pdfArray != null) {
            if (pdfArray.length() > 0) {
                emptyMessageView.setVisibility(View.GONE);
                pdfRecyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyMessageView.setVisibility(View.VISIBLE);
                pdfRecyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyMessageView.setVisibility(View.VISIBLE);
            pdfRecyclerView.setVisibility(View.GONE);
        }
    }

    private void loadEventFromIntent() {
        // Reset on each resume. When the extra is missing or not valid JSON, no request is made
        // and the title keeps its earlier text.
        eventObject = new JSONObject();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String eventJSON = extras.getString("eventObj", null);
            if (eventJSON != null) {
                try {
                    eventObject = new JSONObject(eventJSON);
                    Log.e("intent extras :: ", eventObject.toString());
                    // The id is read once and passed on; loadPdfList receives it as a parameter
                    // rather than reading the field.
                    eventId = eventObject.optInt("eventId") + "";
                    titleView.setText(eventObject.optString("eventTitle"));
                    loadPdfList(eventId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadPdfList(String eventId) {
        // The session is read before the network check, and it is passed to the task only when a
        // network is available.
        UserSession userSession = SettingsPrefs.getInstance(PopularEventPDFListActivity.this).getUserDetail();
        if (AppUtils.isNetworkAvailable(PopularEventPDFListActivity.this)) {
            EventPdfListTask pdfListTask = new EventPdfListTask(PopularEventPDFListActivity.this, userSession, eventId,
                    new StatusCallback() {
                        @Override
                        public void onResponse(Integer flag, String res) {
                            if (res != null) {
                                try {
                                    JSONObject obj = new JSONObject(res);
                                    String message_type = obj.optString("message");
                                    JSONObject event_response = obj.optJSONObject("response");
                                    // Without a "response" object the previous pdfArray stays in
                                    // place, but the adapter below is rebuilt all the same.
                                    if (event_response != null) {
                                        pdfArray = event_response.optJSONArray("pdfList");
                                    }
                                    // Posted even when no list was found, so an empty or absent
                                    // list still shows the empty message.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setupAdapter();
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Parse failures leave the current adapter and visibility
                                    // untouched and only show the snackbar.
                                    AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                                }
                            } else {
                                AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                            }
                        }

                        @Override
                        public void onError(String err) {
                            AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                        }
                    });
            pdfListTask.execute();
        } else {
            AppUtils.showSnackbar(emptyMessageView, "Please check intenet connection");
        }
    }

    /**
     * Fetches details for one PDF id and opens its link; with no network, only the snackbar
     * appears.
     */
    private void openPdf(String pdfId) {
        UserSession session = SettingsPrefs.getInstance(PopularEventPDFListActivity.this).getUserDetail();
        if (AppUtils.isNetworkAvailable(PopularEventPDFListActivity.this)) {
            EventPdfDetailsTask eventPdfDetailsTask = new EventPdfDetailsTask(PopularEventPDFListActivity.this, session, pdfId,
                    new StatusCallback() {
                        @Override
                        public void onResponse(Integer flag, String res) {
                            if (res != null) {
                                try {
                                    JSONObject pdfResponseObject = new JSONObject(res);
                                    String status = pdfResponseObject.optString("message");
                                    JSONObject response = pdfResponseObject.optJSONObject("response");
                                    // Cleared before parsing so that a reply without usable
                                    // details shows the error instead of reopening the previously
                                    // chosen PDF.
                                    pdfObject = null;
                                    if (response != null) {
                                        JSONArray pdfDetails = response.optJSONArray("pdfDetails");
                                        // Every entry overwrites pdfObject, so with three entries
                                        // the one at index 2 is used. A last entry that is not an
                                        // object makes optJSONObject return null, and the error
                                        // snackbar follows.
                                        for (int i = 0; pdfDetails != null && i < pdfDetails.length(); i++) {
                                            JSONObject pdf = pdfDetails.optJSONObject(i);
                                            pdfObject = pdf;
                                        }
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pdfObject == null) {
                                                AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                                                return;
                                            }
                                            // optString returns "" when "pdfLink" is absent; the
                                            // URI is built from whatever text is present.
                                            String pdfUrl = pdfObject.optString("pdfLink");
                                            Log.e("pdfLink", pdfUrl);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                                            // startActivity throws ActivityNotFoundException when
                                            // no installed app handles the URI; that case is shown
                                            // as the generic snackbar.
                                            try {
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                                }
                            } else {
                                AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                            }
                        }

                        @Override
                        public void onError(String err) {
                            AppUtils.showSnackbar(emptyMessageView, "OOPS! something went's wrong");
                        }
                    });
            eventPdfDetailsTask.execute();
        } else {
            AppUtils.showSnackbar(emptyMessageView, "Please check intenet connection");
        }
    }

    /**
     * Both toolbar buttons are hidden. The title view is kept in titleView so that
     * loadEventFromIntent can put the event title there.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        ImageButton rightImgBtn = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);
        ImageButton leftImgBtn = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        rightImgBtn.setVisibility(View.GONE);
        leftImgBtn.setVisibility(View.GONE);
        rightImgBtn.setOnClickListener(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    private void setupRecyclerView() {
        // Fixed size and a vertical LinearLayoutManager; the adapter is attached later, once the
        // list response arrives.
        pdfRecyclerView = findViewById(R.id.events_recycler_view);
        pdfRecyclerView.setHasFixedSize(true);
        pdfRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        emptyMessageView = findViewById(R.id.event_msg);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            AppUtils.hideKeyboard(PopularEventPDFListActivity.this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
