/*
 * Drives the app's event chat and push notifications end to end under Robolectric. Each test signs
 * a user in through the shared Phone helper, prepares an event or ticket on the back end, and then
 * checks what the screens, the notification manager or the chat channel show. A second PubNub
 * client, built by otherPhone, plays the other participant. It publishes with say and collects
 * every message on its channel into heard, which heardText searches. Push tests hand a JSON data
 * message straight to the messaging service, read the notification it posts, and fire its content
 * intent with tap.
 */
package com.dravano.dravano_live.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.FCMUtils.MyFirebaseMessagingService;
import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionActivity;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.activity.MyAccountNotificationActivity;
import com.dravano.dravano_live.activity.NewEventDetails;
import com.dravano.dravano_live.activity.PaymentsActivity;
import com.dravano.dravano_live.activity.TicketsActivity;
import com.dravano.dravano_live.adapter.TicketAdapter;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.videoBroadcasterFiles.LiveVideoBroadcasterActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.dravano.stub.PubNubServer;
import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
// a phone screen tall enough to leave room for the details screen's tab pages
@Config(qualifiers = "w360dp-h640dp")
public class ChatAndPushJobsTest {
    /**
     * Shared by every test for signing in, launching screens, posting to the back end and reading
     * shown text. stop ends it after each test.
     */
    private final Phone phone = new Phone();
    /**
     * Created only by otherPhone, so it stays null in tests that never call it; that is why stop
     * checks it before destroying.
     */
    private PubNub other;
    /**
     * Filled from PubNub's callback thread while the test thread reads it, so a copy-on-write list
     * lets heardText iterate during concurrent adds. It holds every message published on the
     * subscribed channel, including the phone's own sends.
     */
    private final List<JsonObject> heard = new CopyOnWriteArrayList<>();
    /**
     * Set from the status callback when the client connects; volatile so the waitFor condition in
     * otherPhone sees the write.
     */
    private volatile boolean otherConnected;

    @After
    public void stop() {
        if (other != null) other.destroy();
        phone.stop();
    }

    /** A second phone on the same PubNub service, listening on the channel (if any). */
    private void otherPhone(String channel) {
        PNConfiguration c = new PNConfiguration();
        c.setSubscribeKey("YOUR_PUBNUB_SUBSCRIBE_KEY");
        c.setPublishKey("YOUR_PUBNUB_PUBLISH_KEY");
        // The host comes from the dravano.pubnub.origin system property, and setSecure(false)
        // turns TLS off for it.
        c.setOrigin(System.getProperty("dravano.pubnub.origin"));
        c.setSecure(false);
        other = new PubNub(c);
        other.addListener(new SubscribeCallback() {
            @Override public void status(PubNub p, PNStatus s) { if (s.getCategory() == PNStatusCategory.PNConnectedCategory) otherConnected = true; }
            // Each payload must be a JSON object; getAsJsonObject throws on anything else.
            @Override public void message(PubNub p, PNMessageResult m) { heard.add(m.getMessage().getAsJsonObject()); }
            @Override public void presence(PubNub p, PNPresenceEventResult r) { }
        });
        // With no channel the client only publishes, as in the ticket test, so there is no
        // subscription to wait for.
        if (channel == null) return;
        other.subscribe().channels(Collections.singletonList(channel)).execute();
        // Waiting for the connect status means messages published from here on are collected into
        // heard.
        phone.waitFor(() -> otherConnected);
    }

    /**
     * Publishes a flat map built from alternating key and value arguments. For example, say(ch,
     * "message", "Hi") sends {"message":"Hi"}. An odd count throws ArrayIndexOutOfBoundsException
     * on the last key, and a repeated key keeps its later value. sync blocks until the publish
     * returns, and any failure becomes an AssertionError at the call.
     */
    private void say(String channel, String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        try {
            other.publish().channel(channel).message(m).sync();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * True when any heard entry's message field equals text exactly; an entry without that field
     * throws NullPointerException.
     */
    private boolean heardText(String text) {
        return heard.stream().anyMatch(j -> j.get("message").getAsString().equals(text));
    }

    /** Presses the keyboard's action key of the input. */
    private static void pressAction(EditText input, String text) {
        input.setText(text);
        // Masking the IME options leaves only the action id, so the editor receives the same
        // action the keyboard's action key would send.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    /** Signs in asha, creates her event, starts the chat service with bruno on the event's channel; returns the channel. */
    private String eventWithChat() {
        phone.signIn("9000011001", "asha");
        // The event id doubles as the chat channel name for every later publish and subscribe.
        String channel = phone.createEvent(phone.token, "Harvest concert", 60).optString("eventId");
        otherPhone(channel);
        // Published before any screen opens, so this message is the history the screen must load.
        say(channel, "senderName", "bruno", "senderId", "2", "message", "Doors open at seven", "sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
        return channel;
    }

    private void openEvent(String eventId) {
        phone.launch(DescriptionActivityNew.class, new Intent().putExtra("eventID", eventId));
        // The COMMENTS tab label appearing is taken as the details screen having loaded.
        phone.waitFor(() -> phone.texts().contains("COMMENTS"));
    }

    @Test
    public void eventChatLoadsHistorySendsAndReceivesLive() {
        String channel = eventWithChat();
        openEvent(channel);
        EditText input = phone.view(R.id.description_comment_text);
        phone.click(R.id.description_comment_text);
        phone.waitFor(() -> phone.texts().contains("Doors open at seven"));

        // The padded text must arrive trimmed. The wait below accepts only the exact text Great
        // show, on the channel and on screen, together with an emptied input.
        pressAction(input, "  Great show  ");
        phone.waitFor(() -> heardText("Great show") && phone.texts().contains("Great show") && input.length() == 0);
        // The phone's own send is the latest entry, after the history message that eventWithChat
        // published.
        JsonObject sent = heard.get(heard.size() - 1);
        assertEquals("asha", sent.get("senderName").getAsString());

        // Unlike the other messages this one carries chatType 1, and it must both show in the list
        // and raise a notification. The blank-comment test shows that messages without chatType
        // raise none.
        say(channel, "senderName", "bruno", "senderId", "2", "message", "Encore tonight", "chatType", "1", "sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
        phone.waitFor(() -> phone.texts().contains("Encore tonight"));
        Notification n = shadowOf(notifications()).getNotification(0);
        assertEquals("Acme Broadcast", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Encore tonight", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void blankCommentIsNotSentAndPlainMessagesRaiseNoNotification() {
        String channel = eventWithChat();
        openEvent(channel);
        EditText input = phone.view(R.id.description_comment_text);
        // The whitespace-only comment goes first. If it were sent, heard would hold three entries
        // when the real message arrives, not the two asserted below.
        pressAction(input, "   ");
        pressAction(input, "After the blank");
        phone.waitFor(() -> heardText("After the blank"));
        assertEquals("only the history entry and the real message went out", 2, heard.size());
        phone.waitFor(() -> phone.texts().contains("After the blank"));
        // None of these messages carries chatType, so no notification may be posted.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void chatSheetLoadsHistorySendsAndReceivesLive() {
        String channel = eventWithChat();
        openEvent(channel);
        // Full-screen mode is what makes the show_chat button visible, and that button opens the
        // chat sheet.
        phone.click(R.id.full_screen);
        assertEquals(View.VISIBLE, phone.view(R.id.show_chat).getVisibility());
        phone.click(R.id.show_chat);
        // The sheet is found by the tag it is shown under. Its views live in the dialog's window
        // rather than the activity's, so checks use texts(root) instead of phone.texts.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) phone.current).getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        View root = sheet.getDialog().getWindow().getDecorView();
        phone.waitFor(() -> texts(root).contains("Doors open at seven"));

        EditText input = root.findViewById(R.id.description_comment_text);
        pressAction(input, "From the sheet");
        phone.waitFor(() -> heardText("From the sheet") && texts(root).contains("From the sheet") && input.length() == 0);

        say(channel, "senderName", "bruno", "senderId", "2", "message", "Seen it", "sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
        phone.waitFor(() -> texts(root).contains("Seen it"));

        // The sheet's PubNub client is read by reflection before dismissing, so the wait below can
        // confirm that dismissal leaves no subscribed channel.
        PubNub client = ReflectionHelpers.getField(ReflectionHelpers.getField(sheet, "chatManager"), "pubnub");
        sheet.dismiss();
        phone.waitFor(() -> client.getSubscribedChannels().isEmpty());
    }

    @Test
    public void scannedTicketShowsLiveInMyTickets() {
        phone.signIn("9000011011", "olga");
        // The first user owns the event and scans later; the second user buys one VIP ticket and
        // keeps its token from the first myTicketList entry.
        String ownerToken = phone.token;
        int eventId = phone.createEvent(ownerToken, "Jazz night", 600).optInt("eventId");
        int type = phone.backend.addTicketType(eventId, "VIP", 5, 50, "GBP");
        phone.signIn("9000011012", "bruno");
        String ticket = phone.post("payIBCEvent", phone.token, "eventId", "" + eventId, "ticketType", "" + type, "totalTickets", "1",
                "price", "50", "currency", "GBP", "tokenId", phone.cardToken()).optJSONObject("response").optJSONArray("myTicketList").optJSONObject(0).optString("ticketToken");
        PubNubServer chat = phone.chat;
        // setTabIndex 1 opens the tab whose rows show SEAT NO.
        phone.launch(TicketsActivity.class, new Intent().putExtra("setTabIndex", 1));
        phone.waitFor(() -> phone.texts().contains("SEAT NO"));
        RecyclerView list = phone.view(R.id.events_recycler_view);
        // Before the scan, the row's status button is hidden and the QR dialog's scanned tag is
        // gone.
        assertFalse(list.getChildAt(0).findViewById(R.id.status_btn).isShown());
        list.getChildAt(0).findViewById(R.id.qr_code_view).performClick();
        TextView scannedTag = ShadowDialog.getLatestDialog().findViewById(R.id.scanned_tag);
        assertEquals(View.GONE, scannedTag.getVisibility());

        // The owner's scan makes the phone subscribe to a channel named by the ticket token. The
        // test waits for that subscription before publishing so the message is not missed.
        phone.post("scanIBCTicket", ownerToken, "ticketToken", ticket);
        phone.waitFor(() -> chat.subscribed(ticket));
        otherPhone(null);
        // The second client only publishes here, and the body is the ticket token itself, sent on
        // the ticket's own channel.
        say(ticket, "message", ticket);
        // The already open dialog and list must both update live, with no reopening.
        phone.waitFor(() -> scannedTag.getVisibility() == View.VISIBLE && phone.texts().contains("Scanned"));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands the push service a data message as the app's server sends it; returns the notification it raised, if any. */
    private static Notification push(String type, String title, String message) {
        notifications().cancelAll();
        String json = "{\"type\":\"" + type + "\",\"title\":\"" + title + "\"" + (message == null ? "" : ",\"message\":" + message) + "}";
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("data", json).build());
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Taps the notification: its intent opens the main screen, which opens the target; returns the target. */
    private Class<?> tap(Notification n) {
        try {
            n.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        assertEquals(MainActivityWithNewDrawer.class, phone.next().getClass());
        return phone.next().getClass();
    }

    @Test
    public void eventPushOpensTheEventDetails() {
        phone.signIn("9000011021", "asha");
        String id = phone.createEvent(phone.token, "Harvest concert", 60).optString("eventId");
        Notification n = push("NOTIF_TYPE_EVENT_REMINDER", "Harvest concert starts soon", "{\"eventId\":\"" + id + "\",\"eventName\":\"Harvest concert\"}");
        // The notification title is fixed, while the push title becomes the notification text.
        assertEquals("Dravano", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Harvest concert starts soon", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NewEventDetails.class, tap(n));
        phone.waitFor(() -> phone.texts().contains("Harvest concert"));
    }

    @Test
    public void organisationAndGiftPushesOpenNotificationsAndWallet() {
        phone.signIn("9000011031", "asha");
        Notification org = push("NOTIF_TYPE_PROMOTE_ORGANIZATION", "Riverside Arts asks you to promote", "{\"organizationId\":\"7\"}");
        // The organization id from the message must reach the orgID extra of the intent saved
        // inside the pending intent.
        assertEquals("7", shadowOf(org.contentIntent).getSavedIntent().getStringExtra("orgID"));
        assertEquals(MyAccountNotificationActivity.class, tap(org));
        Notification gift = push("NOTIF_TYPE_EVENT_GIFTED", "bruno sent you a gift", "{\"eventId\":\"3\"}");
        assertEquals(PaymentsActivity.class, tap(gift));
        // Gift pushes must open the payments screen on tab 2; the default of 0 makes a missing
        // extra fail.
        assertEquals(2, phone.current.getIntent().getIntExtra("currentTab", 0));
    }

    @Test
    public void forceStopPushEndsTheBroadcastAndMainShowsItsDialog() {
        phone.signIn("9000011041", "asha");
        // The main screen is set up and then paused, so it sits in the background when the
        // force-stop push arrives.
        ActivityController<MainActivityWithNewDrawer> main = Robolectric.buildActivity(MainActivityWithNewDrawer.class).setup().pause();
        LiveVideoBroadcasterActivity live = phone.launch(LiveVideoBroadcasterActivity.class,
                new Intent().putExtra("eventObj", "{\"eventTitle\":\"Harvest concert\"}").putExtra("balanceDuration", "00:30:00"));
        // A force-stop push posts no notification; its effect is to finish the running
        // broadcaster.
        assertEquals(null, push("NOTIF_TYPE_EVENT_FORCE_STOPPED", "Your event was stopped", "{\"eventId\":\"1\"}"));
        phone.waitFor(live::isFinishing);
        // The dialog is looked for only after the main screen resumes.
        main.resume();
        phone.settle(200);
        assertEquals("Event Force Stopped", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_content)).getText().toString());
    }

    @Test
    public void aPushWithoutMessageIsDropped() {
        // With message null the key is absent from the JSON, and the service must post nothing.
        assertEquals(null, push("NOTIF_TYPE_EVENT_GIFTED", "bruno sent you a gift", null));
    }

    /**
     * Returns the text of each shown TextView under v, one per line, in depth-first order. isShown
     * also checks ancestors, so a view inside a hidden parent returns empty along with its
     * children. Empty TextViews still add a newline.
     */
    private static String texts(View v) {
        if (!v.isShown()) return "";
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    @Test
    public void commentsWithQuotesShowAsWritten() {
        String channel = eventWithChat();
        // Quoted text is published both before the screen opens (history) and after it (live), so
        // both load paths must keep the quotes.
        say(channel, "senderName", "bruno", "senderId", "2", "message", "Bring a \"lamp\"", "sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
        openEvent(channel);
        phone.click(R.id.description_comment_text);
        phone.waitFor(() -> phone.texts().contains("Bring a \"lamp\""));
        say(channel, "senderName", "bruno", "senderId", "2", "message", "Row \"B\" is full", "sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
        phone.waitFor(() -> phone.texts().contains("Row \"B\" is full"));
    }

    @Test
    public void aPushWithAnEqualsSignInItsTitleIsShown() {
        // This push needs no sign-in, and only the notification text is checked.
        Notification n = push("NOTIF_TYPE_EVENT_REMINDER", "Two for one = half price", "{\"eventId\":\"3\"}");
        assertEquals("Two for one = half price", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void twoOrganisationPushesOpenTheirOwnOrganisation() throws InterruptedException {
        push("NOTIF_TYPE_PROMOTE_ORGANIZATION", "Riverside Arts asks you to promote", "{\"organizationId\":\"7\"}");
        Thread.sleep(5);
        Notification second = push("NOTIF_TYPE_PROMOTE_ORGANIZATION", "Town choir asks you to promote", "{\"organizationId\":\"8\"}");
        // The second notification must carry its own orgID 8, not the first push's 7.
        assertEquals("8", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("orgID"));
    }

    @Test
    public void legacyEventScreenReceivesChatAgainAfterTheUserComesBack() {
        String channel = eventWithChat();
        // The legacy screen takes the id as an int extra named event_id, so the channel string is
        // parsed back to a number. The screen's own controller lets the test drive its lifecycle.
        ActivityController<DescriptionActivity> details = Robolectric.buildActivity(DescriptionActivity.class,
                new Intent().putExtra("event_id", Integer.parseInt(channel))).setup();
        phone.current = details.get();
        RecyclerView chat = phone.view(R.id.description_recycler_view);
        // One item is the history message from eventWithChat.
        phone.waitFor(() -> chat.getAdapter().getItemCount() == 1);
        // A full leave-and-return cycle. After it, the screen must receive the live message again
        // for a second item to appear.
        details.pause().stop().restart().start().resume();
        phone.settle(1500);
        say(channel, "senderName", "bruno", "senderId", "2", "message", "Welcome back", "sendDateTime", DateUtils.formatDateTime(DateUtils.getCurrentDate()));
        phone.waitFor(() -> chat.getAdapter().getItemCount() > 1);
    }
}
