/*
 * Exercises the organiser's event flows end to end through the UI under Robolectric: listing,
 * creating, editing and deleting events, going live and stopping, force stops by push, viewing and
 * broadcasting by code, and the calendar. Each test signs in with the shared Phone helper and
 * seeds state by posting straight to the back end, for example creating events, redeeming vouchers
 * for minutes, or starting and force-stopping events. It then drives screens and reads the result
 * back, both from the shown text and from getMyLiveEvents. The private helpers wrap repeated
 * steps: filling the event form, picking dates and times in their dialogs, finding a calendar
 * cell, and gathering visible text from views and from the latest dialog.
 */
package com.dravano.dravano_live.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.dravano.dravano_live.FCMUtils.MyFirebaseMessagingService;
import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.CalenderActivity;
import com.dravano.dravano_live.activity.CalenderAddEventActivity;
import com.dravano.dravano_live.activity.CreateEventActivity;
import com.dravano.dravano_live.activity.GoLiveActivity;
import com.dravano.dravano_live.activity.GoLiveOtherActivity;
import com.dravano.dravano_live.activity.MediaBroadcastActivity;
import com.dravano.dravano_live.activity.MyLiveEventActivity;
import com.dravano.dravano_live.activity.NewEventDetails;
import com.dravano.dravano_live.activity.broadcastevent.EnterCodeFragment;
import com.dravano.dravano_live.activity.broadcastevent.EventDetailsFragment;
import com.dravano.dravano_live.fragments.CalendarFreeListFragment;
import com.dravano.dravano_live.fragments.CalendarLiveFragment;
import com.dravano.dravano_live.utils.DateUtils;
import com.dravano.dravano_live.videoBroadcasterFiles.LiveVideoBroadcasterActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    /**
     * phone.current is the activity that view, click and text lookups act on. Tests reassign it
     * whenever they build an activity with their own controller.
     */
    private final Phone phone = new Phone();

    @After
    public void stop() {
        phone.stop();
    }

    @Test
    public void myEventsListsNewAndCompletedEvents() {
        phone.signIn("9000001401", "maya");
        phone.launch(MyLiveEventActivity.class, null);
        see("No events found");
        // The first event is left new. The second is taken live and stopped below, so it lands in
        // the completed list.
        JSONObject fresh = phone.createEvent(phone.token, "Harbour lights", 90), done = phone.createEvent(phone.token, "Morning raga", 10);
        // Minutes are topped up before the back end starts the event; liveThenStopped posts
        // directly and opens no screen.
        minutes(60);
        liveThenStopped(done);
        phone.launch(MyLiveEventActivity.class, null);
        see("Harbour lights");
        String shown = phone.texts();
        // The new tab must show the event code, the location and the start converted from the
        // server's date form to local form.
        for (String s : new String[]{"Event Code: " + fresh.optString("eventCode"), "Town hall", DateUtils.toLocalDateTime(fresh.optString("eventStartDate"))})
            assertTrue(s + " in " + shown, shown.contains(s));
        // Nothing from the completed event may appear on this tab, including its time-left text.
        assertFalse(shown.contains("Morning raga") || shown.contains("left"));
        phone.click(R.id.live_event_complete_button);
        // After switching to the completed tab, the stopped event and its hour-left text show and
        // the new event is gone.
        phone.waitFor(() -> phone.texts().contains("Morning raga") && phone.texts().contains("hour left") && !phone.texts().contains("Harbour lights"));
    }

    @Test
    public void createdEventIsStoredAndListedUnderMyEvents() {
        phone.signIn("9000001402", "omar");
        phone.launch(MyLiveEventActivity.class, null);
        phone.click(R.id.toolbar_right_image);
        // Moves to the activity the click started, so phone.current is the create form.
        phone.next();
        assertEquals(CreateEventActivity.class, phone.current.getClass());
        LocalDate day = LocalDate.now().plusDays(2);
        fillForm("Lantern walk", day);
        phone.click(R.id.create_event_radio_public);
        phone.click(R.id.create_event_type_donate);
        phone.type(R.id.create_event_gift_remark, "Thank you for the lanterns");
        // Turning pay-to-view on exposes the price field, which must accept numbers only.
        toggle(R.id.switch_pay_to_view);
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) phone.view(R.id.viewing_price)).getInputType());
        phone.type(R.id.viewing_price, "8");
        toggle(R.id.switch_create_discount_code);
        phone.type(R.id.et_discount_percentage, "25");
        phone.click(R.id.tv_generate_discount_code);
        popup("Generated successfully");
        // The code is the text between the Discount code: label and the end of that line, so
        // "Discount code:X\n" gives X. If the label is absent, index 1 throws.
        String code = texts(dialog()).split("Discount code:")[1].split("\n")[0];
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        phone.click(R.id.create_event_save);
        assertEquals(MyLiveEventActivity.class, phone.next().getClass());
        phone.waitFor(() -> phone.texts().contains("Lantern walk") && phone.texts().contains("Main square"));
        JSONObject e = first("newEventList");
        // The start is the picked day at fillForm's 18:30 in server form. The public radio must be
        // stored as type 2, the donate choice as gift type 3, and the chosen category by its name.
        for (String[] kv : new String[][]{{"eventStartDate", DateUtils.toServerDateTime(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 18:30")},
                {"eventTypeId", "2"}, {"eventGiftTypeId", "3"}, {"eventGiftRemarks", "Thank you for the lanterns"}, {"eventViewPrice", "8"},
                {"discountCode", code}, {"discountPercent", "25"}, {"eventCategoryName", "Education"}})
            assertEquals(kv[1], e.optString(kv[0]));
    }

    @Test
    public void createEventShowsWhatItsChecksRefuse() {
        phone.signIn("9000001403", "lena");
        phone.launch(CreateEventActivity.class, null);
        // Each save checks one refusal, in the order the form checks them: title, then category.
        save("Please enter the event title");
        phone.type(R.id.create_event_name, "Quiz night");
        save("Please select a category");
        fillForm("Quiz night", LocalDate.now().plusDays(1));
        // An end of 17:00 is before fillForm's 18:30 start, so the form refuses it and clears the
        // end time; the next save then asks for an end time.
        pickTime(R.id.create_event_end_time_spinner, 17, 0);
        see("The end time must be after the start time");
        assertEquals("", text(R.id.create_event_end_time_text));
        save("Please select the end time");
        pickTime(R.id.create_event_end_time_spinner, 20, 45);
        phone.click(R.id.create_event_type_gift);
        phone.click(R.id.create_event_save);
        // The missing gift remarks are reported in a dialog, not in the snackbar.
        popup("Please enter the gift remarks");
        phone.click(R.id.create_event_type_none);
        toggle(R.id.switch_pay_to_view);
        toggle(R.id.switch_create_discount_code);
        // A 100 percent discount yields no code, so the form asks for one. quiet runs first so an
        // older snackbar cannot satisfy the wait.
        phone.type(R.id.et_discount_percentage, "100");
        quiet();
        phone.click(R.id.tv_generate_discount_code);
        see("Please get a discount code");
        save("Please enter the event viewing price");
        phone.type(R.id.viewing_price, "0");
        // A price of 0 counts as missing.
        save("Please enter the price of the event");
        // An error_type of 202 from getMyLiveEvents is how this file confirms that no event was
        // stored.
        assertEquals("202", phone.post("getMyLiveEvents", phone.token).optString("error_type"));
    }

    @Test
    public void eventIsEditedAndDeletedFromMyEvents() {
        phone.signIn("9000001404", "ravi");
        phone.createEvent(phone.token, "Chess open", 120);
        // Built through myEvents so the list can be paused and resumed later to reload.
        ActivityController<MyLiveEventActivity> list = myEvents();
        see("Chess open");
        tap(0, R.id.event_edit_icon);
        phone.next();
        assertTrue(phone.texts().contains("Update Event"));
        assertEquals("Chess open", text(R.id.create_event_name));
        phone.type(R.id.create_event_name, "Chess open finals");
        phone.type(R.id.create_event_address, "Club house");
        phone.click(R.id.create_event_save);
        // Saving an edit finishes the form instead of opening a new list.
        phone.waitFor(() -> phone.current.isFinishing());
        // Pausing and resuming the original list makes it reload and show the edit.
        phone.current = list.pause().resume().get();
        phone.waitFor(() -> phone.texts().contains("Chess open finals") && phone.texts().contains("Club house"));
        assertEquals("Chess open finals", first("newEventList").optString("eventTitle"));
        tap(0, R.id.event_edit_icon);
        phone.next();
        phone.click(R.id.toolbar_right_image);
        assertTrue(texts(dialog()).contains("Are you sure want to delete event"));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        // Deleting opens a fresh list and finishes the old one, as the isFinishing check below
        // confirms.
        assertEquals(MyLiveEventActivity.class, phone.next().getClass());
        see("No events found");
        assertTrue(list.get().isFinishing());
        assertEquals("202", phone.post("getMyLiveEvents", phone.token).optString("error_type"));
    }

    @Test
    public void ownEventGoesLiveAndStopsThroughTheBackEnd() {
        phone.signIn("9000001405", "nina");
        JSONObject ev = phone.createEvent(phone.token, "Sunset set", 10);
        minutes(150);
        ActivityController<MyLiveEventActivity> list = myEvents();
        see("Sunset set");
        tap(0, R.id.event_go_live);
        assertEquals(GoLiveActivity.class, phone.next().getClass());
        // The go-live screen first shows the stored broadcast code. Refresh must replace it, and
        // the new code must match what the back end now stores.
        assertEquals(ev.optString("eventBroadCastCode"), text(R.id.broadcast_code));
        phone.click(R.id.refresh_broadcast_code);
        phone.waitFor(() -> !text(R.id.broadcast_code).equals(ev.optString("eventBroadCastCode")));
        assertEquals(first("newEventList").optString("eventBroadCastCode"), text(R.id.broadcast_code));
        phone.click(R.id.go_live_red_icon);
        assertEquals(LiveVideoBroadcasterActivity.class, phone.next().getClass());
        // The broadcaster shows the title, the event code, the category and a duration.
        for (String s : new String[]{"Sunset set", ev.optString("eventCode"), "Music", "02:00:00"}) assertTrue(phone.texts().contains(s));
        phone.click(R.id.start_btn);
        phone.waitFor(() -> phone.view(R.id.live_camera_stop_icon).isShown());
        // Status 2 is the back end's value while the event is live.
        assertEquals(2, first("newEventList").optInt("eventBroadCastStatus"));
        phone.click(R.id.live_camera_stop_icon);
        assertEquals(MyLiveEventActivity.class, phone.next().getClass());
        assertTrue(list.get().isFinishing());
        assertEquals("Sunset set", first("completedEventList").optString("eventTitle"));
        // 149 of the 150 topped-up minutes remain, so the short broadcast was charged one minute.
        assertEquals(149, phone.post("getWallet", phone.token).optJSONObject("response").optInt("userBalanceMinutes"));
    }

    @Test
    public void goLiveRefusesWithoutMinutesAndBeforeItsWindow() {
        phone.signIn("9000001406", "ivan");
        // The first attempt below runs with no minutes at all, so it is refused for lack of
        // minutes.
        phone.createEvent(phone.token, "Soon", 10);
        phone.createEvent(phone.token, "Later", 180);
        myEvents();
        see("Later");
        tap(0, R.id.event_go_live);
        phone.next();
        phone.click(R.id.go_live_red_icon);
        popup("We are sorry you don't have sufficient minutes.... topup now");
        // With minutes available, the second row is refused for starting too early, and the
        // go-live screen stays open.
        minutes(500);
        myEvents();
        see("Later");
        tap(1, R.id.event_go_live);
        phone.next();
        phone.click(R.id.go_live_red_icon);
        popup("You can go live from 30 minutes before the start");
        assertEquals(GoLiveActivity.class, phone.current.getClass());
        assertFalse(phone.current.isFinishing());
    }

    @Test
    public void liveEventIsForceStoppedFromItsWatchScreen() {
        phone.signIn("9000001407", "zara");
        JSONObject ev = phone.createEvent(phone.token, "Night market", 5);
        minutes(150);
        // Starting through the back end makes the event live with no broadcaster, so tapping
        // go-live opens the watch screen.
        phone.post("startLiveEvent", phone.token, "eventId", ev.optString("eventId"));
        ActivityController<MyLiveEventActivity> list = myEvents();
        see("Night market");
        tap(0, R.id.event_go_live);
        assertEquals(GoLiveOtherActivity.class, phone.next().getClass());
        assertTrue(phone.texts().contains("Your event Night market is current being captured live"));
        // Force stopping there moves the event to the completed list and replaces the list screen.
        phone.click(R.id.stop_live_event_red_icon);
        assertTrue(texts(dialog()).contains("Are you sure want to force stop live streaming"));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        assertEquals(MyLiveEventActivity.class, phone.next().getClass());
        assertTrue(list.get().isFinishing());
        assertEquals("Night market", first("completedEventList").optString("eventTitle"));
    }

    @Test
    public void forceStopPushEndsTheBroadcastAndTheMainScreenSaysSo() {
        phone.signIn("9000001408", "theo");
        JSONObject ev = phone.createEvent(phone.token, "Street choir", 5);
        minutes(150);
        // The main screen is set up first, so it exists behind the broadcast when the push
        // arrives.
        ActivityController<MainActivityWithNewDrawer> main = Robolectric.buildActivity(MainActivityWithNewDrawer.class).setup();
        myEvents();
        see("Street choir");
        tap(0, R.id.event_go_live);
        phone.next();
        phone.click(R.id.go_live_red_icon);
        Activity broadcaster = phone.next();
        phone.click(R.id.start_btn);
        phone.waitFor(() -> phone.view(R.id.live_camera_stop_icon).isShown());
        // The back end stops the event first; the service then gets the push directly, with the
        // message as a nested JSON object under the payload key.
        phone.post("forceStopEvent", phone.token, "eventId", ev.optString("eventId"));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app")
                .addData("payload", "{\"type\":\"NOTIF_TYPE_EVENT_FORCE_STOPPED\",\"title\":\"Street choir was stopped\",\"message\":{\"eventId\":\"" + ev.optString("eventId") + "\"}}").build());
        phone.waitFor(broadcaster::isFinishing);
        // Pause and resume make the main screen current again, and its dialog is checked after it
        // resumes.
        phone.current = main.pause().resume().get();
        phone.settle(300);
        assertTrue(texts(dialog()).contains("Event Force Stopped"));
    }

    @Test
    public void eventIsViewedByItsCode() {
        int host = phone.signIn("9000001409", "hostess").optInt("userId");
        JSONObject past = phone.createEvent(phone.token, "Spring recital", 5);
        minutes(30);
        liveThenStopped(past);
        String code = phone.createEvent(phone.token, "Summer gala", 600).optString("eventCode");
        // An organization asks the host to promote it. The host accepts, with status 2, using the
        // promotorId of the first notification.
        phone.backend.requestPromoter(phone.backend.addOrganization("City Arts", "India"), host);
        String note = phone.post("getNotifications", phone.token).optJSONObject("response").optJSONArray("notifications").optJSONObject(0).optString("promotorId");
        phone.post("accessPromotors", phone.token, "promotorId", note, "status", "2");
        // A different user looks the event up by code from the main screen's view entry.
        phone.signIn("9000001410", "guest");
        phone.launch(MainActivityWithNewDrawer.class, null);
        phone.click(R.id.llView);
        phone.next();
        // An unknown code shows Event not found; the real code opens the event details.
        submitCode(EventDetailsFragment.class, R.id.btnSubmit, "QQQQQQ");
        see("Event not found");
        submitCode(EventDetailsFragment.class, R.id.btnSubmit, code);
        assertEquals(NewEventDetails.class, phone.next().getClass());
        // The details screen must also list the host's past event, so the past-video pager has
        // exactly one page and is shown.
        phone.waitFor(() -> phone.texts().contains("Summer gala") && phone.texts().contains("Spring recital"));
        assertFalse(phone.texts().contains("No videos"));
        assertEquals(1, ((ViewPager) phone.view(R.id.viewPager)).getAdapter().getCount());
        assertTrue(phone.view(R.id.viewPager).isShown());
    }

    @Test
    public void mediaIsBroadcastWithAnAgentCode() {
        phone.signIn("9000001411", "owner");
        String owner = phone.token;
        JSONObject ev = phone.createEvent(owner, "Derby day", 10);
        minutes(150);
        phone.signIn("9000001412", "crew");
        // The broadcaster needs camera, audio, storage and phone-state permissions.
        grant();
        Activity main = phone.launch(MainActivityWithNewDrawer.class, null);
        phone.click(R.id.llBroadcast);
        phone.next();
        // The owner's agent code opens go-live for another user, but without the refresh button.
        submitCode(EnterCodeFragment.class, R.id.btnget, ev.optString("agent_code"));
        assertEquals(GoLiveActivity.class, phone.next().getClass());
        assertFalse(phone.view(R.id.refresh_broadcast_code).isShown());
        phone.click(R.id.go_live_red_icon);
        assertEquals(LiveVideoBroadcasterActivity.class, phone.next().getClass());
        for (String s : new String[]{"Derby day", ev.optString("eventCode"), "Music"}) assertTrue(phone.texts().contains(s));
        phone.click(R.id.start_btn);
        phone.waitFor(() -> phone.view(R.id.live_camera_stop_icon).isShown());
        // Back end reads switch to the owner's token because the event belongs to the owner.
        phone.token = owner;
        assertEquals(2, first("newEventList").optInt("eventBroadCastStatus"));
        phone.click(R.id.live_camera_stop_icon);
        phone.waitFor(() -> phone.current.isFinishing());
        // The static flag must record that a media broadcast finished.
        assertEquals(1, LiveVideoBroadcasterActivity.mediaEventFinishedFlag);
        assertEquals("Derby day", first("completedEventList").optString("eventTitle"));
        assertEquals(149, phone.post("getWallet", owner).optJSONObject("response").optInt("userBalanceMinutes"));
        // the phone destroys the finished screen once the one beneath has resumed; the next Media Broadcast screen stays open
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(phone.current);
        // main is the screen launch returned earlier; it becomes current again for the toolbar
        // click.
        phone.current = main;
        phone.click(R.id.toolbar_right_image);
        // The next Media Broadcast screen must stay open.
        assertFalse(phone.next().isFinishing());
    }

    @Test
    public void mediaBroadcastRefusesUnknownCodesAndEarlyStarts() {
        phone.signIn("9000001415", "agent");
        String agent = phone.createEvent(phone.token, "Late show", 240).optString("agent_code");
        minutes(500);
        phone.signIn("9000001416", "cam");
        grant();
        // An unknown code is refused in a popup. The agent code gets through to go-live, which
        // then refuses the early start.
        boxes("QQQQQQ");
        popup("Invalid code. Please check and try again");
        boxes(agent);
        phone.next();
        phone.click(R.id.go_live_red_icon);
        popup("You can go live from 30 minutes before the start");
        assertEquals(GoLiveActivity.class, phone.current.getClass());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void calendarMarksEventDaysAndListsADaysLiveAndFreeEvents() {
        phone.signIn("9000001413", "cara");
        // The 15th of next month is a valid day that is never today, so the toolbar must move
        // forward a month to reach it; the day after falls in the same month.
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(15), now = LocalDate.now();
        eventOn(day, "Folk fair", false);
        eventOn(day, "Jazz night", true);
        phone.launch(CalenderActivity.class, null);
        phone.waitFor(() -> ((GridView) phone.view(R.id.calendar)).getAdapter() != null);
        // toolbar_right_image advances one month; toolbar_left_image later returns to the current
        // month.
        phone.click(R.id.toolbar_right_image);
        assertEquals(month(day), text(R.id.toolbar_title));
        phone.waitFor(() -> cell(day) != null);
        assertEquals(View.VISIBLE, cell(day).findViewById(R.id.dot).getVisibility());
        assertEquals(View.GONE, cell(day.plusDays(1)).findViewById(R.id.dot).getVisibility());
        cell(day).performClick();
        // The live page must list both the paid and the free event, while the free page lists only
        // the unpaid one.
        phone.waitFor(() -> texts(page(CalendarLiveFragment.class)).contains("Jazz night"));
        assertTrue(texts(page(CalendarLiveFragment.class)).contains("Folk fair"));
        assertTrue(texts(page(CalendarFreeListFragment.class)).contains("Folk fair"));
        assertFalse(texts(page(CalendarFreeListFragment.class)).contains("Jazz night"));
        cell(day.plusDays(1)).performClick();
        // The exact comparison, including the trailing newline, proves that No events is the only
        // visible text on an empty day.
        phone.waitFor(() -> texts(page(CalendarLiveFragment.class)).equals("No events\n"));
        assertEquals("No events\n", texts(page(CalendarFreeListFragment.class)));
        phone.click(R.id.toolbar_left_image);
        assertEquals(month(now), text(R.id.toolbar_title));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void calendarMarksEventDaysFromAReplyThatComesLate() {
        phone.signIn("9000001421", "cara");
        LocalDate today = LocalDate.now();
        eventOn(today, "Folk fair", false);
        // The test holds phone.backend's monitor while the calendar opens and expects no dot at
        // first. Once the block ends, the late reply must mark today.
        synchronized (phone.backend) {
            phone.launch(CalenderActivity.class, null);
            phone.settle(2000);
            phone.waitFor(() -> cell(today) != null);
            assertEquals(View.GONE, cell(today).findViewById(R.id.dot).getVisibility());
        }
        phone.waitFor(() -> cell(today).findViewById(R.id.dot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eventRequestIsSubmittedThroughTheCalendar() throws Exception {
        phone.signIn("9000001414", "dev");
        phone.launch(CalenderActivity.class, null);
        phone.click(R.id.fab);
        assertEquals(CalenderAddEventActivity.class, phone.next().getClass());
        fillForm("Book fair", LocalDate.now().plusDays(3));
        phone.click(R.id.create_event_country_spinner);
        ((TextView) dialog().findViewById(R.id.country_dialog_search_text)).setText("Indi");
        phone.waitFor(() -> ((ListView) dialog().findViewById(R.id.country_dialog_list_view)).getChildCount() == 1);
        assertTrue(clickText(dialog(), "India"));
        phone.type(R.id.contact_number, "9876543210");
        phone.type(R.id.email, "books@fair.test");
        assertTrue(((Switch) phone.view(R.id.switch_like_to_broadcast)).isChecked());
        toggle(R.id.switch_like_to_sell_ticket);
        phone.click(R.id.create_event_save);
        popup("Thank you\nYour event is submitted. Help desk will contact you shortly");
        // requests() returns the stored requests as JSON array text.
        JSONObject r = new JSONArray(phone.backend.requests()).optJSONObject(0);
        // After one toggle sellTicket must be 0, and broadcast stays 1 as the switch check above
        // shows. The category and country are stored as the ids 3 and 6.
        for (String[] kv : new String[][]{{"title", "Book fair"}, {"address", "Main square"}, {"categoryId", "3"}, {"countryId", "6"},
                {"contactNumber", "9876543210"}, {"email", "books@fair.test"}, {"sellTicket", "0"}, {"broadcast", "1"}})
            assertEquals(kv[1], r.optString(kv[0]));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        assertTrue(phone.current.isFinishing());
        // A submitted request is not an event, so the calendar's public list stays empty.
        assertEquals(0, phone.post("getCalendarEventsList", phone.token).optJSONObject("response").optJSONArray("publicEvents").length());
    }

    @Test
    public void calendarRequestShowsWhatItsChecksRefuse() {
        phone.signIn("9000001417", "kim");
        phone.launch(CalenderAddEventActivity.class, null);
        save("Please enter the event title");
        fillForm("Book fair", LocalDate.now().plusDays(3));
        phone.type(R.id.email, "books-at-fair");
        save("Please enter a valid email");
        // An empty JSON array text means no request reached the back end.
        assertEquals("[]", phone.backend.requests());
    }

    /**
     * Types code into the exCode field of the fragment of that class, clicks the given button and
     * settles for 300 ms.
     */
    private void submitCode(Class<? extends Fragment> page, int button, String code) {
        ((TextView) page(page).findViewById(R.id.exCode)).setText(code);
        page(page).findViewById(button).performClick();
        phone.settle(300);
    }

    /**
     * Returns the root view of the first fragment of that type in the current activity, and fails
     * when none is attached.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) phone.current).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.requireView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Opens a fresh Media Broadcast screen, types one character of code into each of the six boxes
     * and submits. The code must have at least six characters, or substring throws.
     */
    private void boxes(String code) {
        phone.launch(MediaBroadcastActivity.class, null);
        int[] ids = {R.id.media_code_1, R.id.media_code_2, R.id.media_code_3, R.id.media_code_4, R.id.media_code_5, R.id.media_code_6};
        for (int i = 0; i < 6; i++) phone.type(ids[i], code.substring(i, i + 1));
        phone.click(R.id.media_submit_btn1);
    }

    /**
     * Creates a two-hour event at noon on day straight through the back end. paid sets
     * isPaidEvent, which the calendar test shows decides whether the event is listed on the free
     * page.
     */
    private void eventOn(LocalDate day, String title, boolean paid) {
        phone.post("createEvent", phone.token, "title", title, "startDate", day.toString(), "startTime", "12:00", "endDate", day.toString(),
                "endTime", "14:00", "categoryId", "1", "eventType", "2", "giftType", "1", "location", "Park", "description", title,
                "isPaidEvent", paid ? "1" : "0", "costOfEvent", "5");
    }

    /**
     * Matches the toolbar title form: the month's full English name, a space, then the year.
     */
    private static String month(LocalDate d) {
        return d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + d.getYear();
    }

    /**
     * Finds the grid child whose day cell is tagged day-MM-yyyy, with the day unpadded and the
     * month padded; the 5th of month 3 in year Y gives 5-03-Y. Returns null when that day is not
     * laid out yet, which callers wait on.
     */
    private View cell(LocalDate d) {
        GridView grid = phone.view(R.id.calendar);
        String tag = d.getDayOfMonth() + "-" + String.format("%02d", d.getMonthValue()) + "-" + d.getYear();
        for (int i = 0; i < grid.getChildCount(); i++)
            if (tag.equals(grid.getChildAt(i).findViewById(R.id.calendar_day_gridcell).getTag())) return grid.getChildAt(i);
        return null;
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Grants permissions, builds and sets up the events list with its own controller so tests can
     * drive its lifecycle, and makes it current.
     */
    private ActivityController<MyLiveEventActivity> myEvents() {
        grant();
        ActivityController<MyLiveEventActivity> c = Robolectric.buildActivity(MyLiveEventActivity.class).setup();
        phone.current = c.get();
        return c;
    }

    /**
     * Clicks id inside the row-th laid-out child of the events list; getChildAt gives null for a
     * row that is not laid out.
     */
    private void tap(int row, int id) {
        ((RecyclerView) phone.view(R.id.live_event_recycler_view)).getChildAt(row).findViewById(id).performClick();
    }

    private void see(String text) {
        phone.waitFor(() -> phone.texts().contains(text));
    }

    private void popup(String text) {
        phone.waitFor(() -> texts(dialog()).contains(text));
    }

    /**
     * Starts and then force-stops the event through the back end, which moves it to the completed
     * list without any screen.
     */
    private void liveThenStopped(JSONObject ev) {
        phone.post("startLiveEvent", phone.token, "eventId", ev.optString("eventId"));
        phone.post("forceStopEvent", phone.token, "eventId", ev.optString("eventId"));
    }

    /**
     * Returns the first entry of the named list in the signed-in user's getMyLiveEvents response.
     */
    private JSONObject first(String list) {
        return mine().optJSONArray(list).optJSONObject(0);
    }

    private void save(String message) {
        // Waiting for any snackbar to leave first keeps an earlier message from satisfying the
        // wait below.
        quiet();
        phone.click(R.id.create_event_save);
        see(message);
    }

    private String text(int id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    private void minutes(int m) {
        // Adds m minutes to the signed-in user's wallet by redeeming a freshly added voucher.
        phone.post("customerTopupFromVoucher", phone.token, "voucherNumber", phone.backend.addVoucher(m));
    }

    private void toggle(int id) {
        phone.view(id).performClick();
        phone.settle(100);
    }

    private JSONObject mine() {
        return phone.post("getMyLiveEvents", phone.token).optJSONObject("response");
    }

    /**
     * Fills every field both event forms need: title, the Education category from its dialog, the
     * same start and end day, 18:30 to 20:45, an address and a description.
     */
    private void fillForm(String title, LocalDate day) {
        phone.type(R.id.create_event_name, title);
        phone.click(R.id.create_event_category_spinner);
        popup("Education");
        clickText(dialog(), "Education");
        pickDate(R.id.create_event_date_spinner, day);
        pickDate(R.id.create_event_end_date_spinner, day);
        pickTime(R.id.create_event_start_time_spinner, 18, 30);
        pickTime(R.id.create_event_end_time_spinner, 20, 45);
        phone.type(R.id.create_event_address, "Main square");
        phone.type(R.id.create_event_description, "Walk with lanterns");
    }

    private void pickDate(int spinner, LocalDate d) {
        phone.click(spinner);
        ((DatePickerDialog) dialog()).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        ok();
    }

    private void pickTime(int spinner, int h, int m) {
        phone.click(spinner);
        ((TimePickerDialog) dialog()).updateTime(h, m);
        ok();
    }

    /**
     * Confirms the latest picker dialog with its positive button, then settles.
     */
    private void ok() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle(100);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String texts(Dialog d) {
        // A null dialog yields empty text, so popup waits can poll before any dialog exists.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    /**
     * Skips any view that is not VISIBLE, along with its children, and skips empty TextViews. Each
     * remaining text is appended with a newline in depth-first order.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private void quiet() {
        // Waits until no Snackbar layout is left anywhere in the current window.
        phone.waitFor(() -> find(phone.current.getWindow().getDecorView(), v -> v instanceof Snackbar.SnackbarLayout) == null);
    }

    /**
     * Depth-first search that returns the first view, v included, matching p, or null.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Clicks the first TextView in the dialog whose text equals text exactly. Returns false when
     * none matches or when the click reached no listener.
     */
    private static boolean clickText(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
        return v != null && v.performClick();
    }

    @Test
    public void completedTabShowsAnEventThatEndedWhileItWasOpen() {
        phone.signIn("9000001418", "pia");
        JSONObject ev = phone.createEvent(phone.token, "Tea dance", 10);
        minutes(60);
        ActivityController<MyLiveEventActivity> list = myEvents();
        see("Tea dance");
        // The completed tab is selected while it is still empty; the event then completes in the
        // back end, and pause and resume must reload that tab.
        phone.click(R.id.live_event_complete_button);
        see("No events found");
        liveThenStopped(ev);
        phone.current = list.pause().resume().get();
        see("Tea dance");
    }

    @Test
    public void editedEventTakesANewEndTime() {
        phone.signIn("9000001419", "edda");
        LocalDate day = LocalDate.now().plusDays(3);
        // The event spans two days, so an end time of 10:00, earlier than the 12:00 start, is
        // still accepted for the later end day.
        phone.post("createEvent", phone.token, "title", "Poetry slam", "startDate", day.toString(), "startTime", "12:00", "endDate",
                day.plusDays(1).toString(), "endTime", "14:00", "categoryId", "1", "eventType", "2", "giftType", "1", "location", "Park");
        myEvents();
        see("Poetry slam");
        tap(0, R.id.event_edit_icon);
        phone.next();
        pickTime(R.id.create_event_end_time_spinner, 10, 0);
        assertEquals("10:00", text(R.id.create_event_end_time_text));
    }

    @Test
    public void pickingTodayAsTheStartDateKeepsTheEndDateInBothEventForms() {
        phone.signIn("9000001420", "ines");
        // In each form, picking today as the start date must leave the end date already shown
        // unchanged.
        for (Class<? extends Activity> form : new Class[]{CreateEventActivity.class, CalenderAddEventActivity.class}) {
            phone.launch(form, null);
            String end = text(R.id.create_event_end_date_text);
            pickDate(R.id.create_event_date_spinner, LocalDate.now());
            assertEquals(end, text(R.id.create_event_end_date_text));
        }
    }
}
