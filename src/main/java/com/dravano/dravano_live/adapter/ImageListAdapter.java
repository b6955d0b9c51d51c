/*
 * Shows a list of image URLs as icons in ticket-promoter rows, with one Picasso load per row and
 * the default image as both placeholder and error drawable.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.TicketPromotersViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<TicketPromotersViewHolder> {

    private final List<String> imageUrls;
    private final Context context;

    /**
     * Only the URL list and context are kept; the activity and listener arguments are not stored.
     */
    public ImageListAdapter(Context context, AppCompatActivity profileActivity, List<String> ticketPromotersImages, ItemClickListener itemClickListener) {
        this.imageUrls = ticketPromotersImages;
        this.context = context;
    }

    @Override
    public TicketPromotersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TicketPromotersViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketPromotersViewHolder holder, int position) {
        SettingsPrefs.getInstance(context).getUserDetail();
        String imageUrl=imageUrls.get(position);
        // An exception while building or starting the load, such as a URL Picasso rejects, sets
        // the default image directly; failures after the load has started show the error drawable
        // instead.
        try{
            RequestCreator coverRequest = Picasso.with(this.context).load(imageUrl);
            coverRequest.placeholder(context.getResources().getDrawable(R.drawable.default_image));
            coverRequest.error(context.getResources().getDrawable(R.drawable.default_image));
            coverRequest.into(holder.ticketIcon);
        }catch(Exception e){
            holder.ticketIcon.setImageResource(R.drawable.default_image);
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so the list must not be null.
        return this.imageUrls.size();
    }
}
