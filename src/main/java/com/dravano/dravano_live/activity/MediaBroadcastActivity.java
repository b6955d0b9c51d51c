/*
 * Collects a six-character media code, one character per input box, and sends it to the server
 * through GetMediaTask. Each CodeTextWatcher moves focus forward and enables the next box once a
 * box holds one character. It also sets the matching fieldNFilled flag, which onKey then reads to
 * clear boxes backwards on delete. A success reply ("error_type" 200) opens GoLiveActivity with
 * the event data, and a 210 or "status" false reply shows the server message in a popup. A static
 * instance lets other screens reach this activity, and onResume closes it once
 * LiveVideoBroadcasterActivity.mediaEventFinishedFlag is 1.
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
import android.view.ViewGroup;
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
import com.dravano.dravano_live.network.GetMediaTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.videoBroadcasterFiles.LiveVideoBroadcasterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaBroadcastActivity extends AppCompatActivity implements View.OnClickListener, View.OnKeyListener {

    private final String TAG = this.getClass().getSimpleName();
    private Context context;
    /**
     * submitButton has no click listener in this code, while submitButtonActive is wired to
     * submitCode. The watchers show submitButtonActive only when the sixth box receives one
     * character, and swap back to submitButton on any change to boxes one to five or when the
     * sixth box empties.
     */
    private TextView submitButton, submitButtonActive;
    /**
     * Boxes in code order; the joined text of 1 to 6 is the submitted code. Only box 1 starts
     * enabled, and each later box is enabled by its predecessor's watcher.
     */
    private EditText codeField1, codeField2, codeField3, codeField4, codeField5, codeField6;
    private String mediaCode;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this object, so other
     * screens can find or finish the live screen.
     */
    public static MediaBroadcastActivity instance;
    /**
     * fieldNFilled is true while box N holds exactly one character; the watchers set and clear it,
     * and onKey also clears it before emptying a box. pendingClearN is set when onKey empties box
     * N and makes the next delete event only reset that flag instead of clearing box N-1.
     */
    private boolean field6Filled,pendingClear6,pendingClear5,pendingClear4,pendingClear3,pendingClear2,
            field5Filled, field4Filled, field3Filled, field2Filled, field1Filled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_broadcast);
        // context must be set before setupToolbar and initViews, because the watchers they
        // register and the keyboard helpers all use it.
        context = MediaBroadcastActivity.this;
        setupToolbar();
        initViews();
        instance = this;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final ImageButton toolbarLeftImage = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        ImageButton toolbarRightImage = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        String toolbarTitleString = "Broadcast";
        toolbarTitle.setText(toolbarTitleString);
        // The toolbar shows only the fixed "Broadcast" title and a back arrow: both toolbar images
        // are hidden and the action bar's own title is turned off.
        setSupportActionBar(toolbar);
        toolbarLeftImage.setVisibility(View.GONE);
        toolbarRightImage.setVisibility(View.GONE);
        toolbarRightImage.setOnClickListener(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no break after the home case, so after finish the call still falls through to
        // the super result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                AppUtils.hideKeyboard(context);
        }
        return super.onOptionsItemSelected(item);
    }

    public void initViews() {
        codeField1 = (EditText) findViewById(R.id.media_code_1);
        codeField2 = (EditText) findViewById(R.id.media_code_2);
        codeField3 = (EditText) findViewById(R.id.media_code_3);
        codeField4 = (EditText) findViewById(R.id.media_code_4);
        codeField5 = (EditText) findViewById(R.id.media_code_5);
        codeField6 = (EditText) findViewById(R.id.media_code_6);
        submitButton = (TextView) findViewById(R.id.media_submit_btn);
        submitButtonActive = (TextView) findViewById(R.id.media_submit_btn1);
        // Each box gets its own watcher bound to that view, so afterTextChanged can switch on the
        // view's id to know which box changed.
        codeField1.addTextChangedListener(new CodeTextWatcher(codeField1));
        codeField2.addTextChangedListener(new CodeTextWatcher(codeField2));
        codeField3.addTextChangedListener(new CodeTextWatcher(codeField3));
        codeField4.addTextChangedListener(new CodeTextWatcher(codeField4));
        codeField5.addTextChangedListener(new CodeTextWatcher(codeField5));
        codeField6.addTextChangedListener(new CodeTextWatcher(codeField6));
        submitButtonActive.setOnClickListener(this);
        // Focus goes to box 1 before the other boxes are disabled, so typing starts at the first
        // position.
        codeField1.requestFocus();
        codeField2.setEnabled(false);
        codeField3.setEnabled(false);
        codeField4.setEnabled(false);
        codeField5.setEnabled(false);
        codeField6.setEnabled(false);
        // The same listener handles delete keys for all six boxes and does not look at which view
        // sent the event; it works only from the filled and pending flags.
        codeField1.setOnKeyListener(this);
        codeField2.setOnKeyListener(this);
        codeField3.setOnKeyListener(this);
        codeField4.setOnKeyListener(this);
        codeField5.setOnKeyListener(this);
        codeField6.setOnKeyListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.hideKeyboard(context);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.media_submit_btn1:
                submitCode();
                break;

            // Finishes any open MyLiveEventActivity before starting a fresh one, so only one stays
            // on the stack.
            case R.id.toolbar_right_image:
                if (MyLiveEventActivity.instance!=null) {
                    MyLiveEventActivity.instance.finish();
                }
                AppUtils.hideKeyboard(context);
                startActivity(new Intent(context, MyLiveEventActivity.class));
                break;
        }
    }

    // On backspace, clears the last filled code field and steps back one field at a time
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not checked, so both the key-down and the key-up of one delete reach
        // this branch. The pendingClear flags make one of each pair of events a no-op. Trace with
        // all six boxes filled: event 1 empties box 6 and sets pendingClear6. Event 2 sees
        // pendingClear6 with box 5 filled and only resets it. Event 3 empties box 5 and sets
        // pendingClear5, and so on down to box 1.
        if(event != null){
            if(event.getKeyCode() == KeyEvent.KEYCODE_DEL){
                Log.d("isMedia", field6Filled + " "+field5Filled+" "+field4Filled+" "+field3Filled+" "+field2Filled+" "+field1Filled);
                Log.d("isMedia isRequestSetBy6", pendingClear6 + " "+pendingClear5+" "+pendingClear4);
                if(field6Filled){
                    pendingClear6 = true;
                }
                if (field6Filled){
                    pendingClear6 = true;
                    field6Filled = false;
                    // setText("") runs this field's CodeTextWatcher.afterTextChanged
                    // synchronously. That call re-enables the previous field and sets focus before
                    // this event returns.
                    codeField6.setText("");
                }
                else if(!pendingClear6 && field5Filled){
                    field5Filled = false;

                    codeField5.setText("");
                    pendingClear5 = true;
                } else if(pendingClear6 && field5Filled){
                    pendingClear6 = false;
                }else if(!pendingClear5 && field4Filled){
                    field4Filled = false;
                    codeField4.setText("");
                    pendingClear4 = true;
                }else if(pendingClear5 && field4Filled){
                    pendingClear5 = false;
                }else if(!pendingClear4 && field3Filled){
                    field3Filled = false;

                    codeField3.setText("");
                    pendingClear3 = true;
                }else if(pendingClear4 && field3Filled){
                    pendingClear4 = false;
                }else if(!pendingClear3 && field2Filled){
                    field2Filled = false;

                    codeField2.setText("");
                    pendingClear2 = true;
                }else if(pendingClear3 && field2Filled){
                    pendingClear3 = false;
                }else if(!pendingClear2 && field1Filled){
                    field1Filled = false;
                    // Box 1 has no earlier box to hand focus to, so focus is put back on it
                    // directly, and no pending flag is set.
                    codeField1.setText("");
                    codeField1.requestFocus();
                }else if(pendingClear2 && field1Filled){
                    pendingClear2 = false;
                }

            }

        }
        // Returning false lets the focused EditText still run its own default delete handling
        // after these flag updates.
        return false;
    }

    private void submitCode() {
        // The code is the plain concatenation of the six boxes; an empty box adds nothing, so the
        // result can be shorter than six characters.
        mediaCode = codeField1.getText().toString() + codeField2.getText().toString() + codeField3.getText().toString() + codeField4.getText().toString()
                + codeField5.getText().toString() + codeField6.getText().toString();

        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();

        // Without a network only a snackbar is shown and no request is sent.
        if (AppUtils.isNetworkAvailable(context)) {
            new GetMediaTask(context, userSession, mediaCode, new StatusCallback() {
                @Override
                public void onResponse(Integer integer, String response) {
                    if (response != null) {
                        try {
                            AppUtils.hideKeyboard(context);
                            final JSONObject json;
                            json = new JSONObject(response.toString());
                            String eventStatus = json.optString("error_type");
                            final int eventType = json.optInt("event_type");
                            // "error_type" is read as a string, so a numeric 200 or "200" both
                            // match after optString converts it. "event_type" is read from the top
                            // level, not from "response", and defaults to 0 when absent.
                            if (eventStatus.equalsIgnoreCase("200")) {
                                // The result is discarded, but this call throws JSONException when
                                // "response" is missing or not an object. That sends the flow to
                                // the snackbar in the catch block before any field is read.
                                json.getJSONObject("response");
                                JSONObject eventObj = json.optJSONObject("response");
                                final String eventCode = eventObj.optString("eventCode");
                                final String event_category_name = eventObj.optString("eventCategoryName");
                                if (eventObj != null) {
                                    AppUtils.hideKeyboard(context);
                                    // GoLiveActivity receives the whole response object as a JSON
                                    // string plus the code, category name and event type. The
                                    // mediaBroadcast flag is set to true for this entry path.
                                    Intent intent = new Intent(context, GoLiveActivity.class);
                                    intent.putExtra("eventObj", eventObj.toString());
                                    intent.putExtra("mediaBroadcast",true);
                                    intent.putExtra("event_code", eventCode);
                                    intent.putExtra("event_category_name", event_category_name);
                                    intent.putExtra("eventType", eventType);
                                    context.startActivity(intent);
                                }

                            } else if (eventStatus.equalsIgnoreCase("210")) {
                                // runOnUiThread runs the Runnable at once if already on the main
                                // thread and posts it otherwise, so the dialog is always built on
                                // the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message = json.optString("message");
                                        showPopup(message);
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(json.optString("status"))) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String message = json.optString("message");
                                        showPopup(message);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(codeField1, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(codeField1, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String s) {
                    AppUtils.showSnackbar(codeField1, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(codeField1, "Please check intenet connection");
        }
    }

    private class CodeTextWatcher implements TextWatcher {
        private final View view;

        private CodeTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every text change in every box, including the setText("") calls made
            // from onKey.
            AppUtils.toggleKeyboard(context);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For boxes 1 to 5, one character marks the box filled, enables the next box and moves
            // focus there. Boxes 2 to 5 also disable the previous box. An empty box reverses this:
            // it re-enables the previous box, disables the next one and keeps focus on itself. A
            // length other than 0 or 1 matches neither branch.
            switch (view.getId()) {
                case R.id.media_code_1:
                    codeField1.requestFocus();
                    if (codeField1.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        field1Filled = true;
                        codeField2.setEnabled(true);
                        codeField2.requestFocus();
                    } else if (field1Filled && codeField1.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        field1Filled = false;
                        codeField1.requestFocus();
                        codeField2.setEnabled(false);
                    }
                    // Any change in boxes 1 to 5 puts back the inactive submit view, since the
                    // code can no longer be complete.
                    submitButtonActive.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.media_code_2:
                    codeField2.requestFocus();
                    if (codeField2.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        codeField3.setEnabled(true);
                        codeField1.setEnabled(false);
                        codeField3.requestFocus();
                        field2Filled = true;
                    } else if (codeField2.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        field2Filled = false;
                        codeField3.setEnabled(false);
                        codeField1.setEnabled(true);
                        codeField2.requestFocus();
                    }
                    submitButtonActive.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.media_code_3:
                    codeField3.requestFocus();
                    if (codeField3.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        codeField4.requestFocus();
                        codeField4.setEnabled(true);
                        codeField2.setEnabled(false);
                        field3Filled = true;
                    } else if (codeField3.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        field3Filled = false;
                        codeField4.setEnabled(false);
                        codeField2.setEnabled(true);
                        codeField3.requestFocus();

                    }
                    submitButtonActive.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.media_code_4:
                    codeField4.requestFocus();
                    if (codeField4.getText().toString().length() == 1) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        codeField5.requestFocus();
                        codeField5.setEnabled(true);
                        codeField3.setEnabled(false);
                        field4Filled = true;
                    } else if (codeField4.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        field4Filled = false;
                        codeField5.setEnabled(false);
                        codeField3.setEnabled(true);
                        codeField4.requestFocus();
                    }
                    submitButtonActive.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.media_code_5:
                    codeField5.requestFocus();
                    if (codeField5.getText().toString().length() == 1) {

                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        codeField6.requestFocus();
                        field5Filled = true;
                        codeField4.setEnabled(false);
                        codeField6.setEnabled(true);
                    } else if (codeField5.getText().toString().length() == 0) {
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        field5Filled = false;
                        codeField4.setEnabled(true);
                        codeField6.setEnabled(false);
                        codeField5.requestFocus();
                    }
                    submitButtonActive.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.media_code_6:
                    codeField6.requestFocus();
                    // Box 6 has no next box, so on one character it shows the active submit view
                    // and locks box 5 instead of moving focus.
                    if (codeField6.getText().toString().length() == 1) {
                        field6Filled = true;
                        submitButton.setVisibility(View.GONE);
                        submitButtonActive.setVisibility(View.VISIBLE);
                        codeField5.setEnabled(false);
                    } else if (codeField6.getText().toString().length() == 0) {
                        field6Filled = false;
                        submitButtonActive.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        // Emptying box 6 re-enables box 5 so the following delete events can clear
                        // it through onKey.
                        codeField5.setEnabled(true);
                        AppUtils.toggleKeyboard(MediaBroadcastActivity.this);
                        codeField6.requestFocus();
                    }
                    break;
            }
        }
    }

    private void showPopup(String msg) {
        // The dialog has no title bar and a wrap-content window; the attributes are copied from
        // the dialog's own window first so only width and height change.
        final Dialog dialog = new Dialog(MediaBroadcastActivity.this);
        final WindowManager.LayoutParams wmlp;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        TextView content = (TextView) dialog.findViewById(R.id.popup_content);
        TextView no = (TextView) dialog.findViewById(R.id.popup_no_btn);
        content.setText(msg);
        // Only one "Ok" button is shown, and it simply dismisses the dialog.
        no.setVisibility(View.GONE);
        yesBtn.setText("Ok");
        dialog.show();
        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set to 1 elsewhere when a media event ends. It is reset to 0 before finishing, so the
        // close happens once and later resumes of a new instance are not affected.
        if (LiveVideoBroadcasterActivity.mediaEventFinishedFlag ==1){
            LiveVideoBroadcasterActivity.mediaEventFinishedFlag =0;
            AppUtils.hideKeyboard(context);
            finish();
        }else {

            // On a normal resume the keyboard is toggled so the user can keep typing the code.
            AppUtils.toggleKeyboard(context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops a destroyed older instance from clearing the reference to a
        // newer one created after it.
        if (instance == this) {
            instance = null;
        }
        AppUtils.hideKeyboard(context);
    }
}
