package com.dravano.dravano_live.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public final class DownloadHelper {
    public static void downloadFromUrl(String url, final ImageButton downloadBtn, Context context, String title,
                                       final ProgressBar progressBar, String eventId) {
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_MOVIES, "catchup_" + eventId + ".mp4");
        final long downloadId = manager.enqueue(request);

        final SettingsPrefs prefs = SettingsPrefs.getInstance(context);
        prefs.setDownloadingVideoId(downloadId);
        prefs.setDownloadingCatchupId(eventId);
        prefs.setDownloadingCatchupProgress(0);
        prefs.setDownloadingBegin(true);
        downloadBtn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                int status = DownloadManager.STATUS_FAILED;
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    if (total > 0) {
                        int progress = (int) (done * 100 / total);
                        progressBar.setProgress(progress);
                        prefs.setDownloadingCatchupProgress(progress);
                    }
                }
                if (cursor != null) cursor.close();
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    prefs.setDownloadingBegin(false);
                    progressBar.setVisibility(View.GONE);
                    downloadBtn.setEnabled(true);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }
}
