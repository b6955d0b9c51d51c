/*
 * Receives the ticket-validation response and posts one UI runnable to the activity. An error_type
 * of "200" posts ShowSuccessRunnable, and a status of "false" posts ShowInfoDialogRunnable with
 * the server message. An unparsable, null or failed response posts a generic dialog runnable.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;

import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket validation result call back
 **/
class TicketValidationCallback implements StatusCallback {
    final ScanTicketFragment fragment;
    final String ticketToken;

    TicketValidationCallback(ScanTicketFragment fragment, String token) {
        this.fragment = fragment;
        this.ticketToken = token;
    }

    @Override
    public void onResponse(Integer resultCode, final String msg) {
        // When the fragment is detached there is no activity, so the result is dropped without any
        // dialog.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (msg != null) {
            try {
                JSONObject jsonObject = new JSONObject(msg);

                // optString yields "" for a missing key, so a response without error_type falls
                // through to the status check. For example, {"error_type":"200","message":"Ticket
                // valid"} shows the toast "Ticket valid".
                String status_code = jsonObject.optString("error_type");
                final String msg1 = jsonObject.optString("message");
                if (status_code.equalsIgnoreCase("200")) {
                    activity.runOnUiThread(new ShowSuccessRunnable(this, msg1));
                } else if ("false".equalsIgnoreCase(jsonObject.optString("status"))) {
                    activity.runOnUiThread(new ShowInfoDialogRunnable(this, msg1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.runOnUiThread(new JsonErrorRunnable(this));
            }
        } else {
            activity.runOnUiThread(new NullResponseRunnable(this));
        }
    }

    @Override
    public void onError(String msg) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new FailureRunnable(this));
    }
}
