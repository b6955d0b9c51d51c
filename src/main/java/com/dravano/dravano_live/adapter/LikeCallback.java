/*
 * Handles the server's reply to a PDF like request sent by PdfAdapter.sendLike. A reply with
 * error_type "200" goes to LikeUpdateRunnable on the UI thread along with the new like count. A
 * reply with status "false" shows its message. A missing, unparsable or failed reply shows a
 * generic snackbar on the row.
 */
package com.dravano.dravano_live.adapter;

import android.app.Activity;

import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.PopularEventPdfViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCallback implements StatusCallback {
    final PdfAdapter adapter;
    final PopularEventPdfViewHolder holder;
    /**
     * The like count the row showed when the request was sent; it is compared with the new count
     * to choose the icon.
     */
    final int likes;

    LikeCallback(PdfAdapter adapter, PopularEventPdfViewHolder holder, int likes) {
        this.adapter = adapter;
        this.holder = holder;
        this.likes = likes;
    }

    @Override
    public void onResponse(Integer statusCode, String response) {
        if (response != null) {
            try {
                JSONObject responseObject = new JSONObject(response);
                String errorType = responseObject.optString("error_type");
                // optInt returns 0 when countOfLikes is missing.
                String likeCount = "" + responseObject.optInt("countOfLikes");
                // The views are updated through runOnUiThread, which needs the adapter's context
                // to be an Activity.
                if (errorType.equalsIgnoreCase("200")) {
                    ((Activity) adapter.context).runOnUiThread(new LikeUpdateRunnable(this, errorType, likeCount));
                } else if ("false".equalsIgnoreCase(responseObject.optString("status"))) {
                    AppUtils.showSnackbar(holder.viewCount, responseObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showSnackbar(holder.viewCount, "OOPS! something went's wrong");
            }
        } else {
            AppUtils.showSnackbar(holder.viewCount, "OOPS! something went's wrong");
        }
    }

    @Override
    public void onError(String error) {
        AppUtils.showSnackbar(holder.viewCount, "OOPS! something went's wrong");
    }
}
