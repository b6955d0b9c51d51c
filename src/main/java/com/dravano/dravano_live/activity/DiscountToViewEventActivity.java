/*
 * Collects a six-character discount code one character per box, checks it with the server for an
 * event, and on acceptance opens the Stripe payment screen with the discounted price. Each box's
 * CodeInputWatcher records whether it holds a character, moves focus forward and enables or
 * disables neighbouring boxes. onKey handles backspace and reads those filled flags plus its own
 * pendingClear flags, so the watchers and the key listener share that state. A filled sixth box
 * reveals the only submit button with a click handler, which runs submitDiscountCode and
 * ApplyDiscountTask; a static flag from the broadcaster screen can close this screen on resume.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ApplyDiscountTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.videoBroadcasterFiles.LiveVideoBroadcasterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountToViewEventActivity extends AppCompatActivity implements View.OnClickListener, View.OnKeyListener {

    private Context context;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only while it still points
     * at that instance, so other code can reach the live screen through this static.
     */
    public static DiscountToViewEventActivity currentInstance;
    private EditText codeBox1, codeBox2, codeBox3, codeBox4, codeBox5, codeBox6;
    private TextView submitButton, submitButtonAlt;
    /**
     * codeBoxNFilled is set by the watcher when box N holds one character and cleared when it
     * becomes empty or when onKey clears the box; onKey uses these flags to find the last filled
     * box.
     */
    private boolean codeBox1Filled, codeBox2Filled, codeBox3Filled, codeBox4Filled, codeBox5Filled, codeBox6Filled;
    /**
     * discountCodeEventId keeps "" unless the launching intent supplies it; discountCode is
     * rebuilt on each submit and is also read inside the response callback.
     */
    private String discountCode, discountCodeEventId = "";
    /**
     * pendingClearN marks that box N was just cleared by backspace. While it is set, the next
     * backspace that reaches box N-1 only resets the flag instead of also emptying box N-1.
     */
    private boolean pendingClear6, pendingClear5, pendingClear4, pendingClear3, pendingClear2;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageButton toolbarLeftImage = toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton toolbarRightImage = toolbar.findViewById(R.id.toolbar_right_image);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Discount Code");
        setSupportActionBar(toolbar);
        toolbarLeftImage.setVisibility(View.GONE);
        toolbarRightImage.setVisibility(View.GONE);
        toolbarRightImage.setOnClickListener(this);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_to_view_event);
        this.context = this;

        // Views are bound before the event id is read; the id is only used later, at submit time.
        setupToolbar();
        initViews();

        // A missing extra leaves discountCodeEventId as "", and that empty id is what gets sent to
        // the server.
        if(getIntent().getStringExtra("discountCodeEventId") != null)
            discountCodeEventId  = getIntent().getStringExtra("discountCodeEventId");

        // Registered last, once views and the event id are ready.
        currentInstance = this;
    }

    public void initViews() {

        codeBox1 = (EditText) findViewById(R.id.media_code_1);
        codeBox2 = (EditText) findViewById(R.id.media_code_2);
        codeBox3 = (EditText) findViewById(R.id.media_code_3);
        codeBox4 = (EditText) findViewById(R.id.media_code_4);
        codeBox5 = (EditText) findViewById(R.id.media_code_5);
        codeBox6 = (EditText) findViewById(R.id.media_code_6);
        submitButton = (TextView) findViewById(R.id.media_submit_btn);
        submitButtonAlt = (TextView) findViewById(R.id.media_submit_btn1);
        submitButtonAlt.setOnClickListener(this);

        codeBox1.addTextChangedListener(new DiscountToViewEventActivity.CodeInputWatcher(codeBox1));
        codeBox2.addTextChangedListener(new DiscountToViewEventActivity.CodeInputWatcher(codeBox2));
        codeBox3.addTextChangedListener(new DiscountToViewEventActivity.CodeInputWatcher(codeBox3));
        codeBox4.addTextChangedListener(new DiscountToViewEventActivity.CodeInputWatcher(codeBox4));
        codeBox5.addTextChangedListener(new DiscountToViewEventActivity.CodeInputWatcher(codeBox5));
        codeBox6.addTextChangedListener(new DiscountToViewEventActivity.CodeInputWatcher(codeBox6));

        // Starting state: only box 1 is editable and focused, and the watchers enable each later
        // box once the one before it is filled.
        codeBox1.requestFocus();
        codeBox2.setEnabled(false);
        codeBox3.setEnabled(false);
        codeBox4.setEnabled(false);
        codeBox5.setEnabled(false);
        codeBox6.setEnabled(false);

        // One listener serves all six boxes; onKey ignores which box sent the event and works only
        // from the shared flags.
        codeBox1.setOnKeyListener(this);
        codeBox2.setOnKeyListener(this);
        codeBox3.setOnKeyListener(this);
        codeBox4.setOnKeyListener(this);
        codeBox5.setOnKeyListener(this);
        codeBox6.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only submitButtonAlt has a click listener, and the box 6 watcher shows it only once
            // box 6 holds a character, so submitting needs a full code.
            case R.id.media_submit_btn1:
                submitDiscountCode();
                break;

        }
    }

    private void submitDiscountCode() {
        // Joins the boxes in order, e.g. "A","B","C","1","2","3" gives "ABC123"; an empty box adds
        // nothing, so the result can be shorter than six characters.
        discountCode = codeBox1.getText().toString() + codeBox2.getText().toString() + codeBox3.getText().toString() +
                codeBox4.getText().toString() + codeBox5.getText().toString() + codeBox6.getText().toString();

        //Call Verify Discount Code
        UserSession userDetails = SettingsPrefs.getInstance(context).getUserDetail();
        // Without a network, only a snackbar is shown and no request is made.
        if(AppUtils.isNetworkAvailable(context)){
            ApplyDiscountTask applyDiscountTask = new ApplyDiscountTask(context, userDetails, discountCode, discountCodeEventId, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    // A null response and onError both end in the same generic snackbar.
                    if(response != null){
                        try {
                            AppUtils.hideKeyboard(context);
                            JSONObject resobj = new JSONObject(response);
                            // optString returns "" for a missing key, so a reply without
                            // error_type or message falls to the final branch and shows an empty
                            // popup.
                            String error_type = resobj.optString("error_type");
                            String message = resobj.optString("message");
                            // Success is the string "200" in error_type, not the HTTP status code
                            // passed to this callback.
                            if (error_type.equalsIgnoreCase("200")) {
                                String eventId       = null;
                                String discountPrice = null;
                                String priceCurrency = null;

                                eventId   =  resobj.optString("eventId");
                                discountPrice  =  resobj.optString("discountPrice");
                                priceCurrency = resobj.optString("priceCurrency");

                                AppUtils.hideKeyboard(context);
                                Intent intent = new Intent(context, StripePayToViewEventActivity.class);
                                // The payment screen gets the event id returned by the server, not
                                // discountCodeEventId, together with the price, currency and the
                                // code that was entered.
                                intent.putExtra("discountCodeEventId", "" + eventId);
                                intent.putExtra("discountPrice", discountPrice);
                                intent.putExtra("discountCode", discountCode);
                                intent.putExtra("priceCurrency", priceCurrency);
                                startActivity(intent);

                            } else if (error_type.equalsIgnoreCase("210")) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPopup(message);
                                    }
                                });
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPopup(message);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(codeBox1, "OOPS! something went's wrong");
                        }
                    }else{
                        AppUtils.showSnackbar(codeBox1, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String response) {
                    AppUtils.showSnackbar(codeBox1, "OOPS! something went's wrong");
                }
            });
            // The request runs asynchronously; its result comes back only through the callback
            // above.
            applyDiscountTask.execute();
        }else{
            AppUtils.showSnackbar(codeBox1, "Please check intenet connection");
        }
    }


    /**
     * Shows a single-button dialog sized to its content with the given text; Ok only dismisses it.
     */
    private void showPopup(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView msg = (TextView) dialog.findViewById(R.id.popup_content);
        msg.setText(message);
        TextView cancelBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        // The cancel button is hidden, so Ok is the only way out besides dismissing the dialog.
        cancelBtn.setVisibility(View.GONE);
        TextView doneBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        doneBtn.setText("Ok");
        dialog.show();

        try{
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }catch(Exception ex){

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.hideKeyboard(context);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            AppUtils.hideKeyboard(context);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.hideKeyboard(context);
        // An older instance destroyed after a newer one was created must not clear the newer
        // reference.
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The broadcaster screen sets this static to 1; the first activity to resume afterwards
        // resets it to 0 and closes, so the signal is used once.
        if(LiveVideoBroadcasterActivity.mediaEventFinishedFlag == 1){
            LiveVideoBroadcasterActivity.mediaEventFinishedFlag = 0;
            AppUtils.hideKeyboard(context);
            finish();
        }else {
            AppUtils.toggleKeyboard(context);
        }
    }

    /**
     * OnKeyListener receives both the down and the up event of a key, and neither is filtered
     * here, so one backspace press arrives twice; the pendingClear flags make that press clear one
     * box. Trace with all six filled: down clears box 6 and sets pendingClear6; up finds
     * pendingClear6 set with box 5 filled and only resets the flag. Next press: down clears box 5
     * and sets pendingClear5; up resets pendingClear5, leaving box 4 intact.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Backspace clears the last filled box and steps back one box at a time
        if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
            // Debug output of the filled and pending flags, highest box first.
            Log.d("isMedia", codeBox6Filled + " " + codeBox5Filled + " " + codeBox4Filled + " " + codeBox3Filled + " " + codeBox2Filled + " " + codeBox1Filled);
            Log.d("isMedia isRequestSetBy6", pendingClear6 + " " + pendingClear5 + " " + pendingClear4);
            String otpString = codeBox6.getText().toString();
            int otpLength = otpString.length();
            // When box 6 is filled it is cleared, pendingClear6 is set and the call ends. The
            // next DEL event of the same press then only resets that flag, so box 5 keeps its
            // character for this press.
            if (codeBox6Filled) {
                pendingClear6 = true;
            }
            if (codeBox6Filled){
                pendingClear6 = true;
                codeBox6Filled = false;
                codeBox6.setText("");
                return false;
            }
            // Only the first matching branch runs, going from box 5 down to box 1; for each box k,
            // if the flag left by box k+1 is clear, box k is emptied and its own flag is set,
            // otherwise that flag is only reset.
            if((pendingClear6 == false) && (codeBox5Filled == true)){
                codeBox5Filled = false;
                pendingClear5 = true;
                codeBox5.setText("");
            }else if((pendingClear6 == true) && (codeBox5Filled == true)){
                pendingClear6 = false;
            }else if((pendingClear5 == false) && (codeBox4Filled == true)){
                codeBox4Filled = false;
                codeBox4.setText("");
                pendingClear4 = true;
            }else if((pendingClear5 == true) && (codeBox4Filled == true)){
                pendingClear5 = false;
            }else if((pendingClear4 == false) && (codeBox3Filled == true)){
                codeBox3Filled = false;
                codeBox3.setText("");
                pendingClear3 = true;
            }else if((pendingClear4 == true) && (codeBox3Filled == true)){
                pendingClear4 = false;
            }else if((pendingClear3 == false) && (codeBox2Filled == true)){
                codeBox2Filled = false;
                codeBox2.setText("");
                pendingClear2 = true;
            }else if((pendingClear3 == true) && (codeBox2Filled == true)){
                pendingClear3 = false;
            }else if((pendingClear2 == false) && (codeBox1Filled == true)){
                codeBox1Filled = false;
                codeBox1.setText("");
                codeBox1.requestFocus();
            }else if((pendingClear2 == true) && (codeBox1Filled == true)){
                pendingClear2 = false;
            }
        }
        // Returning false leaves the key event unconsumed, so the focused EditText still runs its
        // own backspace handling.
        return false;
    }

    /**
     * One watcher per box; the stored view chooses the case in afterTextChanged, and text set by
     * onKey also passes through here.
     */
    private class CodeInputWatcher implements TextWatcher {
        private final View view;

        private CodeInputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every edit of any box, including the setText("") calls from onKey.
            AppUtils.toggleKeyboard(context);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int id = view.getId();
            // For boxes 1 to 5, one character enables and focuses the next box and disables the
            // previous one, so only the last filled box and the next empty one stay editable;
            // emptying a box reverses this.
            switch (id) {
                case R.id.media_code_1:
                    codeBox1.requestFocus();
                    if (codeBox1.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox1Filled = true;
                        codeBox2.setEnabled(true);
                        codeBox2.requestFocus();

                    } else if (codeBox1Filled && (codeBox1.getText().toString().length() == 0)) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox1Filled = false;
                        codeBox1.requestFocus();
                        codeBox2.setEnabled(false);

                    }
                    // Any change in boxes 1 to 5 hides the working submit button and shows the
                    // inert one.
                    submitButtonAlt.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;

                case R.id.media_code_2:
                    codeBox2.requestFocus();
                    if (codeBox2.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox3.setEnabled(true);
                        codeBox1.setEnabled(false);
                        codeBox3.requestFocus();
                        codeBox2Filled = true;

                    } else if (codeBox2.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox2Filled = false;
                        codeBox3.setEnabled(false);
                        codeBox1.setEnabled(true);
                        codeBox2.requestFocus();
                    }
                    submitButtonAlt.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;

                case R.id.media_code_3:
                    codeBox3.requestFocus();
                    if (codeBox3.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox4.requestFocus();
                        codeBox4.setEnabled(true);
                        codeBox2.setEnabled(false);
                        codeBox3Filled = true;

                    } else if (codeBox3.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox3Filled = false;
                        codeBox4.setEnabled(false);
                        codeBox2.setEnabled(true);
                        codeBox3.requestFocus();
                    }
                    submitButtonAlt.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;

                case R.id.media_code_4:
                    codeBox4.requestFocus();
                    if (codeBox4.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox5.requestFocus();
                        codeBox5.setEnabled(true);
                        codeBox3.setEnabled(false);
                        codeBox4Filled = true;

                    } else if (codeBox4.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox4Filled = false;
                        codeBox5.setEnabled(false);
                        codeBox3.setEnabled(true);
                        codeBox4.requestFocus();
                    }
                    submitButtonAlt.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;

                case R.id.media_code_5:
                    codeBox5.requestFocus();
                    if (codeBox5.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox6.requestFocus();
                        codeBox5Filled = true;
                        codeBox4.setEnabled(false);
                        codeBox6.setEnabled(true);

                    } else if (codeBox5.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox5Filled = false;
                        codeBox4.setEnabled(true);
                        codeBox6.setEnabled(false);
                        codeBox5.requestFocus();
                    }
                    submitButtonAlt.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;

                case R.id.media_code_6:
                    codeBox6.requestFocus();
                    // Box 6 has no next box; filling it swaps in the working submit button and
                    // locks box 5, and emptying it swaps back and unlocks box 5.
                    if (codeBox6.getText().toString().length() == 1) {
                        codeBox6Filled = true;
                        submitButton.setVisibility(View.GONE);
                        submitButtonAlt.setVisibility(View.VISIBLE);
                        codeBox5.setEnabled(false);

                    } else if (codeBox6.getText().toString().length() == 0) {
                        codeBox6Filled = false;
                        submitButtonAlt.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        codeBox5.setEnabled(true);

                        AppUtils.toggleKeyboard(DiscountToViewEventActivity.this);
                        codeBox6.requestFocus();
                    }
                    break;
            }

        }
    }


}
