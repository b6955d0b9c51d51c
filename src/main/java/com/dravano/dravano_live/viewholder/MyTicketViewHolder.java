/*
 * Holds a ticket row from my_ticket_list_item_view with the QR code image, seat number, status
 * button, tag and tick icons, and several LinearLayouts acting as gift, gifted, scanned-gift, sell
 * and disabled-sell controls.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class MyTicketViewHolder extends RecyclerView.ViewHolder {

    /**
     * The six layouts are separate views, so binding code must set the visibility of each one on
     * every bind; a recycled row otherwise shows the controls of the previous ticket.
     */
    public LinearLayout rootLayout,giftButton,sellButton,sellButtonDisabled,giftedButton,scannedGiftButton;
    public ImageView qrCodeView,giftedTagIcon,tickIcon;
    public Button statusButton;
    public TextView seatNumber;

    public MyTicketViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.my_ticket_list_item_view, parent, false));

        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        qrCodeView = (ImageView) itemView.findViewById(R.id.qr_code_view);
        giftedTagIcon = (ImageView) itemView.findViewById(R.id.gifted_tag_iv);
        tickIcon = (ImageView) itemView.findViewById(R.id.tick_icon_iv);

        // Gift, gifted and scanned-gift are separate layouts found by their own ids, so they are
        // shown or hidden independently.
        giftButton = (LinearLayout)itemView.findViewById(R.id.gift_btn);
        giftedButton = (LinearLayout) itemView.findViewById(R.id.gifted_btn);
        scannedGiftButton = (LinearLayout) itemView.findViewById(R.id.scanned_gift_btn);

        seatNumber = (TextView) itemView.findViewById(R.id.seat_number);

        sellButton = (LinearLayout) itemView.findViewById(R.id.sell_btn);
        statusButton = (Button) itemView.findViewById(R.id.status_btn);
        // The disabled sell control has its own id, sell_btn_disable, distinct from sell_btn.
        sellButtonDisabled = (LinearLayout) itemView.findViewById(R.id.sell_btn_disable);
    }
}
