/*
 * Takes the event, price, currency, ticket type and count chosen on the previous screen, turns the
 * entered card into a Stripe token, and posts them through PayIbcEventTask. The Next button opens
 * a progress dialog that each outcome closes. Success shows a popup whose Ok finishes this
 * activity together with StripeBookTicketActivity and BookEventTicketsActivity, through their
 * static instance fields. setupToolbar must run before setupCardInput, because it reads the extras
 * into the payment fields and finds toolbarTitle, the view every snackbar attaches to.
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
import com.dravano.dravano_live.network.PayIbcEventTask;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card entry step of a ticket booking. The card is turned into a Stripe token, and the token id is
 * sent with the event, price, currency and ticket selection from StripeBookTicketActivity.
 */
public class StripeCardDetailsForBookTicketActivity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    private TextView toolbarTitle;
    CardInputWidget cardInputWidget;
    TextView nextButton;
    /**
     * These start as empty strings, so without extras the request carries empty values. When
     * extras exist, a missing one read by getStringExtra becomes null instead.
     */
    String eventId = "", price = "", ticketTypeId = "", totalTickets = "", currency = "";

    /**
     * Runs from the token callback with the token id and closes the progress dialog on every
     * outcome.
     */
    private void submitPayment(String token) {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new PayIbcEventTask(context, userSession, eventId, token, price, currency, ticketTypeId, totalTickets, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, final String response) {
                    if (response != null) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.e("book resp", response);
                            final String message = jsonObject.optString("message");
                            // Success is judged by error_type equalling "200" (any case), not by
                            // statusCode. The success popup then takes over.
                            if (jsonObject.optString("error_type").equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtils.dismissProgress();
                                        // Passing true makes the popup uncancellable, and its Ok
                                        // closes the booking screens.
                                        showPopup(message, true);
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                ProgressUtils.dismissProgress();
                                AppUtils.showSnackbar(toolbarTitle, message);
                            } else {
                                ProgressUtils.dismissProgress();
                                AppUtils.showSnackbar(toolbarTitle, "OOPS! something went's wrong");
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON lands here and shows the generic error.
                            e.printStackTrace();
                            ProgressUtils.dismissProgress();
                            AppUtils.showSnackbar(toolbarTitle, "OOPS! something went's wrong");
                        }
                    } else {
                        ProgressUtils.dismissProgress();
                        AppUtils.showSnackbar(toolbarTitle, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String message) {
                    ProgressUtils.dismissProgress();
                    AppUtils.showSnackbar(toolbarTitle, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            // With no network the task is not started, and the snackbar asks the user to check the
            // connection.
            ProgressUtils.dismissProgress();
            AppUtils.showSnackbar(toolbarTitle, "Please check intenet connection");
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.toolbar_left_image).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_right_image).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (getIntent().getExtras() != null) {
            try {
                // The id is read from the eventObj JSON as an int and turned into text. A missing
                // or non-numeric eventId gives "0", and invalid JSON leaves the earlier "".
                eventId = "" + new JSONObject(getIntent().getStringExtra("eventObj")).optInt("eventId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            price = getIntent().getStringExtra("price");
            ticketTypeId = getIntent().getStringExtra("ticketTypeId");
            totalTickets = getIntent().getStringExtra("totalTickets");
            currency = getIntent().getStringExtra("currency");
            // The price string is shown as given in the toolbar title.
            toolbarTitle.setText(price);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            // The custom toolbar_title carries the text, so the built-in title is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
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
                if (cardToSave == null) {
                    ProgressUtils.dismissProgress();
                    // Passing false leaves the popup cancellable, and Ok only dismisses it, so the
                    // user can fix the card and retry.
                    showPopup("Invalid Card Data", false);
                } else {
                    Stripe stripe = new Stripe(context, "YOUR_STRIPE_PUBLISHABLE_KEY");
                    // The token request is asynchronous. On success, submitPayment runs with the
                    // token id while the dialog stays open.
                    stripe.createCardToken(cardToSave, new ApiResultCallback<Token>() {
                        @Override
                        public void onSuccess(Token token) {
                            submitPayment(token.getId());
                        }

                        @Override
                        public void onError(Exception e) {
                            ProgressUtils.dismissProgress();
                            // Prefixing "" turns a null exception message into the text "null".
                            showPopup("" + e.getMessage(), false);
                        }
                    });
                }
            }
        });
    }

    /**
     * One-button message dialog. After a payment it can't be cancelled, and Ok closes the booking
     * screens.
     */
    private void showPopup(String popupContent, final boolean isSuccess) {
        final Dialog dialog = new Dialog(StripeCardDetailsForBookTicketActivity.this);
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
        // With isSuccess true, Back and outside taps no longer close the dialog, so Ok is the only
        // way out.
        dialog.setCancelable(!isSuccess);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isSuccess) {
                    // Each static instance is null-checked before finish, and this activity
                    // finishes last, so the whole booking flow closes together.
                    if (StripeBookTicketActivity.currentInstance != null) {
                        StripeBookTicketActivity.currentInstance.finish();
                    }
                    if (BookEventTicketsActivity.instance != null) {
                        BookEventTicketsActivity.instance.finish();
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout of its own in the code; the pay-to-view sibling's card form serves
        setContentView(R.layout.activity_stripe_card_details_for_pay_to_view);
        context = this;
        // Must run before setupCardInput, since it fills the payment fields and toolbarTitle that
        // the card callbacks and snackbars use.
        setupToolbar();
        setupCardInput();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the activity, and the item is still handed to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
