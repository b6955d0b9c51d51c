/*
 * Pages through AppPromoter images in a ViewPager. Each page inflates adappromoters and loads the
 * promoter's image URL with Picasso, showing appicon while loading or on failure. getPageWidth
 * returns 0.3, so each page takes three tenths of the pager's width and several pages show at
 * once.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.model.AppPromoter;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PromoterPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<AppPromoter> promoters;

    LayoutInflater inflater;


    public PromoterPagerAdapter(Context context, ArrayList<AppPromoter> promoters) {
        this.context = context;
        this.promoters = promoters;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return promoters.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page root must be a LinearLayout, since both this check and destroyItem cast the
        // page object to one.
        return view == ((LinearLayout) object);
    }




    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.adappromoters, container,
                false);



        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv);

        AppPromoter promoter = promoters.get(position);
        Log.e("11",promoters.get(position).getImageUrl());
        // Exceptions while building the request are ignored, which leaves the image view as it was
        // inflated.
        try {
            RequestCreator imageRequest = Picasso.with(context).load(promoter.getImageUrl());
            imageRequest.placeholder(R.drawable.appicon);
            imageRequest.error(R.drawable.appicon);
            imageRequest.into(imageView);
        } catch (Exception e) {}




        // The page is added to the container here and removed in destroyItem, as PagerAdapter
        // requires.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public float getPageWidth(int position) {
        return 0.3f;

    }
}
