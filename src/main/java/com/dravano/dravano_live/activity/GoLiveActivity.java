/*
 * Shows the screen shown before a live broadcast: a camera preview, the broadcast code and the
 * event URL, with buttons to copy, share, refresh the code and go live. `readIntentExtras` fills
 * the state that the click handlers later use: `eventJson`, `eventId`, `broadcastCode`,
 * `eventType` and `mediaBroadcast`. Go live takes one of two paths. In media mode, `goLive` posts
 * the broadcast code. Otherwise, `checkEventDuration` posts `eventId`. Each path ends by opening a
 * broadcaster activity or showing a popup. The camera starts only after the four permissions are
 * granted. It stops on pause, on destroy and on a go-live tap, and it restarts in `onResume` and
 * when a popup appears.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.google.android.cameraview.CameraView;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.network.RefreshBroadcastTask;
import com.dravano.dravano_live.network.GoLiveTask;
import com.dravano.dravano_live.network.MediaGoLiveTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.PermissionChecks;
import com.dravano.dravano_live.utils.PermissionSnackbarHelper;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.videoBroadcasterFiles.LiveVideoBroadcasterActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GoLiveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String tag = getClass().getSimpleName();
    private CameraView cameraView;

    private Context context;
    private JSONObject eventJson;

    private View dividerLine;
    private ImageButton goLiveButton, refreshButton;
    private TextView urlView, broadcastCodeLabel;
    private Button copyButton;
    private ImageButton shareButton;
    private TextView statusView, broadcastCodeView;
    private String startDate;
    private String eventUrl;
    private String eventTitle;
    private int eventType;
    /**
     * Set only when an "eventObj" extra exists. `optInt` makes it 0 when the key is missing.
     */
    private Integer eventId;
    /**
     * Taken from the "mediaBroadcast" extra, default false. It picks the go-live path and which
     * views are shown.
     */
    private Boolean mediaBroadcast;
    /**
     * Used only in media mode: the code that `goLive` sends, chosen in `readIntentExtras` by
     * `eventType`.
     */
    private String broadcastCode;
    private String eventCode, categoryName;

    private PermissionSnackbarHelper permissionNotifier;

    /**
     * Expects grantResults to hold four entries in the order requested by requestCameraPermissions;
     * fewer entries count as a denial. Any single denial shows the permission snackbar and returns
     * false, so the camera is not started.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        if (grantResults.length >= 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionNotifier.showPermissionSnackbar();
        return false;
    }

    /**
     * Before Android M, permissions are granted at install, so the camera starts at once. From M
     * on, if any one of the four is missing, all four are requested with code 10 in the order
     * `allPermissionsGranted` checks. The camera then starts only from
     * `onRequestPermissionsResult`.
     */
    private void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionChecks.hasCameraPermission(this) || !PermissionChecks.hasRecordAudioPermission(this) || !PermissionChecks.hasWriteStoragePermission(this) || !PermissionChecks.hasPhoneStatePermission(this)) {
                requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, 10);
                return;
            }
            startCamera();
            return;
        }
        startCamera();
    }

    /**
     * Must run after `bindViews`, since it sets text and visibility on the bound views.
     */
    private void readIntentExtras() {
        this.eventJson = new JSONObject();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String eventObj = extras.getString("eventObj", null);
            try {
                // A missing or unparsable "eventObj" leaves the empty object from above, so later
                // `opt*` reads return defaults instead of throwing.
                if (eventObj != null) this.eventJson = new JSONObject(eventObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String broadCastCode = extras.getString("myBroadCastCode");
            // `getInt` returns 0 when "eventType" is absent.
            eventType = extras.getInt("eventType");
            // The code shown first comes from the "myBroadCastCode" extra. The refresh button can
            // replace it later, and the non-media path forwards whatever is on screen.
            broadcastCodeView.setText(broadCastCode);
            eventTitle = eventJson.optString("eventTitle");
            mediaBroadcast = extras.getBoolean("mediaBroadcast", false);
            // This extra value is overwritten further down whenever "eventObj" is present, because
            // `eventCode` is then read from the JSON.
            if (getIntent().getStringExtra("event_code") != null) {
                eventCode = getIntent().getStringExtra("event_code");
            }
            if (getIntent().getStringExtra("event_category_name") != null) {
                categoryName = getIntent().getStringExtra("event_category_name");
            }
            // In media mode the code comes from the event JSON: "agent_code" when `eventType` is
            // 1, otherwise "eventBroadCastCode". The URL, share, copy and refresh controls are
            // hidden, because that flow does not use them.
            if (mediaBroadcast) {
                if (eventType == 1) {
                    broadcastCode = eventJson.optString("agent_code");
                } else {
                    broadcastCode = eventJson.optString("eventBroadCastCode");
                }

                shareButton.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                urlView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                broadcastCodeLabel.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
            } else {
                broadcastCodeLabel.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                copyButton.setVisibility(View.VISIBLE);
                urlView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            }
            if (eventObj != null) {
                Log.d(tag, "intent extras :: " + eventJson.toString());
                eventId = eventJson.optInt("eventId");
                eventCode = eventJson.optString("eventCode");
                eventUrl = eventJson.optString("eventURL");
                startDate = eventJson.optString("eventStartDate");
                // Only a status containing "GOLIVE" hides the status text and enables the go-live
                // button. Any other status leaves both as the layout set them.
                String status = DateUtils.getEventStatus(startDate);
                if (status.contains("GOLIVE")) {
                    statusView.setVisibility(View.GONE);
                    goLiveButton.setEnabled(true);
                }
                // `optString` returns an empty string, not null, for a missing key, so a missing
                // URL shows as blank text.
                if (eventUrl != null) {
                    urlView.setText(eventUrl);
                }
            }
        }
    }

    /**
     * Asks the server for a fresh broadcast code for `eventId`. If "error_type" is "200", it puts
     * "broadcast_code" into the code view on the main thread. A "status" of "false" shows the
     * server's message. A missing "response" makes `getJSONObject` throw, which is caught and
     * shown as the generic error.
     */
    private void fetchBroadcastCode() {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            Log.e("noti event id", "" + eventId);
            new RefreshBroadcastTask(context, userSession, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String body) {
                    if (body != null) {
                        try {
                            final JSONObject responseObj = new JSONObject(body);
                            if (responseObj.optString("error_type").equalsIgnoreCase("200")) {
                                final JSONObject response = responseObj.getJSONObject("response");
                                if (response != null) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            String broadCastCode = response.optString("broadcast_code");
                                            broadcastCodeView.setText(broadCastCode);
                                        }
                                    });
                                }
                            } else if ("false".equalsIgnoreCase(responseObj.optString("status"))) {
                                AppUtils.showSnackbar(goLiveButton, responseObj.optString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                }
            }).execute(new Void[0]);
            return;
        }
        AppUtils.showSnackbar(goLiveButton, "Please check intenet connection");
    }

    /**
     * Non-media go-live check. Only "error_type" "200" with `eventDurationStatusId` 1 can go live.
     * Any other id shows the server's "eventDurationStatus" text in a popup.
     */
    private void checkEventDuration(final Integer eventID) {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new GoLiveTask(context, userSession, eventID, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String body) {
                    Log.e("goLi", String.valueOf(body));
                    if (body != null) {
                        try {
                            JSONObject responseObj = new JSONObject(body);
                            if (responseObj.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject response = responseObj.optJSONObject("response");
                                final int eventStatus = response.optInt("eventBroadcastStatus");
                                final String balanceDuration = response.optString("eventBalanceDuration");
                                String userBalanceDuration = response.optString("userBalanceDuration");
                                final int eventDurationStatusId = response.optInt("eventDurationStatusId");
                                final String eventDurationStatus = response.optString("eventDurationStatus");
                                // Both duration strings are turned into Dates only so that their
                                // millisecond values can be compared below.
                                Date eventBalanceDuration = DateUtils.parseDuration(balanceDuration);
                                Date userBalDuration = DateUtils.parseDuration(userBalanceDuration);
                                if (eventDurationStatusId == 1) {
                                    // If the event needs more time than the user has left, nothing
                                    // is launched. For example, 3,600,000 ms against 1,800,000 ms
                                    // shows the top-up popup.
                                    if (eventBalanceDuration.getTime() > userBalDuration.getTime()) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                showPopup("We are sorry you don't have sufficient minutes.... topup now");
                                            }
                                        });
                                    } else if (eventStatus == 2) {
                                        Intent intent = new Intent(context, GoLiveOtherActivity.class);
                                        intent.putExtra("eventObj", eventJson.toString());
                                        intent.putExtra("mediaBroadcast", false);
                                        intent.putExtra("myBroadCastCode", broadcastCodeView.getText().toString());
                                        context.startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(GoLiveActivity.this, LiveVideoBroadcasterActivity.class);
                                        intent.putExtra("eventObj", eventJson.toString());
                                        intent.putExtra("mediaBroadcast", mediaBroadcast);
                                        intent.putExtra("balanceDuration", balanceDuration);
                                        // `CLEAR_TOP` reuses an existing broadcaster instance in
                                        // the task and removes activities above it, instead of
                                        // stacking another one.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    GoLiveActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            showPopup(eventDurationStatus);
                                        }
                                    });
                                }
                            } else if ("false".equalsIgnoreCase(responseObj.optString("status"))) {
                                AppUtils.showSnackbar(goLiveButton, responseObj.optString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                }
            }).execute(new Void[0]);
            return;
        }
        AppUtils.showSnackbar(goLiveButton, "Please check intenet connection");
    }

    /**
     * The view is looked up only here, so `cameraView` stays null until permission is granted.
     * That is why every lifecycle hook checks it for null.
     */
    private void startCamera() {
        this.cameraView = findViewById(R.id.glsurfaceview_camera);
        cameraView.start();
    }

    private void bindViews() {
        permissionNotifier = new PermissionSnackbarHelper(this);
        dividerLine = findViewById(R.id.go_live_line);
        goLiveButton = findViewById(R.id.go_live_red_icon);
        statusView = findViewById(R.id.go_live_status);
        urlView = findViewById(R.id.go_live_url);
        goLiveButton.setOnClickListener(this);
        copyButton = findViewById(R.id.go_live_copy_icon);
        copyButton.setOnClickListener(this);
        shareButton = findViewById(R.id.go_live_share_icon);
        shareButton.setOnClickListener(this);
        broadcastCodeView = findViewById(R.id.broadcast_code);
        broadcastCodeLabel = findViewById(R.id.broadcast_code_txt);
        refreshButton = findViewById(R.id.refresh_broadcast_code);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Media-mode go-live. It posts the broadcast code and event type. When `eventDurationStatusId`
     * is 1, the broadcaster receives the server's response object as "eventObj", not the original
     * event JSON, plus the event code, category, type, title and remaining duration.
     */
    private void goLive(String broadCastCode, int eventType) {

        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new MediaGoLiveTask(context, userSession, broadCastCode, eventType, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String body) {
                    if (body != null) {
                        try {
                            JSONObject responseObj = new JSONObject(body);
                            if (responseObj.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject response = responseObj.getJSONObject("response");
                                String balanceDuration = response.optString("eventBalanceDuration");
                                final int eventDurationStatusId = response.optInt("eventDurationStatusId");
                                final String eventDurationStatus = response.optString("eventDurationStatus");
                                if (eventDurationStatusId == 1) {
                                    // The broadcaster is started and this screen finished only in
                                    // this branch; the other outcomes keep the user here.
                                    if (response != null) {
                                        Intent intent = new Intent(GoLiveActivity.this, LiveVideoBroadcasterActivity.class);
                                        intent.putExtra("eventObj", response.toString());
                                        intent.putExtra("mediaBroadcast", mediaBroadcast);
                                        intent.putExtra("event_code", eventCode);
                                        intent.putExtra("event_category_name", categoryName);
                                        intent.putExtra("eventType", eventType);
                                        if (eventTitle != null) {
                                            intent.putExtra("event_title", eventTitle);
                                        }
                                        intent.putExtra("balanceDuration", balanceDuration);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    GoLiveActivity.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            showPopup(eventDurationStatus);
                                        }
                                    });
                                }
                            } else if ("false".equalsIgnoreCase(responseObj.optString("status"))) {
                                AppUtils.showSnackbar(goLiveButton, responseObj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(goLiveButton, "OOPS! something went's wrong");
                }
            }).execute(new Void[0]);
            return;
        }
        AppUtils.showSnackbar(goLiveButton, "Please check intenet connection");
    }

    /**
     * The go-live tap stops the camera, and a popup keeps the user on this screen, so the preview
     * is restarted here. The `RESUMED` check stops the camera from being opened while the activity
     * is paused.
     */
    private void showPopup(String message) {
        if (cameraView != null && !cameraView.isCameraOpened() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            cameraView.start();
        }
        final Dialog dialog = new Dialog(this);
        // The title bar has to be removed before setContentView, since window features cannot be
        // changed once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // -2 is `WRAP_CONTENT`, so the dialog sizes itself to the popup layout in both directions.
        layoutParams.width = -2;
        layoutParams.height = -2;
        dialog.getWindow().setAttributes(layoutParams);
        TextView messageView = (TextView) dialog.findViewById(R.id.popup_content);
        messageView.setText(message);
        TextView noButton = (TextView) dialog.findViewById(R.id.popup_no_btn);
        // The shared popup layout is used as a one-button notice: "no" is hidden and "yes" reads
        // "Ok" and just dismisses.
        noButton.setVisibility(View.GONE);
        TextView yesButton = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesButton.setText("Ok");
        dialog.show();
        try {
            yesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Copies whatever `urlView` currently shows, which is the event URL or blank if none was
     * given.
     */
    public void copyUrl() {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", this.urlView.getText().toString()));
        Toast.makeText(this.context, "Copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_live_copy_icon:
                copyUrl();
                return;
            case R.id.go_live_red_icon:
                // The request runs asynchronously. The camera is stopped right after it is sent,
                // so the preview releases the camera before a broadcaster activity opens. A popup
                // or `onResume` starts it again if the user stays here.
                if (mediaBroadcast) {
                    goLive(broadcastCode, eventType);
                } else {
                    checkEventDuration(eventId);
                }
                if (cameraView != null) {
                    cameraView.stop();
                    return;
                }
                return;
            case R.id.go_live_share_icon:
                String userName = SettingsPrefs.getInstance(context).getUserDetail().getUserName();
                String eventCode = eventJson.optString("eventCode");
                String message = "Hey Its " + userName + ", Check " + eventJson.optString("eventTitle") + " using " + eventJson.optString("eventURL") + " or My IBC Tamil " + eventCode + " on My IBC Tamil App.";

                try {
                    // Only "shareURL" is shared. If it is missing, an empty string is passed.
                    AppUtils.shareText(this.context, eventJson.optString("shareURL"));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Fetches a new code from the server and replaces the one on screen.
            case R.id.refresh_broadcast_code:
                fetchBroadcastCode();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_live);
        context = this;
        // The order matters: views are bound before the extras write to them, and permissions are
        // requested last, so the camera starts only once the screen is set up.
        bindViews();
        readIntentExtras();
        requestCameraPermissions();
    }

    @Override
    protected void onPause() {
        // Stopping on pause frees the camera while the screen is not in front; `onResume` opens it
        // again.
        if (this.cameraView != null) {
            this.cameraView.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cameraView != null) {
            this.cameraView.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code used in `requestCameraPermissions` is handled. On a denial the snackbar is
        // shown and `cameraView` stays null, so no preview starts until permission is requested
        // again.
        if (requestCode == 10 && allPermissionsGranted(grantResults)) {
            startCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The camera is reopened only if it was started before, that is, after permissions were
        // granted, and is not already open.
        if (this.cameraView != null && !this.cameraView.isCameraOpened()) {
            this.cameraView.start();
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.red));
    }
}
