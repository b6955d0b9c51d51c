/*
 * Lets the user look up other users by username and lists the matches. The search field cannot
 * take focus, so tapping it opens a dialog prefilled with the field's current text. The dialog's
 * Search button copies the trimmed text back into the field and, if it is not empty, runs
 * searchUsers, whose network callback stores userList and posts showUserList to the UI thread. The
 * clear button empties the field and hides both the list and the message, and a TextWatcher keeps
 * the clear button visible only while the field has text. The context captured in onCreateView is
 * used by every later call.
 */
package com.dravano.dravano_live.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.FollowListAdapter;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.SearchUsersTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftFragment extends Fragment implements ItemClickListener, View.OnClickListener {

    private RecyclerView userRecycler;
    private View rootView;
    private TextView messageView;
    private EditText searchInput;
    private ImageView clearButton;

    /**
     * Latest search result; it is null when the reply had no response object or no userList array,
     * and showUserList treats that like an empty list.
     */
    private JSONArray userList;

    /**
     * Set in onCreateView and cast to Activity in the search callback, so a search depends on the
     * fragment having been created inside an Activity.
     */
    private Context context;

    /**
     * Unlike the other list screens, there is no error_type check. A response without a "response"
     * object clears userList, and the list is still redrawn, showing the no-results message.
     */
    private void searchUsers(String keyword) {

        // The stored user session is read before the network check and goes to SearchUsersTask
        // along with the keyword.
        UserSession user = SettingsPrefs.getInstance(context).getUserDetail();
        if (AppUtils.isNetworkAvailable(context)) {
            new SearchUsersTask(context, user, keyword, new StatusCallback() {
                @Override
                public void onResponse(Integer status, String result) {
                    if (result != null) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            resultJson.optString("message");
                            JSONObject data = resultJson.optJSONObject("response");

                            if (data != null) {

                                // optJSONArray gives null when userList is missing or is not an
                                // array.
                                userList = data.optJSONArray("userList");
                            } else {
                                userList = null;
                            }


                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // The list and message views are changed through
                                    // runOnUiThread, on the Activity's UI thread.
                                    showUserList(rootView);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON shows the generic snackbar and leaves the current
                            // list as it was.
                            AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    AppUtils.showSnackbar(messageView, "OOPS! something went's wrong");
                }
            }).execute();
        } else {
            AppUtils.showSnackbar(messageView, "Please check intenet connection");
        }
    }

    public SendGiftFragment() {
        getClass().getSimpleName();
    }

    /**
     * No arguments bundle is set, so the fragment starts with no search and no list.
     */
    public static SendGiftFragment newInstance() {
        SendGiftFragment fragment = new SendGiftFragment();
        return fragment;
    }

    /**
     * Makes a new FollowListAdapter from userList on every call and sets the layout manager again,
     * so each search fully replaces the previous results.
     */
    private void showUserList(View rootView) {
        FollowListAdapter followListAdapter = new FollowListAdapter(context, userList, new ItemClickListener() {
            @Override
            public void onItemClick(JSONObject object, String action) {

            }
        });
        userRecycler.setAdapter(followListAdapter);

        userRecycler.setHasFixedSize(true);
        userRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A null result and an empty array both show the no-results message in place of the list.
        if (userList != null && userList.length() > 0) {
            messageView.setVisibility(View.GONE);
            userRecycler.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            userRecycler.setVisibility(View.GONE);

        }
    }

    @Override
    public void onItemClick(JSONObject object, String action) {

    }

    /**
     * Shows a message with a single Ok button: the No button is hidden, and because the dialog is
     * not cancelable, Back and outside taps do not close it, so Ok is the only way out.
     */
    private void showInfoPopup(String msg, Context context) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_common);
        // The window's current attributes are copied and only width and height are changed, so the
        // dialog wraps its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        TextView popupContent = (TextView) dialog.findViewById(R.id.popup_content);
        popupContent.setText(msg);

        TextView noBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noBtn.setText("No");
        noBtn.setVisibility(View.GONE);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesBtn.setText("Ok");
        dialog.setCancelable(false);
        dialog.show();

        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the voucher code popup layout as a username prompt; its et_voucher_code field holds
     * the keyword, prefilled with the last searched text.
     */
    private void showSearchPopup(Context context, String keyword) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_voucher_code);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        TextView popupContent = (TextView) dialog.findViewById(R.id.popup_content);
        popupContent.setText("Search By Username");

        final EditText searchTxt = (EditText) dialog.findViewById(R.id.et_voucher_code);
        searchTxt.setText(keyword);

        TextView noBtn = (TextView) dialog.findViewById(R.id.popup_no_btn);
        noBtn.setText("Cancel");

        final TextView yesBtn = (TextView) dialog.findViewById(R.id.popup_yes_btn);
        yesBtn.setText("Search");
        // Not cancelable, so the dialog closes only through Cancel or a Search with non-empty
        // text.
        dialog.setCancelable(false);
        dialog.show();

        try {
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(context);

                    String inputText = searchTxt.getText().toString().trim();
                    // The field is updated before the check, so an empty entry also empties the
                    // search field, which hides the clear button through the TextWatcher.
                    searchInput.setText(inputText);

                    // E.g. "  ann " is searched as "ann"; input made only of spaces keeps this
                    // dialog open and opens an info popup over it.
                    if (inputText.length() > 0) {

                        searchUsers(inputText);

                        dialog.dismiss();
                    } else {
                        showInfoPopup("Please enter user name", getActivity());
                    }
                }
            });

            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboard(context);

                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Handles both the clear icon and the search field itself, whose id is search_user; clicks
     * from any other view match no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // Setting empty text fires afterTextChanged, which also hides the clear icon.
                searchInput.setText("");
                searchInput.setHint("SEARCH BY USERNAME");
                messageView.setVisibility(View.GONE);
                userRecycler.setVisibility(View.GONE);
                break;


            case R.id.search_user:
                showSearchPopup(getActivity(), searchInput.getText().toString().trim());
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_send_a_gift, container, false);
        context = getContext();
        messageView = rootView.findViewById(R.id.msg);
        searchInput = (EditText) rootView.findViewById(R.id.search_user);
        searchInput.setOnClickListener(this);
        // With focus disabled, tapping the field does not open the keyboard but reaches onClick
        // and opens the search dialog, so its text changes only through that dialog or the clear
        // icon.
        searchInput.setFocusable(false);
        final LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
        userRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        clearButton = (ImageView) rootView.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every text change, including the ones made from code in the dialog
                // and the clear icon.
                if (searchInput.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                }
            }
        });


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
