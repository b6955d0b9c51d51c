/*
 * Lets the user enter an event code of up to six characters and opens that event's details. The
 * button handler rejects blank input and otherwise calls fetchEventDetails, which sends the
 * trimmed code with the stored user session through EventDetailTask. On an error_type of "200" the
 * reply's arrays are handed to NewEventDetails as string extras, and any other error_type shows
 * the server's message. Parse failures, null replies and task errors show a generic snackbar. Each
 * of these messages is posted to the UI thread only while the fragment still has an activity.
 */
package com.dravano.dravano_live.activity.broadcastevent;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravano.dravano_live.activity.NewEventDetails;
import com.dravano.dravano_live.binding.ViewEventBinding;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.EventDetailTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailsFragment extends Fragment {
    private ViewEventBinding binding;
    /**
     * Hides the keyboard first, so it closes even when the network check fails and only the
     * connection snackbar appears.
     */
    private void fetchEventDetails() {
        AppUtils.hideKeyboard(getActivity());
        UserSession userSession = SettingsPrefs.getInstance(getActivity()).getUserDetail();
        if (AppUtils.isNetworkAvailable(getActivity())) {

            Log.e("noti event id",""+binding.codeInput.getText().toString().trim());
            EventDetailTask  taskEvent=  new EventDetailTask(getActivity(), userSession, binding.codeInput.getText().toString().trim(),
                    new StatusCallback() {
                        @Override
                        public void onResponse(Integer resultCode, String response) {

                            if (response != null) {
                                JSONObject jsonResponse = null;
                                try {
                                    jsonResponse = new JSONObject(response);

                                    // Only "200" counts as success here; a reply without
                                    // error_type gives "" and is handled as a failure that shows
                                    // the server message.
                                    String errorType = jsonResponse.optString("error_type");

                                    if (errorType.equalsIgnoreCase("200")) {
                                        // A missing "response" object throws and is reported
                                        // through the generic snackbar in the catch block.
                                        JSONObject jsonObject = jsonResponse.getJSONObject("response");

                                        if (jsonObject != null && getActivity() != null) {

                                            // optJSONArray returns null for an absent or non-array
                                            // key, and string concatenation then turns it into the
                                            // text "null". Otherwise the extra holds the array's
                                            // JSON text, which NewEventDetails has to parse back.
                                            // Three arrays are passed: eventdetail, eventPromoters
                                            // and catchupEventList.
                                            final JSONArray eventdetail               = jsonObject.optJSONArray("eventdetail");

                                                final JSONArray eventPromoters = jsonObject.optJSONArray("eventPromoters");

                                                startActivity(new Intent(getActivity(),NewEventDetails.class)
                                                        .putExtra("eventdetail",""+eventdetail).putExtra("eventdetail",""+eventdetail)
                                                        .putExtra("eventPromoters",""+eventPromoters)
                                                        .putExtra("eventdetail",""+eventdetail)
                                                        .putExtra("catchupEventList",""+jsonObject.optJSONArray("catchupEventList")));

                                        }
                                    } else {

                                        // The server's "message" is shown as given; optString
                                        // yields an empty snackbar text when it is missing.
                                        final JSONObject finalJsonResponse = jsonResponse;
                                        if (getActivity() != null) {
                                            Log.e("1","3");
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.e("1","2");
                                                    AppUtils.showSnackbar(binding.codeInput,
                                                            finalJsonResponse.optString("message"));
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                AppUtils.showSnackbar(binding.codeInput,
                                                        "OOPS! something went's wrong");
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            AppUtils.showSnackbar(binding.codeInput, "OOPS! something went's wrong");
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {

                            // Task failures show a fixed message; errorMessage is not displayed.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        AppUtils.showSnackbar(binding.codeInput, "OOPS! something went's wrong");
                                    }
                                });
                            }
                        }
                    });
            taskEvent.execute();

        } else {
            // Without a network connection no request is sent and only this snackbar appears.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showSnackbar(binding.codeInput, "Please check intenet connection");
                    }
                });
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ViewEventBinding.inflate(inflater, container, false);
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                // Both branches cap input at six characters, so pasting "ABCDEFGH" keeps "ABCDEF";
                // only API 26 also forces capitals.
                binding.codeInput.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
            } else {
                // Caps input at 6 characters. setFilters replaces the whole array rather than
                // adding to it, so each branch sets every filter it needs.
                binding.codeInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6) });
            }

        } catch (Exception ignore) { }
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input made only of spaces trims to empty and shows "Enter Code" without sending
                // a request.
                if (TextUtils.isEmpty(binding.codeInput.getText().toString().trim())) {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                AppUtils.showSnackbar(binding.codeInput, "Enter Code");
                            }
                        });
                    }

                } else {
                    fetchEventDetails();
                }
            }
        });

        return binding.getRoot();
    }
}
