/*
 * Lets the user type an event code and ask the server for broadcast access. The button handler in
 * onCreateView rejects blank input; otherwise it hides the keyboard and calls submitEventCode,
 * which sends the trimmed code with the stored user session through GetMediaTask. The callback
 * reads the JSON reply. An error_type of "200" opens GoLiveActivity with the event's data, while
 * "210" or a status of "false" shows the server message in showPopup. Unreadable or null replies
 * show a snackbar. Work from the response path is posted through runOnUiThread only after checking
 * that the fragment still has an activity.
 */
package com.dravano.dravano_live.activity.broadcastevent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.GoLiveActivity;
import com.dravano.dravano_live.binding.BroadcastEventBinding;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.GetMediaTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterCodeFragment extends Fragment {
    /**
     * Set in onCreateView; the click handler and every callback reach the input field through it.
     */
    private BroadcastEventBinding binding;
    /**
     * Without a network connection no request is made and only a snackbar appears. The code is
     * read when this runs, so an input of "  ab12 " is sent as "ab12".
     */
    private void submitEventCode() {

        UserSession userSession = SettingsPrefs.getInstance(getActivity()).getUserDetail();
        if (AppUtils.isNetworkAvailable(getActivity())) {
            GetMediaTask mediaTask=new GetMediaTask(getActivity(), userSession, binding.codeInput.getText().toString().trim(),
                    new StatusCallback() {
                        @Override
                        public void onResponse(Integer resultCode, String response) {

                            if (response != null) {
                                JSONObject jsonResponse = null;
                                try {
                                    AppUtils.hideKeyboard(getActivity());
                                    jsonResponse = new JSONObject(response);

                                    // optString gives "" and optInt gives 0 when a key is absent,
                                    // so a reply without error_type matches neither "200" nor
                                    // "210" and falls through to the status check. The codes are
                                    // compared as text, ignoring case.
                                    String errorType = jsonResponse.optString("error_type");
                                    final int eventType = jsonResponse.optInt("event_type");

                                    if (errorType.equalsIgnoreCase("200")) {
                                        // getJSONObject throws when "response" is missing, which
                                        // lands in the JSONException branch and its generic
                                        // snackbar.
                                        JSONObject jsonObject = jsonResponse.getJSONObject("response");
                                        String eventCode = jsonObject.optString("eventCode");
                                        String eventArtist = jsonObject.optString("eventCategoryName");
                                        if (jsonObject != null && getActivity() != null) {
                                            AppUtils.hideKeyboard(getActivity());

                                            // GoLiveActivity receives the whole response object as
                                            // a JSON string, plus the code, category name and
                                            // event type as separate extras and a true
                                            // "mediaBroadcast" flag.
                                            Intent goLiveIntent =
                                                    new Intent(getActivity(), GoLiveActivity.class);
                                            goLiveIntent.putExtra("eventObj", jsonObject.toString());
                                            goLiveIntent.putExtra("mediaBroadcast", true);
                                            goLiveIntent.putExtra("event_code", eventCode);
                                            goLiveIntent.putExtra("event_category_name", eventArtist);
                                            goLiveIntent.putExtra("eventType", eventType);

                                            getActivity().startActivity(goLiveIntent);
                                        }
                                    } else if (errorType.equalsIgnoreCase("210")) {

                                        final JSONObject finalJsonResponse = jsonResponse;
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    String message = finalJsonResponse.optString("message");
                                                    showPopup(message);
                                                }
                                            });
                                        }

                                    } else if ("false".equalsIgnoreCase(jsonResponse.optString("status"))) {

                                        final JSONObject finalJsonResponse1 = jsonResponse;
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    String message = finalJsonResponse1.optString("message");
                                                    showPopup(message);
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Reached both for reply text that is not valid JSON and for a
                                    // success reply missing its "response" object.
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

                                            AppUtils.showSnackbar(binding.codeInput,
                                                    "OOPS! something went's wrong");
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {

                            // Any task error shows the same fixed text; errorMessage itself is not
                            // displayed.
                            AppUtils.showSnackbar(binding.codeInput, "OOPS! something went's wrong");
                        }
                    });
            mediaTask.execute();
        } else {
            AppUtils.showSnackbar(binding.codeInput, "Please check intenet connection");
        }
    }
    /**
     * Display an interactive dialog popup.
     */
    private void showPopup(String message) {

        // Reuses the shared two-button popup layout as a one-button notice. The no button is
        // hidden, and the yes button, relabelled "Ok", only dismisses the dialog.
        final Dialog popupDialog = new Dialog(getActivity());
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup_common);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the size changes to wrap the
        // content.
        lp.copyFrom(popupDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        popupDialog.getWindow().setAttributes(lp);

        TextView contentText = (TextView) popupDialog.findViewById(R.id.popup_content);
        TextView noButton = (TextView) popupDialog.findViewById(R.id.popup_no_btn);
        TextView yesButton = (TextView) popupDialog.findViewById(R.id.popup_yes_btn);
        contentText.setText(message);
        noButton.setVisibility(View.GONE);
        yesButton.setText("Ok");

        popupDialog.show();

        try {
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    popupDialog.dismiss();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BroadcastEventBinding.inflate(inflater, container, false);
        try {
            // Build.VERSION_CODES.O is API 26; only that exact version gets the all-caps filter,
            // and other versions keep input as typed.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                binding.codeInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
            }
        } catch (Exception ignore) { }
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input made only of spaces trims to empty and is treated as blank, so "Enter
                // Code" is shown and no request is sent.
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
                    AppUtils.hideKeyboard(getActivity());
                    submitEventCode();
                }
            }
        });

        return binding.getRoot();
    }
}
