/*
 * Updates an existing event by posting its details, plus an optional PNG image, as a multipart
 * form through AuthenticatedClient on a background thread. doInBackground hands the stored
 * EventDetails and UserSession to updateEvent. updateEvent compresses the event image when there
 * is one, builds one of two forms that differ only in the userfile part, and reports the status
 * code and body through the StatusCallback. A progress dialog is shown in onPreExecute and
 * dismissed after the callback or in the catch. The event id comes from the constructor, not from
 * the EventDetails.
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

public class UpdateEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = UpdateEventTask.class.getSimpleName();
    private final UserSession session;
    private final EventDetails event;
    private final StatusCallback callback;
    private final Context context;
    /**
     * Sent as the eventId part; because it is boxed, a null id is sent as the text "null".
     */
    private final Integer eventId;

    public UpdateEventTask(Context context, EventDetails event, UserSession session, Integer eventId, StatusCallback callback) {
        this.event = event;
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
    }

    /**
     * Takes the event and session as parameters, which doInBackground fills from the fields. It
     * always returns null, and the outcome goes to the callback on the worker thread.
     */
    private String updateEvent(EventDetails event, UserSession usersession) {

        String url = "https://www.eventapp.example/api_v5/secure/updateEvent";

        Log.d(tag, "userRegisteration URL :" + url);
        Log.e("update event URL: ", url);

        // Labels the file part with the same format that the compression below produces.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

        try {

            Bitmap bitmap;

            // Stays null unless the event carries an image; null selects the branch that sends
            // userfile as an empty text field.
            byte[] compresedBytes = null;

            if(event!=null) {

                if (event.getEventImage() != null) {
                    bitmap = event.getEventImage();

                    Log.d(tag, "bitmap: " + bitmap.toString());
                    Log.e("update event bitmap: ", bitmap.toString());

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    // PNG is lossless, so the quality argument of 100 does not change the output;
                    // the whole encoded image is built in memory before upload.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    // The full encoded image becomes one byte array and is sent as a single part.
                    compresedBytes = stream.toByteArray();
                }
            }

            RequestBody requestBody = null;

            // Multipart form; the image goes in "userfile" when the event has one
            if(compresedBytes == null) {

                MultipartBuilder formBuilder = new MultipartBuilder();
                formBuilder.type(MultipartBuilder.FORM);
                // The field order here matches the other branch, so both forms send the same parts
                // in the same order apart from userfile.
                formBuilder.addFormDataPart("userId", usersession.getUserId() + "");
                formBuilder.addFormDataPart("title", event.getTitle());
                formBuilder.addFormDataPart("startDate", event.getStartDate());
                formBuilder.addFormDataPart("startTime", event.getStartTime());
                formBuilder.addFormDataPart("endDate", event.getEndDate());
                formBuilder.addFormDataPart("endTime", event.getEndTime());
                formBuilder.addFormDataPart("location", event.getLocation());
                // Values joined with an empty string are sent as their String.valueOf text, so a
                // categoryId of 3 goes out as "3".
                formBuilder.addFormDataPart("categoryId", event.getCategoryId() + "");
                formBuilder.addFormDataPart("eventType", event.getEventType() + "");
                formBuilder.addFormDataPart("description", event.getDescription());
                formBuilder.addFormDataPart("giftType", event.getGiftType() + "");
                formBuilder.addFormDataPart("giftRemarks", event.getGiftRemarks());
                formBuilder.addFormDataPart("eventId", eventId+"");
                // Without an image, the userfile part is still present as a plain field with an
                // empty value.
                formBuilder.addFormDataPart("userfile", "");
                formBuilder.addFormDataPart("isPaidEvent", event.getIsPaidEvent() + "");
                formBuilder.addFormDataPart("isEventDiscountAvailable", event.getIsEventDiscountAvailable() + "");
                formBuilder.addFormDataPart("costOfEvent", event.getCostOfEvent()+"");
                formBuilder.addFormDataPart("discountPercent", event.getDiscountPercent()+"");
                // Concatenation turns a null discount code into the text "null" instead of leaving
                // the part out.
                formBuilder.addFormDataPart("discountCode", event.getDiscountCode()+"");
                requestBody = formBuilder.build();
            }else{
                MultipartBuilder formBuilder = new MultipartBuilder();
                formBuilder.type(MultipartBuilder.FORM);
                formBuilder.addFormDataPart("userId", usersession.getUserId() + "");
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
                formBuilder.addFormDataPart("eventId", eventId + "");
                // The file part always carries the filename profile_pic.png and type image/png,
                // whatever the event is.
                formBuilder.addFormDataPart("userfile", "profile_pic.png", RequestBody.create(MEDIA_TYPE_PNG, compresedBytes));
                formBuilder.addFormDataPart("isPaidEvent", event.getIsPaidEvent() + "");
                formBuilder.addFormDataPart("isEventDiscountAvailable", event.getIsEventDiscountAvailable() + "");
                formBuilder.addFormDataPart("costOfEvent", event.getCostOfEvent()+"");
                formBuilder.addFormDataPart("discountPercent", event.getDiscountPercent()+"");
                formBuilder.addFormDataPart("discountCode", event.getDiscountCode()+"");
                requestBody = formBuilder.build();
            }

            // executeWithAuth returns the Response directly, so the worker thread waits here until
            // it arrives or an exception is thrown.
            AuthenticatedClient client = new AuthenticatedClient();

            Response resp = client.executeWithAuth(requestBody, url, context);
            final String responseStr = resp.body().string();

            Log.e("isDiscountAvail", event.getIsEventDiscountAvailable() + "");
            Log.d(tag, "response.code() :" + resp.code());

            Log.e("update response Str: ", responseStr);

            Log.e("update resp.code(): ", resp.code() + "");

            // Called before dismissProgress, so the dialog is still up while the callback runs; an
            // exception from the callback is caught and reported through onError as well.
            callback.onResponse(resp.code(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            ProgressUtils.dismissProgress();

            // The message may be null; the dialog has already been dismissed by this point.
            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Passes the constructor's event and session to updateEvent and discards the returned
        // value.
        updateEvent(event, session);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Exceptions from showing the dialog are printed, and the update still runs.
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
