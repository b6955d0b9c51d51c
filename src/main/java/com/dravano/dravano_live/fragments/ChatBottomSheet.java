/*
 * Shows a live chat for one event as a bottom sheet, backed by PubNubManager on a channel named by
 * the event id. newInstance puts the id in the arguments, onCreate reads it with the user session,
 * and onCreateView builds the list and input before starting the chat, because the manager's
 * callbacks use those views. onHistoryLoaded replaces the shared messages list and
 * onMessageReceived appends to it on the UI thread, while pull-to-refresh widens the history
 * window by 10 and reloads it. onDestroyView leaves the channel.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.adapter.PubnubModelAdapter;
import com.dravano.dravano_live.callback.ChatListener;
import com.dravano.dravano_live.model.ChatMessage;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.PubNubManager;
import com.dravano.dravano_live.utils.SettingsPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBottomSheet extends BottomSheetDialogFragment implements ChatListener, SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    RecyclerView recyclerView;
    PubnubModelAdapter adapter;
    PubNubManager chatManager;
    SwipeRefreshLayout swipeRefresh;
    EditText commentInput;
    UserSession userDetails;
    String eventId;


    /**
     * Handed to the adapter when it is built; every change to it is followed by
     * notifyDataSetChanged.
     */
    List<ChatMessage> messages = new ArrayList<>();
    /**
     * Number of history entries requested: 10 at first and 10 more per refresh, so two refreshes
     * ask for 30.
     */
    int limit = 10;


    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.description_recycler_view);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.red, R.color.light_grey, R.color.blue, R.color.grey);
        commentInput = rootView.findViewById(R.id.description_comment_text);
        this.adapter = new PubnubModelAdapter(messages, getActivity(), false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action publishes. Returning false leaves the event unconsumed, so
                // the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (commentInput.length() >= 0) {
                        // Empty or whitespace-only text is not sent. The input is not cleared
                        // here; onConnected clears it.
                        if (!commentInput.getText().toString().trim().equals("")) {
                            String uuid = chatManager.uuid;
                            HashMap<String, String> map = new HashMap<>();
                            // These keys must match the ones onMessageReceived and onHistoryLoaded read
                            // back. senderId is sent but not read in this class.
                            map.put("senderName", userDetails.getName());
                            map.put("message", commentInput.getText().toString().trim());
                            map.put("sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
                            map.put("senderImg", userDetails.getImage());
                            map.put("senderId", "" + userDetails.getId());
                            Log.e("user details", userDetails.toString());
                            // The channel is the event id as text, so a null id gives the channel
                            // "null".
                            chatManager.publish(map, "" + eventId);
                        }
                    }

                }
                return false;
            }
        });
    }

    /**
     * Must run after initViews, since the history and message callbacks it triggers write to the
     * adapter and the list.
     */
    private void startChat() {
        chatManager = new PubNubManager(getActivity(), this);
        chatManager.init();
        chatManager.subscribe("" + eventId);
        chatManager.fetchHistory("" + eventId, limit);
        Log.e("eventId", "" + eventId);

        chatManager.addSubscribeListener();

    }

    public static ChatBottomSheet newInstance(String eventId) {
        ChatBottomSheet fragment = new ChatBottomSheet();

        Bundle args = new Bundle();
        args.putString("eventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConnected() {
        commentInput.setText("");
    }

    @Override
    public void onMessageReceived(final JsonObject json) {
        // String values are read as their plain text, so quotes inside the text are kept.
        final ChatMessage messages = new ChatMessage();
        // A key that is absent leaves that field of the ChatMessage unset.
        if (json.has("senderName")) {
            messages.setSenderName(asText(json.get("senderName")));
        }

        if (json.has("message")) {
            messages.setMessage(asText(json.get("message")));
        }
        if (json.has("sendDateTime")) {
            Log.e("time", DateUtils.convertToLocalTime(asText(json.get("sendDateTime"))));
            // Live messages are stored through DateUtils.toLocalDateTime, while onHistoryLoaded
            // stores the sent text as it is.
            messages.setSendDateTime(DateUtils.toLocalDateTime(asText(json.get("sendDateTime"))));
        }

        if (json.has("senderImg")) {
            messages.setSenderImg(asText(json.get("senderImg")));
        }

        // A null activity means the fragment is no longer attached, and the message is dropped
        // without being added.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Qualified with the outer class because the local variable named messages shadows
                // the field.
                ChatBottomSheet.this.messages.add(messages);
                adapter.notifyDataSetChanged();
                // The list has just grown, so the last index is at least 0.
                recyclerView.smoothScrollToPosition(ChatBottomSheet.this.messages.size() - 1);

            }
        });
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        // The Handler is bound to the thread that calls onRefresh, and the fetch runs there after
        // 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                limit = limit + 10;
                chatManager.fetchHistory("" + eventId, limit);
            }
        }, 1000);
    }

    @Override
    public void onHistoryLoaded(List<PNHistoryItemResult> result) {
        // History replaces the list rather than merging with it, so live messages already shown
        // give way to the fetched window.
        messages.clear();
        for (int i = 0; i < result.size(); i++) {
            ChatMessage messages = new ChatMessage();
            JsonObject jsonObject = result.get(i).getEntry().getAsJsonObject();
            if (jsonObject.has("senderName")) {
                messages.setSenderName(asText(jsonObject.get("senderName")));
            }

            if (jsonObject.has("message")) {
                messages.setMessage(asText(jsonObject.get("message")));
            }

            if (jsonObject.has("sendDateTime")) {
                messages.setSendDateTime(asText(jsonObject.get("sendDateTime")));
            }

            if (jsonObject.has("senderImg")) {
                messages.setSenderImg(asText(jsonObject.get("senderImg")));
            }
            this.messages.add(messages);
        }


        // Stops the spinner started by onRefresh. On the first load it is not refreshing, so
        // nothing changes.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument, eventId stays null.
        if (getArguments() != null) {
            if (getArguments().containsKey("eventId")) {
                Log.e("iddddddd", "" + eventId);
                eventId = this.getArguments().getString("eventId");
            }

        }
        // Read once here and used for the sender fields of every published message.
        userDetails = SettingsPrefs.getInstance(getActivity()).getUserDetail();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_bottom_sheet, container);
        initViews(rootView);
        startChat();
        return rootView;
    }

    /**
     * A JSON primitive returns its raw string, so the text a"b stays a"b. Other elements return
     * their JSON text with every double quote removed: the array ["x","y"] becomes [x,y], and JSON
     * null becomes null.
     */
    private static String asText(JsonElement element) {
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString().replaceAll("\"", "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // The chat started with the view leaves its channel with it, so a dismissed sheet receives
        // no more messages.
        chatManager.unsubscribe("" + eventId);
        // Unsubscribes before the superclass tears down the view.
        super.onDestroyView();
    }
}
