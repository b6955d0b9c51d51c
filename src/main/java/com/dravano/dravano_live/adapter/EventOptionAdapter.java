/*
 * Shows catch-up options as rows of titled icons and highlights the one the user taps in white on
 * a red background. A tap first reports the option's id and title to
 * NewEventDetails.onCatchupSelected, then records the tapped position and rebinds all rows so the
 * highlight moves. The selection lives only in this adapter instance and starts unset, so no row
 * is highlighted until the first tap.
 */
package com.dravano.dravano_live.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.NewEventDetails;
import com.dravano.dravano_live.binding.CatchupItemBinding;
import com.dravano.dravano_live.model.CatchupEvent;

import java.util.ArrayList;

public class EventOptionAdapter extends RecyclerView.Adapter<EventOptionAdapter.OptionViewHolder> {

    private final ArrayList<CatchupEvent> options;
    /**
     * -1 matches no position, so every row draws unselected until a tap sets a real index.
     */
    int selectedPosition=-1;
    private final NewEventDetails activity;

    public EventOptionAdapter(NewEventDetails activity,ArrayList<CatchupEvent> options) {
        this.activity = activity;
        this.options = options;
    }


   @Override
    public void onBindViewHolder(final OptionViewHolder optionItemViewHolder, final int position) {
        final CatchupEvent option = options.get(position);
        // Both branches set the text color and background, so a rebind always clears the highlight
        // from a row that has lost it.
        if(position ==selectedPosition)
        {
            optionItemViewHolder.binding.title.setTextColor(Color.parseColor("#FFFFFF"));
            optionItemViewHolder.binding.rootLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.llred5));
        }else
        {
            optionItemViewHolder.binding.title.setTextColor(Color.parseColor("#595959"));
            optionItemViewHolder.binding.rootLayout.setBackground(null);
        }
        // An exception from building or starting the Picasso request is caught here, so a bad
        // image URL does not stop the title and click listener below from being bound.
        try {
            Picasso.with(activity).load(option.getImageUrl()).into(optionItemViewHolder.binding.icon);
        }catch (Exception e)
        {

        }
        optionItemViewHolder.binding.title.setText(option.getTitle());
        optionItemViewHolder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onCatchupSelected(option.getId(), option.getTitle());
                // position is the index captured when this row was bound.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }



    @Override
    public OptionViewHolder onCreateViewHolder(final ViewGroup viewGroup, int position) {
        CatchupItemBinding binding = CatchupItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);

        return new OptionViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView pools holders by view
     * type, so a holder is only rebound to the position it was created for, and each new position
     * inflates its own holder.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public CatchupItemBinding binding;

        public OptionViewHolder(CatchupItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
