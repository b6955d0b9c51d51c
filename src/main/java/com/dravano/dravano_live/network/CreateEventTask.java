/*
 * Uploads a new event as a multipart form to createEvent. The form carries the session's user id,
 * the event's schedule, location, category, gift and pricing fields, and an optional PNG image.
 * onPreExecute shows a progress dialog on the main thread. doInBackground builds the parts, posts
 * them through AuthenticatedClient, and passes the status and body text to the StatusCallback. The
 * dialog is dismissed on both the success path and the exception path.
 */
package com.dravano.dravano_live.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import com.dravano.dravano_live.model.EventDetails;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.ProgressUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import java.io.ByteArrayOutputStream;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class CreateEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = CreateEventTask.class.getSimpleName();
    /**
     * Holds every value sent except userId. The task does not check these values before upload, so
     * empty or inconsistent fields go to the server as given.
     */
    private final EventDetails event;
    private final UserSession session;
    private final StatusCallback callback;
    private final Context context;

    public CreateEventTask(Context context, EventDetails event, UserSession session, StatusCallback callback) {
        this.event = event;
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = "https://www.eventapp.example/api_v5/secure/createEvent";
        Log.d(tag, "url " + url);
        try {
            MultipartBuilder formBuilder = new MultipartBuilder();
            // multipart/form-data is needed for the file part; parts keep the order of the calls
            // below.
            formBuilder.type(MultipartBuilder.FORM);
            formBuilder.addFormDataPart("userId", session.getUserId() + "");
            formBuilder.addFormDataPart("title", event.getTitle());
            formBuilder.addFormDataPart("startDate", event.getStartDate());
            formBuilder.addFormDataPart("startTime", event.getStartTime());
            formBuilder.addFormDataPart("endDate", event.getEndDate());
            formBuilder.addFormDataPart("endTime", event.getEndTime());
            formBuilder.addFormDataPart("location", event.getLocation());
            formBuilder.addFormDataPart("categoryId", event.getCategoryId() + "");
            formBuilder.addFormDataPart("eventType", event.getEventType() + "");
            formBuilder.addFormDataPart("description", event.getDescription());
            formBuilder.addFormDataPart("giftType", event.getGiftType() + "");
            formBuilder.addFormDataPart("giftRemarks", event.getGiftRemarks());
            // Whatever type these getters return, concatenation sends its text form; a cost of 25
            // is sent as "25".
            formBuilder.addFormDataPart("isPaidEvent", event.getIsPaidEvent() + "");
            formBuilder.addFormDataPart("isEventDiscountAvailable", event.getIsEventDiscountAvailable() + "");
            formBuilder.addFormDataPart("costOfEvent", event.getCostOfEvent() + "");
            formBuilder.addFormDataPart("discountPercent", event.getDiscountPercent() + "");
            // discountCode is also concatenated, so if the getter returns a null object it is sent
            // as the text "null" rather than an empty value.
            formBuilder.addFormDataPart("discountCode", event.getDiscountCode() + "");
            // The image goes in "userfile"; without one, userfile is sent as an empty text field.
            Bitmap bitmap = event.getEventImage();
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encodes the whole bitmap to PNG bytes in memory. PNG is lossless, so the value
                // 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                formBuilder.addFormDataPart("userfile", "profile_pic.png", RequestBody.create(MediaType.parse("image/png"), stream.toByteArray()));
            } else {
                formBuilder.addFormDataPart("userfile", "");
            }
            Response response = new AuthenticatedClient().executeWithAuth(formBuilder.build(), url, context);
            String responseStr = response.body().string();
            Log.d(tag, "responseStr " + responseStr);
            Log.d(tag, "response.code() :" + response.code());
            // Reached for any HTTP status. The callback runs on the worker thread, before the
            // dialog is dismissed.
            callback.onResponse(response.code(), responseStr);
            ProgressUtils.dismissProgress();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(tag, "exception " + ex.getMessage());
            ProgressUtils.dismissProgress();
            callback.onError(ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
