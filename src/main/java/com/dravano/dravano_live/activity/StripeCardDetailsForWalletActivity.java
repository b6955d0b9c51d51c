/*
 * Takes card details for a wallet top-up, turns them into a Stripe card token and sends that token
 * with the chosen pack id to the server through TopupTask. onCreate sets context, setupToolbar
 * reads amount and packId from the intent, and setupCardInput wires the button. The button's click
 * leads, through Stripe's callback, to submitRecharge. On success the server's response object is
 * passed to SettingsPrefs, the recharge and payments screens are finished and a new
 * PaymentsActivity is started. The progress indicator shown on the click is dismissed on each
 * outcome.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.network.TopupTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class StripeCardDetailsForWalletActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before setup; used for prefs, connectivity checks, the progress
     * indicator, the Stripe client and the PaymentsActivity intent.
     */
    Context context;
    Toolbar toolbar;
    private TextView toolbarTitle;
    CardInputWidget cardInputWidget;
    TextView nextButton;
    /**
     * Only shown in the toolbar title; the server request carries packId, not the amount.
     */
    String amount;
    /**
     * Stays "" when the intent has no extras; otherwise it takes getStringExtra's result, which is
     * null if the key is missing.
     */
    String packId = "";

    /**
     * Called from the token callback while the progress indicator is still up. It checks
     * connectivity, starts the task and returns; the result comes back through the StatusCallback,
     * and each of its branches dismisses the indicator.
     */
    private void submitRecharge(String packId, String token) {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            TopupTask apiCallerTask
                    = new TopupTask(context, userSession, packId, token, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String response) {
                    if (response != null) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.e("follow resp", response);
                            final String errorType = jsonObject.optString("error_type");
                            final String message = jsonObject.optString("message");
                            // error_type must read 200 as text. A missing key gives "", which
                            // counts as failure.
                            if (errorType.equalsIgnoreCase("200")) {
                                // On success, the "response" object is serialized back to a string
                                // and handed to SettingsPrefs.setUserDetail. This happens on the
                                // callback's thread, before the popup is posted.
                                JSONObject responseJsonObject = jsonObject.optJSONObject("response");
                                SettingsPrefs.getInstance(StripeCardDetailsForWalletActivity.this.context).setUserDetail(responseJsonObject.toString());

                                // The dialog work is posted to the main thread so it runs there
                                // regardless of which thread delivers the callback.
                                StripeCardDetailsForWalletActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtils.dismissProgress();
                                        showSuccessPopup(message);
                                    }
                                });

                            } else {
                                // Progress is always dismissed. Only an explicit status of "false"
                                // shows the server message.
                                ProgressUtils.dismissProgress();
                                if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                    AppUtils.showSnackbar(toolbarTitle, jsonObject.optString("message"));
                                } else {
                                    AppUtils.showSnackbar(toolbarTitle, "OOPS! something went's wrong");
                                }
                            }
                        } catch (JSONException e) {
                            // A body that does not parse as a JSON object lands here and gets the
                            // generic message.
                            e.printStackTrace();
                            ProgressUtils.dismissProgress();
                            AppUtils.showSnackbar(toolbarTitle, "OOPS! something went's wrong");
                        }
                    } else {
                        // A null body is handled the same way as a failed request.
                        ProgressUtils.dismissProgress();
                        AppUtils.showSnackbar(toolbarTitle, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    // Request failure; the task's message is not shown to the user.
                    ProgressUtils.dismissProgress();
                    AppUtils.showSnackbar(toolbarTitle, "OOPS! something went's wrong");
                }
            });
            // Starts the request; this method returns without waiting for it.
            apiCallerTask.execute();
        } else {
            // The indicator was shown by the click handler, so it is dismissed before the offline
            // notice.
            ProgressUtils.dismissProgress();
            AppUtils.showSnackbar(toolbarTitle, "Please check intenet connection");
        }
    }

    /**
     * Loads amount and packId from the intent alongside the toolbar setup; onCreate runs it before
     * the card button is wired.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        ImageButton imageButton = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton imageButtonRight = toolbar.findViewById(R.id.toolbar_right_image);

        setSupportActionBar(toolbar);

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (getIntent().getExtras() != null) {
            amount = getIntent().getStringExtra("amount");
            String currency = getIntent().getStringExtra("currency");
            packId = getIntent().getStringExtra("packId");
            // The title shows the amount string as given, with no currency.
            toolbarTitle.setText(amount);
        }

        imageButton.setVisibility(View.GONE);
        imageButtonRight.setVisibility(View.GONE);
        imageButtonRight.setClickable(true);
        setSupportActionBar(toolbar);
        // The right button is hidden above, so this only acts once the button is shown; it then
        // finishes MyLiveEventActivity if an instance exists.
        imageButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyLiveEventActivity.instance != null) {
                    MyLiveEventActivity.instance.finish();
                }
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles by finishing.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The click shows the progress indicator, rejects incomplete input, and otherwise asks Stripe
     * for a token to pass to submitRecharge.
     */
    private void setupCardInput() {

        cardInputWidget = findViewById(R.id.card_input_widget);

        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressUtils.showProgress(context, "Please wait...");
                // getCard returns null for incomplete or invalid entry, which skips tokenizing.
                Card cardToSave = cardInputWidget.getCard();
                if (cardToSave == null) {
                    ProgressUtils.dismissProgress();
                    showPopup("Invalid Card Data");
                } else {
                    // A new Stripe client is created for every click, using the publishable key
                    // given here.
                    Stripe stripe = new Stripe(context,
                            "YOUR_STRIPE_PUBLISHABLE_KEY");
                    // Asynchronous; on success the indicator stays up until submitRecharge's
                    // callback dismisses it.
                    stripe.createCardToken(cardToSave, new ApiResultCallback<Token>() {
                        @Override
                        public void onSuccess(Token token) {
                            // Only the pack id and the token id go to the server from here; the
                            // card fields are not passed on.
                            submitRecharge(packId, token.getId());
                        }

                        @Override
                        public void onError(Exception e) {
                            ProgressUtils.dismissProgress();
                            // A null exception message becomes the text null through the
                            // concatenation.
                            showPopup("" + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * A one-button informational dialog: the second button of the shared layout is hidden and the
     * first reads Ok. It stays cancelable, so back or an outside tap also closes it.
     */
    private void showPopup(String popupContent) {
        final Dialog dialog = new Dialog(StripeCardDetailsForWalletActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's attributes, then wraps both dimensions so the dialog fits its text.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView popupText = (TextView) dialog.findViewById(R.id.popup_content);
        popupText.setText(popupContent);
        final TextView closePopup = (TextView) dialog.findViewById(R.id.popup_no_btn);
        closePopup.setVisibility(View.GONE);
        final TextView proceed = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        proceed.setText("Ok");
        dialog.show();
        // The dialog is already showing here; exceptions while attaching listeners are ignored.
        try {
            proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            closePopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Like showPopup but not cancelable; its Ok button also ends the recharge flow.
     */
    private void showSuccessPopup(String popupContent) {
        final Dialog dialog = new Dialog(StripeCardDetailsForWalletActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView popupText = (TextView) dialog.findViewById(R.id.popup_content);
        popupText.setText(popupContent);
        final TextView closePopup = (TextView) dialog.findViewById(R.id.popup_no_btn);
        closePopup.setVisibility(View.GONE);
        final TextView proceed = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        proceed.setText("Ok");
        dialog.show();
        // Applied after show(), so back and outside taps stop closing the dialog from this point
        // on.
        dialog.setCancelable(false);
        try {
            proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Close the recharge flow and reopen the payments screen with the updated balance
                    if (StripeWalletRechargeActivity.activeInstance != null) {
                        StripeWalletRechargeActivity.activeInstance.finish();
                    }
                    // The existing PaymentsActivity is finished before a new one starts, so only
                    // the copy created after the user details were saved remains.
                    if (PaymentsActivity.instance != null) {
                        PaymentsActivity.instance.finish();
                    }
                    Intent paymentActivityIntent = new Intent(context, PaymentsActivity.class);
                    startActivity(paymentActivityIntent);
                    // Finishes this screen after the new PaymentsActivity has been started.
                    StripeCardDetailsForWalletActivity.this.finish();


                }
            });
            closePopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * context must be assigned before setupToolbar and setupCardInput use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_card_details_for_wallet);
        context = this;
        setupToolbar();
        setupCardInput();
    }

    /**
     * Home finishes the screen; the superclass's result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
