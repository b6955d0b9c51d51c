package com.dravano.dravano_live.videoBroadcasterFiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.MyLiveEventActivity;
import com.dravano.dravano_live.binding.LiveCameraBinding;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ForceStopEventTask;
import com.dravano.dravano_live.network.MediaStopEventTask;
import com.dravano.dravano_live.network.StartLiveEventTask;
import com.dravano.dravano_live.network.StartMediaLiveEventTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast screen opened by GoLiveActivity. Start and stop go to the back end (own event:
 * startLiveEvent / forceStopEvent; media code: startMediaLiveEvent / mediaStopEvent) and the
 * event's remaining balance counts down while live. No stream leaves the device here.
 */
public class LiveVideoBroadcasterActivity extends AppCompatActivity implements View.OnClickListener {

    // 1 after a server force stop; MainActivityWithNewDrawer shows "Event Force Stopped" and resets it.
    public static int forceStopStatus = 0;
    // 1 from the end of a media broadcast until this screen is destroyed: the code-entry screen
    // beneath it, if any, resumes before that, closes and resets it.
    public static int mediaEventFinishedFlag = 0;

    private LiveCameraBinding binding;
    private Context context;
    private UserSession userSession;
    private JSONObject eventJson = new JSONObject();
    private boolean mediaBroadcast, live;
    private int eventType, agentEventId;
    private String balanceDuration, startTime;
    private CountDownTimer countDownTimer;

    private final BroadcastReceiver forceStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            forceStopStatus = 1;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_live_video_broadcaster);
        context = this;
        userSession = SettingsPrefs.getInstance(context).getUserDetail();
        Bundle extras = getIntent().getExtras();
        try {
            eventJson = new JSONObject(extras.getString("eventObj"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mediaBroadcast = extras.getBoolean("mediaBroadcast", false);
        balanceDuration = extras.getString("balanceDuration");
        eventType = extras.getInt("eventType");
        // Own events carry title, code and category in eventObj; media broadcasts pass them as extras.
        binding.eventTitleText.setText(extras.getString("event_title", eventJson.optString("eventTitle")));
        binding.eventCodeText.setText(extras.getString("event_code", eventJson.optString("eventCode")));
        binding.eventCategoryText.setText(extras.getString("event_category_name", eventJson.optString("eventCategoryName")));
        binding.cameraTimerText.setText(balanceDuration);
        binding.startIcon.setOnClickListener(this);
        // shareIcon holds the live_camera_stop_icon view (see LiveCameraBinding).
        binding.shareIcon.setOnClickListener(this);
        binding.shareIcon.setVisibility(View.GONE);
        LocalBroadcastManager.getInstance(this).registerReceiver(forceStopReceiver, new IntentFilter("force_stop_notification"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_btn:
                startBroadcast();
                break;
            case R.id.live_camera_stop_icon:
                stopBroadcast();
                break;
        }
    }

    private void startBroadcast() {
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showSnackbar(binding.startIcon, "Please check intenet connection");
            return;
        }
        StatusCallback callback = new StatusCallback() {
            @Override
            public void onResponse(Integer statusCode, String body) {
                try {
                    JSONObject responseObj = new JSONObject(body);
                    if (responseObj.optString("error_type").equalsIgnoreCase("200")) {
                        JSONObject response = responseObj.optJSONObject("response");
                        if (response != null) {
                            agentEventId = response.optInt("agent_event_id");
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                onLive();
                            }
                        });
                    } else {
                        AppUtils.showSnackbar(binding.startIcon, responseObj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showSnackbar(binding.startIcon, "OOPS! something went's wrong");
                }
            }

            @Override
            public void onError(String error) {
                AppUtils.showSnackbar(binding.startIcon, "OOPS! something went's wrong");
            }
        };
        startTime = DateUtils.formatDateTime(DateUtils.getCurrentDate());
        if (mediaBroadcast) {
            new StartMediaLiveEventTask(context, userSession, eventJson.optString("agent_code"), eventType,
                    userSession.getUserName(), callback).execute();
        } else {
            new StartLiveEventTask(context, userSession, eventJson.optInt("eventId"), userSession.getUserName(), callback).execute();
        }
    }

    private void onLive() {
        live = true;
        binding.startIcon.setVisibility(View.GONE);
        binding.shareIcon.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(DateUtils.getRemainingMillis(balanceDuration), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.cameraTimerText.setText(DateUtils.hms(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                binding.cameraTimerText.setText("00:00:00");
                stopBroadcast();
            }
        }.start();
    }

    private void stopBroadcast() {
        if (!live) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showSnackbar(binding.shareIcon, "Please check intenet connection");
            return;
        }
        StatusCallback callback = new StatusCallback() {
            @Override
            public void onResponse(Integer statusCode, String body) {
                try {
                    JSONObject responseObj = new JSONObject(body);
                    if (responseObj.optString("error_type").equalsIgnoreCase("200")) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                onStopped();
                            }
                        });
                    } else {
                        AppUtils.showSnackbar(binding.shareIcon, responseObj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showSnackbar(binding.shareIcon, "OOPS! something went's wrong");
                }
            }

            @Override
            public void onError(String error) {
                AppUtils.showSnackbar(binding.shareIcon, "OOPS! something went's wrong");
            }
        };
        if (mediaBroadcast) {
            new MediaStopEventTask(context, userSession, eventJson.optString("agent_code"), agentEventId, eventType,
                    startTime, DateUtils.formatDateTime(DateUtils.getCurrentDate()), callback).execute();
        } else {
            new ForceStopEventTask(context, userSession, eventJson.optInt("eventId"), callback).execute();
        }
    }

    private void onStopped() {
        live = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaBroadcast) {
            mediaEventFinishedFlag = 1;
        } else {
            if (MyLiveEventActivity.instance != null) {
                MyLiveEventActivity.instance.finish();
            }
            startActivity(new Intent(context, MyLiveEventActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (live) {
            stopBroadcast();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceStopReceiver);
        mediaEventFinishedFlag = 0;
    }
}
