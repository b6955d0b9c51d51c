/*
 * Searches events and users as the user types in the toolbar field and shows the two result sets
 * in separate RecyclerViews. Text changes go through SearchTextWatcher, which hides results for
 * short text and runs a quiet search at three or more characters. The keyboard Search action goes
 * through triggerSearch, which needs more than three characters and asks for a progress indicator.
 * search cancels any task still running, starts SearchEventsTask with the stored session, and on
 * an error_type of "200" passes the userList and eventList arrays to showResults on the UI thread.
 * Tapping an event opens one of two screens, depending on the flag the adapter reports.
 */
package com.dravano.dravano_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.EventListAdapter;
import com.dravano.dravano_live.adapter.UserListAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.SearchEventsTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchEventActivity extends AppCompatActivity {

    private EditText searchEditText;
    private ImageButton clearSearchButton;
    /**
     * The most recent task, kept so each new search can cancel the previous one.
     */
    private SearchEventsTask searchTask;
    /**
     * Message view shown whenever no event results are listed.
     */
    private TextView searchMessageView;
    private RecyclerView eventRecyclerView;
    private EventListAdapter eventAdapter;
    private Context context;
    /**
     * Section headings for the user list and the event list, shown and hidden together with their
     * lists.
     */
    private LinearLayout personTextLayout;
    private LinearLayout videoTextLayout;
    private RecyclerView userRecyclerView;
    private UserListAdapter userAdapter;

    /**
     * Wires the search field, the keyboard Search action, the right toolbar button and the clear
     * button; the field's listeners need the views from setupViews only when they fire, which
     * happens after onCreate.
     */
    private void setupToolbar() {
        Toolbar toolbar;
        ImageButton rightButton;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchEditText = toolbar.findViewById(R.id.toolbar_search);
        rightButton = toolbar.findViewById(R.id.toolbar_right_image);
        clearSearchButton = toolbar.findViewById(R.id.toolbar_search_cross);
        setSupportActionBar(toolbar);
        // The watcher reads searchEditText directly rather than the view it is given.
        searchEditText.addTextChangedListener(new SearchTextWatcher(searchEditText));

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Search action is handled; returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(context);
                    triggerSearch();
                    return true;
                }
                return false;
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(context);

                if(MyLiveEventActivity.instance != null){
                    MyLiveEventActivity.instance.finish();
                }

                Intent intent = new Intent(SearchEventActivity.this, MyLiveEventActivity.class);
                startActivity(intent);
            }
        });

        // Setting the text to "" triggers the watcher's length-0 branch, which hides the results
        // and the clear button itself.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });

    }

    /**
     * Forces the soft keyboard open on entry and configures both lists as vertical, fixed-size
     * lists without nested scrolling.
     */
    private void setupViews() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        searchMessageView = findViewById(R.id.search_msg);
        eventRecyclerView = findViewById(R.id.search_recycler_view);
        eventRecyclerView.setHasFixedSize(true);
        eventRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        eventRecyclerView.setNestedScrollingEnabled(false);

        personTextLayout = findViewById(R.id.person_text);
        videoTextLayout = findViewById(R.id.video_text);

        userRecyclerView = findViewById(R.id.search_user_recycler_view);
        userRecyclerView.setHasFixedSize(true);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        userRecyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Needs more than three characters. For example, "abc" (3) only shows the message view, while
     * "abcd" (4) searches with a progress indicator; typing "abc" has already started a quiet
     * search through the watcher.
     */
    private void triggerSearch() {
        if (searchEditText.getText().toString() != null && searchEditText.getText().toString().length() > 3) {
            search(searchEditText.getText().toString(), true);
        } else {
            userRecyclerView.setVisibility(View.GONE);
            eventRecyclerView.setVisibility(View.GONE);
            searchMessageView.setVisibility(View.VISIBLE);
        }
    }

    public SearchEventActivity() {
        String TAG = this.getClass().getSimpleName();
    }

    /**
     * setupToolbar runs before setupViews; the toolbar listeners use the list views, but they fire
     * only after onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_event);
        context = this;
        setupToolbar();
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(context);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * showProgressbar is true from the keyboard action and false from typing. When false, every
     * failure snackbar is suppressed so typing stays quiet, and the flag is also passed to the
     * task.
     */
    private void search(String searchText, boolean showProgressbar) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        // cancel(true) asks the previous task to stop before a new one starts.
        if (searchTask != null)
            searchTask.cancel(true);
        if (AppUtils.isNetworkAvailable(context)) {
            searchTask = (SearchEventsTask) new SearchEventsTask(context, userSession, searchText, showProgressbar, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String response) {
                    if (response != null) {
                        try {
                            JSONObject resultObject = new JSONObject(response);
                            String errorType = resultObject.optString("error_type");
                            // Only error_type "200" counts as success; getJSONObject throws if
                            // "response" is missing, and the catch below handles that.
                            if (errorType.equalsIgnoreCase("200")) {
                                final JSONObject responseObject = resultObject.getJSONObject("response");

                                if (responseObject != null) {
                                    // optJSONArray yields null for a missing key, and showResults
                                    // treats null as an empty list.
                                    final JSONArray userList = responseObject.optJSONArray("userList");
                                    final JSONArray eventList = responseObject.optJSONArray("eventList");
                                    // The lists are updated on the main thread through
                                    // runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showResults(userList, eventList);
                                        }
                                    });
                                }

                            } else {
                                // A non-success reply shows the server message only when its
                                // status is "false" and a progress search was requested; otherwise
                                // the screen is left unchanged.
                                String result = resultObject.optString("status");
                                if (showProgressbar) {
                                    if ("false".equalsIgnoreCase(result)) {
                                        AppUtils.showSnackbar(searchEditText, resultObject.optString("message"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (showProgressbar) {
                                AppUtils.showSnackbar(searchEditText, "OOPS! something went's wrong");
                            }
                        }
                    } else {
                        if (showProgressbar) {
                            AppUtils.showSnackbar(searchEditText, "OOPS! something went's wrong");
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    if (showProgressbar) {
                        AppUtils.showSnackbar(searchEditText, "OOPS! something went's wrong");
                    }
                }

            }).execute();
        } else {
            if (showProgressbar) {
                AppUtils.showSnackbar(searchEditText, "Please check intenet connection");
            }
        }
    }

    /**
     * Handles each list separately and creates new adapters on every call. For example, two users
     * and no events show the people heading and list, hide the event heading and list, and show
     * the message view.
     */
    private void showResults(JSONArray userList, JSONArray eventList) {
        if (userList != null && userList.length() > 0) {
            // Taps on user rows have no action here.
            userAdapter = new UserListAdapter(context, this, 0, userList, new ItemClickListener() {
                @Override
                public void onItemClick(JSONObject v, String status) {

                }
            });
            personTextLayout.setVisibility(View.VISIBLE);
            userRecyclerView.setVisibility(View.VISIBLE);
            userRecyclerView.setAdapter(userAdapter);
        } else {
            personTextLayout.setVisibility(View.GONE);
            userRecyclerView.setVisibility(View.GONE);
        }
        if (eventList != null && eventList.length() > 0) {
            eventAdapter = new EventListAdapter(context, this, 0, eventList, new ItemClickListener() {
                @Override
                public void onItemClick(JSONObject eventJsonObject, String flag) {
                    AppUtils.hideKeyboard(context);
                    // A flag of "true" opens EventListActivity and any other value opens
                    // DescriptionActivityNew; both receive the event's JSON text under "eventObj".
                    if(flag.equalsIgnoreCase("true")) {
                        Intent intent = new Intent(context, EventListActivity.class);
                        intent.putExtra("eventObj", eventJsonObject.toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SearchEventActivity.this, DescriptionActivityNew.class);
                        intent.putExtra("eventObj", eventJsonObject.toString());
                        startActivity(intent);
                    }
                }
            });
            // The message view is hidden only when events are found, so user results alone leave
            // it visible.
            searchMessageView.setVisibility(View.GONE);
            videoTextLayout.setVisibility(View.VISIBLE);
            eventRecyclerView.setVisibility(View.VISIBLE);
            eventRecyclerView.setAdapter(eventAdapter);
        } else {
            videoTextLayout.setVisibility(View.GONE);
            eventRecyclerView.setVisibility(View.GONE);
            searchMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Drives live search and view visibility from the current text length on each edit.
     */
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
        public void afterTextChanged(Editable s) {
            {
                // With one or two characters, all results and headings are hidden and the message
                // view is shown, while the clear button stays visible.
                if (searchEditText.getText().toString().length() == 1 || searchEditText.getText().toString().length() == 2) {
                    eventRecyclerView.setVisibility(View.GONE);
                    userRecyclerView.setVisibility(View.GONE);
                    searchMessageView.setVisibility(View.VISIBLE);
                    clearSearchButton.setVisibility(View.VISIBLE);
                    personTextLayout.setVisibility(View.GONE);
                    videoTextLayout.setVisibility(View.GONE);
                } else if (searchEditText.getText().toString().length() == 0) {
                    eventRecyclerView.setVisibility(View.GONE);
                    userRecyclerView.setVisibility(View.GONE);
                    searchMessageView.setVisibility(View.VISIBLE);
                    clearSearchButton.setVisibility(View.GONE);
                    personTextLayout.setVisibility(View.GONE);
                    videoTextLayout.setVisibility(View.GONE);
                } else if (searchEditText.getText().toString().length() >= 3) {
                    search(searchEditText.getText().toString(), false);
                }
            }
        }

    }

}
