/*
 * Shows the user's invite code and promo codes, applies a code the user types and shares a link.
 * onCreate reads the invite code from the saved session, builds the toolbar and views, then loads
 * promotions. That response stores shareURL for the share button and fills the RecyclerView on the
 * UI thread. Applying a code sends it to the server, shows the reply's message in a one-button
 * dialog and reloads the list unless "result" is "false". The close icon hides itself and replaces
 * the list with an empty one.
 */
package com.dravano.dravano_live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.PromoCodeAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.ApplyPromoTask;
import com.dravano.dravano_live.network.GetPromocodesTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = getClass().getSimpleName();
    private Context context;
    private EditText codeEditText;
    private RecyclerView recyclerView;
    private UserSession userSession;
    /**
     * Read once in onCreate from the session and shown in promotion_invite_code; it is not updated
     * afterwards.
     */
    private String inviteCode = "";
    /**
     * Empty until a promotions response parses, after which it holds "shareURL" even when
     * "error_type" is not 200. Sharing before that sends the empty string.
     */
    private String shareUrl = "";
    /**
     * Hidden when the list is null or empty, when tapped, and when the promotions reply is not
     * 200; this class never makes it visible again.
     */
    private ImageButton closeButton;
    private PromoCodeAdapter promotionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        context = this;

        // inviteCode must be set before initViews, which puts it into its TextView.
        userSession = SettingsPrefs.getInstance(this).getUserDetail();
        inviteCode = userSession.getInviteCode();

        setupToolbar();
        initViews();
        // Runs after initViews, because its callback uses recyclerView and closeButton.
        loadPromotions();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        ImageButton rightImgBtn = (ImageButton) toolbar.findViewById(R.id.toolbar_right_image);
        ImageButton leftImgBtn = (ImageButton) toolbar.findViewById(R.id.toolbar_left_image);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.nav_promotion));

        setSupportActionBar(toolbar);
        // The right button is hidden yet still routed to onClick, where its case finishes any
        // MyLiveEventActivity held in that class's static instance field and starts a new one.
        rightImgBtn.setVisibility(View.GONE);
        leftImgBtn.setVisibility(View.GONE);
        rightImgBtn.setOnClickListener(this);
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

    /**
     * Apply, share and close all go through this activity's onClick switch on view ids.
     */
    public void initViews() {
        codeEditText = (EditText) findViewById(R.id.promotion_code);
        TextView codeTextView = (TextView) findViewById(R.id.promotion_invite_code);
        TextView applyBtn = (TextView) findViewById(R.id.promotion_apply);
        TextView shareBtn = (TextView) findViewById(R.id.promotion_share);
        closeButton = (ImageButton) findViewById(R.id.promotion_cross_icon);

        codeTextView.setText(inviteCode);
        applyBtn.setClickable(true);
        applyBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        codeEditText.setOnClickListener(this);

        recyclerView = findViewById(R.id.promotion_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * A null or empty array hides the close icon, but a non-empty array does not show it again.
     * The array is handed to the adapter unchanged, even when it is null.
     */
    private void populateList(JSONArray promoArray) {
        if (promoArray == null || promoArray.length() <= 0) {
            closeButton.setVisibility(View.GONE);
        }

        // The adapter also receives this activity as its click listener; the item callback given
        // here does nothing.
        promotionAdapter = new PromoCodeAdapter(context, this, promoArray,
                new ItemClickListener() {
                    @Override
                    public void onItemClick(JSONObject eventProfile, String eventId) {
                    }
                });
        recyclerView.setAdapter(promotionAdapter);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.toolbar_right_image:
                if (MyLiveEventActivity.instance != null) {
                    MyLiveEventActivity.instance.finish();
                }
                final Intent i = new Intent(PromotionActivity.this, MyLiveEventActivity.class);
                startActivity(i);
                break;
            case R.id.promotion_apply:
                AppUtils.hideKeyboard(PromotionActivity.this);
                // The typed text is sent as it is, so an empty field still starts a request.
                applyCode(codeEditText.getText().toString());
                break;
            case R.id.promotion_cross_icon:
                closeButton.setVisibility(View.GONE);
                // Clears the list only on screen; the next loadPromotions, for example after an
                // applied code, fills it again.
                populateList(new JSONArray());
                break;
            case R.id.promotion_share:
                try {
                    // Any exception from sharing is caught and reported as a snackbar instead of
                    // ending the screen.
                    AppUtils.shareText(this, shareUrl);
                } catch (Exception e) {
                    AppUtils.showSnackbar(recyclerView, "Unable to share this promotion");
                }
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.hideKeyboard(PromotionActivity.this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void applyCode(final String code) {
        // The session is read again for each attempt rather than taken from the field set in
        // onCreate.
        final UserSession userSession = SettingsPrefs.getInstance(this).getUserDetail();
        if (AppUtils.isNetworkAvailable(PromotionActivity.this)) {
            ApplyPromoTask applyPromoTask = new ApplyPromoTask(PromotionActivity.this, userSession, code,
                    new StatusCallback() {
                        @Override
                        public void onResponse(Integer flag, final String res) {
                            if (res != null) {
                                try {
                                    JSONObject responseObject = new JSONObject(res);
                                    // The popup shows the server's message whether the code was
                                    // taken or refused, and a result other than "false" also
                                    // reloads the promo list.
                                    if (!"false".equalsIgnoreCase(responseObject.optString("result"))) {

                                        // Reloading starts another network request whose own
                                        // callback repopulates the list.
                                        loadPromotions();
                                    }
                                    // Read before posting so the Runnable captures a final String;
                                    // a missing "message" shows an empty dialog.
                                    final String message = responseObject.optString("message");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showPopup(message);
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                                }
                            } else {
                                // A null reply gets the generic snackbar; no dialog appears and
                                // nothing is reloaded.
                                AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                            }
                        }

                        @Override
                        public void onError(String err) {
                            AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                        }
                    }
            );
            applyPromoTask.execute();
        } else {
            AppUtils.showSnackbar(recyclerView, "Please check intenet connection");
        }
    }

    /**
     * Builds a dialog from popup_common with no title, sized to its content. The "no" button is
     * hidden and the "yes" button, relabeled "Ok", only dismisses it.
     */
    private void showPopup(String msg) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starting from the window's current attributes means only width and height change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        TextView content = (TextView) dialog.findViewById(R.id.popup_content);
        content.setText(msg);

        TextView btnDismiss = (TextView) dialog.findViewById(R.id.popup_no_btn);
        btnDismiss.setVisibility(View.GONE);

        TextView btnOk = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        btnOk.setText("Ok");

        dialog.show();

        try {
            // The listener is attached after show(); the dialog cannot be dismissed with Ok until
            // this line has run.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shared by onCreate and applyCode. With no network, only a snackbar shows and the current
     * list stays.
     */
    private void loadPromotions() {
        UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            GetPromocodesTask task = new GetPromocodesTask(context, session,
                    new StatusCallback() {
                        @Override
                        public void onResponse(Integer flag, final String res) {
                            if (res != null) {
                                try {
                                    JSONObject object = new JSONObject(res);
                                    // "error_type" is compared as text, so a reply must carry the
                                    // string "200" for the list to be replaced.
                                    final String statusCode = object.optString("error_type");
                                    shareUrl = object.optString("shareURL");
                                    if (statusCode.equalsIgnoreCase("200")) {
                                        // getJSONObject throws when "response" is missing or not
                                        // an object; the exception goes to the catch below, which
                                        // only prints it and leaves the list as it was.
                                        JSONObject responseBody = object.getJSONObject("response");
                                        if (responseBody != null) {
                                            // A missing "userPromo" gives null, and populateList
                                            // then hides the close icon and passes null to the
                                            // adapter.
                                            final JSONArray promo_code_array = responseBody.optJSONArray("userPromo");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    populateList(promo_code_array);
                                                }
                                            });
                                        }
                                    } else {
                                        // For any non-200 reply the list keeps its contents and
                                        // only the close icon is hidden.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                closeButton.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // A parse failure only prints the exception, and a null reply
                                    // does nothing at all, unlike applyCode, which shows a
                                    // snackbar for both cases.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String err) {
                            // Transport errors show the generic snackbar, and the list stays as it
                            // was.
                            AppUtils.showSnackbar(recyclerView, "OOPS! something went's wrong");
                        }
                    });
            task.execute();
        } else {
            AppUtils.showSnackbar(recyclerView, "Please check intenet connection");
        }
    }
}
