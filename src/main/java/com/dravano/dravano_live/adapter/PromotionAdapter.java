/*
 * Lists promotion entries from a JSON array, showing each title. Rows of type "1" get a
 * blue-tinted background with confirm and delete buttons. Either button sends the promoter id and
 * an action code, 2 for confirm or 3 for delete, through PromotorAccessTask when a network is
 * available. When the reply's error_type is "200", OnListChangeListener is notified on the UI
 * thread so the owner can reload the list; other replies may show a snackbar on the row.
 */
package com.dravano.dravano_live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.OnListChangeListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.PromotorAccessTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.NotificationViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private final JSONArray promotions;
    private final Context context;
    private final OnListChangeListener listener;

    public PromotionAdapter(Context context, androidx.appcompat.app.AppCompatActivity activity, JSONArray promotionArray, OnListChangeListener onListChangeListener) {
        promotions = promotionArray;
        this.context = context;
        listener = onListChangeListener;
    }

    /**
     * status is the action code from the button. With no network only a snackbar is shown.
     */
    private void sendAction(final NotificationViewHolder notificationViewHolder, int promotorId, int status) {
        UserSession userDetail = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new PromotorAccessTask(context, promotorId, status, userDetail, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    if (response != null) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String errorType = responseObject.optString("error_type");
                            // Success is signalled by error_type "200" as text. runOnUiThread
                            // needs context to be an Activity.
                            if (errorType.equalsIgnoreCase("200")) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onListChanged();
                                        }
                                    }
                                });
                                // Returning here skips the failure checks below.
                                return;
                            }
                            // A reply with error_type "202" shows nothing. Any other reply whose
                            // status is "false" shows its message.
                            if (!errorType.equalsIgnoreCase("202") && "false".equalsIgnoreCase(responseObject.optString("status"))) {
                                AppUtils.showSnackbar(notificationViewHolder.notiText, responseObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(notificationViewHolder.notiText, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(notificationViewHolder.notiText, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(notificationViewHolder.notiText, "OOPS! something went's wrong");
                }
            }).execute(new Void[0]);
            return;
        }
        AppUtils.showSnackbar(notificationViewHolder.notiText, "Please check intenet connection");
    }

    public JSONObject getPromotion(int i) {
        return promotions.optJSONObject(i);
    }

    @Override
    public int getItemCount() {
        return promotions.length();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder notificationViewHolder, int position) {
        SettingsPrefs.getInstance(context).getUserDetail();
        JSONObject promotion = getPromotion(position);
        String type = promotion.optString("type");
        // The id is read as text and parsed only on click, so it must hold an integer for either
        // button to work.
        final String promotorId = promotion.optString("promotorId");
        promotion.optString("status");
        notificationViewHolder.notiText.setText(promotion.optString("title"));
        // Only type "1" rows get the highlighted background and the action buttons. Every other
        // type, including a missing one, gets a white row with the separator. Both branches set
        // all three views, so a recycled holder never keeps the other style.
        if (type.equalsIgnoreCase("1")) {
            notificationViewHolder.notiParentLayout.setBackgroundColor(context.getResources().getColor(R.color.light_blue_opacity));
            notificationViewHolder.notiButtonLayout.setVisibility(View.VISIBLE);
            notificationViewHolder.separatorView.setVisibility(View.GONE);
        } else {
            notificationViewHolder.notiParentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            notificationViewHolder.notiButtonLayout.setVisibility(View.GONE);
            notificationViewHolder.separatorView.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind, so a recycled holder acts only on the row it
        // currently shows.
        notificationViewHolder.notiConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAction(notificationViewHolder, Integer.parseInt(promotorId), 2);
            }
        });
        notificationViewHolder.notiDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAction(notificationViewHolder, Integer.parseInt(promotorId), 3);
            }
        });
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NotificationViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }
}
