/*
 * Holds a row of a scanned ticket history list from scan_ibc_ticket_history_item_view, exposing
 * the root layout and the ticket user name, ticket name and ticket token texts.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class ScanIbcTicketHistoryViewHolder extends RecyclerView.ViewHolder {

  public LinearLayout rootLayout;
  public TextView ticketUserName, ticketName, ticketToken;

  public ScanIbcTicketHistoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
    // Inflating with attachToRoot false lets RecyclerView add the row while the parent supplies
    // layout params.
    super(inflater.inflate(R.layout.scan_ibc_ticket_history_item_view, parent, false));
    rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
    ticketUserName = (TextView) itemView.findViewById(R.id.ticket_user_name);
    ticketName = (TextView) itemView.findViewById(R.id.ticket_name);
    // A null from a missing id is stored silently and fails only when binding code sets text on
    // it.
    ticketToken = (TextView) itemView.findViewById(R.id.ticket_token);
  }
}
