/*
 * Shows the user's tickets from a JSONArray with a seat number, an event background image, a QR
 * code for usable tickets and a set of buttons whose visibility depends on the ticket's status id.
 * onBindViewHolder reads the ticket and builds a QR bitmap only for statuses 1 and 3. It then
 * starts the background load and passes the status and bitmap to applyTicketState, which sets the
 * QR view and the buttons for that status. Tapping the QR code opens showQrDialog with the event
 * title and the same bitmap; the gift button opens GiftIBCEventActivity, and a row tap goes to the
 * ItemClickListener.
 */
package com.dravano.dravano_live.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.GiftIBCEventActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.callback.OnListChangeListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.MyTicketViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketAdapter extends RecyclerView.Adapter<MyTicketViewHolder> implements OnListChangeListener {


    private final JSONArray events;
    private final Context context;
    private final ItemClickListener listener;
    /**
     * Static, so it is shared across instances; each showQrDialog call replaces it with the tag
     * from the newly opened dialog.
     */
    public static TextView scannedTag;
    private androidx.appcompat.app.AppCompatActivity activity;


    public  TicketAdapter(Context context, JSONArray events, ItemClickListener listener) {
        this.activity = activity;
        this.events = events;
        this.context = context;
        this.listener = listener;

    }

    /**
     * Statuses 1 and 3 get the same treatment: an enabled QR view showing the bitmap and a visible
     * gift button. Statuses 2, 4, 5 and 6 show the blurred QR image, disable the QR view and hide
     * the gift and sell buttons. Status 2 shows the gifted tag and button; 4, 5 and 6 show the
     * status button reading "Scanned", "Completed" or "Cancelled", with the tick icon only for 4.
     * Any other value, such as 0 from a missing field, changes no view.
     */
    private void applyTicketState(int ticketUserStatus, final MyTicketViewHolder holder,
                                  Bitmap bitmap) {

        // The sell button is not touched in this branch; onBindViewHolder hides it before calling
        // here.
        if(ticketUserStatus == 1) {
            holder.qrCodeView.setEnabled(true);
            holder.qrCodeView.setImageBitmap(bitmap);
            holder.giftedTagIcon.setVisibility(View.GONE);
            holder.tickIcon.setVisibility(View.GONE);
            holder.giftButton.setVisibility(View.VISIBLE);
            holder.sellButtonDisabled.setVisibility(View.GONE);
            holder.giftedButton.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.GONE);
            holder.scannedGiftButton.setVisibility(View.GONE);


        }
        else if(ticketUserStatus == 2) {
            holder.qrCodeView.setImageResource(R.drawable.ticket_qr_blurred);
            holder.giftedTagIcon.setVisibility(View.VISIBLE);
            holder.tickIcon.setVisibility(View.GONE);
            // A disabled view does not deliver clicks, so for this status and for 4, 5 and 6 a tap
            // on the QR code does not open the dialog.
            holder.qrCodeView.setEnabled(false);
            holder.giftButton.setVisibility(View.GONE);
            holder.sellButton.setVisibility(View.GONE);
            holder.sellButtonDisabled.setVisibility(View.GONE);
            holder.giftedButton.setVisibility(View.VISIBLE);
            holder.statusButton.setVisibility(View.GONE);
            holder.scannedGiftButton.setVisibility(View.GONE);

        }else  if(ticketUserStatus == 3) {
            holder.qrCodeView.setEnabled(true);
            holder.qrCodeView.setImageBitmap(bitmap);
            holder.giftedTagIcon.setVisibility(View.GONE);
            holder.tickIcon.setVisibility(View.GONE);
            holder.giftButton.setVisibility(View.VISIBLE);
            holder.sellButtonDisabled.setVisibility(View.GONE);
            holder.giftedButton.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.GONE);
            holder.scannedGiftButton.setVisibility(View.GONE);

        }
        else  if(ticketUserStatus == 4) {
            holder.qrCodeView.setImageResource(R.drawable.ticket_qr_blurred);
            holder.giftedTagIcon.setVisibility(View.GONE);
            holder.tickIcon.setVisibility(View.VISIBLE);
            holder.qrCodeView.setEnabled(false);
            holder.giftButton.setVisibility(View.GONE);
            holder.sellButton.setVisibility(View.GONE);
            holder.sellButtonDisabled.setVisibility(View.GONE);
            holder.giftedButton.setVisibility(View.GONE);
            holder.scannedGiftButton.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.statusButton.setText("Scanned");


        }
        else  if(ticketUserStatus == 5) {
            holder.qrCodeView.setImageResource(R.drawable.ticket_qr_blurred);
            holder.giftedTagIcon.setVisibility(View.GONE);
            holder.tickIcon.setVisibility(View.GONE);
            holder.qrCodeView.setEnabled(false);
            holder.giftButton.setVisibility(View.GONE);
            holder.sellButton.setVisibility(View.GONE);
            holder.sellButtonDisabled.setVisibility(View.GONE);
            holder.giftedButton.setVisibility(View.GONE);
            holder.scannedGiftButton.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.statusButton.setText("Completed");

        }

        else  if(ticketUserStatus == 6) {
            holder.qrCodeView.setImageResource(R.drawable.ticket_qr_blurred);
            holder.giftedTagIcon.setVisibility(View.GONE);
            holder.tickIcon.setVisibility(View.GONE);
            holder.qrCodeView.setEnabled(false);
            holder.giftButton.setVisibility(View.GONE);
            holder.sellButton.setVisibility(View.GONE);
            holder.sellButtonDisabled.setVisibility(View.GONE);
            holder.giftedButton.setVisibility(View.GONE);
            holder.scannedGiftButton.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.statusButton.setText("Cancelled");

        }
    }


    public JSONObject getTicket(int position)
    {
        return  this.events.optJSONObject(position) ;
    }


    @Override
    public void onBindViewHolder(final MyTicketViewHolder holder, final int position) {
        UserSession userSession = SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject event = getTicket(position);
        // Reset on every bind before applyTicketState, because statuses 1 and 3 do not set the
        // sell button.
        holder.sellButton.setVisibility(View.GONE);
        holder.sellButtonDisabled.setVisibility(View.GONE);
        // A missing status id reads as 0, which matches none of the branches in applyTicketState.
        final int ticketUserStatus =event.optInt("ticketUserStatusId");
        final String ticketToken =event.optString("ticketToken");
        Bitmap bitmap = null;

        // only valid tickets get a QR code generated from their token
        if(ticketUserStatus == 1 || ticketUserStatus == 3)
            bitmap = k.a.a.a.c_2.c(ticketToken).b();

        holder.seatNumber.setText("SEAT NO: "+event.optString("ticketNumber"));
        final String eventTitle = event.optString("eventTitle");



        // Picasso needs an ImageView target, so the image loads into an off-screen view and its
        // drawable is copied onto rootLayout. A failed load leaves the background cleared.
        holder.rootLayout.setBackground(null);
        // A new ImageView on every bind, used only as Picasso's target and referenced only by the
        // callback below.
        final ImageView bgImageView = new ImageView(context);
        Picasso.with(context).load(event.optString("ticketBgImage")).into(bgImageView, new Callback() {
            @Override
            public void onSuccess() {
                // The load finishes later; if the holder has been rebound to another position by
                // then, the drawable is not applied, so a late image never lands on the wrong
                // ticket.
                if (holder.getAdapterPosition() == position)
                    holder.rootLayout.setBackground(bgImageView.getDrawable());

            }

            @Override
            public void onError() {

            }
        });

        final String ticketIdText =""+event.optInt("ticketId");
        // Copied into a final local so the click listener below can capture it; it is null for
        // every status except 1 and 3.
        final Bitmap qrBitmap = bitmap;

        applyTicketState(ticketUserStatus, holder, qrBitmap);

        holder.qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exceptions from building or showing the dialog are caught, so a failure there
                // does not propagate out of the click handler.
                try {
                    showQrDialog(eventTitle, qrBitmap);
                }catch (Exception e)
                {

                }
            }
        });

        holder.giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GiftIBCEventActivity.class);
                intent.putExtra("eventObj",event.toString());
                context.startActivity(intent);
            }
        });

        // Row taps pass the ticket object with an empty string as the second argument.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(event, "");
            }
        });
    }



    @Override
    public MyTicketViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        MyTicketViewHolder myTicketViewHolder= new MyTicketViewHolder(
                LayoutInflater.from(viewGroup.getContext()), viewGroup);
        return myTicketViewHolder;
    }

    @Override
    public int getItemCount() {
        return this.events.length();
    }

    @Override
    public void onListChanged() {

    }

    /**
     * Opens a title-less dialog that shows the event title, the given QR bitmap and a close icon
     * that dismisses it.
     */
    public void showQrDialog(String eventTitle, Bitmap bitmap) {
        final Dialog dialog = new Dialog(context, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_show_qr_code);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes, so only width and height change, both to
        // WRAP_CONTENT.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        TextView ticketTitle = (TextView) dialog.findViewById(R.id.ticket_title);
        ticketTitle.setText(eventTitle);

        // The scanned tag starts hidden each time a dialog opens.
        scannedTag = (TextView) dialog.findViewById(R.id.scanned_tag);
        scannedTag.setVisibility(View.GONE);
        ImageView qrView = (ImageView) dialog.findViewById(R.id.iv_qr_code);
        qrView.setImageBitmap(bitmap);
        ImageButton cancelButton =(ImageButton)dialog.findViewById(R.id.cancel_icon);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
