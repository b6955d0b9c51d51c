/*
 * Shows the price of a ticket purchase passed in through extras. On Next it forwards the same
 * event JSON, price, ticket type, ticket count and currency to
 * StripeCardDetailsForBookTicketActivity. onCreate must call setupViews before readIntentExtras,
 * because readIntentExtras writes the price into amountText, which setupViews looks up. The static
 * currentInstance lets other screens reach the live instance and is cleared only by the instance
 * that set it. Every value passes through as a string without parsing, except the event JSON,
 * which is parsed and serialized again.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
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

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StripeBookTicketActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the most recently created instance. Cleared in onDestroy.
     */
    public static StripeBookTicketActivity currentInstance;
    Toolbar toolbar;
    private TextView nextButton;
    private TextView amountText;
    private TextView toolbarTitle;
    /**
     * Each extra defaults to "" when missing, and Next then forwards that empty string.
     */
    private String price = "";
    private String currency = "";
    private String ticketTypeId = "";
    private String totalTickets = "";
    /**
     * Starts as an empty object in readIntentExtras and is replaced only when "eventObj" parses;
     * otherwise Next sends "{}".
     */
    JSONObject eventObject;

    private void showMessage(String msg) {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        d.getWindow().setAttributes(lp);
        final TextView popupContent = (TextView) d.findViewById(R.id.popup_content);
        popupContent.setText(msg);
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
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    private void readIntentExtras() {
        eventObject = new JSONObject();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String eventJson = extras.getString("eventObj", null);
            price = extras.getString("price", "");
            ticketTypeId = extras.getString("ticketTypeId", "");
            totalTickets = extras.getString("totalTickets", "");
            currency = extras.getString("currency", "");
            // Invalid JSON throws before the assignment below, so eventObject stays the empty
            // object.
            if (eventJson != null) {
                try {
                    eventObject = new JSONObject(eventJson);
                    Log.e("intent extras :: ", "" + eventObject.toString());
                    String eventId = "" + eventObject.optInt("eventId");
                    // The price is shown only when "eventObj" is present and parses; otherwise
                    // amountText keeps its layout text even if "price" was sent.
                    amountText.setText(price);


                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

        }
    }


    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton leftToolbarBtn = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton rightToolbarBtn = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);

        setSupportActionBar(toolbar);
        this.toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Payment confirmation");
        // Both image buttons are hidden, and while the right one stays GONE its listener below
        // cannot fire.
        leftToolbarBtn.setVisibility(View.GONE);
        rightToolbarBtn.setVisibility(View.GONE);
        rightToolbarBtn.setClickable(true);
        setSupportActionBar(toolbar);
        rightToolbarBtn.setOnClickListener(v -> {

            // Closes MyLiveEventActivity through its static reference when that reference is set.
            if (MyLiveEventActivity.instance != null) {
                MyLiveEventActivity.instance.finish();
            }
        });
        // Shows the back arrow as up navigation, handled in onOptionsItemSelected. The default
        // title is hidden because toolbar_title carries the text.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setupViews() {

        TextView headingText = findViewById(R.id.stripe_heading_text);
        TextView middleText = findViewById(R.id.stripe_middle_text);
        amountText = findViewById(R.id.enter_amount);
        nextButton = findViewById(R.id.next_btn);

        nextButton.setOnClickListener(v -> {
            // Only text that is exactly one space shows the popup; empty text or any other value
            // goes on to the card screen.
            if (amountText.getText().toString().equalsIgnoreCase(" ")) {
                showMessage("Please enter amount");
            } else {
                Intent i = new Intent(StripeBookTicketActivity.this, StripeCardDetailsForBookTicketActivity.class);

                i.putExtra("eventObj", eventObject.toString());
                i.putExtra("price", price);
                i.putExtra("ticketTypeId", ticketTypeId);
                i.putExtra("totalTickets", totalTickets);
                i.putExtra("currency", currency);

                // This activity is not finished, so Back from the card screen returns here.
                startActivity(i);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_event_ticket_wallet);
        currentInstance = this;
        setupToolbar();
        setupViews();
        readIntentExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen resumes.
        AppUtils.hideKeyboard(StripeBookTicketActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Example: if a second instance was created before the first is destroyed, currentInstance
        // already points to the second, and this check keeps that reference.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

}
