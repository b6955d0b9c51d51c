/*
 * Shows the price and currency of a pay-to-view event for confirmation. On Next, it opens
 * StripeCardDetailsForPayToViewActivity with the same four values it received as intent extras. A
 * static reference lets the card screen finish this one after a successful payment. The extras are
 * read after the listeners are wired, which works because the click handler reads the fields only
 * when the button is pressed.
 */
package com.dravano.dravano_live.activity;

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

public class StripePayToViewEventActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and cleared in onDestroy. It points at the latest instance created.
     */
    public static StripePayToViewEventActivity instance;
    Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView nextButton;

    /**
     * Shows "price currency", set at the end of onCreate; the Next handler checks this text.
     */
    private TextView amountInput;

    /**
     * These defaults keep the fields non-null when the intent has no extras. When extras exist,
     * every field except discountCode takes getStringExtra's result, which is null for a missing
     * key.
     */
    String discountCodeEventId = "";
    private String discountPrice = "";
    private String priceCurrency = "";
    private String discountCode = "";

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        ImageButton imageButton = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton imageButtonRight = toolbar.findViewById(R.id.toolbar_right_image);

        setSupportActionBar(toolbar);

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title is fixed text rather than the price.
        toolbarTitle.setText("Payment confirmation");

        imageButton.setVisibility(View.GONE);
        imageButtonRight.setVisibility(View.GONE);
        imageButtonRight.setClickable(true);
        setSupportActionBar(toolbar);
        // The right button is hidden above, so this finishes MyLiveEventActivity only if the
        // button is made visible.
        imageButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyLiveEventActivity.instance != null) {
                    MyLiveEventActivity.instance.finish();
                }
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Wires the Next button. It runs before onCreate reads the extras, which works because the
     * handler reads the fields only at click time.
     */
    private void setupNextButton() {
        TextView stripeHeadingText = findViewById(R.id.stripe_heading_text);
        TextView stripeMiddleText = findViewById(R.id.stripe_middle_text);

        amountInput = findViewById(R.id.enter_amount);


        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty price and currency leave just the separating space
                if (amountInput.getText().toString().equalsIgnoreCase(" ")) {
                    // For example, discountPrice "" and priceCurrency "" give " " and show this
                    // popup, while "9.99" and "USD" give "9.99 USD" and continue.
                    showPopup("Please enter amount");
                } else {

                    // The stored fields are forwarded, not the displayed text, so the card screen
                    // receives the values exactly as this screen received them.
                    Intent intent = new Intent(StripePayToViewEventActivity.this, StripeCardDetailsForPayToViewActivity.class);
                    intent.putExtra("discountPrice", discountPrice);
                    intent.putExtra("priceCurrency", priceCurrency);
                    intent.putExtra("discountCodeEventId", discountCodeEventId);
                    intent.putExtra("discountCode", discountCode);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * A one-button informational dialog: the second button is hidden and the first reads Ok; it
     * stays cancelable.
     */
    private void showPopup(String popupContent) {
        final Dialog dialog = new Dialog(StripePayToViewEventActivity.this);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_pay_to_view_event);
        // Set before setup; if a newer instance is created later, it overwrites this reference.
        instance = this;
        setupToolbar();
        setupNextButton();
        if (getIntent().getExtras() != null) {
            discountPrice = getIntent().getStringExtra("discountPrice");
            priceCurrency = getIntent().getStringExtra("priceCurrency");
            discountCodeEventId = getIntent().getStringExtra("discountCodeEventId");
            if (getIntent().getStringExtra("discountCode")  != null) {
                discountCode = getIntent().getStringExtra("discountCode");
            }
        }

        // Runs whether or not extras were present; with no extras the defaults give " ", which the
        // Next check rejects.
        amountInput.setText(discountPrice + " " + priceCurrency);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the screen, and the superclass's result is still returned.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only while it still points here, so destroying an older
        // instance does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
