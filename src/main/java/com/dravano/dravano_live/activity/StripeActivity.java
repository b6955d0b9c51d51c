/*
 * Takes an amount and a currency for a gift or donation and hands them, with the event id and
 * screen title, to StripeCardDetailsActivity. onCreate reads the "amount type" and "EventId"
 * extras and retitles the screen. fetchCurrencies then asks CurrencyTask for a currency list and a
 * default. The reply fills the shared currencies list and sets currencyText, which holds the
 * currency forwarded on Next. Both the inline spinner and the picker dialog opened by tapping that
 * label write their choice into it. setupListeners must run before the fetch, because the reply
 * handlers write to the views it looks up.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.binding.ActivityAmountBinding;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.CurrencyTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StripeActivity extends AppCompatActivity {

    private ActivityAmountBinding binding;
    private Context context;
    private TextView nextButton;
    private EditText amountField;
    private TextView currencyText;
    /**
     * Stays "" when no extras arrive, so the title checks in onCreate match neither case and the
     * layout's titles remain.
     */
    private String amountType = "";
    /**
     * Becomes true on the inline spinner's first selection callback, which is skipped so the label
     * keeps the server default.
     */
    private boolean currencySpinnerReady = false;
    /**
     * Filled in server order by fetchCurrencies, and shared as the same list object by the inline
     * spinner adapter and the picker dialog.
     */
    private final List<String> currencies = new ArrayList<>();
    /**
     * Read from the "EventId" extra in onCreate after the listeners are set; the Next lambda reads
     * it at click time, so it sees that value.
     */
    String eventId;
    private void setupListeners() {
        binding.backImage.setOnClickListener(view -> {
            finish();
        });

        TextView changeButton = findViewById(R.id.change);
        amountField = findViewById(R.id.enter_amount);
        nextButton = findViewById(R.id.next_btn);
        currencyText = findViewById(R.id.tv_currency);

        currencyText.setOnClickListener(view -> {
            showCurrencyPicker(context,currencies);
        });


        nextButton.setOnClickListener(view -> {


            // Checks the raw text: an empty field shows the popup, while a field of only spaces
            // passes and is sent trimmed to "".
            if (TextUtils.isEmpty(amountField.getText().toString())) {

                showMessage("Please enter amount");

            }else {
                Intent i = new Intent(StripeActivity.this, StripeCardDetailsActivity.class);
                i.putExtra("amount", amountField.getText().toString().trim());
                // Sends whatever the label shows: the server default, a picked value, or the
                // layout's own text if the fetch has not answered yet.
                i.putExtra("currency", currencyText.getText().toString().trim());
                i.putExtra("eventId", eventId);
                // Holds the title set in onCreate from the "amount type" extra.
                i.putExtra("title", binding.titleText.getText().toString().trim());
                startActivity(i);
                // Because this activity finishes here, Back from the card screen skips it.
                finish();
            }

        });
    }

    /**
     * Notice dialog with its second button hidden; it keeps the default cancelable setting, so
     * Back also closes it.
     */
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

    /**
     * Picking an item writes to currencyText at once, and Ok only closes the dialog. The spinner
     * opens on the label's current entry when listed, and the selection it reports on first
     * layout is ignored.
     */
    private void showCurrencyPicker(Context context, List<String> dd) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.popup_show_currency);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        d.getWindow().setAttributes(lp);
        final TextView popupContent = (TextView) d.findViewById(R.id.popup_content);
        final TextView yesBTn = d.findViewById(R.id.popup_yes_btn);
        yesBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        Spinner spinner = d.findViewById(R.id.currency_spinner);
        // A one-element array lets the anonymous listener change this flag, because captured
        // locals must be effectively final.
        final boolean[] initialSelection = {true};
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (initialSelection[0]) {
                    initialSelection[0] = false;
                    return;
                }
                String selectedValue = adapterView.getItemAtPosition(i).toString();

                currencyText.setText(selectedValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        try {
            // dd is the live currencies list, so the picker stays empty until the fetch has filled
            // it.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, dd);
            try {
                spinner.setAdapter(adapter);
                // Example: a label of "USD" found at index 2 selects that entry. A label not in
                // the list gives -1, and the spinner stays at position 0.
                int current = dd.indexOf(currencyText.getText().toString().trim());
                if (current >= 0) spinner.setSelection(current);
            } catch (Exception e) {

            }
            d.setCancelable(true);
            d.show();
        } catch (Exception e) {
        }
    }

    private void fetchCurrencies() {

        UserSession userData = SettingsPrefs.getInstance(StripeActivity.this).getUserDetail();
        // Without a network the request is skipped and only a snackbar appears; the label keeps
        // its layout text.
        if (AppUtils.isNetworkAvailable(context)) {
            Log.e("noti event id", eventId + "");

            CurrencyTask addCreditCardTask = new CurrencyTask(StripeActivity.this, userData, new StatusCallback() {
                @Override
                public void onResponse(final Integer errorCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String logonResponse = object.optString("error_type");
                            // Success needs error_type to read "200". A numeric 200 also passes,
                            // because optString converts the value to text.
                            if (logonResponse.equalsIgnoreCase("200")) {


                                // getJSONObject throws when "response" is missing, which lands in
                                // the JSONException branch below.
                                JSONObject rObj = object.getJSONObject("response");
                                if (rObj == null) return;
                                JSONArray allCurrency = rObj.optJSONArray("allCurrency");
                                // A missing key yields "", and that empty string is still written
                                // to the label.
                                String defaultCurrency = rObj.optString("defaultCurrency");

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        currencyText.setText(defaultCurrency);

                                    }
                                });
                                // The default is already posted, so an empty or absent list still
                                // updates the label but leaves the spinner without an adapter.
                                if ((allCurrency == null) || (allCurrency.length() <= 0)) return;

                                // Each entry is appended as text, in server order and with
                                // duplicates kept.
                                for (int i = 0; i < allCurrency.length(); i++) {

                                    String str = allCurrency.optString(i);
                                    currencies.add(str);


                                    Log.e("Output", str);

                                }

                                try {

                                    Log.e("Cussrenc", "" + currencies.size());

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Adapter creation and selection run on the main
                                            // thread; the list object itself is shared with the
                                            // picker dialog.
                                            ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(StripeActivity.this, android.R.layout.simple_spinner_dropdown_item, currencies);
                                            binding.currencySpinner.setAdapter(currencyAdapter);
                                            // Example: for the list [EUR, USD, GBP] with default
                                            // "USD", index 1 is selected. A default not in the
                                            // list gives -1 and leaves position 0. In both cases
                                            // the skipped first callback keeps the label on the
                                            // default.
                                            int pos = currencies.indexOf(defaultCurrency);
                                            if (pos >= 0) binding.currencySpinner.setSelection(pos);

                                        }
                                    });

                                } catch (Exception e) {
                                    Log.e("Exx", e.toString());
                                }


                            } else {
                                // For any other error_type, a snackbar appears only when status is
                                // "false"; any other status shows nothing.
                                String status = object.optString("status");
                                if ((status != null) && "false".equalsIgnoreCase(status)) {
                                    AppUtils.showSnackbar(binding.titleText, object.optString("message"));


                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON and a missing "response" object both end here with a
                            // generic snackbar.
                            AppUtils.showSnackbar(binding.titleText, "OOPS! something went's wrong");


                        }
                    } else {
                        AppUtils.showSnackbar(binding.titleText, "OOPS! something went's wrong");


                    }
                }

                @Override
                public void onError(String e) {
                    AppUtils.showSnackbar(binding.titleText, "OOPS! something went's wrong");


                }

            });
            addCreditCardTask.execute();
        } else {
            AppUtils.showSnackbar(binding.titleText, "Please check intenet connection");



        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding serves the title, heading, back image and inline spinner; setupListeners
        // looks up the other views by id.
        binding = DataBindingUtil.setContentView(this, R.layout.donationpayment);

        context = this;
        setupViews();
        setupListeners();
        if (getIntent().getExtras() != null) {

            // Keys are read exactly as written, including the space in "amount type" and the
            // capital E in "EventId"; eventId is forwarded under "eventId".
            amountType = getIntent().getExtras().getString("amount type", "");
            eventId = getIntent().getStringExtra("EventId");
            Log.e("Sgripe", eventId + "");

        }

        // Case is ignored, so "Gift" or "DONATE" also match; any other value leaves the layout's
        // texts.
        if (amountType.equalsIgnoreCase("gift")) {
            binding.titleText.setText("Gift Payment");
            binding.headingText.setText("Please enter below Gift amount");
        } else if (amountType.equalsIgnoreCase("donate")) {
            binding.titleText.setText("Donation Payment");
            binding.headingText.setText("Please enter below Donation Amount");
        }

        // Skips its first callback, which the spinner raises once the adapter is set and laid out,
        // so position 0 does not overwrite the default label. Later picks write to currencyText.
        binding.currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!currencySpinnerReady) {
                    currencySpinnerReady = true;
                    return;
                }
                String selectedValue = adapterView.getItemAtPosition(i).toString();

                currencyText.setText(selectedValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Started last, after the titles and listeners are in place.
        fetchCurrencies();

    }

    private void setupViews() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen resumes.
        AppUtils.hideKeyboard(StripeActivity.this);
    }

}
