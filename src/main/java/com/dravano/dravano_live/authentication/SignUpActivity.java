/*
 * Runs a phone-number sign-in screen that falls back to sign-up, and also offers forgot-password
 * and social sign-in. A country chosen in a dialog fills countryCode, countryId and countryName,
 * and validateNumber needs a country and a phone number before the confirm panel or a
 * forgot-password request. Confirming calls login(), whose error_type picks the next screen, and a
 * "204" reply chains into signUp(). Each network task answers through a StatusCallback, handled on
 * the UI thread. Successful replies write tokens or the user detail to SettingsPrefs before
 * VerifyPhoneNumberActivity, SetPasswordForOldUserActivity or the main screen opens.
 */
package com.dravano.dravano_live.authentication;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.HelpActivity;
import com.dravano.dravano_live.activity.SetPasswordForOldUserActivity;
import com.dravano.dravano_live.activity.TermsAndConditionActivity;
import com.dravano.dravano_live.adapter.CountryAdapter;
import com.dravano.dravano_live.binding.BaseSignUpBinding;
import com.dravano.dravano_live.callback.CountryClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ForgotPasswordTask;
import com.dravano.dravano_live.network.LoginTask;
import com.dravano.dravano_live.network.SignUpTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.stub.SocialSignIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Gives the terms checkbox, name, phone, email and root layout; the other views are looked up
     * with findViewById in init.
     */
    private BaseSignUpBinding binding;
    Context context;
    EditText countryView, passwordField;
    TextView countryCodeView, confirmNumberView;
    LinearLayout formLayout, confirmLayout;
    /**
     * Both stay null until a country is picked. validateNumber treats a null countryCode as "no
     * country chosen", and countryId is never checked.
     */
    private Integer countryCode, countryId;
    private String countryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up_2);
        context = this;
        // SplashActivity opens the main screen only once this is no longer "SignUp"
        SettingsPrefs.getInstance(context).setLoginScreenName("SignUp");
        init();
    }

    private void init() {
        countryView = findViewById(R.id.sign_up_country);
        // The field cannot take focus, so it cannot be typed into; a click on it reaches onClick
        // and opens the picker.
        countryView.setFocusable(false);
        countryCodeView = findViewById(R.id.sign_up_country_code);
        passwordField = findViewById(R.id.sign_up_password);
        formLayout = findViewById(R.id.sign_up_form_layout);
        confirmLayout = findViewById(R.id.sign_up_confirm_layout);
        confirmNumberView = findViewById(R.id.confirm_number);
        // Each id here sends its clicks to onClick, so a new button needs an entry in this array
        // and a case in the switch.
        int[] clickable = {R.id.sign_up_country, R.id.sign_up_terms, R.id.sign_up_continue, R.id.sign_up_forgot_password,
                R.id.sign_up_faq, R.id.sign_up_fb_btn, R.id.sign_up_google_btn, R.id.confirm_edit_btn, R.id.confirm_ok_btn};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up_country:
                // The country list is read from the assets again each time the field is tapped.
                showCountryPicker(loadCountryJson());
                break;
            case R.id.sign_up_terms:
                startActivity(new Intent(context, TermsAndConditionActivity.class));
                break;
            case R.id.sign_up_continue:
                // The checks run in order (terms, then country and number, then password), and the
                // first one to fail shows its message and stops the rest.
                if (!binding.checkTerms.isChecked()) {
                    AppUtils.showSnackbar(v, "Please accept the terms and conditions");
                } else if (validateNumber(v)) {
                    if (passwordField.getText().toString().trim().length() <= 0) {
                        AppUtils.showSnackbar(v, "Please enter password");
                    } else {
                        // With countryCode 44 and the number "12345" the panel reads "+44 12345".
                        confirmNumberView.setText("+" + countryCode + " " + binding.phoneNumber.getText().toString().trim());
                        showConfirm(true);
                    }
                }
                break;
            case R.id.confirm_edit_btn:
                showConfirm(false);
                break;
            case R.id.confirm_ok_btn:
                // The form is shown again before the request starts, so it is visible while login
                // runs and after any failure.
                showConfirm(false);
                login();
                break;
            case R.id.sign_up_forgot_password:
                // Forgot-password needs only a country and a number; the terms box and the
                // password are not checked.
                if (validateNumber(v)) {
                    forgotPassword();
                }
                break;
            case R.id.sign_up_faq:
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.sign_up_fb_btn:
            case R.id.sign_up_google_btn:
                // The result is used as soon as signIn returns, and a null result counts as
                // cancelled. The provider string depends on which of the two buttons was clicked.
                JSONObject account = SocialSignIn.signIn(this, v.getId() == R.id.sign_up_fb_btn ? "facebook" : "google");
                if (account == null) {
                    AppUtils.showSnackbar(v, "Login cancelled");
                } else {
                    // UpdateProfileActivity builds its request on the stored detail
                    SettingsPrefs.getInstance(context).setUserDetail(account.toString());
                    Intent intent = new Intent(context, UpdateProfileActivity.class);
                    // The same account JSON is also passed as text in this extra.
                    intent.putExtra("isFromSocialLogin", account.toString());
                    startActivity(intent);
                }
                break;
            default:
        }
    }

    /**
     * Shows a snackbar for the first missing value and returns false; true means both a country
     * and a non-blank number are present.
     */
    private boolean validateNumber(View v) {
        if (countryCode == null) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_country));
            return false;
        }
        if (binding.phoneNumber.getText().toString().trim().length() <= 0) {
            AppUtils.showSnackbar(v, getResources().getString(R.string.err_msg_phone_no));
            return false;
        }
        return true;
    }

    /**
     * The two panels always take opposite states, so exactly one of them is visible.
     */
    private void showConfirm(boolean show) {
        confirmLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        formLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Country fields come from the picker state; login and signUp reach this only through the
     * confirm panel, which validateNumber must pass first, so countryCode is set. The code is
     * stored as text, so 44 becomes "44".
     */
    private UserSession buildSession() {
        UserSession session = new UserSession();
        session.setFullName(binding.fullName.getText().toString().trim());
        session.setUserCountry(countryName);
        session.setCountryId(countryId);
        session.setCountryCode("" + countryCode);
        session.setUserMobile(binding.phoneNumber.getText().toString().trim());
        session.setEmail(binding.emailAddress.getText().toString().trim());
        return session;
    }

    /**
     * optString gives "" for a missing key, and that empty text is what is passed to the setters.
     */
    private void storeTokens(JSONObject obj) {
        SettingsPrefs.getInstance(context).setAccessToken(obj.optString("access_token"));
        SettingsPrefs.getInstance(context).setRefreshToken(obj.optString("refresh_token"));
    }

    private void openVerify(JSONObject obj, boolean isFromForgotPassword) {
        Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
        // optInt gives 0 when userId is missing.
        intent.putExtra("userId", obj.optInt("userId"));
        intent.putExtra("userKey", obj.optString("userKey"));
        // Shown after a "+", so with the country code in front
        intent.putExtra("userMobile", countryCode + obj.optString("userMobile"));
        intent.putExtra("isFromForgotPassword", isFromForgotPassword);
        startActivity(intent);
    }

    /**
     * "200": verified user to the main screen, else to verification; "203": old user without a
     * password; "204": number not registered, so sign up.
     */
    private void login() {
        // When offline, no session is built and only the snackbar is shown.
        if (AppUtils.isNetworkAvailable(context)) {
            new LoginTask(context, buildSession(), passwordField.getText().toString().trim(), new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String result) {
                    // The tasks call back on their worker thread; replies are handled on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject response = new JSONObject(result);
                                    JSONObject obj = response.optJSONObject("response");
                                    String errorType = response.optString("error_type");
                                    if (errorType.equalsIgnoreCase("200")) {
                                        storeTokens(obj);
                                        // A verified user gets the stored detail and this screen
                                        // is finished. An unverified one has only the tokens
                                        // stored and goes to verification with this screen still
                                        // below it.
                                        if (obj.optInt("userVerified") == 1) {
                                            SettingsPrefs.getInstance(context).setUserDetail(obj.toString());
                                            startActivity(new Intent(context, MainActivityWithNewDrawer.class));
                                            finish();
                                        } else {
                                            openVerify(obj, false);
                                        }
                                    } else if (errorType.equalsIgnoreCase("203")) {
                                        // "203" stores the detail but not the tokens, and this
                                        // screen is not finished.
                                        SettingsPrefs.getInstance(context).setUserDetail(obj.toString());
                                        startActivity(new Intent(context, SetPasswordForOldUserActivity.class));
                                    } else if (errorType.equalsIgnoreCase("204")) {
                                        // A number that is not registered is signed up with the
                                        // same form values and password, as a second request.
                                        signUp();
                                    } else {
                                        // Any other error_type shows a message only when status is
                                        // "false".
                                        showFailure(response);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Callbacks have no clicked view, so snackbars are anchored on
                                    // the root layout.
                                    AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                                }
                            } else {
                                AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                        }
                    });
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(binding.rootLayout, "Please check intenet connection");
        }
    }

    /**
     * Registers the form values; success stores the tokens and always goes to verification,
     * without storing the user detail.
     */
    private void signUp() {
        if (AppUtils.isNetworkAvailable(context)) {
            new SignUpTask(context, buildSession(), passwordField.getText().toString().trim(), new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject response = new JSONObject(result);
                                    if (response.optString("error_type").equalsIgnoreCase("200")) {
                                        JSONObject obj = response.optJSONObject("response");
                                        storeTokens(obj);
                                        openVerify(obj, false);
                                    } else {
                                        showFailure(response);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                                }
                            } else {
                                AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                        }
                    });
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(binding.rootLayout, "Please check intenet connection");
        }
    }

    private void forgotPassword() {
        // This session carries only the country name and the mobile number, not the country code
        // or id.
        UserSession session = new UserSession();
        session.setUserCountry(countryName);
        session.setUserMobile(binding.phoneNumber.getText().toString().trim());
        if (AppUtils.isNetworkAvailable(context)) {
            new ForgotPasswordTask(context, session, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                try {
                                    JSONObject response = new JSONObject(result);
                                    if (response.optString("error_type").equalsIgnoreCase("200")) {
                                        // VerifyPhoneNumberActivity's reset path reads userId and userKey from the stored detail
                                        JSONObject obj = response.optJSONObject("response");
                                        SettingsPrefs.getInstance(context).setUserDetail(obj.toString());
                                        // The flag tells VerifyPhoneNumberActivity that this came
                                        // from the reset path.
                                        openVerify(obj, true);
                                    } else {
                                        showFailure(response);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                                }
                            } else {
                                AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showSnackbar(binding.rootLayout, "OOPS! something went's wrong");
                        }
                    });
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(binding.rootLayout, "Please check intenet connection");
        }
    }

    /**
     * Shows the server message only when status is "false"; any other failed reply ends with no
     * message.
     */
    private void showFailure(JSONObject response) {
        if ("false".equalsIgnoreCase(response.optString("status"))) {
            AppUtils.showSnackbar(binding.rootLayout, response.optString("message"));
        }
    }

    /**
     * Reads the country.json asset into a buffer sized by available(), decodes it as UTF-8 and
     * parses a JSON array. On IOException or JSONException it logs the error and returns null.
     */
    public JSONArray loadCountryJson() {
        try {
            InputStream is = getApplication().getAssets().open("country.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new JSONArray(new String(buffer, StandardCharsets.UTF_8));
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void showCountryPicker(JSONArray countries) {
        // Each call builds a new dialog with no title; it closes when a country is picked.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_country);

        final EditText searchText = dialog.findViewById(R.id.country_dialog_search_text);
        ImageButton searchBtn = dialog.findViewById(R.id.country_dialog_search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestFocus returns true only if the search field took focus, and only then is
                // the keyboard forced visible.
                if (searchText.requestFocus()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        ListView countryListView = dialog.findViewById(R.id.country_dialog_list_view);
        final CountryAdapter countryAdapter = new CountryAdapter(context, countries, new CountryClickListener() {
            @Override
            public void onCountryClick(int position, JSONArray countries) {
                // The position is looked up in the array the adapter passes to this callback, not
                // in showCountryPicker's own parameter. Integer.parseInt throws
                // NumberFormatException if country_code or id is not a plain integer; "44" gives
                // countryCode 44 and the code view "+44".
                countryCode = Integer.parseInt(countries.optJSONObject(position).optString("country_code"));
                countryId = Integer.parseInt(countries.optJSONObject(position).optString("id"));
                countryName = countries.optJSONObject(position).optString("country_name");
                countryCodeView.setVisibility(View.VISIBLE);
                countryCodeView.setText("+" + countryCode);
                countryView.setText(countryName);
                dialog.dismiss();
            }
        });
        countryListView.setAdapter(countryAdapter);
        dialog.show();
        // Each change to the search text passes the whole current text to the adapter's filter.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countryAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
