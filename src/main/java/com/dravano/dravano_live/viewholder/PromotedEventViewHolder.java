/*
 * Holds a promoted event row from adapter_pramoted_events, exposing the root layout, banner and
 * profile images, name and country texts and an unpramoted text for removing the promotion.
 */
package com.dravano.dravano_live.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;

public class PromotedEventViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout popularOrgRootLayout;
    public ImageView popularOrgImage,  popularOrgProfile;
    public TextView popularOrgName,unpromoted,popularOrgCountry;

    public PromotedEventViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.adapter_pramoted_events, parent, false));

        // The lookups reuse popular_org_* ids, so adapter_pramoted_events must declare those ids
        // as well for these fields to be found.
        popularOrgRootLayout = (RelativeLayout) itemView.findViewById(R.id.popular_org_root_layout);
        popularOrgImage = (ImageView) itemView.findViewById(R.id.popular_org_image);
        popularOrgProfile = (ImageView) itemView.findViewById(R.id.popular_org_profile);
        popularOrgName = (TextView) itemView.findViewById(R.id.popular_org_name);
        popularOrgCountry = (TextView) itemView.findViewById(R.id.popular_org_country);
        // The id is spelled unpramoted in the layout, while the field is named unpromoted.
        unpromoted = (TextView) itemView.findViewById(R.id.unpramoted);
    }
}
