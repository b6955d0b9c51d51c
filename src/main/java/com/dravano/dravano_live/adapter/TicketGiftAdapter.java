/*
 * Lists candidate recipients for gifting a ticket and runs the gift flow for one of them. Each row
 * is bound from a JSON user object, and tapping its send button opens a Yes/No confirmation
 * dialog. Yes starts a GiftIbcTicketTask. A response whose error_type is "200" leads to a success
 * dialog, which reopens TicketsActivity on tab index 1 and finishes the current activity. Other
 * outcomes show a snackbar anchored on the row's name view. The context must be an Activity,
 * because it is cast to one for runOnUiThread and finish.
 */
package com.dravano.dravano_live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.activity.TicketsActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GiftIbcTicketTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.GiftTicketUserSearchViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;

/**
 * RecyclerView adapter over a JSONArray of users; the array is read in place, never copied, so
 * changes to it show up on the next bind or count.
 */
public class TicketGiftAdapter extends RecyclerView.Adapter<GiftTicketUserSearchViewHolder> {

    /**
     * Used to inflate dialogs, read the stored session, start activities and, when cast to
     * Activity, post to the UI thread and finish; it must be an Activity.
     */
    private final Context context;
    /**
     * Despite its name, this holds the ticket id given to the constructor; it is the ticket that
     * every row's send button offers.
     */
    private final String senderUsername;
    /**
     * Backing data, one JSONObject per row.
     */
    private final JSONArray users;

    /**
     * The ticketId argument is stored as senderUsername; the listener argument is not kept.
     */
    public TicketGiftAdapter(Context context, String ticketId, JSONArray users,ItemClickListener itemClickListener) {
        this.users = users;
        this.context = context;
        this.senderUsername = ticketId;
    }

    @Override
    public GiftTicketUserSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new GiftTicketUserSearchViewHolder(layoutInflater, parent);
    }

    @Override
    public int getItemCount() {
        // The row count is the array's length, so users must not be null.
        return users.length();
    }

    /**
     * optJSONObject gives null when the index is out of range or the entry is not a JSON object.
     */
    public JSONObject getUser(int i) {
        return users.optJSONObject(i);
    }

    @Override
    public void onBindViewHolder(GiftTicketUserSearchViewHolder holder, int position) {
        // The signed-in user is read at bind time and captured by the picture's click handler for
        // the own-profile check.
        UserSession user =SettingsPrefs.getInstance(context).getUserDetail();

        JSONObject item = getUser(position);
        // optString gives an empty string for a missing key, so every text field below falls back
        // to "".
        String pic = item.optString("userPhoto");
        Picasso.with(context).load(pic).into(holder.userProfilePic);
        String username = item.optString("userName");
        String userHandle = item.optString("userUserName");
        String eventLiveId = item.optString("userEventLiveId");
        String eventLiveStatus = item.optString("userEventLiveStatus");
        holder.userName.setText(username);
        // The handle is shown with an "@" prefix, so "abc" appears as "@abc".
        holder.mutualFriend.setText("@" +userHandle);
        // optInt gives 0 when userId is missing or not numeric.
        final int userId = item.optInt("userId");

        holder.userProfilePic.setOnClickListener(v->{
            // A tap on the picture opens the profile only for other users; on the signed-in user's
            // own row it does nothing.
            if(item.optInt("userId")!=user.getUserId()) {
                Intent i = new Intent(context, OtherUserAccountActivity.class);
                i.putExtra("memberId", item.optInt("userId"));
                context.startActivity(i);
            }
        });
        holder.send.setOnClickListener(v->{
            String conetnt = "Are you sure want to gift Ticket to "+username;
            // The recipient id is turned into text for the request, so userId 42 becomes "42".
            showGiftConfirm(conetnt,senderUsername,""+userId, holder);
        });
    }

    /**
     * Shows a modal prompt built from the shared popup_common layout, sized to wrap its content.
     * Yes sends the gift and then closes the dialog; No only closes it.
     */
    private void showGiftConfirm(String content, String ticketId, String toUserId,GiftTicketUserSearchViewHolder holder) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom keeps the window's current attributes, so only width and height are overridden.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView text = dialog.findViewById(R.id.popup_content);
        text.setText(content);

        TextView btnNo = (TextView) dialog.findViewById(R.id.popup_no_btn);
        btnNo.setText("No");
        TextView btnYes = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        btnYes.setText("Yes");
        // With cancelable off, back and outside taps do not close the dialog, so the user must
        // pick Yes or No.
        dialog.setCancelable(false);
        dialog.show();
        try {
            btnYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    giftTicket(holder,toUserId,ticketId);
                    dialog.dismiss();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (final Exception ignored) {}
    }

    /**
     * Sends the gift only when the network is available; otherwise a snackbar on the row's name
     * view reports it. The task's result is handled entirely in the callback below.
     */
    private void giftTicket(GiftTicketUserSearchViewHolder holder, String toUserId, String ticketId) {
        UserSession user =SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {

            GiftIbcTicketTask giftIbcTicketTask = new GiftIbcTicketTask(context, user, toUserId,ticketId, new StatusCallback() {

                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.e("gift min resp", response);
                            String error_type = json.optString("error_type");
                            final String msg = json.optString("message");
                            // Success is judged by the JSON error_type text, not by the HTTP
                            // status code. A missing error_type yields "" and falls to the else
                            // branch.
                            if (error_type.equalsIgnoreCase("200")) {
                                JSONObject resultObj = json.optJSONObject("response");
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showGiftSuccess(msg);
                                    }
                                });
                            } else {
                                String status = json.optString("status");
                                // Only a status of "false" shows the server's message; any other
                                // non-success status shows nothing.
                                if ("false".equalsIgnoreCase(status)) {
                                    AppUtils.showSnackbar(holder.userName, json.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON lands here and shows the generic error
                            // text.
                            AppUtils.showSnackbar(holder.userName, "OOPS! something went's wrong");
                        }
                    } else {
                        // A null response body shows the generic error text.
                        AppUtils.showSnackbar(holder.userName, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String err) {
                    // Transport or request failures reported by the task show the same generic
                    // text.
                    AppUtils.showSnackbar(holder.userName, "OOPS! something went's wrong");
                }
            });
            giftIbcTicketTask.execute();
        } else {
            AppUtils.showSnackbar(holder.userName, "Please check intenet connection");
        }
    }

    /**
     * Shows the server's message with a single Ok button, reusing the confirmation layout with No
     * hidden.
     */
    private void showGiftSuccess(String content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView text = dialog.findViewById(R.id.popup_content);
        text.setText(content);

        TextView btnNo = (TextView) dialog.findViewById(R.id.popup_no_btn);
        btnNo.setText("No");
        btnNo.setVisibility(View.GONE);
        TextView btnYes = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        btnYes.setText("Ok");
        dialog.setCancelable(false);
        dialog.show();
        try {
            btnYes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Any TicketsActivity held in the static instance is finished before a new one
                    // is started.
                    if (TicketsActivity.instance!=null){
                        TicketsActivity.instance.finish();
                    }
                    Intent i = new Intent(context, TicketsActivity.class);
                    // The new TicketsActivity is asked to open on tab index 1, and then the
                    // hosting activity is closed.
                    i.putExtra("setTabIndex", 1);
                    context.startActivity(i);
                    ((Activity)context).finish();
                }
            });
            // The No button is hidden (GONE) in this dialog, so this handler is not reached by a
            // tap.
            btnNo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (final Exception ignored) {}
    }
}
