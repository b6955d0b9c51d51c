/*
 * Lets the user search other users to gift an event ticket to. `readIntentExtras` parses the
 * "eventObj" extra into the title, the ticket type name and `ticketId`. Each edit of the search
 * field runs `SearchTextWatcher`. Below three characters it only shows the message view; from
 * three on it calls `searchUsers`, whose reply replaces `userList`, and `showUserList` then builds
 * a `TicketGiftAdapter` from `ticketId` and that list. The clear button empties the field, or
 * closes the screen when the field is already empty.
 */
package com.dravano.dravano_live.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.TicketGiftAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.SearchUsersTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftIBCEventActivity extends AppCompatActivity implements View.OnClickListener {

    TicketGiftAdapter adapter;
    TextView messageView, titleView, subTitleView;
    RecyclerView eventsRecycler;
    private JSONObject eventJson;
    private EditText searchInput;
    TextView clearButton;

    JSONArray userList;
    String ticketId = "";

    /**
     * With no network no request is sent and only a snackbar is shown. Otherwise the callback
     * parses the reply and refreshes the list.
     */
    private void searchUsers(String searchString) {
        UserSession userSession = SettingsPrefs.getInstance(this).getUserDetail();
        if (AppUtils.isNetworkAvailable(this)) {
            new SearchUsersTask(this, userSession, searchString, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String body) {
                    if (body != null) {
                        try {
                            JSONObject responseObj = new JSONObject(body);
                            responseObj.optString("message");
                            JSONObject response = responseObj.optJSONObject("response");
                            if (response != null) {
                                // `userList` is only replaced when the reply has a "response"
                                // object. Without one, the previous results stay and are shown
                                // again.
                                userList = response.optJSONArray("userList");
                            }
                            // `runOnUiThread` makes the adapter swap and visibility changes run on
                            // the main thread, whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUserList();
                                }
                            });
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
            }).execute(new Void[0]);
            return;
        }
        AppUtils.showSnackbar(messageView, "Please check intenet connection");
    }

    private void readIntentExtras() {
        this.eventJson = new JSONObject();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String eventObj = extras.getString("eventObj", null);
            if (eventObj != null) {
                try {
                    this.eventJson = new JSONObject(eventObj);
                    Log.e("intent extras :: ", eventJson.toString());
                    // `optInt` gives 0 for a missing or non-numeric value, so `ticketId` becomes
                    // "0" then; a value of 42 becomes "42".
                    ticketId = "" + eventJson.optInt("ticketId");
                    titleView.setText(eventJson.optString("eventTitle"));
                    subTitleView.setText(eventJson.optString("ticketTypeName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        searchInput = findViewById(R.id.search_user);
        searchInput.addTextChangedListener(new SearchTextWatcher(searchInput));
        clearButton = findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        eventsRecycler = findViewById(R.id.events_recycler_view);
        eventsRecycler.setHasFixedSize(true);
        // 1 is `LinearLayoutManager.VERTICAL`; false keeps the normal top-to-bottom order.
        eventsRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        messageView = findViewById(R.id.event_msg);
    }

    private void showUserList() {
        // A new adapter is built for every search reply, so the list always shows only the latest
        // `userList`.
        adapter = new TicketGiftAdapter(this, ticketId, userList, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject event, String value) {
            }
        });
        eventsRecycler.setAdapter(adapter);
        // A null list and an empty list both show the message view in place of the recycler.
        if (userList != null && userList.length() > 0) {
            messageView.setVisibility(View.GONE);
            eventsRecycler.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            eventsRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clear_text) {
            // The same button first clears the text (which fires the watcher and hides the list)
            // and, on a second tap with an empty field, finishes the activity.
            if (searchInput.getText().toString().length() > 0) {
                searchInput.setText("");
            } else {
                finish();
            }
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        private SearchTextWatcher(View view) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Lengths 0, 1 and 2 all hide the list. From 3 characters, every further edit sends a
            // new search: typing "abcd" searches "abc" and then "abcd".
            if (searchInput.getText().toString().length() == 1 || searchInput.getText().toString().length() == 2) {
                eventsRecycler.setVisibility(View.GONE);
                eventsRecycler.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
            } else if (searchInput.getText().toString().length() == 0) {
                eventsRecycler.setVisibility(View.GONE);
                eventsRecycler.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
            } else if (searchInput.getText().toString().length() >= 3) {
                searchUsers(searchInput.getText().toString());
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_ibcevent);
        bindViews();
        // `bindViews` has to run first, because `readIntentExtras` writes into `titleView` and
        // `subTitleView`.
        readIntentExtras();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
