/*
 * Shows an event's ticket types for purchase and prices the user's selection. The event arrives as
 * a JSON string in the "eventObj" extra, and its ticket types feed BookEventTicketAdapter, which
 * is given this activity as its TicketSelectListener. Each onTicketSelected call keeps one entry
 * per ticket type, rebuilds the comma-joined id and count strings and shows the total. Pay Now
 * sends those strings through CheckIbcEventTask, and an "error_type" of "200" opens
 * StripeBookTicketActivity with the event, displayed total, ids, counts and currency. Other
 * replies, and any promo-code reply from ApplyPromocodeTask that is not "200", show the server's
 * message in a dialog.
 */
package com.dravano.dravano_live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.BookEventTicketAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.callback.TicketSelectListener;
import com.dravano.dravano_live.model.TicketItem;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ApplyPromocodeTask;
import com.dravano.dravano_live.network.CheckIbcEventTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the promo and pay buttons and as the TicketSelectListener
 * handed to the adapter.
 */
public class BookEventTicketsActivity extends AppCompatActivity implements View.OnClickListener, TicketSelectListener {
    /**
     * Set in onCreate to the most recently created instance. Cleared in onDestroy.
     */
    public static BookEventTicketsActivity instance = null;
    /**
     * Current selection, at most one TicketItem per ticket type id; onTicketSelected replaces or
     * removes entries, and Pay Now requires it to be non-empty.
     */
    private final List<TicketItem> selectedTickets = new ArrayList<>();

    Toolbar toolbar;
    private TextView toolbarTitle;
    RecyclerView ticketsRecycler;
    BookEventTicketAdapter ticketAdapter;
    TextView emptyMessage;

    private EditText promoCodeInput;
    private TextView totalPriceText;
    private Button applyCodeButton;
    private Button payNowButton;

    /**
     * Parsed "eventObj" extra, an empty object when the extra is missing or invalid; it is
     * forwarded as a string to the payment screen.
     */
    private JSONObject eventObj;
    JSONArray ticketTypes;
    /**
     * Set from the event's "eventId" number; stays "" if parsing fails.
     */
    private String eventId = "";
    /**
     * Currency of the first ticket type, used only for the initial "0" total text.
     */
    private String currency = "";
    /**
     * Ticket type ids of the selection joined by ", ", in the same order as totalTicketCounts, so
     * the nth id pairs with the nth count.
     */
    private String selectedTicketTypeIds = "";
    private String totalTicketCounts = "";
    /**
     * Currency passed with the most recent selection change; sent to the payment screen.
     */
    private String currencyCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_event_tickets);
        // Publishes this instance for other screens; onDestroy clears it.
        instance = this;

        setupToolbar();
        bindViews();
        // Runs after bindViews because populateEventDetails writes to the title, total text and
        // recycler bound there.
        readEventFromIntent();
    }

    private void populateEventDetails() {
        // With an empty eventObj the title is blank and the list falls back to the empty message.
        toolbarTitle.setText(eventObj.optString("eventTitle"));

        // A missing "ticketTypes" array is treated as empty, since optJSONArray returns null
        // in that case.
        ticketTypes = eventObj.optJSONArray("ticketTypes");
        if (ticketTypes == null) {
            ticketTypes = new JSONArray();
        }
        // The currency label comes from the first ticket type only; a first type with "USD" shows
        // "0 USD" until something is selected.
        if (ticketTypes.length() > 0) {
            JSONObject ticket = ticketTypes.optJSONObject(0);
            currency = ticket.optString("ticketCurrencyType");
            totalPriceText.setText("0" + " " + currency);
        }
        // The activity is passed both as context and as TicketSelectListener, so the adapter's
        // selection calls reach onTicketSelected.
        ticketAdapter = new BookEventTicketAdapter(this, this, ticketTypes, this, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject obj, String action) {

            }
        });
        ticketsRecycler.setAdapter(ticketAdapter);

        if (ticketTypes.length() > 0) {
            emptyMessage.setVisibility(View.GONE);
            ticketsRecycler.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
            ticketsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the typed code with the stored user session through ApplyPromocodeTask, or shows a
     * connection message when offline.
     */
    private void applyPromoCode(final String promocode) {
        final UserSession userSession = SettingsPrefs.getInstance(BookEventTicketsActivity.this).getUserDetail();
        boolean isNetAvailable = AppUtils.isNetworkAvailable(this);
        if (isNetAvailable) {

            new ApplyPromocodeTask(BookEventTicketsActivity.this, userSession, promocode, new StatusCallback() {
                @Override
                public void onError(String msg) {
                    AppUtils.showMessage(ticketsRecycler, "OOPS! something went's wrong");
                }

                @Override
                public void onResponse(Integer responseCode, String msg) {

                    if (msg == null) {
                        AppUtils.showMessage(ticketsRecycler, "OOPS! something went's wrong");
                    } else {
                        try {
                            JSONObject rootObj = new JSONObject(msg);
                            String errorType = rootObj.optString("error_type");
                            // An "error_type" of "200" counts as success and changes nothing on
                            // screen; the total is not altered here for an accepted code.
                            if (errorType.equalsIgnoreCase("200")) {

                            } else {
                                String result = rootObj.optString("result");
                                if ("false".equalsIgnoreCase(result)) {

                                }

                                final String message = rootObj.optString("message");
                                // The dialog is shown through runOnUiThread, which runs the block
                                // at once when already on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessageDialog(message);
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showMessage(ticketsRecycler, "OOPS! something went's wrong");
                        }
                    }
                }
            }).execute();
        } else {
            AppUtils.showMessage(ticketsRecycler, "Please check intenet connection");
        }
    }

    /**
     * ticketTypeId and eventPurchaseTickets are the ", "-joined id and count strings built in
     * onTicketSelected; only the server's reply decides whether payment opens.
     */
    private void submitBooking(String eventId, String ticketTypeId, String eventPurchaseTickets) {
        final UserSession userSession = SettingsPrefs.getInstance(BookEventTicketsActivity.this).getUserDetail();
        boolean isNetAvailable = AppUtils.isNetworkAvailable(this);
        if (isNetAvailable) {

            new CheckIbcEventTask(BookEventTicketsActivity.this, userSession, eventId, ticketTypeId, eventPurchaseTickets, new StatusCallback() {
                @Override
                public void onError(String msg) {
                    AppUtils.showMessage(ticketsRecycler, "OOPS! something went's wrong");
                }

                @Override
                public void onResponse(Integer responseCode, String msg) {

                    if (msg == null) {
                        AppUtils.showMessage(ticketsRecycler, "OOPS! something went's wrong");
                    } else {
                        try {
                            JSONObject rootObj = new JSONObject(msg);
                            String errorType = rootObj.optString("error_type");
                            // Only an "error_type" of "200" moves on to payment; any other value
                            // shows the server's "message", which is "" when absent.
                            if (errorType.equalsIgnoreCase("200")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        openPaymentScreen();
                                    }
                                });

                            } else {
                                String result = rootObj.optString("result");
                                if ("false".equalsIgnoreCase(result)) {

                                }

                                final String message = rootObj.optString("message");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessageDialog(message);
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showMessage(ticketsRecycler, "OOPS! something went's wrong");
                        }
                    }
                }
            }).execute();
        } else {
            AppUtils.showMessage(ticketsRecycler, "Please check intenet connection");
        }
    }

    /**
     * Reuses the popup_common layout as a one-button alert: the No button is hidden, and the Yes
     * button, relabelled "Ok", only dismisses.
     */
    private void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes first so only width and height change, then sizes
        // the dialog to its content.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        TextView popupContent = (TextView) dialog.findViewById(R.id.popup_content);
        popupContent.setText(message);
        TextView popupNoBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        popupNoBtn.setVisibility(View.GONE);
        TextView popupYesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        popupYesBtn.setText("Ok");
        dialog.show();

        try {
            popupYesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * eventObj starts as an empty object so later code has something to read when the extra is
     * absent or not valid JSON. populateEventDetails runs only when the intent has extras, so with
     * none the list never gets an adapter.
     */
    private void readEventFromIntent() {
        eventObj = new JSONObject();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String result = extras.getString("eventObj", null);
            if (!(result == null)) {
                try {
                    eventObj = new JSONObject(result);
                    Log.e("intent extras :: ", eventObj.toString());

                    // optInt returns 0 for a missing or non-numeric "eventId" and converts a
                    // numeric string, so 42 and "42" both give "42".
                    eventId = "" + eventObj.optInt("eventId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            populateEventDetails();
        }
    }

    /**
     * The price extra is the displayed total text including the currency, such as "130 USD", not a
     * bare number.
     */
    private void openPaymentScreen() {
        Intent i = new Intent(this, StripeBookTicketActivity.class);
        i.putExtra("eventObj", eventObj.toString());
        i.putExtra("price", totalPriceText.getText().toString().trim());
        i.putExtra("ticketTypeId", selectedTicketTypeIds);
        i.putExtra("totalTickets", totalTicketCounts);
        i.putExtra("currency", currencyCode);
        startActivity(i);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageButton leftImageButton = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton rightImageButton = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);
        setSupportActionBar(toolbar);

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        leftImageButton.setVisibility(View.GONE);
        rightImageButton.setClickable(true);
        rightImageButton.setVisibility(View.GONE);


        setSupportActionBar(toolbar);

        rightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishes the MyLiveEventActivity instance that class exposes, if there is one,
                // before starting a new one.
                Activity fa = MyLiveEventActivity.instance;
                if (fa != null) {
                    fa.finish();
                }


                Intent mainIntent = new Intent(BookEventTicketsActivity.this, MyLiveEventActivity.class);
                startActivity(mainIntent);

            }
        });

        // Shows the back arrow as the home button; onOptionsItemSelected finishes the activity
        // when it is pressed.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    private void bindViews() {
        ticketsRecycler = (RecyclerView) findViewById(R.id.events_recycler_view);
        ticketsRecycler.setHasFixedSize(true);
        ticketsRecycler.setLayoutManager(new LinearLayoutManager(BookEventTicketsActivity.this, RecyclerView.VERTICAL, false));
        emptyMessage = (TextView) findViewById(R.id.event_msg);
        promoCodeInput = (EditText) findViewById(R.id.promo_code);
        totalPriceText = (TextView) findViewById(R.id.total_ticket_price);
        applyCodeButton = (Button) findViewById(R.id.apply_code_btn);
        applyCodeButton.setOnClickListener(this);
        payNowButton = (Button) findViewById(R.id.pay_now_btn);
        payNowButton.setOnClickListener(this);
    }

    @Override
    public void onTicketSelected(String ticketItemId, String price, int number, String currency) {
        // Drops any existing entry for this ticket type id, compared ignoring case, so the same
        // type never appears twice.
        if (selectedTickets.size() != 0) {
            for (int i = 0; i < selectedTickets.size(); i++) {
                if (ticketItemId.equalsIgnoreCase(selectedTickets.get(i).getId())) {
                    selectedTickets.remove(i);
                    break;
                }
            }
        }

        // The listener passes the quantity string second and the price third, so "price" holds
        // the quantity here: a quantity of "0" removes the type from the selection.
        if (!price.equalsIgnoreCase("0")) {
            TicketItem ticketItem = new TicketItem(ticketItemId, price, number + "");
            selectedTickets.add(ticketItem);
        }

        // Both joined strings are rebuilt from scratch on every change: types 3 and 7 with counts
        // 2 and 1 give "3, 7" and "2, 1".
        selectedTicketTypeIds = "";
        totalTicketCounts = "";
        if (selectedTickets != null && selectedTickets.size() > 0) {
            int totalPrice = 0;
            for (int i = 0; i < selectedTickets.size(); i++) {

                TicketItem item = selectedTickets.get(i);
                if (selectedTicketTypeIds.equalsIgnoreCase("")) {
                    selectedTicketTypeIds = item.getId();
                } else {
                    selectedTicketTypeIds = selectedTicketTypeIds + ", " + item.getId();
                }

                if (totalTicketCounts.equalsIgnoreCase("")) {
                    totalTicketCounts = item.getCount();
                } else {
                    totalTicketCounts = totalTicketCounts + ", " + item.getCount();
                }

                // Both stored values must be whole-number strings, since parseInt throws on others
                // such as "12.50". The total sums the two values multiplied per type, so it does
                // not depend on which field holds the price: 2 tickets at 50 plus 1 at 30 give
                // 130.
                int ticketCost = Integer.parseInt(item.getPrice());
                int quantity = Integer.parseInt(item.getCount());

                totalPrice = totalPrice + (ticketCost * quantity);
            }

            // Uses the currency passed with this change, not the field set from the first ticket
            // type.
            totalPriceText.setText(totalPrice + " " + currency);

        } else {
            totalPriceText.setText("0" + " " + currency);
        }

        // Recorded even when the selection becomes empty.
        currencyCode = currency;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_code_btn: {
                // Any non-empty text, including only spaces, is sent as the promo code.
                if (promoCodeInput.getText().toString().length() > 0) {
                    applyPromoCode(promoCodeInput.getText().toString());
                } else {
                    AppUtils.showMessage(ticketsRecycler, "Please enter promo code");
                }
                break;
            }
            case R.id.pay_now_btn: {
                // With nothing selected, Pay Now does nothing and shows no message.
                if (selectedTickets != null && selectedTickets.size() > 0) {
                    submitBooking(eventId, selectedTicketTypeIds, totalTicketCounts);
                }
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points to this instance, so destroying an older screen does not
        // clear a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
