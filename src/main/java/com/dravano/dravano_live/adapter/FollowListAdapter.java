/*
 * Lists user objects from a JSONArray as SendGiftViewHolder rows with photo, name, mutual-follower
 * count, live badge, and follow, unfollow and send-gift buttons. Follow and unfollow each run a
 * FollowUserTask. When the reply's error_type is "200", setFollowingStatus writes the new
 * userFollowingId back into the shared array, and then the buttons are swapped on the UI thread.
 * The gift button opens a minutes dialog that checks the entry against the session's wallet
 * balance. giftMinutes then runs a SendGiftTask, stores the returned user detail in SettingsPrefs
 * and shows the server's message. The context must be an Activity, because replies are posted back
 * with runOnUiThread.
 */
package com.dravano.dravano_live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.activity.PaymentsActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.FollowUserTask;
import com.dravano.dravano_live.network.SendGiftTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.SendGiftViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FollowListAdapter extends RecyclerView.Adapter<SendGiftViewHolder> {

    /**
     * Shared with the caller; setFollowingStatus changes these objects in place, so later binds
     * show the updated follow state.
     */
    private final JSONArray users;
    private final Context context;

    public FollowListAdapter(Context context, JSONArray users, ItemClickListener itemClickListener) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return users.length();
    }

    public JSONObject getUser(int position) {
        return users.optJSONObject(position);
    }

    /**
     * Sends a follow request for memberId; without a network, only the connection snackbar
     * appears. If the reply's error_type is "200", the array is updated, and Follow is swapped for
     * Cancel if the holder still shows memberId. A "false" status shows the server's message. A
     * null body, unparsable JSON or onError shows the generic snackbar. Any other reply changes
     * nothing.
     */
    private void followUser(final SendGiftViewHolder holder, final int memberId) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            FollowUserTask followUserTask = new FollowUserTask(context, userSession, "0", memberId, true, new StatusCallback() {
                @Override
                public void onResponse(final Integer status, final String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("follow resp", response);
                            if (jsonObject.optString("error_type").equalsIgnoreCase("200")) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (setFollowingStatus(holder, memberId, 1)) {
                                            holder.followBtn.setVisibility(View.GONE);
                                            holder.cancelBtn.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(holder.name, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                }
            });
            // execute starts the request, and its outcome arrives only through the callback above.
            followUserTask.execute();
        } else {
            AppUtils.showSnackbar(holder.name, "Please check intenet connection");
        }
    }

    /**
     * Works like followUser but passes false to FollowUserTask; on success it stores 0 and shows
     * Follow again in place of Cancel. Failures and other replies are handled the same way.
     */
    private void unfollowUser(final SendGiftViewHolder holder, final int memberId) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            FollowUserTask followUserTask = new FollowUserTask(context, userSession, "0", memberId, false, new StatusCallback() {
                @Override
                public void onResponse(final Integer status, final String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("unfollow resp", response);
                            if (jsonObject.optString("error_type").equalsIgnoreCase("200")) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stores 0 for memberId even if the holder was recycled,
                                        // so the row shows Follow when it is bound again.
                                        if (setFollowingStatus(holder, memberId, 0)) {
                                            holder.cancelBtn.setVisibility(View.GONE);
                                            holder.followBtn.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                                AppUtils.showSnackbar(holder.name, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                }
            });
            followUserTask.execute();
        } else {
            AppUtils.showSnackbar(holder.name, "Please check intenet connection");
        }
    }

    /**
     * Stores the new state in memberId's row and says whether holder still shows that row; a holder
     * recycled to another user before the reply keeps that user's buttons.
     */
    private boolean setFollowingStatus(SendGiftViewHolder holder, int memberId, int followingStatus) {
        // Every row whose userId matches is updated, so a user listed more than once stays
        // consistent.
        for (int j = 0; j < users.length(); j++) {
            JSONObject item = users.optJSONObject(j);
            if (item != null && item.optInt("userId") == memberId) {
                try {
                    item.put("userFollowingId", followingStatus);
                } catch (JSONException ignored) {
                }
            }
        }
        // getAdapterPosition is RecyclerView.NO_POSITION (-1) for a holder that is being removed
        // or not yet laid out. optJSONObject(-1) returns null, so the method answers false and no
        // buttons change.
        JSONObject shown = getUser(holder.getAdapterPosition());
        return shown != null && shown.optInt("userId") == memberId;
    }

    /**
     * Builds an untitled, full-width dialog from popup_wallet_donate_min that asks how many
     * minutes to gift username. Nothing is sent until the confirm click passes its checks; then
     * userId and the typed text go to giftMinutes.
     */
    private void showGiftDialog(final String username, final String userId,final SendGiftViewHolder holder) {
        Log.e("time mile", System.currentTimeMillis() + "");
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_wallet_donate_min);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the window's current attributes first keeps its other settings while the width
        // is widened to the screen.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        TextView infoUser = dialog.findViewById(R.id.info_user);
        infoUser.setText("Enter the minutes you want to gift " + username);
        final TextView confirmBtn = (TextView) dialog.findViewById(R.id.confirm_btn);
        final EditText minEditBox = dialog.findViewById(R.id.enter_min);
        minEditBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This only changes the confirm button's colour; an empty entry is still clickable
                // and is caught in the click handler.
                if (minEditBox.length() > 0) {
                    confirmBtn.setBackgroundColor(context.getResources().getColor(R.color.green_color_regular));
                } else {
                    confirmBtn.setBackgroundColor(context.getResources().getColor(R.color.black));
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
                // The trimmed text is both parsed for the check and sent as the amount, so " 15 "
                // goes out as "15".
                final String newAmount = minEditBox.getText().toString().trim();
                if (newAmount.length() > 0) {
                    int newMinutes;
                    try {
                        // Text that is not a valid int, such as "abc" or a number past
                        // Integer.MAX_VALUE, gets the insufficient-minutes popup, and the dialog
                        // stays open.
                        newMinutes = Integer.parseInt(newAmount);
                    } catch (NumberFormatException e) {
                        showPopup("You hav not sufficient Minutes", context);
                        return;
                    }
                    // The balance is read from the session stored at click time, so it reflects
                    // the user detail saved by the last successful gift.
                    int walletMinutes = Integer.parseInt(userSession.getWalletBalance());
                    // Equivalent to walletMinutes >= newMinutes. With a balance of 30, entering 30
                    // sends the gift and closes the dialog, while 31 shows the
                    // insufficient-minutes popup.
                    if (walletMinutes == newMinutes || walletMinutes > newMinutes) {
                        giftMinutes(holder, userId, newAmount);
                        dialog.dismiss();
                    } else {
                        showPopup("You hav not sufficient Minutes", context);
                    }
                } else {
                    showPopup("Please enter Minutes to Gift", context);
                }
            }
        });

        final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Made cancelable after show, so the back key also closes it, besides the Cancel button.
        dialog.setCancelable(true);
    }

    /**
     * Sends newAmount minutes from the signed-in user to userId through SendGiftTask. If
     * error_type is "200", the reply's "response" object replaces the stored user detail, and the
     * wallet balance is re-read from it before the UI update. A "false" status shows the server's
     * message. A null body, bad JSON or onError shows the generic snackbar.
     */
    private void giftMinutes(final SendGiftViewHolder holder, final String userId, final String newAmount) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            SendGiftTask sendGiftTask = new SendGiftTask(context, userSession, userId, newAmount, new StatusCallback() {
                @Override
                public void onResponse(Integer integer, final String giftResponse) {
                    if (giftResponse != null) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(giftResponse);
                            Log.e("gift min resp", giftResponse);
                            String errorType = responseJsonObject.optString("error_type");
                            final String message = responseJsonObject.optString("message");
                            if (errorType.equalsIgnoreCase("200")) {
                                JSONObject userDetail = responseJsonObject.optJSONObject("response");
                                // Saving first means every later getUserDetail call, including the
                                // wallet check in the next gift dialog, sees the new balance.
                                SettingsPrefs.getInstance(context).setUserDetail(userDetail.toString());
                                final UserSession updatedUserSession = SettingsPrefs.getInstance(context).getUserDetail();
                                Log.e("walletbal", updatedUserSession.getWalletBalance());
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The new balance goes to PaymentsActivity's static
                                        // balanceView while that screen is open, followed by the
                                        // server message popup.
                                        if (PaymentsActivity.balanceView != null) {
                                            PaymentsActivity.balanceView.setText(updatedUserSession.getWalletBalance());
                                        }
                                        showPopup(message, context);
                                    }
                                });
                            } else if ("false".equalsIgnoreCase(responseJsonObject.optString("status"))) {
                                AppUtils.showSnackbar(holder.name, responseJsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(holder.name, "OOPS! something went's wrong");
                }
            });
            sendGiftTask.execute();
        } else {
            AppUtils.showSnackbar(holder.name, "Please check intenet connection");
        }
    }

    /**
     * Shows msg in a wrap-content popup_common dialog with only an Ok button. The No button is
     * hidden and the dialog is not cancelable, so Ok is the only way to close it.
     */
    private void showPopup(String msg, Context context) {
        final Dialog final_dialog = new Dialog(context);
        final_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final_dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(final_dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final_dialog.getWindow().setAttributes(layoutParams);
        TextView content_txt = (TextView) final_dialog.findViewById(R.id.popup_content);
        content_txt.setText(msg);
        final TextView declineBtn = (TextView) final_dialog.findViewById(R.id.popup_no_btn);
        declineBtn.setText("No");
        declineBtn.setVisibility(View.GONE);
        final TextView acceptBtn = (TextView) final_dialog.findViewById(R.id.popup_yes_btn);
        acceptBtn.setText("Ok");
        final_dialog.setCancelable(false);
        final_dialog.show();

        try {
            acceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final_dialog.dismiss();
                }
            });
            declineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final_dialog.dismiss();
                }
            });
        } catch (Exception ignored) {

        }

    }

    /**
     * Binds user i: followingStatus 0 shows Follow, 1 shows Cancel, and any other value leaves
     * both buttons as the recycled holder had them. The signed-in user's own row hides both
     * buttons and skips the live-badge update.
     */
    @Override
    public void onBindViewHolder(@NonNull final SendGiftViewHolder holder, int i) {
        final UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject user = getUser(i);
        String imageUrl = user.optString("userPhoto");
        RequestCreator requestCreator = Picasso.with(context).load(imageUrl);
        requestCreator.into(holder.photo);
        final String username = user.optString("userName");
        String userUsername = user.optString("userUserName");
        // Read once per bind; setFollowingStatus changes this key in the array, so a rebind picks
        // up the result of a follow or unfollow.
        final int followingStatus =  user.optInt("userFollowingId");
        String userFollowingStatus = user.optString("userFollowingStatus");
        String userEventLiveStatus = user.optString("userEventLiveStatus");
        String userEventLiveId = user.optString("userEventLiveId");
        // optInt gives 0 for a missing count, so the label then reads "0 Mutual Friend".
        String userMutualFollowers =  user.optInt("userMutualFollowers") + "";
        String eventLiveStatus = user.optString("userEventLiveStatus");
        holder.name.setText(username);
        holder.mutualFriends.setText(userMutualFollowers + " Mutual Friend");
        final int userId = user.optInt("userId");
        Log.e("event user id: ", userId + ", acc user id: " + userSession.getUserId());
        // userId falls back to 0 when the key is missing, so such a row is treated as the
        // signed-in user only if the session id is also 0.
        if (userId != userSession.getUserId()) {
            if (eventLiveStatus.equalsIgnoreCase("true")) {
                holder.eventLiveStatusImage.setVisibility(View.VISIBLE);
            } else {
                holder.eventLiveStatusImage.setVisibility(View.GONE);
            }
            if (followingStatus == 0) {
                holder.cancelBtn.setVisibility(View.GONE);
                holder.followBtn.setVisibility(View.VISIBLE);
            } else if (followingStatus == 1) {
                holder.followBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
            }
        } else {
            holder.cancelBtn.setVisibility(View.GONE);
            holder.followBtn.setVisibility(View.GONE);
        }
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the bound object at click time, and tapping one's own photo
                // does nothing.
                if (user.optInt("userId") != userSession.getUserId()) {
                    Intent goToOtherAccountIntent = new Intent(context, OtherUserAccountActivity.class);
                    goToOtherAccountIntent.putExtra("memberId", user.optInt("userId"));
                    context.startActivity(goToOtherAccountIntent);
                }
            }
        });

        holder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed along so the reply can update these buttons if the row
                // still shows this user.
                followUser(holder, user.optInt("userId"));
            }
        });

        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfollowUser(holder, user.optInt("userId"));
            }
        });

        holder.sendGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is sent as its decimal string, so 42 becomes "42".
                showGiftDialog(username,""+userId,holder);
            }
        });
    }

    @NonNull
    @Override
    public SendGiftViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new SendGiftViewHolder(inflater, viewGroup);
    }
}
