/*
 * Robolectric tests of browsing on a 360 by 800 dp screen, where the back end is set up first and
 * a second user then uses the phone. organiser() stores the organiser's token in owner, which
 * event, goLive, live and catchup all send, so it must run before them. home() then signs in the
 * viewing user and opens the main screen. View helpers search the shown tree for text (first, tap,
 * texts), select tabs and return their pages (page, tab), and read recorded intents, alarms and
 * drawables from Robolectric shadows. The tests compare what the screens show with what the back
 * end returns.
 */
package com.dravano.dravano_live.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.*;
import com.dravano.dravano_live.activity.broadcastevent.BroadcastEventMain;
import com.dravano.dravano_live.authentication.SignUpActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.function.Predicate;

/** Home, browsing, search, event details, likes, reminders, PDFs, web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BrowsingJobsTest {
    /**
     * Created per test instance and stopped in stop(), so every test starts with its own Phone.
     */
    private final Phone phone = new Phone();
    /**
     * Token of the organiser account; null until organiser() runs, and every event set-up call
     * posts with it.
     */
    private String owner;

    @After
    public void stop() {
        phone.stop();
    }

    // ---- the organiser "ravi" sets up events through the back end; then "asha" signs in on the phone ----

    private void organiser() {
        // Signs in the organiser first, then takes phone.token, which holds the token of that last
        // sign-in.
        phone.signIn("9000000002", "ravi");
        owner = phone.token;
    }

    private JSONObject event(String title, LocalDateTime startUtc, String... more) {
        // Builds the createEvent fields as name and value pairs. Every event lasts two hours, and
        // its end date comes from the date-time, so a 23:30 start gets 01:30 on the next day as
        // its end.
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd"), time = DateTimeFormatter.ofPattern("HH:mm");
        String[] f = {"title", title, "startDate", day.format(startUtc), "startTime", time.format(startUtc), "endDate", day.format(startUtc.plusHours(2)),
                "endTime", time.format(startUtc.plusHours(2)), "categoryId", "1", "eventType", "2", "giftType", "1", "location", "Town hall",
                "description", title + " for everyone", "userfile", "PNG"};
        // Any extra pairs go after the defaults in the same array, without removing a default of
        // the same name.
        String[] all = Arrays.copyOf(f, f.length + more.length);
        System.arraycopy(more, 0, all, f.length, more.length);
        return phone.post("createEvent", owner, all).optJSONObject("response");
    }

    private JSONObject event(String title, int inMinutes, String... more) {
        // Minutes count from the current UTC time, so a positive value makes an event that has not
        // started yet.
        return event(title, LocalDateTime.now(ZoneOffset.UTC).plusMinutes(inMinutes), more);
    }

    private void goLive(int id) {
        // A fresh back-end voucher is redeemed with the owner token before the start call; both
        // calls use owner.
        phone.post("customerTopupFromVoucher", owner, "voucherNumber", phone.backend.addVoucher(60));
        phone.post("startLiveEvent", owner, "eventId", "" + id);
    }

    private JSONObject live(String title, String... more) {
        // Created five minutes ahead and then started, so the event is live even though its
        // scheduled start has not come.
        JSONObject e = event(title, 5, more);
        goLive(e.optInt("eventId"));
        return e;
    }

    private JSONObject catchup(String title) {
        JSONObject e = live(title);
        // A live event stopped by force; the tests then find it among catch-ups and other videos.
        phone.post("forceStopEvent", owner, "eventId", "" + e.optInt("eventId"));
        return e;
    }

    /** The event as the back end holds it for the signed-in user. */
    private JSONObject details(int id) {
        // Reads the first row of eventdetail as the signed-in phone user sees it, so likes and
        // reminder status reflect that user.
        return phone.post("getEventDetail", phone.token, "eventId", "" + id).optJSONObject("response").optJSONArray("eventdetail").optJSONObject(0);
    }

    private MainActivityWithNewDrawer home() {
        phone.signIn("9000000001", "asha");
        MainActivityWithNewDrawer main = phone.launch(MainActivityWithNewDrawer.class, null);
        // The main screen fills the static itemList asynchronously; waiting for six entries, then
        // settling, lets the drawer and lists finish before a test touches them.
        phone.waitFor(() -> MainActivityWithNewDrawer.itemList.size() == 6);
        phone.settle(300);
        return main;
    }

    private void openDrawer() {
        ((DrawerLayout) phone.view(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        phone.settle(300);
    }

    private Activity legacyEntry(int position) {
        ((ListView) phone.view(R.id.left_drawer)).performItemClick(null, position, position);
        return phone.next();
    }

    /** Home, legacy drawer "Popular", the tab, then a tap on the event: its details screen once loaded. */
    private Activity openFromPopular(int tab, String title) {
        // The Popular screen is returned so a test can set phone.current back to it and open
        // another event.
        Activity popular = legacyEntry(5);
        phone.waitFor(() -> tab(tab).contains(title));
        tap(title);
        phone.next();
        // The description text confirms the details screen has loaded the event, not just opened.
        waitText(title + " for everyone");
        return popular;
    }

    // ---- finding and tapping what shows ----

    private static View first(View v, Predicate<View> p) {
        // Pre-order depth-first search: the view itself, then each child subtree in order; null
        // when nothing matches.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the view showing the text: the nearest handler up the tree, or the first one in its list row. */
    private void tap(View root, String text) {
        View v = first(root, x -> x.isShown() && x instanceof TextView && ((TextView) x).getText().toString().equals(text));
        if (v == null) throw new AssertionError("no '" + text + "' in " + texts(root));
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // At a row root without its own handler, the first clickable view inside the row is
        // clicked. performClick returns true only when a listener ran, so the assertion fails if
        // nothing took the tap.
        assertTrue(first(v, View::hasOnClickListeners).performClick());
        phone.settle(300);
    }

    private void tap(String text) {
        tap(phone.current.getWindow().getDecorView(), text);
    }

    private void tapInDialog(String text) {
        // Searches the latest dialog's window, since confirmation dialogs are not part of the
        // screen's own view tree.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** A tap a user can make: the view shows and is enabled. */
    private void press(int id) {
        View v = phone.view(id);
        // Fails when the view is hidden or disabled, where phone.click might still fire a listener
        // that a user could not reach.
        assertTrue("cannot tap " + v, v.isShown() && v.isEnabled());
        phone.click(id);
    }

    private static String texts(View v) {
        // Hidden views and their subtrees add nothing, so the text matches what is on screen.
        if (!v.isShown()) return "";
        // One line per TextView, in depth-first order.
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private void waitText(String text) {
        phone.waitFor(() -> phone.texts().contains(text));
    }

    /** Selects a tab of the current screen and returns its page. */
    private View page(int position) {
        ((TabLayout) phone.view(R.id.tabs)).getTabAt(position).select();
        phone.settle(1200);
        // getItem of a FragmentPagerAdapter may return a fragment whose view does not exist yet,
        // so this can be null.
        return ((FragmentPagerAdapter) ((ViewPager) phone.view(R.id.viewpager)).getAdapter()).getItem(position).getView();
    }

    private String tab(int position) {
        View page = page(position);
        // A missing view counts as empty text, so waitFor calls around tab() retry until the page
        // has loaded.
        return page == null ? "" : texts(page);
    }

    private Intent nextIntent() {
        // A one-element array holds the result because a lambda cannot assign a local variable;
        // getNextStartedActivity consumes each start it returns.
        Intent[] next = new Intent[1];
        phone.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private ShadowAlarmManager alarms() {
        // Alarms are read through the shadow of the current screen's AlarmManager.
        return shadowOf((AlarmManager) phone.current.getSystemService(Context.ALARM_SERVICE));
    }

    /** Tomorrow 12:30 local time (the same date in UTC for most zones): an hour a 12-hour clock would read as 00:30. */
    private static LocalDateTime tomorrowMorning() {
        return LocalDate.now().plusDays(1).atTime(12, 30).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
    }

    private static long fiveMinutesBefore() {
        // Five minutes before the 12:30 local start from tomorrowMorning, as epoch milliseconds;
        // the reminder alarm is expected at exactly this time.
        return LocalDate.now().plusDays(1).atTime(12, 25).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String reminderPref() {
        // The stored reminders are a JSON array of event id strings, such as ["7"], or null when
        // none was stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("Reminder", null);
    }

    private static int drawable(ImageView v) {
        // Gives the resource id a drawable was created from, so icon states compare as resource
        // ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // ---- jobs ----

    @Test
    public void popularTabsListTheBackEndsEventsAndOrganisations() {
        organiser();
        live("Morning raga");
        event("Harvest concert", 60);
        catchup("Film night");
        phone.backend.addOrganization("Town choir", "India");
        phone.backend.addOrganization("Harbour club", "India");
        home();
        assertEquals(PopularActivity.class, legacyEntry(5).getClass());
        phone.waitFor(() -> tab(0).contains("Morning raga"));
        String upcoming = tab(1), catchups = tab(2), orgs = tab(3);
        assertTrue(upcoming, upcoming.contains("Harvest concert") && !upcoming.contains("Morning raga"));
        assertTrue(catchups, catchups.contains("Film night") && !catchups.contains("Harvest concert"));
        assertTrue(orgs, orgs.contains("Town choir") && orgs.contains("Harbour club"));
        // The lower-case search text "tow" still keeps "Town choir", so the organisation filter
        // ignores case.
        phone.type(R.id.et_search, "tow");
        phone.settle(300);
        orgs = tab(3);
        assertTrue(orgs, orgs.contains("Town choir") && !orgs.contains("Harbour club"));
    }

    /**
     * Tapping the user result starts the other-user screen with a memberId. Looking that id up on
     * the back end gives the organiser's user name, which proves the right member was passed.
     */
    @Test
    public void searchListsMatchingUsersAndEventsAndOpensThem() {
        organiser();
        event("Harvest concert", 60);
        home();
        phone.click(R.id.toolbar_search_layout);
        assertEquals(SearchEventActivity.class, phone.next().getClass());
        phone.type(R.id.toolbar_search, "ravi");
        waitText("@ravi");
        tap("@ravi");
        Intent profile = nextIntent();
        assertEquals(OtherUserAccountActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(phone.post("getMemberProfile", phone.token, "memberId", "" + profile.getIntExtra("memberId", 0))
                .optJSONObject("response").optJSONArray("userDetails").optJSONObject(0).optString("userUserName"), "ravi");
        phone.type(R.id.toolbar_search, "zzzz");
        // With no matches, the message shows and both result lists hide.
        phone.waitFor(() -> phone.view(R.id.search_msg).isShown() && !phone.view(R.id.search_user_recycler_view).isShown());
        assertFalse(phone.view(R.id.search_recycler_view).isShown());
        phone.type(R.id.toolbar_search, "harvest");
        waitText("Harvest concert");
        tap("Harvest concert");
        assertEquals(DescriptionActivityNew.class, phone.next().getClass());
        waitText("Harvest concert for everyone");
    }

    /**
     * The start is truncated to whole minutes so the expected countdown has no extra seconds. Tab
     * 3 of the details lists the earlier catch-up.
     */
    @Test
    public void upcomingEventDetailsShowTabsAndCountdown() {
        organiser();
        catchup("Film night");
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).plusMinutes(90).truncatedTo(ChronoUnit.MINUTES);
        event("Harvest concert", start, "giftType", "2", "giftRemarks", "Thank you");
        home();
        long wall = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
        openFromPopular(1, "Harvest concert");
        TabLayout tabs = phone.view(R.id.tabs);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) names.append(tabs.getTabAt(i).getText()).append(' ');
        assertEquals("INFO COMMENTS GIFT OTHER VIDEO ", names.toString());
        assertTrue(tab(3).contains("Film night"));
        TextView countdown = phone.view(R.id.popular_upcoming_show_timing);
        phone.settle(1500);
        // the stored start less the time since the screen opened: wall time before it loaded, then the looper clock its timer runs on
        String[] hms = countdown.getText().toString().split(":");
        // Parses "HH:MM:SS" into milliseconds: "01:29:30" gives ((1 × 60 + 29) × 60 + 30) × 1000 =
        // 5,370,000.
        long shown = ((Long.parseLong(hms[0]) * 60 + Long.parseLong(hms[1])) * 60 + Long.parseLong(hms[2])) * 1000;
        long most = start.toInstant(ZoneOffset.UTC).toEpochMilli() - wall;
        // Subtracts the wall time taken to load and the looper time spent settling, plus one
        // second for the seconds the display drops. The shown value must fall between this and the
        // full time to start.
        long least = most - (System.currentTimeMillis() - wall) - (SystemClock.uptimeMillis() - clock) - 1000;
        assertTrue(countdown.getText() + " for " + start, shown <= most && shown >= least);
    }

    /**
     * An unpaid paid event shows the price bar and its image cannot be clicked. The free one hides
     * the bar, and pressing its image plays the eventURL the back end returned.
     */
    @Test
    public void liveEventPlaysItsStreamAndAnUnpaidPaidOneShowsThePayBar() {
        organiser();
        JSONObject free = live("Morning raga");
        live("Gala night", "isPaidEvent", "1", "costOfEvent", "5");
        home();
        Activity popular = openFromPopular(0, "Gala night");
        waitText("Please pay 5 GBP to view");
        assertFalse(phone.view(R.id.description_image).isClickable());
        phone.current = popular;
        tap("Morning raga");
        phone.next();
        waitText("Morning raga for everyone");
        assertEquals(View.GONE, phone.view(R.id.pay_to_view_layout).getVisibility());
        press(R.id.description_image);
        VideoView video = phone.view(R.id.video_view);
        assertTrue(video.isShown());
        assertEquals(free.optString("eventURL"), shadowOf(video).getVideoURIString());
    }

    /**
     * Each press toggles the like, and the shown count and the back end's eventLikes follow it.
     * The ticket screen opened from the details keeps its own count and takes a like as well.
     */
    @Test
    public void likeAndUnlikeOnTheDetailsAndTicketEventScreens() {
        organiser();
        int id = live("Morning raga").optInt("eventId");
        phone.backend.addTicketType(id, "Front row", 10, 20, "GBP");
        home();
        openFromPopular(0, "Morning raga");
        TextView count = phone.view(R.id.tv_like_count);
        assertEquals("0", count.getText().toString());
        press(R.id.description_like_icon);
        phone.waitFor(() -> count.getText().toString().equals("1"));
        assertEquals(R.drawable.liked_icon, drawable(phone.view(R.id.like_icon)));
        assertEquals(1, details(id).optInt("eventLikes"));
        press(R.id.description_like_icon);
        phone.waitFor(() -> count.getText().toString().equals("0"));
        assertEquals(0, details(id).optInt("eventLikes"));
        press(R.id.tv_buy_tickets);
        phone.next();
        TextView likes = phone.view(R.id.event_like);
        phone.waitFor(() -> likes.getText().toString().equals("0"));
        press(R.id.description_like_icon);
        phone.waitFor(() -> likes.getText().toString().equals("1"));
        assertEquals(1, details(id).optInt("eventLikes"));
    }

    /**
     * The older details screen takes the event id as the "event_id" extra and shows the location
     * with a "#" prefix.
     */
    @Test
    public void legacyEventScreenOpensWithTheDetailsAndTakesALike() {
        organiser();
        int id = event("Harvest concert", 90).optInt("eventId");
        phone.signIn("9000000001", "asha");
        phone.launch(DescriptionActivity.class, new Intent().putExtra("event_id", id));
        waitText("Harvest concert for everyone");
        assertTrue(phone.texts().contains("#Town hall"));
        press(R.id.description_like_icon);
        TextView likes = phone.view(R.id.description_like);
        phone.waitFor(() -> likes.getText().toString().equals("1"));
        assertEquals(1, details(id).optInt("eventLikes"));
    }

    /**
     * Confirming the bell turns it blue, stores the id, and sets the back end's reminder status to
     * 1. It schedules an alarm five minutes before the start. Firing that alarm posts a
     * notification whose content intent carries the id under "eventID".
     */
    @Test
    public void reminderFromTheInfoTabSetsTheAlarmThatPostsTheNotification() {
        organiser();
        int id = event("Harvest concert", tomorrowMorning()).optInt("eventId");
        int second = event("Film premiere", tomorrowMorning()).optInt("eventId");
        home();
        Activity popular = openFromPopular(1, "Harvest concert");
        ImageView bell = phone.view(R.id.reminder);
        assertEquals(R.drawable.calendar_reminder_gray, drawable(bell));
        press(R.id.reminder);
        tapInDialog("Yes");
        phone.waitFor(() -> drawable(bell) == R.drawable.calendar_reminder_blue);
        assertEquals("[\"" + id + "\"]", reminderPref());
        assertEquals(1, details(id).optInt("eventReminderStatus"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(fiveMinutesBefore(), alarm.getTriggerAtMs());
        alarms().fireAlarm(alarm);
        phone.settle(300);
        Notification note = shadowOf((NotificationManager) phone.current.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Your event starts in 5 minutes", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("" + id, shadowOf(note.contentIntent).getSavedIntent().getStringExtra("eventID"));
        // a second event's reminder keeps the first; removing it cancels its alarm
        phone.current = popular;
        tap("Film premiere");
        phone.next();
        waitText("Film premiere for everyone");
        ImageView other = phone.view(R.id.reminder);
        press(R.id.reminder);
        tapInDialog("Yes");
        phone.waitFor(() -> drawable(other) == R.drawable.calendar_reminder_blue);
        // A second reminder is appended after the first, and removing it leaves only the first id
        // and status 0 for the second event.
        assertEquals("[\"" + id + "\",\"" + second + "\"]", reminderPref());
        press(R.id.reminder);
        tapInDialog("Yes");
        phone.waitFor(() -> drawable(other) == R.drawable.calendar_reminder_gray);
        assertEquals("[\"" + id + "\"]", reminderPref());
        assertEquals(0, details(second).optInt("eventReminderStatus"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /**
     * A reminder stored earlier stays in front of the new one and survives its removal. When
     * tomorrow falls in the next month, the calendar is first moved forward with the toolbar
     * arrow.
     */
    @Test
    public void reminderFromTheCalendarsUpcomingListIsSetAndRemoved() {
        organiser();
        int id = event("Harvest concert", tomorrowMorning()).optInt("eventId");
        home();
        // a reminder set earlier on this phone stays stored
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Reminder", "[\"7\"]").commit();
        assertEquals(CalenderActivity.class, legacyEntry(2).getClass());
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        if (tomorrow.getMonthValue() != LocalDate.now().getMonthValue()) press(R.id.toolbar_right_image);
        GridView grid = phone.view(R.id.calendar);
        phone.waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.rl);
            // Only clickable cells whose day number equals tomorrow's are clicked, so a cell with
            // that number that is not clickable is skipped.
            if (cell.isClickable() && ((TextView) cell.findViewById(R.id.calendar_day_gridcell)).getText().toString().equals("" + tomorrow.getDayOfMonth()))
                cell.performClick();
        }
        phone.settle(300);
        // The first page shows no bell for that day; the second lists the event with its bell.
        assertFalse(page(0).findViewById(R.id.reminder).isShown());
        View free = page(1);
        assertTrue(texts(free).contains("Harvest concert"));
        ImageView bell = free.findViewById(R.id.reminder);
        assertTrue(bell.isShown());
        bell.performClick();
        tapInDialog("Yes");
        phone.waitFor(() -> drawable(bell) == R.drawable.calendar_reminder_blue);
        assertEquals("[\"7\",\"" + id + "\"]", reminderPref());
        assertEquals(1, details(id).optInt("eventReminderStatus"));
        assertEquals(fiveMinutesBefore(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
        bell.performClick();
        tapInDialog("Yes");
        phone.waitFor(() -> drawable(bell) == R.drawable.calendar_reminder_gray);
        assertEquals("[\"7\"]", reminderPref());
        assertEquals(0, details(id).optInt("eventReminderStatus"));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /**
     * The event goes live on the back end while its upcoming screen is open. The reminder is then
     * refused with its message, and nothing is stored or scheduled. Later, with the token logged
     * out on the back end, a drawer tap shows the session message and starts no screen.
     */
    @Test
    public void backEndRefusalsShowTheirMessage() {
        organiser();
        int id = event("Harvest concert", 10).optInt("eventId");
        home();
        openFromPopular(1, "Harvest concert");
        goLive(id);
        press(R.id.reminder);
        tapInDialog("Yes");
        waitText("Reminders can be set only for upcoming events");
        assertEquals(R.drawable.calendar_reminder_gray, drawable(phone.view(R.id.reminder)));
        assertNull(reminderPref());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        phone.launch(MainActivityWithNewDrawer.class, null);
        phone.waitFor(() -> MainActivityWithNewDrawer.itemList.size() == 6);
        phone.post("logout", phone.token);
        ((ListView) phone.view(R.id.left_drawer)).performItemClick(null, 5, 5);
        waitText("Your session has expired. Please log in again");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Two catch-ups are added as parts of an event one hour ahead. Tapping it in the upcoming tab
     * opens the parts list, and each part opens its own details screen.
     */
    @Test
    public void multiPartEventListsItsPartsAndOpensEach() {
        organiser();
        int album = event("Festival album", 60).optInt("eventId");
        for (String day : new String[]{"Festival day one", "Festival day two"}) phone.backend.addPart(album, catchup(day).optInt("eventId"));
        home();
        legacyEntry(5);
        phone.waitFor(() -> tab(1).contains("Festival album"));
        tap("Festival album");
        Activity parts = phone.next();
        assertEquals(EventListActivity.class, parts.getClass());
        for (String day : new String[]{"Festival day one", "Festival day two"}) {
            phone.current = parts;
            waitText(day);
            tap(day);
            assertEquals(DescriptionActivityNew.class, phone.next().getClass());
            waitText(day + " for everyone");
        }
    }

    /**
     * The catch-up is deleted and a PDF is added to its event. onItemClick with that event's
     * details then opens the PDF list. A like updates the count and pdfTotalLikes, and both the
     * list row and the details screen start an ACTION_VIEW intent for pdfLink.
     */
    @Test
    public void eventPdfsListOpenInTheViewerAndTakeLikes() {
        organiser();
        int id = catchup("Film night").optInt("eventId");
        phone.post("deleteMyCatchup", owner, "fileName", "" + id);
        int pdf = phone.backend.addPdf(id, "Programme", "%PDF-1.4 programme".getBytes());
        MainActivityWithNewDrawer main = home();
        main.onItemClick(details(id), "false");
        assertEquals(PopularEventPDFListActivity.class, phone.next().getClass());
        waitText("Programme");
        TextView likes = phone.view(R.id.like_count);
        press(R.id.like_icon);
        phone.waitFor(() -> likes.getText().toString().equals("1"));
        JSONObject row = phone.post("eventPdfList", phone.token, "eventId", "" + id).optJSONObject("response").optJSONArray("pdfList").optJSONObject(0);
        assertEquals(1, row.optInt("pdfTotalLikes"));
        tap("Programme");
        Intent view = nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(row.optString("pdfLink"), view.getDataString());
        phone.launch(EventPDFDetailsActivity.class, new Intent().putExtra("eventObj", row.toString()));
        assertEquals(row.optString("pdfLink"), nextIntent().getDataString());
        assertEquals(pdf, row.optInt("pdfId"));
    }

    /**
     * Each drawer row opens the common web view, which loads the back end's base URL plus the
     * row's path and uses the row text as the title. The event web page loads eventWebsiteUrl from
     * eventObj, and the sign-up terms link opens the licence text.
     */
    @Test
    public void webPagesOpenWithTheirUrlOrText() {
        MainActivityWithNewDrawer main = home();
        openDrawer();
        for (String[] row : new String[][]{{"Help", "/help"}, {"Terms and Conditions", "/terms"}, {"Privacy Policy", "/privacy"}}) {
            phone.current = main;
            tap(row[0]);
            assertEquals(CommonWebview.class, phone.next().getClass());
            assertEquals(phone.backend.baseUrl() + row[1], shadowOf((WebView) phone.view(R.id.webview)).getLastLoadedUrl());
            assertEquals(row[0], ((TextView) phone.view(R.id.tvTitle)).getText().toString());
        }
        phone.current = main;
        assertEquals(HelpActivity.class, legacyEntry(4).getClass());
        assertTrue(phone.texts().contains("Help"));
        phone.launch(WebViewPopularEventActivity.class, new Intent().putExtra("eventObj", "{\"eventTitle\":\"Harvest concert\",\"eventWebsiteUrl\":\"https://www.harvest.example/\"}"));
        assertEquals("https://www.harvest.example/", shadowOf((WebView) phone.view(R.id.webview)).getLastLoadedUrl());
        assertTrue(phone.texts().contains("Harvest concert"));
        phone.launch(SignUpActivity.class, null);
        press(R.id.sign_up_terms);
        assertEquals(TermsAndConditionActivity.class, phone.next().getClass());
        assertTrue(phone.texts().contains("End User License Agreement"));
    }

    /**
     * Both rows open the same broadcast screen; the row picks its starting page, 0 or 1, and its
     * title.
     */
    @Test
    public void drawerRowsBroadcastAndViewEventOpenTheirPages() {
        MainActivityWithNewDrawer main = home();
        openDrawer();
        String[] rows = {"View Event", "Broadcast"};
        for (int page = 0; page < 2; page++) {
            phone.current = main;
            tap(rows[page]);
            assertEquals(BroadcastEventMain.class, phone.next().getClass());
            assertEquals(page, ((ViewPager2) phone.view(R.id.viewpager)).getCurrentItem());
            assertEquals(page == 0 ? "View Event" : "Broadcast Event", ((TextView) phone.view(R.id.tvTitle)).getText().toString());
        }
    }

    /**
     * Drawer positions 0 to 9 map to the listed screens in order. Positions 1 and 5 both open
     * Popular, with currentTab set to 3 and 0. Two toolbar controls open search and media
     * broadcast.
     */
    @Test
    public void legacyDrawerListAndToolbarReachTheirScreens() {
        home();
        Class<?>[] screens = {SearchEventActivity.class, PopularActivity.class, CalenderActivity.class, PromotionActivity.class, HelpActivity.class,
                PopularActivity.class, MediaBroadcastActivity.class, PaymentsActivity.class, TicketsActivity.class, ScanTicketActivity.class};
        for (int i = 0; i < screens.length; i++) {
            ((ListView) phone.view(R.id.left_drawer)).performItemClick(null, i, i);
            Intent next = nextIntent();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 1 || i == 5) assertEquals(i == 1 ? 3 : 0, next.getIntExtra("currentTab", -1));
        }
        phone.click(R.id.toolbar_search_layout);
        assertEquals(SearchEventActivity.class.getName(), nextIntent().getComponent().getClassName());
        phone.click(R.id.toolbar_right_image);
        assertEquals(MediaBroadcastActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /**
     * Each reminder schedules its own alarm. Removing the second leaves one alarm, whose intent
     * carries the first event's id under "eventId".
     */
    @Test
    public void remindersForTwoEventsKeepTheirOwnAlarms() {
        organiser();
        int id = event("Harvest concert", tomorrowMorning()).optInt("eventId");
        event("Film premiere", tomorrowMorning());
        home();
        Activity popular = openFromPopular(1, "Harvest concert");
        ImageView bell = phone.view(R.id.reminder);
        press(R.id.reminder);
        tapInDialog("Yes");
        phone.waitFor(() -> drawable(bell) == R.drawable.calendar_reminder_blue);
        phone.current = popular;
        tap("Film premiere");
        phone.next();
        waitText("Film premiere for everyone");
        ImageView other = phone.view(R.id.reminder);
        press(R.id.reminder);
        tapInDialog("Yes");
        phone.waitFor(() -> drawable(other) == R.drawable.calendar_reminder_blue);
        assertEquals(2, alarms().getScheduledAlarms().size());
        press(R.id.reminder);
        tapInDialog("Yes");
        phone.waitFor(() -> drawable(other) == R.drawable.calendar_reminder_gray);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals("" + id, shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("eventId"));
    }

    /**
     * The paid event is stopped before a free one goes live, so it is listed in tab 2 of the free
     * event's details. Opening it from there shows the price bar and leaves the video without a
     * URI.
     */
    @Test
    public void unpaidEventOpenedFromOtherVideosShowsThePayBarAndDoesNotPlay() {
        organiser();
        int paid = live("Gala night", "isPaidEvent", "1", "costOfEvent", "5").optInt("eventId");
        phone.post("forceStopEvent", owner, "eventId", "" + paid);
        live("Morning raga");
        home();
        openFromPopular(0, "Morning raga");
        assertTrue(tab(2).contains("Gala night"));
        tap("Gala night");
        phone.next();
        waitText("Please pay 5 GBP to view");
        assertNull(shadowOf((VideoView) phone.view(R.id.video_view)).getVideoURIString());
    }
}
