/*
 * Shows a wallet top-up confirmation screen. onCreate inflates the layout, records itself in
 * activeInstance, sets up the toolbar and the next button, then copies amount, currency and pack
 * id from the intent into fields and shows amount and currency in one view. The next button's
 * handler reads those fields only when it is pressed, so it passes on the values that onCreate set
 * after the listener was attached. When the amount view holds the empty value, a one-button popup
 * asks for an amount instead of opening the card details screen.
 */
package com.dravano.dravano_live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravano.dravano_live.R;

public class StripeWalletRechargeActivity extends AppCompatActivity {

    /**
     * All three start empty so the screen still has text to show when launched without extras;
     * packId is kept as text even though it arrives as an int.
     */
    private String amount = "", currency = "", packId = "";
    Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView nextButton;
    /**
     * Assigned in onCreate to the latest instance; cleared in onDestroy.
     */
    public static StripeWalletRechargeActivity activeInstance = null;
    private TextView amountView;

    /**
     * Uses the layout's toolbar as the action bar with a fixed title and hides both custom image
     * buttons. The back arrow it enables reaches onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton imageButtonLeft = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton imageButtonRight = toolbar.findViewById(R.id.toolbar_right_image);
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Payment confirmation");
        imageButtonLeft.setVisibility(View.GONE);
        imageButtonRight.setVisibility(View.GONE);

        imageButtonRight.setClickable(true);
        setSupportActionBar(toolbar);

        // Only reachable if the hidden right button is shown again: it finishes the activity held
        // in MyLiveEventActivity.instance, and does nothing when that is null.
        imageButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = MyLiveEventActivity.instance;
                if (act != null)
                    act.finish();

            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The custom title view inside the toolbar takes the place of the built-in title,
            // which is turned off on the next line.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Looks up the form views. amountView is kept in a field because onCreate fills it after this
     * method returns, and the click handler reads it later.
     */
    private void setupAmountForm() {

        TextView stripeHeadingText = (TextView) findViewById(R.id.stripe_heading_text);
        TextView stripeMiddleText = (TextView) findViewById(R.id.stripe_middle_text);
        amountView = (TextView) findViewById(R.id.enter_amount);
        nextButton = (TextView) findViewById(R.id.next_btn);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no extras, amount and currency stay empty, and onCreate sets the view to ""
                // + " " + "", a single space. That is the value this check turns into the prompt
                // dialog.
                if (amountView.getText().toString().equalsIgnoreCase(" ")) {
                    showMessageDialog("Please enter amount");
                } else {
                    Intent intent = new Intent(StripeWalletRechargeActivity.this, StripeCardDetailsForWalletActivity.class);
                    // The view text is trimmed before it is sent. currency and packId are read
                    // from the fields at click time, so they hold what onCreate stored.
                    intent.putExtra("amount", amountView.getText().toString().trim());
                    intent.putExtra("currency", currency);
                    intent.putExtra("packId", packId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a one-button popup from popup_common: no title bar, sized to its content, the no
     * button hidden and the yes button relabelled Ok. Either button dismisses it.
     */
    private void showMessageDialog(String message) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes first, so only the width and height change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        TextView textView = (TextView) dialog.findViewById(R.id.popup_content);
        textView.setText(message);
        TextView noBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noBtn.setVisibility(View.GONE);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesBtn.setText("Ok");
        dialog.show();

        // The listeners are attached after show(). Clicks are handled on the main thread, which is
        // still running this method, so no tap can arrive before they are set.
        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

        } catch (Exception wd) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_wallet_recharge);
        // Set before any other setup; onDestroy clears it only if no newer instance has replaced
        // it.
        activeInstance = StripeWalletRechargeActivity.this;
        setupToolbar();
        setupAmountForm();

        // Extras are read only when the intent carries a bundle. packId is an int extra with
        // default 0, turned into text, so a bundle without it gives "0".
        if (getIntent().getExtras() != null) {
            amount = getIntent().getStringExtra("amount");
            currency = getIntent().getStringExtra("currency");
            int tempPackId = getIntent().getIntExtra("packId", 0);
            packId = "" + tempPackId;
        }
        amountView.setText(amount + " " + currency);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar back arrow closes this screen; the item is still handed to the superclass
        // afterwards.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points here, so a newer instance that was assigned in
        // its own onCreate is not wiped.
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }
}
