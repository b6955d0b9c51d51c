/*
 * Binds a JSONArray of catchup events to PopularCatchupViewHolder rows, filling the text and image
 * and wiring each row's buttons. A tap on the row or the play icon goes to the supplied
 * ItemClickListener with the event and its eventHasMultipleParts string. Download, delete and menu
 * taps are handled here. Events whose flag is "true" open EventListActivity instead of being
 * downloaded or deleted. A single-part delete runs showDeleteDialog, then deleteEvent, which sends
 * a DeleteCatchupTask and on success restarts MyAccountActivity. Download state is shared through
 * SettingsPrefs: whether a download has begun, the catchup id it is for, and its progress.
 */
package com.dravano.dravano_live.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.EventListActivity;
import com.dravano.dravano_live.activity.MyAccountActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.fragments.DeleteDownloadBottomSheet;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.DeleteCatchupTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.DownloadHelper;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.PopularCatchupViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchupEventAdapter extends RecyclerView.Adapter<PopularCatchupViewHolder> {

    /**
     * Held by reference, so getItemCount and getItem always read the array as it is at that
     * moment.
     */
    private final JSONArray events;
    private final Context context;
    private final ItemClickListener listener;
    /**
     * When the value is 1, each row shows the menu delete button and restores the progress of a
     * running download into its bar. Any other value hides the menu button.
     */
    private int layoutMode = 0;

    public CatchupEventAdapter(Context context,int mode, JSONArray events, ItemClickListener listener) {
        this.layoutMode = mode;
        this.events = events;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds a title-less popup_common dialog sized to its content. Yes dismisses it and calls
     * deleteEvent with the row's downloadUrl as the id argument; No only dismisses it. The
     * listeners are attached after show(), and any exception while attaching them is swallowed.
     */
    private void showDeleteDialog(final PopularCatchupViewHolder viewHolder,final String downloadUrl){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        // copyFrom starts from the window's current attributes, so only width and height differ
        // from the defaults.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        TextView content = (TextView) dialog.findViewById(R.id.popup_content);
        content.setText("Are you sure want to delete event");

        TextView noBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noBtn.setText("No");

        TextView yesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesBtn.setText("Yes");
        dialog.show();

        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteEvent(viewHolder, downloadUrl);
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The request is sent only when AppUtils reports a network; otherwise a snackbar appears on
     * the row's menuDeleteButton. A null reply, malformed JSON and onError all end in the same
     * generic snackbar.
     */
    private void deleteEvent(final PopularCatchupViewHolder holder, String eventId) {
        UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {

            DeleteCatchupTask task = new DeleteCatchupTask(context, session, eventId, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String data) {

                    if (data != null) {
                        try {
                            JSONObject response = new JSONObject(data);
                            String status = response.optString("error_type");

                            // optString turns a numeric error_type into text, so both 200 and
                            // "200" in the JSON count as success.
                            if (status.equalsIgnoreCase("200")) {
                                // Restart the account screen so the list is reloaded
                                if (MyAccountActivity.instance!=null){
                                    // The new account screen is requested before the stored
                                    // instance is finished. When instance is null, a successful
                                    // delete changes nothing on screen and shows no message.
                                    Intent accountIntent = new Intent(context, MyAccountActivity.class);
                                    context.startActivity(accountIntent);
                                    MyAccountActivity.instance.finish();
                                }
                            } else {
                                // For a non-200 reply the server message is shown only when status
                                // is "false"; any other reply is dropped without feedback.
                                if ("false".equalsIgnoreCase(response.optString("status"))) {
                                    AppUtils.showSnackbar(holder.menuDeleteButton, response.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.menuDeleteButton, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.menuDeleteButton, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    AppUtils.showSnackbar(holder.menuDeleteButton, "OOPS! something went's wrong");
                }
            });
            task.execute();
        } else {
            AppUtils.showSnackbar(holder.menuDeleteButton, "Please check intenet connection");
        }
    }


    @Override
    public int getItemCount() {
        return events.length();
    }

    public JSONObject getItem(int pos) {
        // Gives null for a position whose entry is not a JSON object. onBindViewHolder uses the
        // result without a null check, so every entry must be an object.
        return events.optJSONObject(pos);
    }

    @Override
    public void onBindViewHolder(final PopularCatchupViewHolder holder, final int pos) {

        // Used only by the share listener at the end of this method.
        final UserSession session = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getItem(pos);
        // Kept as text and compared case-insensitively. A missing key gives "", which disables the
        // menu button (only "false" enables it) but sends delete and download taps down the
        // single-part path (only "true" diverts them).
        final String hasMultipleParts= event.optString("eventHasMultipleParts");
        // optInt gives 0 when eventId is missing. The id is turned into text with ""+eventId both
        // for the preference comparison and for the bottom sheet.
        final int eventId= event.optInt("eventId");
        final String downloadUrl = event.optString("downloadURL");

        String heading = "" + event.optString("eventTitle");
        // Example: eventLocation "Rome" gives "#Rome #" followed by the start date as DateUtils
        // formats it.
        String subHeading = "#" + event.optString("eventLocation") + " #" + DateUtils.formatEventDate(event.optString("eventStartDate")) ;
        String likeCount = "" + event.optInt("eventLikes");
        String commentCount = "";
        // With an empty eventChatCount the comment view is cleared, so a recycled holder does not
        // keep the text from its earlier bind.
        if (!event.optString("eventChatCount").equalsIgnoreCase("")) {
            commentCount = "" + event.optString("eventChatCount");
        }
        String viewCount = "" + event.optInt("eventSeens");

        String imageUrl = "" + event.optString("eventImageURL");

        // Picasso loads eventImageURL into the row image and shows default_image while loading and
        // on failure.
        RequestCreator imageTarget = Picasso.with(context).load(imageUrl);
        imageTarget.placeholder(context.getResources().getDrawable(R.drawable.default_image));
        imageTarget.error(context.getResources().getDrawable(R.drawable.default_image));
        imageTarget.into(holder.catchupImage);

        holder.catchupHeading.setText(heading);
        holder.catchupSubHeading.setText(subHeading);
        holder.catchupLikeCount.setText(likeCount);

        if (!event.optString("eventChatCount").equalsIgnoreCase("")){
            holder.catchupCommentCount.setText(commentCount);
        } else {
            holder.catchupCommentCount.setText("");
        }
        holder.catchupViewCount.setText(viewCount);


        // The row and the play icon both report the same event and flag to the listener.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(event, hasMultipleParts);
            }
        });

        // The bar is hidden on every bind. In mode 1 the progress of the catchup being downloaded
        // is restored into it below and the bar is shown again.
        holder.downloadProgressBar.setVisibility(View.GONE);

        holder.catchupPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(event, hasMultipleParts);
            }
        });

        // Every eventLikeStatus other than "0", including a missing one, tints the like button
        // blue. Only "0" gives light grey.
        if (!event.optString("eventLikeStatus").equalsIgnoreCase("0")) {
            holder.catchupLikeButton.setColorFilter(ContextCompat.getColor(context, R.color.blue), PorterDuff.Mode.MULTIPLY);

        } else {
            holder.catchupLikeButton.setColorFilter(ContextCompat.getColor(context, R.color.light_grey), PorterDuff.Mode.MULTIPLY);
        }


        if (layoutMode == 1){
            holder.menuDeleteButton.setVisibility(View.VISIBLE);

            // Progress is restored only when a download has begun and the stored catchup id equals
            // this row's id as text. For example, a stored "42" matches eventId 42.
            if(SettingsPrefs.getInstance(context).isDownloadingBegin() &&
                    SettingsPrefs.getInstance(context).getDownloadingCatchupId().equalsIgnoreCase(""+eventId)){

                int status = SettingsPrefs.getInstance(context).getDownloadingCatchupProgress();
                holder.downloadProgressBar.setVisibility(View.VISIBLE);
                holder.downloadProgressBar.setProgress(status);
            }
        } else {
            holder.menuDeleteButton.setVisibility(View.GONE);
        }

        // Only "false" enables the button. In mode 1, rows flagged "true" or with an empty flag
        // still show it, but it does not respond.
        if (hasMultipleParts.equalsIgnoreCase("false")){
            holder.menuDeleteButton.setClickable(true);
            holder.menuDeleteButton.setEnabled(true);
        } else {
            holder.menuDeleteButton.setClickable(false);
            holder.menuDeleteButton.setEnabled(false);
        }


        holder.menuDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast requires the adapter to have been created with a MyAccountActivity
                // context. Any other context throws ClassCastException when the menu button is
                // tapped.
                FragmentManager fragmentManager = ((MyAccountActivity) context).getSupportFragmentManager();
                // The sheet receives the id, the type "Catchup" and the event JSON as text. Its
                // catchupHolder field is then set to this row's holder.
                DeleteDownloadBottomSheet myProfileBottomSheet = DeleteDownloadBottomSheet.newInstance(""+eventId,"Catchup",""+event);
                myProfileBottomSheet.catchupHolder = holder;
                myProfileBottomSheet.show(fragmentManager, "fragment_edit_name");
            }
        });

        holder.deleteCatchupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Multi-part events open EventListActivity with the event JSON and a marker extra.
                // Every other value goes through the confirmation dialog.
                if (hasMultipleParts.equalsIgnoreCase("true")){
                    Intent intent = new Intent(context, EventListActivity.class);
                    intent.putExtra("eventObj", event.toString());
                    intent.putExtra("myCatchupEventsFragment", "myCatchupEventsFragment");
                    context.startActivity(intent);
                } else {
                    showDeleteDialog(holder, downloadUrl);
                }
            }
        });

        holder.downloadCatchupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same "true" test as delete. For a multi-part event the bar is hidden, because
                // nothing is downloaded from this row.
                if (hasMultipleParts.equalsIgnoreCase("true")){
                    holder.downloadProgressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(context, EventListActivity.class);
                    intent.putExtra("eventObj", event.toString());
                    intent.putExtra("myCatchupEventsFragment", "myCatchupEventsFragment");
                    context.startActivity(intent);
                } else {
                    // One download at a time: while SettingsPrefs reports a download has begun,
                    // taps only show a toast. DownloadHelper gets the row's progress bar and the
                    // id in the same text form that the mode 1 check compares.
                    if(!SettingsPrefs.getInstance(context).isDownloadingBegin()) {
                        DownloadHelper.downloadFromUrl(downloadUrl,holder.downloadCatchupButton,context,event.optString("eventTitle"), holder.downloadProgressBar,""+eventId);
                    }else {
                        Toast.makeText(context, "Downloading already in process", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is refreshed before sharing, and an exception thrown while sharing
                // shows a toast.
                session.refreshSession();

                try {
                    AppUtils.shareText(context, event.optString("shareURL"));
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to share this event", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * There is a single view type. The holder builds its view from the parent's inflater.
     */
    @Override
    public PopularCatchupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new PopularCatchupViewHolder(layoutInflater, parent);
    }
}
