/*
 * Handles the calendar events reply for one requested date. On success (error_type "200") it
 * replaces the activity's publicEvents and freeEvents, rebuilds publicDates and freeDates from
 * each entry's event_date, and posts LoadEventsRunnable to the UI thread. A reply with status
 * "false" shows its message. A null body, a JSON error or onError shows a generic snackbar, and
 * any other reply changes nothing.
 */
package com.dravano.dravano_live.activity;

import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.StatusCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventsCallback implements StatusCallback{

    /**
     * The activity whose fields this callback writes, and the date that the lists are reloaded
     * for.
     */
    final CalenderActivity activity;
    final String date;
    EventsCallback(CalenderActivity activity,String date){
        this.activity=activity;
        this.date=date;
    }
    @Override
    public void onResponse(Integer statusCode, String response) {
        if (response != null) {

            try {
                JSONObject objResponse = new JSONObject(response);
                if (objResponse.optString("error_type").equalsIgnoreCase("200")) {

                    // getJSONObject throws when "response" is missing, which lands in the catch
                    // below.
                    JSONObject jResponse = objResponse.getJSONObject("response");

                    if (jResponse != null) {
                        activity.publicEvents = jResponse.optJSONArray("publicEvents");
                        activity.freeEvents = jResponse.optJSONArray("freeEvents");
                        // A missing array counts as empty; loadEventsForDate reads both.
                        if (activity.publicEvents == null) {
                            activity.publicEvents = new JSONArray();
                        }
                        if (activity.freeEvents == null) {
                            activity.freeEvents = new JSONArray();
                        }

                        int pArlen = activity.publicEvents.length();
                        activity.publicDates = new ArrayList<>();
                        for(int i=0; i < pArlen; i++){
                            JSONObject paObj = activity.publicEvents.optJSONObject(i);
                            // optString gives "" for a missing date, so the dates list keeps one
                            // entry per event, in reply order.
                            String pDate = paObj.optString("event_date");
                            activity.publicDates.add(pDate);
                        }

                        int fArlen = activity.freeEvents.length();
                        activity.freeDates = new ArrayList<>();
                        for(int j=0; j < fArlen; j++){
                            JSONObject faObj = activity.freeEvents.optJSONObject(j);
                            String fDate = faObj.optString("event_date");
                            activity.freeDates.add(fDate);
                        }
                        // All activity fields are set before this is posted, so the runnable reads
                        // the new data. List and grid updates run on the UI thread.
                        activity.runOnUiThread(new LoadEventsRunnable(this));
                    }

                } else if ("false".equalsIgnoreCase(objResponse.optString("status"))) {
                    AppUtils.showSnackbar(activity.calendarGrid, objResponse.optString("message"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                AppUtils.showSnackbar(activity.calendarGrid, "OOPS! something went's wrong");
            }
        } else {

            AppUtils.showSnackbar(activity.calendarGrid, "OOPS! something went's wrong");
        }

    }

    @Override
    public void onError(String message) {
        AppUtils.showSnackbar(activity.calendarGrid, "OOPS! something went's wrong");
    }
}
