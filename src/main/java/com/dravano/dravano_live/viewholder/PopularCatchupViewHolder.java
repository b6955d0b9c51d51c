/*
 * Caches every view an adapter needs to show and manage one catch-up video row from
 * popular_catchup_item_view: image, heading texts, view, comment and like counts, like and share
 * buttons, a play icon, and download, delete and menu-delete buttons with a progress bar. All of
 * them are resolved once in the constructor. The holder is recycled across positions, so an
 * adapter that shows or hides the download views for one video must set them again for every other
 * one.
 */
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
 * Row holder for a catch-up video.
 */
public class PopularCatchupViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public ImageView catchupImage;
    public TextView catchupHeading, catchupSubHeading, catchupViewCount, catchupCommentCount ,catchupLikeCount;
    public ImageButton catchupLikeButton, shareButton;
    public ImageView catchupPlayIcon;
    /**
     * downloadProgressBar is read from progressBar1, the same id the search row reads for its
     * download progress.
     */
    public ProgressBar downloadProgressBar;
    public ImageButton downloadCatchupButton, deleteCatchupButton;
    /**
     * menuDeleteButton comes from menu_delete_download, a separate view from the delete_catchup
     * button.
     */
    public ImageButton menuDeleteButton;

    public PopularCatchupViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.popular_catchup_item_view, parent, false));
        this.rootLayout = itemView.findViewById(R.id.popular_catchup_root_layout);
        this.catchupImage = itemView.findViewById(R.id.popular_catchup_image);
        TextView textView = itemView.findViewById(R.id.popular_catchup_status);
        this.catchupHeading = itemView.findViewById(R.id.popular_catchup_heading);
        this.catchupSubHeading = itemView.findViewById(R.id.popular_catchup_sub_heading);
        this.catchupViewCount = itemView.findViewById(R.id.popular_catchup_view);
        this.catchupCommentCount = itemView.findViewById(R.id.popular_catchup_comment);
        this.catchupLikeCount = itemView.findViewById(R.id.popular_catchup_like);
        this.catchupLikeButton = itemView.findViewById(R.id.popular_catchup_like_icon);
        this.shareButton = itemView.findViewById(R.id.popular_catchup_share);
        ImageButton btn = itemView.findViewById(R.id.popular_catchup_comment_icon);
        this.catchupPlayIcon = itemView.findViewById(R.id.popular_catchup_play);
        this.deleteCatchupButton = itemView.findViewById(R.id.delete_catchup);
        this.downloadCatchupButton = itemView.findViewById(R.id.download_catchup);
        this.menuDeleteButton = itemView.findViewById(R.id.menu_delete_download);
        this.downloadProgressBar = itemView.findViewById(R.id.progressBar1);

    }
}
