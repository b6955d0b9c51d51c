/*
 * Turns the entered card into a Stripe token and posts the token with the amount, currency and
 * event id through DonateEventTask. The Next button opens a progress dialog, and each path that
 * follows dismisses it. An invalid card or a token error shows a popup. The server reply either
 * opens PaymentSuccessful and finishes this screen, or shows a snackbar. onCreate reads the extras
 * into fields that the later callbacks use, and the signed-in user is read from SettingsPrefs at
 * submit time.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.binding.CardInputBinding;
import com.dravano.dravano_live.network.DonateEventTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card entry step of a gift or donation. The card is turned into a Stripe token, and the token id
 * is sent with the amount, currency and event id from StripeActivity.
 */
public class StripeCardDetailsActivity extends AppCompatActivity {

    private CardInputBinding binding;
    /**
     * Set to this activity in onCreate before any click can happen. The dialogs, the Stripe client
     * and the network task all use it.
     */
    Context context;
    CardInputWidget cardInputWidget;
    TextView nextButton;
    /**
     * These stay null if the intent has no extras. The subtitle then reads "null null", because
     * string concatenation prints null.
     */
    String amount, currency, eventId, title;

    /**
     * Runs from the token callback with the token id. It takes over the progress dialog the Next
     * button opened and dismisses it on every outcome.
     */
    private void submitDonation(String token) {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        // With no network the task is not started; the dialog closes and a snackbar asks the user
        // to check the connection.
        if (AppUtils.isNetworkAvailable(context)) {
            new DonateEventTask(context, userSession, eventId, amount, token, currency, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String response) {
                    if (response != null) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.e("donate resp", response);
                            final String message = jsonObject.optString("message");
                            // Success is judged by the error_type field equalling "200" (any
                            // case), not by the statusCode passed in. For example,
                            // {"error_type":"200","message":"Thanks"} opens the success screen
                            // with "Thanks".
                            if (jsonObject.optString("error_type").equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtils.dismissProgress();
                                        Intent intent = new Intent(context, PaymentSuccessful.class);
                                        // Sent as one display string, so amount "10" and currency
                                        // "USD" become "10 USD".
                                        intent.putExtra("amount", amount + " " + currency);
                                        intent.putExtra("msg", message);
                                        startActivity(intent);
                                        // Finishing removes the card screen, so Back from the
                                        // success screen does not return to it.
                                        finish();
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                ProgressUtils.dismissProgress();
                                AppUtils.showSnackbar(binding.titleText, message);
                            } else {
                                ProgressUtils.dismissProgress();
                                AppUtils.showSnackbar(binding.titleText, "OOPS! something went's wrong");
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON ends here and shows the generic error.
                            e.printStackTrace();
                            ProgressUtils.dismissProgress();
                            AppUtils.showSnackbar(binding.titleText, "OOPS! something went's wrong");
                        }
                    } else {
                        ProgressUtils.dismissProgress();
                        AppUtils.showSnackbar(binding.titleText, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    // A transport failure ignores its message and shows the generic text.
                    ProgressUtils.dismissProgress();
                    AppUtils.showSnackbar(binding.titleText, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            ProgressUtils.dismissProgress();
            AppUtils.showSnackbar(binding.titleText, "Please check intenet connection");
        }
    }

    private void setupCardInput() {
        cardInputWidget = findViewById(R.id.card_input_widget);
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens before the card is read, so both branches below must dismiss
                // it.
                ProgressUtils.showProgress(context, "Please wait...");
                Card cardToSave = cardInputWidget.getCard();
                // A null card means the widget's input did not form a card. It is reported in a
                // popup with no network call.
                if (cardToSave == null) {
                    ProgressUtils.dismissProgress();
                    showPopup("Invalid Card Data");
                } else {
                    Stripe stripe = new Stripe(context, "YOUR_STRIPE_PUBLISHABLE_KEY");
                    // The token request is asynchronous. On success, submitDonation runs with the
                    // token id and keeps the dialog open until the server answers.
                    stripe.createCardToken(cardToSave, new ApiResultCallback<Token>() {
                        @Override
                        public void onSuccess(Token token) {
                            submitDonation(token.getId());
                        }

                        @Override
                        public void onError(Exception e) {
                            ProgressUtils.dismissProgress();
                            // Prefixing "" turns a null exception message into the text "null"
                            // instead of passing null.
                            showPopup("" + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * One-button message dialog sized to its content. The No button is hidden, and Ok only
     * dismisses.
     */
    private void showPopup(String popupContent) {
        final Dialog dialog = new Dialog(StripeCardDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied first, so only width and height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView popupText = (TextView) dialog.findViewById(R.id.popup_content);
        popupText.setText(popupContent);
        dialog.findViewById(R.id.popup_no_btn).setVisibility(View.GONE);
        final TextView proceed = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        proceed.setText("Ok");
        dialog.show();
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_stripe_card_details);
        context = this;
        // Without extras the four fields stay null.
        if (getIntent().getExtras() != null) {
            amount = getIntent().getStringExtra("amount");
            currency = getIntent().getStringExtra("currency");
            eventId = getIntent().getStringExtra("eventId");
            title = getIntent().getStringExtra("title");
        }
        binding.titleText.setText(title);
        binding.subtitleText.setText(amount + " " + currency);
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Wires the Next button only after the extras have been read into the fields its callbacks
        // use.
        setupCardInput();
    }
}
