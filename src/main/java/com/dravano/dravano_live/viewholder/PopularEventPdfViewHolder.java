/*
 * Caches an event row from popular_event_pdf_item_view: root layout, banner image, a like image
 * button, the heading, start date, like count and view count.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class PopularEventPdfViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootLayout;
    public ImageView bannerImage;
    public ImageButton likeIcon;
    public TextView heading,startDate,likeCount,viewCount;

    public PopularEventPdfViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot false keeps the row detached so RecyclerView can add it to the list.
        super(inflater.inflate(R.layout.popular_event_pdf_item_view, parent, false));
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        bannerImage = (ImageView) itemView.findViewById(R.id.banner_image);
        // The like control is an ImageButton, so its click listener and pressed state come from
        // binding code.
        likeIcon = (ImageButton) itemView.findViewById(R.id.like_icon);
        heading = (TextView) itemView.findViewById(R.id.heading);
        startDate = (TextView) itemView.findViewById(R.id.start_date);
        likeCount = (TextView) itemView.findViewById(R.id.like_count);
        // Each lookup yields null if the layout lacks the id, and the cast does not reject it.
        viewCount = (TextView) itemView.findViewById(R.id.view_count);
    }

}
