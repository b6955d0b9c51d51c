/*
 * Collects a four-character one-time code in four single-character fields and sends it to the
 * server as soon as the last field holds a character. Text watchers move focus forward as each
 * field fills, and the key listener walks backspace back through the fields using paired filled
 * and cleared flags. The intent extras read in onCreate pick the path: the reset path sends the
 * code with the stored user session and opens the password-reset screen, while the profile path
 * builds a session from the passed id and key and opens the profile screen. A sixty-second
 * countdown keeps the resend link disabled between requests and is cancelled on destroy.
 */
package com.dravano.dravano_live.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ResendVerificationCodeTask;
import com.dravano.dravano_live.network.VerifyNumberTask;
import com.dravano.dravano_live.network.VerifyOtpTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click listener for the resend link and as the key listener for all
 * four code fields, so onClick and onKey receive events from several views.
 */
public class VerifyPhoneNumberActivity extends AppCompatActivity implements View.OnClickListener, View.OnKeyListener {

    private TextView headingView;
    private TextView descriptionView;
    private TextView resendSmsView;
    private TextView resendTimerView;
    private EditText otp1Field;
    private EditText otp2Field;
    private EditText otp3Field;
    private EditText otp4Field;
    /**
     * Each filled flag is set by the text watcher when its field holds exactly one character and
     * cleared when the field becomes empty; onKey reads them to find the last filled field.
     */
    private boolean otp1Filled;
    private boolean otp2Filled;
    private boolean otp4Filled;
    private boolean otp3Filled;
    /**
     * Rebuilt by concatenating the four fields just before each verification request, so it always
     * reflects what is on screen at that moment.
     */
    private String otp;
    private String userKey;
    /**
     * Stays null when the activity is opened without extras; with extras but no "userId" key,
     * Bundle.getInt yields 0.
     */
    private Integer userId;
    private String userMobile;
    Context context;

    /**
     * Set in onTick rather than at start, and reset in onFinish; startResendTimer checks it so a
     * click during the countdown does not start a second timer.
     */
    private boolean resendTimerRunning = false;
    private CountDownTimer resendTimer;
    private boolean isFromForgotPassword = false;
    /**
     * Each cleared flag marks that a backspace has just emptied the following field, so the next
     * backspace event only resets the flag instead of emptying one more field.
     */
    private boolean otp2Cleared;
    private boolean otp3Cleared;
    private boolean otp4Cleared;

    /**
     * Sends the code on the session held in SettingsPrefs through VerifyOtpTask; error_type "200"
     * is success, "202" only shows the server message, and any other value clears the fields only
     * when status is "false".
     */
    public void verifyOtpForReset() {
        otp = otp1Field.getText().toString() + otp2Field.getText().toString() + otp3Field.getText().toString() + otp4Field.getText().toString();
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        session.setOtp(otp);

        if (AppUtils.isNetworkAvailable(context)) {

            new VerifyOtpTask(context, session, new StatusCallback() {

                @Override
                public void onResponse(Integer statusCode, String result) {

                    if (result != null) {
                        try {
                            final JSONObject response = new JSONObject(result);
                            String errorType = response.optString("error_type");
                            // optString returns an empty string for a missing key, so a reply
                            // without error_type falls through to the final branch instead of
                            // failing.
                            if (errorType.equalsIgnoreCase("200")) {

                                JSONObject obj = response.optJSONObject("response");
                                SettingsPrefs.getInstance(context).setUserDetail("userKey");
                                session.setUserKey(obj.optString("userKey"));
                                // Replaces the stored user detail with the response object before
                                // the next screen opens, so that screen reads the updated session.
                                SettingsPrefs.getInstance(context).setUserDetail(obj.toString());

                                Intent intent = new Intent(context, ResetPasswordActivity.class);
                                intent.putExtra("user_key", obj.optString("userKey"));
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so back from
                                // the reset screen does not return to code entry.
                                finish();

                            } else if (errorType.equalsIgnoreCase("202")) {

                                // A 202 reply keeps the entered characters so the user can correct
                                // one field instead of retyping all four.
                                AppUtils.showSnackbar(otp1Field, response.optString("message"));

                            } else {
                                // Any other error_type whose status is not "false" produces no
                                // visible change.
                                if ("false".equalsIgnoreCase(response.optString("status"))) {
                                    // The reply comes on the task's thread; the fields belong to the UI thread
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Each setText("") runs the watcher's empty branch,
                                            // which resets that field's filled flag before focus
                                            // returns to the first field.
                                            otp1Field.setText("");
                                            otp2Field.setText("");
                                            otp3Field.setText("");
                                            otp4Field.setText("");
                                            otp1Field.requestFocus();
                                            AppUtils.showSnackbar(otp1Field, response.optString("message"));
                                        }
                                    });
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                        }
                    } else {
                        // A null result is treated like a failed call and shows the generic
                        // message.
                        AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            // Without a network no request is sent and the entered characters stay in the fields.
            AppUtils.showSnackbar(otp1Field, "Please check intenet connection");
        }
    }

    /**
     * Always builds a new session from the extras' id and key, on both the reset and profile
     * paths, and shows the server's message when one is present.
     */
    public void resendOtp() {

        UserSession session = new UserSession();
        session.setUserId(userId);
        session.setUserKey(userKey);

        if (AppUtils.isNetworkAvailable(context)) {
            new ResendVerificationCodeTask(context, session, new StatusCallback() {

                @Override
                public void onResponse(Integer statusCode, String result) {

                    // A null result shows nothing here, unlike the two verify methods, which show
                    // the generic message.
                    if (result != null) {
                        try {
                            JSONObject response = new JSONObject(result);
                            String message = response.optString("message");
                            if (!message.isEmpty()) {
                                AppUtils.showSnackbar(otp1Field, message);
                            } else {
                                AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                }
            }).execute();

        } else {
            AppUtils.showSnackbar(otp1Field, "Please check intenet connection");
        }
    }

    /**
     * Same flow as verifyOtpForReset, but success is error_type "201", and the session comes from
     * the extras instead of SettingsPrefs.
     */
    public void verifyOtpForProfile() {
        otp = otp1Field.getText().toString() + otp2Field.getText().toString() + otp3Field.getText().toString() + otp4Field.getText().toString();

        UserSession session = new UserSession();
        session.setUserId(userId);
        session.setUserKey(userKey);
        session.setOtp(otp);

        if (AppUtils.isNetworkAvailable(context)) {

            new VerifyNumberTask(context, session, new StatusCallback() {

                @Override
                public void onResponse(Integer statusCode, String result) {

                    if (result != null) {
                        try {
                            final JSONObject response = new JSONObject(result);
                            String errorType = response.optString("error_type");
                            if (errorType.equalsIgnoreCase("201")) {

                                JSONObject obj = response.optJSONObject("response");
                                SettingsPrefs.getInstance(context).setUserDetail(obj.toString());

                                Intent intent = new Intent(context, UpdateProfileActivity.class);
                                // Passes the whole response object as a JSON string under "result"
                                // for the profile screen to parse.
                                intent.putExtra("result", obj.toString());
                                startActivity(intent);
                                finish();
                            } else if (errorType.equalsIgnoreCase("202")) {

                                AppUtils.showSnackbar(otp1Field, response.optString("message"));

                            } else {
                                if ("false".equalsIgnoreCase(response.optString("status"))) {
                                    // The reply comes on the task's thread; the fields belong to the UI thread
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            otp1Field.setText("");
                                            otp2Field.setText("");
                                            otp3Field.setText("");
                                            otp4Field.setText("");
                                            otp1Field.requestFocus();
                                            AppUtils.showSnackbar(otp1Field, response.optString("message"));
                                        }
                                    });
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMsg) {

                    AppUtils.showSnackbar(otp1Field, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(otp1Field, "Please check intenet connection");
        }

    }

    protected void startResendTimer() {
        // The guard keeps a running countdown from being restarted, so a resend does not extend
        // the wait.
        if (!resendTimerRunning) {
            // Runs for 60000 ms with a tick every 1000 ms, and the resend link stays disabled and
            // grey on every tick.
            resendTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    resendTimerRunning = true;
                    resendTimerView.setTextColor(getResources().getColor(R.color.white));
                    // Whole seconds without zero padding: with 45500 ms left this shows "0:45",
                    // and with 5200 ms left it shows "0:5".
                    resendTimerView.setText("0:" + millisUntilFinished / 1000);
                    resendTimerView.setEnabled(false);
                    resendSmsView.setEnabled(false);
                    resendSmsView.setTextColor(getResources().getColor(R.color.grey));
                }

                @Override
                public void onFinish() {
                    resendSmsView.setEnabled(true);
                    resendSmsView.setTextColor(getResources().getColor(R.color.white));
                    // Written explicitly because the final onTick may show "0:1" or similar rather
                    // than zero.
                    resendTimerView.setText("0:" + 0);
                    resendTimerView.setTextColor(getResources().getColor(R.color.light_grey));
                    resendTimerRunning = false;
                }
            }.start();
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout, and after
     * context is assigned, because toggleKeyboard uses it.
     */
    public void initViews() {
        headingView = (TextView) findViewById(R.id.verify_heading);
        descriptionView = (TextView) findViewById(R.id.verify_description);
        resendSmsView = (TextView) findViewById(R.id.verify_resend_sms);
        resendSmsView.setClickable(true);
        resendSmsView.setOnClickListener(this);
        resendTimerView = (TextView) findViewById(R.id.verify_resend_timer);
        otp1Field = (EditText) findViewById(R.id.otp1);
        otp2Field = (EditText) findViewById(R.id.otp2);
        otp3Field = (EditText) findViewById(R.id.otp3);
        otp4Field = (EditText) findViewById(R.id.otp4);
        // Each field gets its own watcher that keeps a reference to the field, so afterTextChanged
        // can branch on that field's id.
        otp1Field.addTextChangedListener(new OtpTextWatcher(otp1Field));
        otp2Field.addTextChangedListener(new OtpTextWatcher(otp2Field));
        otp3Field.addTextChangedListener(new OtpTextWatcher(otp3Field));
        otp4Field.addTextChangedListener(new OtpTextWatcher(otp4Field));
        otp1Field.requestFocus();
        otp1Field.setOnKeyListener(this);
        otp2Field.setOnKeyListener(this);
        otp3Field.setOnKeyListener(this);
        otp4Field.setOnKeyListener(this);
        AppUtils.toggleKeyboard(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_resend_sms:
                resendOtp();
                // Restarts the countdown after each resend request; while it runs the link is
                // disabled, so normal clicks cannot reach here again.
                startResendTimer();
                break;

            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_verify_phone_number);
        context = this;
        initViews();
        // The countdown starts as soon as the screen opens, so resend stays unavailable for the
        // first minute.
        startResendTimer();

        // Without extras the heading keeps its layout text, userId stays null and
        // isFromForgotPassword stays false, so the profile path is used.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            userId = bundle.getInt("userId");
            userKey = bundle.getString("userKey");
            userMobile = bundle.getString("userMobile");
            // Bundle.getBoolean returns false for a missing key, which also selects the profile
            // path.
            isFromForgotPassword = bundle.getBoolean("isFromForgotPassword");

            headingView.setText(getResources().getString(R.string.verify) + userMobile);
            // Puts the number on its own line with a leading "+", between the confirm text and the
            // wrong-number text.
            descriptionView.setText(getResources().getString(R.string.confrim_heading) + " " + "\n" + "+" + userMobile + " " + getResources().getString(R.string.wrong_number));
        }

    }


    private class OtpTextWatcher implements TextWatcher {

        private final View view;

        private OtpTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A field with one character passes focus to the next one; an emptied field keeps
            // focus, so the next backspace acts from that position.
            switch (view.getId()) {
                case R.id.otp1:
                    if (otp1Field.getText().toString().length() == 1) {
                        otp1Filled = true;
                        otp2Field.requestFocus();
                    } else if (otp1Field.getText().toString().length() == 0) {
                        otp1Filled = false;
                        otp1Field.requestFocus();
                    }
                    break;
                case R.id.otp2:
                    if (otp2Field.getText().toString().length() == 1) {
                        otp3Field.requestFocus();
                        otp2Filled = true;
                    } else if (otp2Field.getText().toString().length() == 0) {
                        otp2Filled = false;
                        otp2Field.requestFocus();
                    }
                    break;
                case R.id.otp3:
                    if (otp3Field.getText().toString().length() == 1) {
                        otp4Field.requestFocus();
                        otp3Filled = true;
                    } else if (otp3Field.getText().toString().length() == 0) {
                        otp3Filled = false;
                        otp3Field.requestFocus();
                    }
                    break;
                case R.id.otp4:
                    // Filling the last field sends the request at once, with no separate submit
                    // step; the flag from the extras decides which endpoint is called.
                    if (otp4Field.getText().toString().length() == 1) {
                        otp4Filled = true;
                        if (isFromForgotPassword) {
                            verifyOtpForReset();
                        } else {
                            verifyOtpForProfile();
                        }
                        // Runs right after the request starts, because the reply arrives later
                        // through the callback.
                        AppUtils.hideKeyboard(VerifyPhoneNumberActivity.this);
                    } else if (otp4Field.getText().toString().length() == 0) {
                        otp4Filled = false;
                        otp4Field.requestFocus();
                    }
                    break;
            }
        }
    }

    /**
     * No key action is checked, so each backspace press runs this twice, once on key down and once
     * on key up. With all four fields filled, the down event empties field 4 and sets otp4Cleared,
     * and the up event hits the otp4Cleared branch and only resets that flag, so the next press
     * empties field 3.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        if (event != null) {
            // Only backspace is handled here; typed characters reach the fields through the text
            // watchers.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

                Log.d("isverify", otp1Filled + " " + otp2Filled + " " + otp3Filled + " " + otp4Filled);

                if (otp4Filled) {
                    otp4Cleared = true;
                }
                Log.d("isverify", otp2Cleared + " " + otp3Cleared + " " + otp4Cleared);

                // Backspace clears the OTP fields from the last filled one towards the first
                if (otp4Filled) {
                    otp4Filled = false;
                    otp4Field.setText("");
                    otp4Cleared = true;
                } else if (!otp4Cleared && otp3Filled) {
                    otp3Filled = false;
                    otp3Field.setText("");
                    otp3Cleared = true;
                } else if (otp4Cleared && otp3Filled) {
                    otp4Cleared = false;
                } else if (!otp3Cleared && otp2Filled) {
                    otp2Filled = false;
                    otp2Field.setText("");
                    otp2Cleared = true;
                } else if (otp3Cleared && otp2Filled) {
                    otp3Cleared = false;
                } else if (!otp2Cleared && otp1Filled) {
                    otp1Filled = false;
                    otp1Field.setText("");
                    otp1Field.requestFocus();
                } else if ((otp4Cleared || otp2Cleared) && otp1Filled) {
                    otp2Cleared = false;
                }
            }
        }

        // Returning false lets the EditText still handle the key itself after the flags and texts
        // above have changed.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.fixOrientation(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from reaching this activity's views
        // after it is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }
}
