/*
 * Applies a successful like reply to a PDF row on the UI thread. It writes the new count, then
 * shows the grey icon if the count dropped below the earlier one and the liked icon otherwise. For
 * example, 5 before and 4 after gives the grey icon.
 */
package com.dravano.dravano_live.adapter;

import com.dravano.dravano_live.R;

class LikeUpdateRunnable implements Runnable {
    final String status;
    final String count;
    final LikeCallback callback;

    LikeUpdateRunnable(LikeCallback callback, String status, String count) {
        this.callback = callback;
        this.status = status;
        this.count = count;
    }

    @Override
    public void run() {
        if (status.equalsIgnoreCase("200")) {
            callback.holder.likeCount.setText(count + "");
            int newCount = Integer.parseInt(count);
            if (callback.likes > newCount) {
                callback.holder.likeIcon.setImageResource(R.drawable.like_grey);
            } else {
                callback.holder.likeIcon.setImageResource(R.drawable.liked_icon);
            }
        }
    }
}
