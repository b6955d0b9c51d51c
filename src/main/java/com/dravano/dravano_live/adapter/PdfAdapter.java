/*
 * Lists PDFs from a JSON array as rows with a banner image, name, date, like count and view count.
 * Tapping a row passes its JSON object to ItemClickListener. Tapping the like icon sends a request
 * through LikePdfTask when a network is available. LikeCallback and then LikeUpdateRunnable update
 * that row's count and icon from the reply.
 */
package com.dravano.dravano_live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.LikePdfTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.PopularEventPdfViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PdfAdapter extends RecyclerView.Adapter<PopularEventPdfViewHolder> {
    final Context context;
    private final JSONArray pdfs;
    private final ItemClickListener listener;
    /**
     * The mode sent by the most recent like tap: 1 when the row's status was "Unlike", otherwise
     * 2. All rows share this field, and it is overwritten before each request.
     */
    int likeMode = 2;

    public PdfAdapter(Context context, String label, JSONArray pdfArray, ItemClickListener itemClickListener) {
        pdfs = pdfArray;
        this.context = context;
        listener = itemClickListener;
    }

    /**
     * With no network it shows a snackbar and sends nothing. likes is passed on to LikeCallback as
     * the count to compare with the server's new count.
     */
    private void sendLike(PopularEventPdfViewHolder popularEventPdfViewHolder, String pdfId, String likeStatus, int likes, String currentStatus) {
        UserSession userDetail = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new LikePdfTask(context, userDetail, pdfId, likeStatus, new LikeCallback(this, popularEventPdfViewHolder, likes)).execute(new Void[0]);
            return;
        }
        AppUtils.showSnackbar(popularEventPdfViewHolder.viewCount, "Please check intenet connection");
    }

    @Override
    public int getItemCount() {
        return pdfs.length();
    }

    public JSONObject getPdf(int i) {
        return pdfs.optJSONObject(i);
    }

    @Override
    public void onBindViewHolder(PopularEventPdfViewHolder popularEventPdfViewHolder, final int i) {
        SettingsPrefs.getInstance(context).getUserDetail();
        final JSONObject pdf = getPdf(i);
        // Any exception while building the Picasso request falls back to the default image, so the
        // row still binds.
        try {
            RequestCreator load = Picasso.with(context).load(pdf.optString("pdfImage"));
            load.placeholder(context.getResources().getDrawable(R.drawable.default_image));
            load.error(context.getResources().getDrawable(R.drawable.default_image));
            load.into(popularEventPdfViewHolder.bannerImage);
        } catch (Exception e) {
            popularEventPdfViewHolder.bannerImage.setImageResource(R.drawable.default_image);
        }
        final int pdfId = pdf.optInt("pdfId");
        String pdfName = pdf.optString("pdfName");
        String pdfDate = pdf.optString("pdfDate");
        pdf.optString("pdfLink");
        // optInt returns 0 for missing totals, so such rows show "0".
        final int totalLikes = pdf.optInt("pdfTotalLikes");
        int totalViews = pdf.optInt("pdfTotalViews");
        final String likeStatus = pdf.optString("pdfLikeStatus");
        popularEventPdfViewHolder.heading.setText(pdfName);
        popularEventPdfViewHolder.startDate.setText(pdfDate);
        TextView likeCountView = popularEventPdfViewHolder.likeCount;
        StringBuilder likeText = new StringBuilder();
        likeText.append(totalLikes);
        likeText.append("");
        likeCountView.setText(likeText.toString());
        TextView viewCountView = popularEventPdfViewHolder.viewCount;
        StringBuilder viewText = new StringBuilder();
        viewText.append(totalViews);
        viewText.append("");
        viewCountView.setText(viewText.toString());
        popularEventPdfViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(pdf, "");
            }
        });
        final PopularEventPdfViewHolder likeHolder = popularEventPdfViewHolder;
        popularEventPdfViewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPdf(i);
                // likeStatus is the value captured at bind time and is not read again from the
                // JSON, so repeated taps before a rebind send the same mode; "Unlike" sends "1".
                if (likeStatus.equalsIgnoreCase("Unlike")) {
                    likeMode = 1;
                } else {
                    likeMode = 2;
                }
                PdfAdapter pdfAdapter = PdfAdapter.this;
                PopularEventPdfViewHolder popularEventPdfViewHolder = likeHolder;
                StringBuilder idText = new StringBuilder();
                idText.append(pdfId);
                idText.append("");
                // The id and the mode go to the task as text, so id 42 becomes "42".
                String pdfIdText = idText.toString();
                StringBuilder modeText = new StringBuilder();
                modeText.append(likeMode);
                modeText.append("");
                pdfAdapter.sendLike(popularEventPdfViewHolder, pdfIdText, modeText.toString(), totalLikes, likeStatus);
            }
        });
    }

    @Override
    public PopularEventPdfViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PopularEventPdfViewHolder(LayoutInflater.from(viewGroup.getContext()), viewGroup);
    }
}
