package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

/**
 * Row holder for a catch-up video. textView2 to textView6 hold the heading, sub heading, view
 * count, comment count and like count.
 */
public class PopularCatchupViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public ImageView imageView;
    public TextView textView2, textView3, textView4, textView5 ,textView6;
    public ImageButton btn, btn1;
    public ImageView ivPlay;
    public static ProgressBar downloadProgressBar;
    public static ImageButton downloadCatchupButton, deleteCatchupButton;
    public ImageButton deleteDownload;

    public PopularCatchupViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row. The parent only provides
        // layout params.
        super(inflater.inflate(R.layout.popular_catchup_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.popular_catchup_root_layout);
        this.imageView = itemView.findViewById(R.id.popular_catchup_image);
        TextView textView = itemView.findViewById(R.id.popular_catchup_status);
        this.textView2 = itemView.findViewById(R.id.popular_catchup_heading);
        this.textView3 = itemView.findViewById(R.id.popular_catchup_sub_heading);
        this.textView4 = itemView.findViewById(R.id.popular_catchup_view);
        this.textView5 = itemView.findViewById(R.id.popular_catchup_comment);
        this.textView6 = itemView.findViewById(R.id.popular_catchup_like);
        this.btn = itemView.findViewById(R.id.popular_catchup_like_icon);
        this.btn1 = itemView.findViewById(R.id.popular_catchup_share);
        ImageButton btn = itemView.findViewById(R.id.popular_catchup_comment_icon);
        // btn is the like icon and btn1 the share button; ivPlay holds the popular_catchup_play
        // view.
        this.ivPlay = itemView.findViewById(R.id.popular_catchup_play);
        this.deleteCatchupButton = itemView.findViewById(R.id.delete_catchup);
        this.downloadCatchupButton = itemView.findViewById(R.id.download_catchup);
        this.deleteDownload = itemView.findViewById(R.id.menu_delete_download);
        this.downloadProgressBar = itemView.findViewById(R.id.progressBar1);

    }
}
