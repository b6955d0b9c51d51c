/*
 * Reads a user key from the launching intent and, when the continue button is pressed, checks the
 * two password fields before sending a reset through ResetPasswordTask. The task's callbacks are
 * posted to the UI thread with runOnUiThread. An error_type of "200" writes the access token, the
 * refresh token and the whole response object to SettingsPrefs, then replaces the task with the
 * main screen. A "false" status shows the server's message, and null results, JSON failures and
 * onError all show one generic snackbar.
 */
package com.dravano.dravano_live.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ResetPasswordTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for the user_key VerifyPhoneNumberActivity passes; on success the returned
 * tokens and detail are stored and the main screen opens.
 */
public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    EditText passwordField, confirmPasswordField;
    TextView continueButton;
    String userKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same form as SetPasswordForOldUserActivity
        setContentView(R.layout.activity_set_password_for_old_user);
        context = this;
        // Can be null if the extra is absent; it is read only when a reset is sent, not at
        // startup.
        userKey = getIntent().getStringExtra("user_key");
        passwordField = findViewById(R.id.sign_up_create_password);
        confirmPasswordField = findViewById(R.id.sign_up_confirm_password);
        continueButton = findViewById(R.id.sign_up_continue);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_up_continue) {
            String password = passwordField.getText().toString().trim();
            // Both fields are trimmed before they are compared, so surrounding spaces are never
            // part of the password sent. An empty password gets the same mismatch message as two
            // different passwords.
            if (password.length() <= 0 || !password.equals(confirmPasswordField.getText().toString().trim())) {
                AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_password_not_match));
            } else if (AppUtils.isNetworkAvailable(context)) {
                resetPassword(password);
            } else {
                AppUtils.showSnackbar(v, "Please check intenet connection");
            }
        }
    }

    private void resetPassword(String password) {
        // The session sent carries only the user key; no other field of it is set here.
        UserSession session = new UserSession();
        session.setUserKey(userKey);
        new ResetPasswordTask(context, session, password, new StatusCallback() {
            @Override
            public void onResponse(Integer statusCode, final String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            AppUtils.showSnackbar(continueButton, "OOPS! something went's wrong");
                            return;
                        }
                        try {
                            JSONObject response = new JSONObject(result);
                            // error_type is compared as text. A reply that is neither "200" nor
                            // has status "false" changes nothing on screen.
                            if (response.optString("error_type").equalsIgnoreCase("200")) {
                                JSONObject obj = response.optJSONObject("response");
                                SettingsPrefs.getInstance(context).setAccessToken(obj.optString("access_token"));
                                SettingsPrefs.getInstance(context).setRefreshToken(obj.optString("refresh_token"));
                                // The detail is stored as the JSON text of the whole response
                                // object, the same form SignUpActivity stores.
                                SettingsPrefs.getInstance(context).setUserDetail(obj.toString());
                                // The sign-up screen below is cleared with this one
                                Intent intent = new Intent(context, MainActivityWithNewDrawer.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else if ("false".equalsIgnoreCase(response.optString("status"))) {
                                AppUtils.showSnackbar(continueButton, response.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is logged, then reported with the
                            // same text as a null result.
                            e.printStackTrace();
                            AppUtils.showSnackbar(continueButton, "OOPS! something went's wrong");
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message passed to onError is not shown; every error path shows the
                        // same generic text.
                        AppUtils.showSnackbar(continueButton, "OOPS! something went's wrong");
                    }
                });
            }
        }).execute();
    }
}
