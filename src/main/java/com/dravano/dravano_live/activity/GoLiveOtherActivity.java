/*
 * Shows a running live event to its broadcaster and lets them refresh the broadcast code, copy or
 * share the event link, or force-stop the stream. onCreate binds the views, fills them from the
 * event JSON passed in the intent, starts playing the event URL in the VideoView, then checks
 * camera, audio and storage permissions. Every click goes through one onClick switch: refresh and
 * stop each send a server request whose StatusCallback updates this screen, and copy works
 * locally. eventJson, eventId and the bound views are set during onCreate and read by every later
 * handler.
 */
package com.dravano.dravano_live.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.network.ForceStopEventTask;
import com.dravano.dravano_live.network.EventDetailTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.PermissionChecks;
import com.dravano.dravano_live.utils.PermissionSnackbarHelper;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoLiveOtherActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = this.getClass().getSimpleName();

    private Button copyButton;
    private ImageButton stopButton;
    private ImageButton shareButton;
    private TextView statusText;
    private VideoView videoView;
    private TextView urlText;
    private TextView broadcastCodeText;
    private ImageButton refreshButton;
    private ImageView profileImage;
    private TextView eventHeading;
    private TextView liveStatusText;
    private View dividerLine;

    private Context context;
    private PermissionSnackbarHelper permissionHelper;

    /**
     * Set with optInt, so it is 0 when the key is missing, and stays null when no event JSON came
     * in the intent. Both the detail refresh and the force-stop request send this value.
     */
    private Integer eventId;
    private String eventStartDate;
    /**
     * Set in populateFromIntent to an empty object before any parsing, so the opt reads in later
     * handlers return empty strings instead of throwing when no event was passed.
     */
    private JSONObject eventJson;
    private String eventUrl;
    /**
     * Read with a false default only when extras exist; true hides the share, copy, URL and
     * divider views.
     */
    private Boolean mediaBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_live_other);
        context = this;
        // bindViews must come first because populateFromIntent writes straight into the views it
        // looks up; reversing them would hit null fields.
        bindViews();
        populateFromIntent();
        checkPermissionsAndStart();
    }

    private void populateFromIntent() {
        // A parse failure is only printed and leaves this empty object in place, so the rest of
        // the method and the click handlers still work on missing keys.
        eventJson = new JSONObject();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String eventObj = extras.getString("eventObj", null);
            try {
                if (eventObj != null) eventJson = new JSONObject(eventObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String bcode = extras.getString("myBroadCastCode");
            // The broadcast code comes from its own extra rather than the event JSON; the refresh
            // button later replaces it with the server's eventBroadCastCode.
            broadcastCodeText.setText(bcode);

            mediaBroadcast = extras.getBoolean("mediaBroadcast", false);
            // Media broadcasts get no link to share, so all four link controls are hidden;
            // otherwise they are forced visible whatever the layout says.
            if (mediaBroadcast) {
                String agentCode = eventJson.optString("agent_code");

                shareButton.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                urlText.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
                copyButton.setVisibility(View.VISIBLE);
                urlText.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            }

            if (eventObj != null) {
                Log.d(logTag, "intent extras :: " + eventJson.toString());
                eventId = eventJson.optInt("eventId");
                String eventCode = eventJson.optString("eventCode");
                eventUrl = eventJson.optString("eventURL");
                eventStartDate = eventJson.optString("eventStartDate");

                // Any status string containing GOLIVE hides the status text and enables the stop
                // button; for other statuses both keep their layout state.
                String ecode = DateUtils.getEventStatus(eventStartDate);
                if (ecode.contains("GOLIVE")) {
                    statusText.setVisibility(View.GONE);
                    stopButton.setEnabled(true);
                }
                if (eventUrl != null) {
                    urlText.setText(eventUrl);
                }

                // Event details
                if (!eventJson.optString("broadCastUserPhoto").equalsIgnoreCase("")) {
                    RequestCreator photoRequest = Picasso.with(context).load(eventJson.optString("broadCastUserPhoto"));
                    photoRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
                    photoRequest.error(context.getResources().getDrawable(R.drawable.default_image));
                    photoRequest.into(profileImage);
                } else {
                    profileImage.setImageResource(R.drawable.default_image);
                }
                eventHeading.setText(eventJson.optString("broadCastName"));

                // Playback of eventURL starts as soon as the activity is created, before the
                // permission check runs.
                Uri video = Uri.parse(eventUrl);
                videoView.setVideoURI(video);
                videoView.requestFocus();
                videoView.start();

                liveStatusText.setText("Your event " + eventJson.optString("eventTitle") + " is current being captured live");
            }
        }
    }


    /**
     * Reloads the event by eventId and shows its current eventBroadCastCode. Only a reply with
     * error_type 200 whose response.eventdetail array has an object at index 0 changes the view;
     * status false shows the server message, while a null reply, a JSON error (for example a
     * missing response object, since getJSONObject throws) and onError all show the generic
     * snackbar. With no network no request is sent.
     */
    private void fetchEventDetails() {
        UserSession us = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            Log.e("noti event id", eventId + "");
            new EventDetailTask(context, us, eventId + "", new StatusCallback() {
                @Override
                public void onResponse(Integer resCode, final String response) {

                    if (response != null) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject resObj = jObj.getJSONObject("response");
                                if (resObj != null) {
                                    JSONArray events = resObj.optJSONArray("eventdetail");
                                    if (events != null && events.length() > 0) {
                                        final JSONObject eventObj = events.optJSONObject(0);
                                        if (eventObj != null) {
                                            // The view write is posted with runOnUiThread so it
                                            // runs on the main thread whatever thread delivers the
                                            // callback.
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    String bcode = eventObj.optString("eventBroadCastCode");
                                                    broadcastCodeText.setText(bcode);
                                                }
                                            });

                                        }
                                    }
                                }
                            } else if ("false".equalsIgnoreCase(jObj.optString("status"))) {
                                AppUtils.showSnackbar(stopButton, jObj.optString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            AppUtils.showSnackbar(stopButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(stopButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(stopButton, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(stopButton, "Please check intenet connection");
        }
    }

    /**
     * Looks up every view the other methods use and makes this activity the click listener for
     * stop, copy, share and refresh, so onClick can dispatch on view id. It also creates the
     * permission snackbar helper that allPermissionsGranted needs.
     */
    private void bindViews() {
        permissionHelper = new PermissionSnackbarHelper(this);
        dividerLine = findViewById(R.id.go_live_line);
        stopButton = (ImageButton) findViewById(R.id.stop_live_event_red_icon);
        statusText = (TextView) findViewById(R.id.go_live_status);
        urlText = (TextView) findViewById(R.id.go_live_url);
        stopButton.setOnClickListener(this);
        copyButton = (Button) findViewById(R.id.go_live_copy_icon);
        copyButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.go_live_share_icon);
        shareButton.setOnClickListener(this);
        broadcastCodeText = (TextView) findViewById(R.id.broadcast_code);

        refreshButton = (ImageButton) findViewById(R.id.refresh_broadcast_code);
        refreshButton.setOnClickListener(this);

        profileImage = (ImageView) findViewById(R.id.event_org_profile_pic);
        eventHeading = (TextView) findViewById(R.id.event_heading);
        liveStatusText = (TextView) findViewById(R.id.txt1);
        videoView = (VideoView) findViewById(R.id.video_vide_go_live);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 10 matches the one passed in checkPermissionsAndStart; capture starts only
        // if the result array is non-empty and every checked grant succeeded.
        if (requestCode == 10 && grantResults.length > 0 && allPermissionsGranted(grantResults)) {
            startCapture();
        }
    }

    /**
     * Reads the first three results, which follow the order requested: camera, record audio, write
     * storage. Any denial shows the permission snackbar and returns false, so capture is not
     * started.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            permissionHelper.showPermissionSnackbar();
            return false;
        }
    }

    /**
     * From Android M on, the three permissions are checked at runtime: when all are held capture
     * starts at once, otherwise they are requested together and onRequestPermissionsResult
     * continues. Below M they are granted at install, so capture starts directly.
     */
    private void checkPermissionsAndStart() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecks.hasCameraPermission(this)
                    && PermissionChecks.hasRecordAudioPermission(this)
                    && PermissionChecks.hasWriteStoragePermission(this)) {
                startCapture();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        } else {
            startCapture();
        }
    }

    private void startCapture() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume requests landscape orientation, whatever the SDK level.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Only the event's "shareURL" is passed to the share call. Any exception it throws
            // shows a toast.
            case R.id.go_live_share_icon:
                UserSession us = SettingsPrefs.getInstance(context).getUserDetail();
                String user = us.getName();
                String ecode = eventJson.optString("eventCode");
                String msg = "Hey Its " + user + ", Check " + eventJson.optString("eventTitle") + " using " + eventJson.optString("eventURL") + " or Streamvista " + ecode + " on Streamvista App.";
                try {
                    AppUtils.shareText(context, eventJson.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
                break;
            // Stopping is never sent directly; the confirmation dialog calls stopLiveEvent only on
            // Yes.
            case R.id.stop_live_event_red_icon:
                showStopConfirmDialog();
                break;
            case R.id.go_live_copy_icon:
                copyUrlToClipboard();
                break;
            case R.id.refresh_broadcast_code:
                fetchEventDetails();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a title-less dialog from the shared popup layout, sized to wrap its content, with the
     * force-stop question and Yes and No labels. Yes sends the force-stop request and dismisses;
     * No only dismisses.
     */
    private void showStopConfirmDialog() {
        final Dialog dialog = new Dialog(GoLiveOtherActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        // These lookups work only after setContentView above has set the popup layout on the
        // dialog.
        TextView sharePopText = (TextView) dialog.findViewById(R.id.popup_content);
        sharePopText.setText("Are you sure want to force stop live streaming");

        TextView no = (TextView) dialog.findViewById(R.id.popup_no_btn);
        no.setText("No");
        TextView yes = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yes.setText("Yes");

        dialog.show();
        try {
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopLiveEvent();
                    dialog.dismiss();

                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server to force-stop event eventId. On error_type 200 it finishes any open
     * MyLiveEventActivity through its static instance field, starts a new one and finishes this
     * activity, so only the new list screen stays open. Status false shows the server message;
     * null replies, JSON errors and onError show the generic snackbar, and no request is sent
     * without network.
     */
    private void stopLiveEvent() {
        UserSession us = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            Log.e("noti event id", eventId + "");
            new ForceStopEventTask(context, us, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer resCode, final String response) {

                    if (response != null) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (jObj.optString("error_type").equalsIgnoreCase("200")) {
                                // Finishing and starting activities is posted to the main thread,
                                // like the view update in fetchEventDetails.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (MyLiveEventActivity.instance != null) {
                                            MyLiveEventActivity.instance.finish();
                                        }
                                        Intent intent = new Intent(context, MyLiveEventActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jObj.optString("status"))) {
                                AppUtils.showSnackbar(stopButton, jObj.optString("message"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            AppUtils.showSnackbar(stopButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(stopButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(stopButton, "OOPS! something went's wrong");
                }
            }).execute();

        } else {
            AppUtils.showSnackbar(stopButton, "Please check intenet connection");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Copies the text urlText shows, which populateFromIntent set from eventURL, as plain text,
     * then confirms with a toast.
     */
    public void copyUrlToClipboard() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("label", urlText.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }
}
