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

import e.f.a.t;
import e.f.a.u;
import e.f.a.y;
import e.f.a.z;

/**
 * Uploads edited event details as a multipart request, with the event image when one is set.
 * eventId comes from the constructor, not from the event object.
 */
public class UpdateEventTask extends AsyncTask<Void, Void, Void> {

    private final String tag = UpdateEventTask.class.getSimpleName();
    private final UserSession session;
    private final EventDetails event;
    private final StatusCallback callback;
    private final Context context;
    private final Integer eventId;

    public UpdateEventTask(Context context, EventDetails event, UserSession session, Integer eventId, StatusCallback callback) {
        this.event = event;
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.eventId = eventId;
    }

    /**
     * event must not be null. The null check below guards only the image, and every field after it
     * is read from event. Always returns null; the result arrives only through the callback.
     */
    private String updateEvent(EventDetails event, UserSession usersession) {

        String url = "https://www.eventapp.example/api_v5/secure/updateEvent";

        Log.d(tag, "userRegisteration URL :" + url);
        Log.e("update event URL: ", url);

        t MEDIA_TYPE_PNG = t.c("image/png");

        try {

            Bitmap bitmap;

            byte[] compresedBytes = null;

            if(event!=null) {

                if (event.getEventImage() != null) {
                    bitmap = event.getEventImage();

                    Log.d(tag, "bitmap: " + bitmap.toString());
                    Log.e("update event bitmap: ", bitmap.toString());

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    // The whole bitmap is re-encoded into memory, so the byte array holds the full
                    // encoded image before upload.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    compresedBytes = stream.toByteArray();
                }
            }

            y requestBody = null;

            // Multipart form; the image goes in "userfile" when the event has one
            if(compresedBytes == null) {

                // Both branches send the same fields in the same order, and only the userfile part
                // differs. When adding a field, keep both branches in sync.
                u formBuilder = new u();
                formBuilder.i(u.f);
                // userId comes from the session, not from the event.
                formBuilder.d("userId", usersession.getUserId() + "");
                formBuilder.d("title", event.getTitle());
                formBuilder.d("startDate", event.getStartDate());
                formBuilder.d("startTime", event.getStartTime());
                formBuilder.d("endDate", event.getEndDate());
                formBuilder.d("endTime", event.getEndTime());
                formBuilder.d("location", event.getLocation());
                formBuilder.d("categoryId", event.getCategoryId() + "");
                formBuilder.d("eventType", event.getEventType() + "");
                formBuilder.d("description", event.getDescription());
                formBuilder.d("giftType", event.getGiftType() + "");
                formBuilder.d("giftRemarks", event.getGiftRemarks());
                formBuilder.d("eventId", eventId+"");
                // Without an image, userfile is still sent, as an empty text field.
                formBuilder.d("userfile", "");
                formBuilder.d("isPaidEvent", event.getIsPaidEvent() + "");
                formBuilder.d("isEventDiscountAvailable", event.getIsEventDiscountAvailable() + "");
                formBuilder.d("costOfEvent", event.getCostOfEvent()+"");
                formBuilder.d("discountPercent", event.getDiscountPercent()+"");
                // String concatenation turns a null into the text "null". For example, a missing
                // discount code is sent as "null".
                formBuilder.d("discountCode", event.getDiscountCode()+"");
                requestBody = formBuilder.h();
            }else{
                u formBuilder = new u();
                formBuilder.i(u.f);
                formBuilder.d("userId", usersession.getUserId() + "");
                formBuilder.d("title", event.getTitle());
                formBuilder.d("startDate", event.getStartDate());
                formBuilder.d("startTime", event.getStartTime());
                formBuilder.d("endDate", event.getEndDate());
                formBuilder.d("endTime", event.getEndTime());
                formBuilder.d("location", event.getLocation());
                formBuilder.d("categoryId", event.getCategoryId() + "");
                formBuilder.d("eventType", event.getEventType() + "");
                formBuilder.d("description", event.getDescription());
                formBuilder.d("giftType", event.getGiftType() + "");
                formBuilder.d("giftRemarks", event.getGiftRemarks());
                formBuilder.d("eventId", eventId + "");
                // Here userfile carries the encoded bytes from above instead of text.
                formBuilder.e("userfile", "profile_pic.png", y.e(MEDIA_TYPE_PNG, compresedBytes));
                formBuilder.d("isPaidEvent", event.getIsPaidEvent() + "");
                formBuilder.d("isEventDiscountAvailable", event.getIsEventDiscountAvailable() + "");
                formBuilder.d("costOfEvent", event.getCostOfEvent()+"");
                formBuilder.d("discountPercent", event.getDiscountPercent()+"");
                formBuilder.d("discountCode", event.getDiscountCode()+"");
                requestBody = formBuilder.h();
            }

            AuthenticatedClient client = new AuthenticatedClient();

            z resp = client.executeWithAuth(requestBody, url, context);
            final String responseStr = resp.k().z();

            Log.e("isDiscountAvail", event.getIsEventDiscountAvailable() + "");
            Log.d(tag, "response.code() :" + resp.o());

            Log.e("update response Str: ", responseStr);

            Log.e("update resp.code(): ", resp.o() + "");

            // Called on the worker thread, before the dialog is dismissed. If it throws, onError
            // is also called.
            callback.onResponse(resp.o(), responseStr);

            ProgressUtils.dismissProgress();

        } catch (Exception e) {
            e.printStackTrace();
            ProgressUtils.dismissProgress();

            callback.onError(e.getMessage());
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        updateEvent(event, session);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            ProgressUtils.showProgress(context, "Please wait...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
