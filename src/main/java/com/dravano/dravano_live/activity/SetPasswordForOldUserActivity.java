/*
 * Collects a new password twice and checks that the trimmed entries are non-empty and match. It
 * then sends the password with the stored UserSession through CheckOldUserTask. onCreate loads the
 * session from SettingsPrefs, and onClick writes the password field before submitPassword runs.
 * prepareUserInfo copies that field into the session, so the click must come before the request. A
 * reply carrying a "response" object has its access and refresh tokens saved to SettingsPrefs and
 * ends in a dialog whose Ok opens MainActivityWithNewDrawer and closes this screen. Any other
 * reply shows its message in the same dialog and stays here.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.CheckOldUserTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordForOldUserActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate, then passed to the task and to SettingsPrefs.
     */
    Context appContext;
    EditText passwordField, confirmPasswordField;
    TextView continueButton;
    /**
     * Trimmed entries from the last click on Continue; password is also what prepareUserInfo puts
     * into the session.
     */
    String password = "", confirmPassword = "";
    UserSession userInfo;

    /**
     * Must run after setContentView, because it looks up views in that layout; it registers this
     * activity as the Continue click handler.
     */
    private void init() {
        passwordField = findViewById(R.id.sign_up_create_password);
        confirmPasswordField = findViewById(R.id.sign_up_confirm_password);
        continueButton = findViewById(R.id.sign_up_continue);
        continueButton.setOnClickListener(this);
    }

    private void submitPassword(final String password) {
        // prepareUserInfo is evaluated here, before the task starts, so the session carries the
        // password from the current click.
        CheckOldUserTask checkOldUserTask = new CheckOldUserTask(appContext, prepareUserInfo(), password, new StatusCallback() {
            @Override
            public void onResponse(Integer errorCode, String response) {
                // Only a non-null response is parsed and answered with a dialog.
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        object.optString("error_type");
                        final String error = object.optString("message");
                        JSONObject responseObject = object.optJSONObject("response");
                        // Success depends only on whether a "response" object is present, not on
                        // error_type. A missing token key is stored as an empty string, because
                        // optString returns "" for absent keys.
                        if (responseObject != null) {
                            final String accessToken = responseObject.optString("access_token");
                            String refeshToken = responseObject.optString("refresh_token");
                            SettingsPrefs.getInstance(appContext).setAccessToken(accessToken);
                            SettingsPrefs.getInstance(appContext).setRefreshToken(refeshToken);

                            // runOnUiThread moves dialog creation to the main thread, whichever
                            // thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showResultDialog("Password successfully set", true);
                                }
                            });

                        }  else {
                            // error is the reply's "message", or "" when that key is absent, which
                            // gives an empty dialog text.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showResultDialog(error, false);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showResultDialog("Something went wrong. Please try again.", false);
                            }
                        });
                    }
                    // Reached after each of the three parse outcomes, once the matching result
                    // dialog has been posted.
                    ProgressUtils.dismissProgress();
                }
            }

            @Override
            public void onError(String e) {
                // A task failure shows the same generic message as a parse failure, and the stored
                // tokens stay unchanged.
                ProgressUtils.dismissProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResultDialog("Something went wrong. Please try again.", false);
                    }
                });
            }
        });
        checkOldUserTask.execute();
    }


    /**
     * The dialog cannot be cancelled and its second button is hidden, so Ok is the only way out.
     * When isSuccess is true, Ok also starts MainActivityWithNewDrawer and finishes this activity,
     * so Back does not return here.
     */
    private void showResultDialog(String resultMsg, boolean isSuccess) {
        final Dialog d = new Dialog(this);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.popup_common);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        d.getWindow().setAttributes(lp);
        d.setCancelable(false);

        final TextView popupContent = (TextView) d.findViewById(R.id.popup_content);
        popupContent.setText(resultMsg);

        TextView noBtn = (TextView) d.findViewById(R.id.popup_no_btn);
        noBtn.setVisibility(View.GONE);
        TextView yesBtn = (TextView) d.findViewById(R.id.popup_yes_btn);
        yesBtn.setText("Ok");
        d.show();

        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    if (isSuccess) {
                          Intent in = new Intent(SetPasswordForOldUserActivity.this, MainActivityWithNewDrawer.class);
                        startActivity(in);
                        finish();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Example: "  abc " and "abc" both trim to "abc" and are submitted. An empty first field,
        // or "abc" against "abd", shows the mismatch snackbar instead.
        if (v.getId() == R.id.sign_up_continue) {
            password = passwordField.getText().toString().trim();
            confirmPassword = confirmPasswordField.getText().toString().trim();
            if (password.length() <= 0 || !password.equals(confirmPassword)) {
                AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_password_not_match));
            } else {
                submitPassword(password);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password_for_old_user);

        appContext = SetPasswordForOldUserActivity.this;
        userInfo = SettingsPrefs.getInstance(SetPasswordForOldUserActivity.this).getUserDetail();


        init();

    }

    /**
     * Writes the current password field into the session object loaded in onCreate and returns
     * that same instance, so userInfo must already be non-null.
     */
    public UserSession prepareUserInfo() {
        userInfo.setPassword(password);
        return userInfo;
    }
}
