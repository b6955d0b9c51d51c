/*
 * Fragment for topping up. It shows a horizontal row of packs from a JSON array and lets the user
 * redeem a voucher code. onCreateView only inflates the layout, and each onResume re-reads the
 * "list" argument into items and calls setupViews, which builds the pack list and wires the
 * voucher field to the voucher dialog. A confirmed code goes to redeemVoucher, which runs
 * VoucherTopupTask; when the reply carries a response object, it stores the returned user details
 * and shows a dialog whose Ok opens PaymentsActivity and finishes the host activity.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.PaymentsActivity;
import com.dravano.dravano_live.adapter.PackAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.VoucherTopupTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopupFragment extends Fragment implements ItemClickListener {
    private final String TAG = this.getClass().getSimpleName();
    private View rootView;
    private Context context;
    private JSONArray items;
    /**
     * Clicking this field opens the voucher dialog; it is also the anchor view for every snackbar
     * in redeemVoucher.
     */
    private TextView voucherText;

    /**
     * Requires setupViews to have run first, because voucherText is the snackbar anchor. With no
     * network it only shows a snackbar; otherwise it starts the task and handles the reply in the
     * callback.
     */
    private void redeemVoucher(String voucherCode) {
        final UserSession user = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new VoucherTopupTask(context, user, voucherCode, new StatusCallback() {
                @Override
                public void onResponse(Integer statusCode, String response) {
                    // A null response and a body that fails to parse as a JSON object both end in
                    // the same generic snackbar.
                    if (response != null) {
                        try {
                            JSONObject resp = new JSONObject(response);
                            final String message = resp.optString("message");
                            // Whether "response" holds a JSON object decides success; the message
                            // is shown in both branches.
                            JSONObject jsonObject = resp.optJSONObject("response");
                            if (jsonObject != null) {
                                // The stored user details are replaced before the dialog is shown,
                                // so they are already updated by the time Ok opens
                                // PaymentsActivity.
                                SettingsPrefs.getInstance(context).setUserDetail(jsonObject.toString());
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        showMessageDialog(message,getActivity(),1);
                                    }
                                });
                            } else {
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        // Type 0: Ok only closes the dialog, and the user stays on
                                        // this screen.
                                        showMessageDialog(message,getActivity(),0);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(voucherText, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(voucherText, "OOPS! something went's wrong");
                    }
                }
                @Override public void onError(String response) {
                    AppUtils.showSnackbar(voucherText, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(voucherText,"Please check intenet connection");
        }
    }

    public static TopupFragment newInstance() {
        TopupFragment fragment = new TopupFragment();
        return fragment;
    }

    /**
     * Builds the pack list and wires the voucher field, with three cases. If items is null (the
     * argument failed to parse), the list is hidden and the error message shown. An empty array
     * only hides the list, and a non-empty array shows it. For example, "[]" gives length 0, so
     * the list is hidden while the error message keeps its layout visibility.
     */
    private void setupViews(View rootView) {
        final TextView errorMsg = rootView.findViewById(R.id.error_msg);
        voucherText = rootView.findViewById(R.id.voucher_code);
        final RecyclerView recyclerView = rootView.findViewById(R.id.offer_recycler_view);

        if (items != null) {

            PackAdapter packAdapter = new PackAdapter(context, items, new ItemClickListener() {
                @Override public void onItemClick(JSONObject object, String selectedItem) {

                }
            });
            recyclerView.setAdapter(packAdapter);
            recyclerView.setHasFixedSize(true);
            // Horizontal, so the packs scroll sideways in one row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            if (items.length() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            errorMsg.setVisibility(View.VISIBLE);
        }

        voucherText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showVoucherDialog(getActivity());
            }
        });
    }

    /**
     * Shows a non-cancelable voucher-entry popup sized to its content. Inside this method and its
     * listeners, the context parameter (the host activity) shadows the field of the same name.
     */
    private void showVoucherDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_voucher_code);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lWindowParams);

        final EditText voucherInput = dialog.findViewById(R.id.et_voucher_code);

        final TextView btnNo = dialog.findViewById(R.id.popup_no_btn);
        btnNo.setText("Cancel");
        final TextView btnYes = dialog.findViewById(R.id.popup_yes_btn);
        btnYes.setText("Ok");
        // Back presses and outside taps don't close the popup, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        try {
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    AppUtils.hideKeyboard(context);
                    // The input is trimmed, so text of only whitespace counts as empty; that shows
                    // a message dialog and keeps this popup open. Otherwise the trimmed code is
                    // redeemed and the popup closes.
                    if (voucherInput.getText().toString().trim().length() >0){
                        redeemVoucher(voucherInput.getText().toString().trim());
                        dialog.dismiss();
                    } else {
                        showMessageDialog("Please enter voucher code",getActivity(),0);
                    }
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    AppUtils.hideKeyboard(context);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows a popup with one button; the No button is hidden, so Ok is the only way out. Type 1
     * makes Ok open PaymentsActivity and finish the host activity; any other value, such as 0,
     * only dismisses the popup.
     */
    private void showMessageDialog(String message, Context context, final int type) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lWindowParams);
        final TextView btnMessage = dialog.findViewById(R.id.popup_content);
        btnMessage.setText(message);
        final TextView btnNo = dialog.findViewById(R.id.popup_no_btn);
        btnNo.setText("No");
        btnNo.setVisibility(View.GONE);
        final TextView btnYes = dialog.findViewById(R.id.popup_yes_btn);
        btnYes.setText("Ok");
        dialog.setCancelable(false);
        dialog.show();
        try {
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    dialog.dismiss();
                    if (type == 1) {
                        Intent intent = new Intent(getActivity(), PaymentsActivity.class);
                        startActivity(intent);
                        // The host activity is removed, so going back from PaymentsActivity does
                        // not return to this screen.
                        getActivity().finish();
                    }
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation and context capture happen here; the views are set up in onResume.
        rootView = inflater.inflate(R.layout.fragment_topup, container, false);
        context = getContext();
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the pack list and the voucher listener are rebuilt from the
        // arguments each time the fragment comes back.
        super.onResume();
        // Empty default for when there are no arguments: the list is then hidden and the error
        // message is not shown.
        items = new JSONArray();
        Bundle data = getArguments();
        if (data != null) {
            String list = data.getString("list");
            try {
                // Set to null before parsing, so a JSONException leaves items null, which
                // setupViews treats as an error; a successful parse replaces it.
                items = null;
                items = new JSONArray(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setupViews(rootView);
        AppUtils.hideKeyboard(getActivity());
    }

    @Override public void onItemClick(JSONObject object, String selectedItem) {

    }
}
