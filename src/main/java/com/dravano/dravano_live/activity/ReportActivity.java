/*
 * Lets the signed-in user send a written report about either another user or an event, with the
 * mode chosen by intent extras read in onCreate. Tapping Submit trims the typed reason, shows a
 * progress indicator, and passes the reason to reportUser or reportEvent. Each of these starts a
 * network task built with the stored session and a callback. Every exit path of those methods
 * dismisses the progress indicator. An error_type of "200" shows a modal popup whose Ok closes the
 * screen, and any other outcome shows a snackbar anchored on the toolbar title.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ReportEventTask;
import com.dravano.dravano_live.network.ReportUserTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the report target (user id or event id) and the mode flag in fields so the toolbar setup
 * and the submit listener can read them after onCreate has parsed the intent.
 */
public class ReportActivity extends AppCompatActivity {

    private Context context;
    private TextView submitView;
    private EditText reportEditText;
    /**
     * Id of the user being reported, passed unchanged to ReportUserTask; it stays null when the
     * "reportingUserId" extra is absent.
     */
    private String reportingUserId;
    /**
     * Event id from the "EventID" extra, used only when isReportingUser is false.
     */
    private String eventId;
    /**
     * Besides showing the title, this view is the anchor for every snackbar on this screen, so
     * setupToolbar must have run before any report can be sent.
     */
    private TextView titleView;
    private boolean isReportingUser;

    /**
     * Hides both custom toolbar images and relies on the action bar's up arrow for back
     * navigation, which onOptionsItemSelected handles; the title text depends on isReportingUser,
     * so the extras must be read first.
     */
    private void setupToolbar() {
        Toolbar toolbar;
        ImageButton rightButton, leftButton;
        toolbar = findViewById(R.id.toolbar);
        rightButton = toolbar.findViewById(R.id.toolbar_right_image);
        leftButton = toolbar.findViewById(R.id.toolbar_left_image);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        if (isReportingUser)
            titleView.setText("Report User");
        else
            titleView.setText("Report Event");
        setSupportActionBar(toolbar);
        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // The action bar is only available after setSupportActionBar, and the null check skips
        // styling if none is returned.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            // Custom display is on and the built-in title is off, so only the toolbar_title
            // TextView shows a title.
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        context = this;
        reportEditText = findViewById(R.id.report_user_text);
        submitView = findViewById(R.id.report_user_submit);

        if (getIntent().getStringExtra("reportingUserId") != null)
            reportingUserId = getIntent().getStringExtra("reportingUserId");
        // The field ends up equal to the extra, with true as the default: an absent extra returns
        // true and sets true, a true extra sets true, and a false extra fails the test and leaves
        // the field at its default false.
        if (getIntent().getBooleanExtra("reportUser", true))
            isReportingUser = getIntent().getBooleanExtra("reportUser", true);
        if (getIntent().getStringExtra("EventID") != null)
            eventId = getIntent().getStringExtra("EventID");

        // Must come after the extras are read, because the title text is chosen from
        // isReportingUser.
        setupToolbar();

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty; for example, "   " gives
                // length 0 and shows the prompt popup instead of sending anything.
                String reason = reportEditText.getText().toString().trim();
                if (reason.length() > 0) {
                    // The progress indicator is shown before the network check, so reportUser and
                    // reportEvent must dismiss it on every path, including the offline one.
                    ProgressUtils.showProgress(context, "Please wait...");
                    if (isReportingUser)
                        reportUser(reportingUserId, reason);
                    else if (!isReportingUser)
                        reportEvent(eventId, reason);
                } else {
                    // Passing false keeps the activity open after the user taps Ok, so they can
                    // type a reason.
                    showPopup("Please add your reason", false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow hides the keyboard and closes the screen; every item still falls through to
        // the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(context);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the session from SettingsPrefs at call time. When offline it dismisses the progress
     * indicator and shows a snackbar without starting a task.
     */
    private void reportEvent(String eventId, String reason) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            ReportEventTask reportEventTask = new ReportEventTask(context, userSession, eventId, reason, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String response) {
                    // A null response is treated the same as a failed request.
                    if (response != null) {
                        try {
                            JSONObject resultObject = new JSONObject(response);
                            Log.e("follow resp", response);
                            // optString returns an empty string for missing keys, so a reply
                            // without error_type takes the failure branch instead of throwing.
                            final String errorType = resultObject.optString("error_type");
                            final String message = resultObject.optString("message");
                            String result = resultObject.optString("status");
                            // Success is decided only by the error_type string "200"; the
                            // statusCode argument is not consulted.
                            if (errorType.equalsIgnoreCase("200")) {
                                // Posted with runOnUiThread so the dialog is built and shown on
                                // the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtils.dismissProgress();
                                        // Passing true makes the popup's Ok finish the activity
                                        // after a successful report.
                                        showPopup(message, true);
                                    }
                                });
                            } else {
                                // A status of "false" shows the server's own message, and any
                                // other non-success reply shows generic text.
                                if ("false".equalsIgnoreCase(result)) {
                                    ProgressUtils.dismissProgress();
                                    AppUtils.showSnackbar(titleView, resultObject.optString("message"));
                                } else {
                                    ProgressUtils.dismissProgress();
                                    AppUtils.showSnackbar(titleView, "OOPS! something went's wrong");
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is handled like any other failure, with generic text.
                            e.printStackTrace();
                            ProgressUtils.dismissProgress();
                            AppUtils.showSnackbar(titleView, "OOPS! something went's wrong");
                        }
                    } else {
                        ProgressUtils.dismissProgress();
                        AppUtils.showSnackbar(titleView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    // The error message from the task is ignored, and the user always sees the
                    // same generic text.
                    ProgressUtils.dismissProgress();
                    AppUtils.showSnackbar(titleView, "OOPS! something went's wrong");
                }

            });
            // execute starts the request, and the result arrives only through the callback above.
            reportEventTask.execute();
        } else {
            ProgressUtils.dismissProgress();
            AppUtils.showSnackbar(titleView, "Please check intenet connection");
        }
    }

    /**
     * Mirrors reportEvent but uses ReportUserTask with the reported user's id; the two callbacks
     * are identical, so a change to one usually needs the same change in the other.
     */
    private void reportUser(String reportingUserId, String reason) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            ReportUserTask reportUserTask = new ReportUserTask(context, userSession, reportingUserId, reason, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String response) {
                    if (response != null) {
                        try {
                            JSONObject resultObject = new JSONObject(response);
                            Log.e("follow resp", response);
                            final String errorType = resultObject.optString("error_type");
                            final String message = resultObject.optString("message");
                            String result = resultObject.optString("status");
                            if (errorType.equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtils.dismissProgress();
                                        showPopup(message, true);
                                    }
                                });
                            } else {
                                if ("false".equalsIgnoreCase(result)) {
                                    ProgressUtils.dismissProgress();
                                    AppUtils.showSnackbar(titleView, resultObject.optString("message"));
                                } else {
                                    ProgressUtils.dismissProgress();
                                    AppUtils.showSnackbar(titleView, "OOPS! something went's wrong");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ProgressUtils.dismissProgress();
                            AppUtils.showSnackbar(titleView, "OOPS! something went's wrong");
                        }
                    } else {
                        ProgressUtils.dismissProgress();
                        AppUtils.showSnackbar(titleView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    ProgressUtils.dismissProgress();
                    AppUtils.showSnackbar(titleView, "OOPS! something went's wrong");
                }

            });
            reportUserTask.execute();
        } else {
            ProgressUtils.dismissProgress();
            AppUtils.showSnackbar(titleView, "Please check intenet connection");
        }
    }

    /**
     * Builds a single-button modal from the popup_common layout; closeActivity decides whether
     * tapping Ok also finishes this activity.
     */
    private void showPopup(String contentMessage, final boolean closeActivity) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        // Copies the dialog window's current attributes and overrides only width and height, so
        // the dialog wraps its content instead of using the theme's size.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        TextView content = dialog.findViewById(R.id.popup_content);
        content.setText(contentMessage);
        TextView noButton = dialog.findViewById(R.id.popup_no_btn);
        // The second button is hidden, so Ok is the only visible action.
        noButton.setVisibility(View.GONE);
        TextView yesButton = dialog.findViewById(R.id.popup_yes_btn);
        yesButton.setText("Ok");
        dialog.show();
        // With cancelable off, the back key and touches outside do not close the dialog; only Ok
        // does.
        dialog.setCancelable(false);
        try {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before finish so its window is removed before the
                    // activity goes away.
                    dialog.dismiss();
                    if (closeActivity)
                        finish();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }
}
