/*
 * Caches a notification row from notification_view_holder: parent and button layouts, the
 * notification text, confirm and delete texts, and a separator view.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout notiParentLayout,notiButtonLayout;

    public TextView notiText,notiConfirm,notiDelete;

    public View separatorView;

    public NotificationViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The parent supplies layout params only; attachToRoot false leaves adding the row to
        // RecyclerView.
        super(inflater.inflate(R.layout.notification_view_holder, parent, false));

        notiParentLayout = (LinearLayout) itemView.findViewById(R.id.noti_parent_layout);
        notiButtonLayout = (LinearLayout) itemView.findViewById(R.id.noti_btn_layout);

        notiText = (TextView) itemView.findViewById(R.id.noti_text);
        notiConfirm = (TextView) itemView.findViewById(R.id.noti_confirm);
        notiDelete = (TextView) itemView.findViewById(R.id.noti_delete);

        // The separator is found by the generic id view, so renaming that id in the layout must be
        // matched here.
        separatorView = (View) itemView.findViewById(R.id.view);
    }
}
