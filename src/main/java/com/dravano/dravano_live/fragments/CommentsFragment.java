/*
 * Runs the comment chat for an event through PubNubManager, on a channel named by the part of
 * event_id before the first '_'. The text field is the static commentInput of
 * DescriptionActivityNew, and this fragment attaches the send handler to it. onCreateView reads
 * the user and event id, builds the views, then starts the chat. The callbacks replace the shared
 * messages list with history or append live messages, and a message whose chatType is "1" also
 * posts a system notification. onStop leaves the channel and onResume rejoins it, or restarts the
 * whole chat when the stored chat-refresh flag is 1.
 */
package com.dravano.dravano_live.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.adapter.CommentAdapter;
import com.dravano.dravano_live.callback.ChatListener;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.ChatMessage;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.utils.PubNubManager;
import com.dravano.dravano_live.utils.SettingsPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsFragment extends Fragment implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener, ChatListener {

    private Context context;
    private TextView emptyMessage;

    public CommentsFragment() {
        String TAG = this.getClass().getSimpleName();
    }

    RecyclerView recyclerView;
    PubNubManager chatManager;
    CommentAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Handed to the adapter; each change is followed by notifyDataSetChanged, and its size decides
     * whether the empty message is shown.
     */
    List<ChatMessage> messages = new ArrayList<>();
    UserSession userDetails;

    /**
     * History window: 10 at first, 10 more after each refresh.
     */
    int limit = 10;

    String eventId="";
    /**
     * Last chatType parsed; "1" marks a broadcast that raises a notification.
     */
    private String chatType = "0";
    /** Set in onStop after leaving the channel, so onResume joins it again. */
    private boolean stopped = false;

    public static CommentsFragment newInstance() {
        CommentsFragment fragment = new CommentsFragment();
        return fragment;
    }

    /**
     * Leaves the old manager's channel before replacing it, so a restart from onResume does not
     * keep two subscriptions.
     */
    private void startChat() {
        if (chatManager != null) {
            chatManager.unsubscribe("" + eventId.split("_")[0]);
        }
        chatManager = new PubNubManager(getActivity(), this);
        chatManager.init();

        // The chat channel is the part of the event id before '_'
        String id = eventId;
        // "123_abc" gives the channel "123", and "123" is used as it is; split("_")[0] elsewhere
        // gives the same result.
        if (id.contains("_")) {
            String[] parts = eventId.split("_");
            id = parts[0];
        }
        chatManager.subscribe("" + id);
        chatManager.fetchHistory("" + id, limit);
        Log.e("eventId", "" + id);
        chatManager.addSubscribeListener();

    }

    private void initViews(final View rootView) {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.red, R.color.light_grey, R.color.blue, R.color.grey);
        emptyMessage = rootView.findViewById(R.id.msg);
        recyclerView = rootView.findViewById(R.id.description_recycler_view);
        this.adapter = new CommentAdapter(messages, context, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        if (messages.size() > 0) {
            emptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The listener goes on the activity's shared field, so the activity must have set
        // commentInput before this view is built.
        DescriptionActivityNew.commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                        @Override
                                                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                                if (DescriptionActivityNew.commentInput.length() >= 0) {
            if (!DescriptionActivityNew.commentInput.getText().toString().trim().equals("")) {
                                                            String uuid = chatManager.uuid;
                                                            // No chatType key is sent, so receivers treat
                                                            // messages published here as chatType "0".
                                                            HashMap<String, String> map = new HashMap<>();
                                                            map.put("senderName", userDetails.getName());
                                                            map.put("message", DescriptionActivityNew.commentInput.getText().toString().trim());
                                                            map.put("sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
                                                            map.put("senderImg", userDetails.getImage());
                                                            map.put("senderId", "" + userDetails.getId());
                                                            Log.e("user details", userDetails.toString());
                                                            String id = eventId;
                                                            if (id.contains("_")) {
                                                            String[] parts = eventId.split("_");
                                                            id = parts[0];
                                                        }
                                                            // Publishes to the same channel that startChat
                                                            // subscribed to.
                                                            chatManager.publish(map, "" + id);
                                                        }

                                                        }

                                                        }
                                                        return false;
                                                        }
                                                        });

    }

    /**
     * Fixed id 0, so each broadcast notification replaces the previous one.
     */
    private void showNotification(String title, String message) {
        // The default notification sound is set explicitly, on top of DEFAULT_ALL.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity())
                .setSmallIcon(R.drawable.ic_laucher)
                .setTicker("Acme")
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{500, 1000});

        Log.e("message background2", message);
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notificationBuilder.build());
    }


    @Override
    public void onConnected() {
        // Clears the activity's shared input, not a field of this fragment.
        DescriptionActivityNew.commentInput.setText("");
    }

    @Override
    public void onMessageReceived(final JsonObject json) {
        // Most fields drop every double quote from the JSON text, so the name O"Neil becomes
        // O\Neil. Only message is read with getAsString and keeps its quotes.
        final ChatMessage message = new ChatMessage();
        if (json.has("senderName")) {
            message.setSenderName(json.get("senderName").toString().replaceAll("\"", ""));
        }

        // Stored in the field as well. The UI runnable below uses a copy taken before posting to
        // decide whether to notify.
        if (json.has("chatType")) {
            chatType = json.get("chatType").toString().replaceAll("\"", "");
            message.setChatType((json.get("chatType").toString().replaceAll("\"", "")));
        }else {
            chatType = "0";
            message.setChatType(("0"));
        }

        if (json.has("message")) {
            message.setMessage(json.get("message").getAsString());
        }
        if (json.has("sendDateTime")) {
            Log.e("time", DateUtils.convertToLocalTime(json.get("sendDateTime").toString().replaceAll("\"", "")));
            message.setSendDateTime(DateUtils.toLocalDateTime(json.get("sendDateTime").toString().replaceAll("\"", "")));
        }

        if (json.has("senderImg")) {
            message.setSenderImg(json.get("senderImg").toString().replaceAll("\"", ""));
        }


        // Copied before posting, because the next message may overwrite the field before the
        // runnable runs.
        final String msgChatType = chatType;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A broadcast notifies once, then the field is set back to "0".
                if (msgChatType.equalsIgnoreCase("1")) {
                    // The notification text is read the same way the list entry is built.
                    showNotification("Acme Broadcast",(json.get("message").getAsString()));
                    chatType = "0";
                }
                messages.add(message);
                // Only hides the empty message; it is shown again only when initViews runs.
                if (messages.size() > 0 && emptyMessage.getVisibility() == View.VISIBLE) {
                    emptyMessage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Scrolls to the message just added.
                recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        });
    }

    /**
     * Both branches wait 1000 ms, widen the window by 10 and fetch; they differ only in how the
     * channel is derived.
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        String id = eventId;
        if (id.contains("_")) {
            final String[] parts = eventId.split("_");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    limit = limit + 10;
                    chatManager.fetchHistory("" + parts[0], limit);

                }
            }, 1000);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    limit = limit + 10;
                    // Without '_' the whole event id is the channel.
                    chatManager.fetchHistory("" + id, limit);
                }
            }, 1000);
        }
    }

    @Override
    public void onHistoryLoaded(List<PNHistoryItemResult> result) {
        // Replaces the list with the fetched window; chatType ends up as the type of the last
        // entry, or "0" when there are none.
        messages.clear();
        for (int i = 0; i < result.size(); i++) {
            ChatMessage message = new ChatMessage();
            JsonObject jsonObject = result.get(i).getEntry().getAsJsonObject();
            if (jsonObject.has("senderName")) {
                // senderId is read whenever senderName is present.
                message.setSenderId(jsonObject.get("senderId").toString().replaceAll("\"", ""));
                message.setSenderName(jsonObject.get("senderName").toString().replaceAll("\"", ""));
            }

            if (jsonObject.has("chatType")) {
                chatType = (jsonObject.get("chatType").toString().replaceAll("\"", ""));
                message.setChatType((jsonObject.get("chatType").toString().replaceAll("\"", "")));
            }else {
                chatType = "0";
                message.setChatType(("0"));
            }

            if (jsonObject.has("message")) {
                message.setMessage(jsonObject.get("message").getAsString());
            }

            if (jsonObject.has("sendDateTime")) {
                message.setSendDateTime(jsonObject.get("sendDateTime").toString().replaceAll("\"", ""));
            }

            if (jsonObject.has("senderImg")) {
                message.setSenderImg(jsonObject.get("senderImg").toString().replaceAll("\"", ""));
            }
            messages.add(message);
        }


        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }


        if (messages.size() > 0 && emptyMessage.getVisibility() == View.VISIBLE) {
            emptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // Jumps to the newest entry only when the result holds 10 or fewer entries, as on the
        // first load. A refresh returning 20 leaves the scroll position alone so older messages
        // can be read.
        if (result.size() <= 10 && recyclerView.getAdapter().getItemCount() > 0)
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The user and event id are read before initViews and startChat, because publishing and
        // subscribing use them.
        View rootView = inflater.inflate(R.layout.fragment_details_comments, container, false);
        context = getContext();
        JSONArray catchUp = new JSONArray();
        userDetails = SettingsPrefs.getInstance(context).getUserDetail();

        Bundle args = getArguments();
        if (args != null) {
            eventId = args.getString("event_id");
        }
        initViews(rootView);

        startChat();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag 1 restarts the chat with a fresh history load and resets the flag to 0. Otherwise,
        // after onStop, the existing manager simply rejoins the channel without reloading history.
        if (SettingsPrefs.getInstance(context).getChatRefresh() == 1) {

            startChat();

            SettingsPrefs.getInstance(context).setChatRefresh(0);
        } else if (stopped) {
            chatManager.subscribe("" + eventId.split("_")[0]);
        }
        // Cleared so a later resume without a stop does not subscribe twice.
        stopped = false;
        if (messages != null && messages.size() > 0) {
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves the channel while the fragment is not visible; onResume rejoins it through the
        // stopped flag.
        chatManager.unsubscribe("" + eventId.split("_")[0]);
        stopped = true;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible it scrolls to the latest message. Messages only arrive
        // after initViews, so a non-empty list means recyclerView has been built.
        if (isVisibleToUser) {
            if (messages != null && messages.size() > 0) {
                recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }

        }
    }

    /**
     * Left empty; this fragment gives no list a click handler.
     */
    @Override
    public void onItemClick(JSONObject obj, String action) {

    }
}
