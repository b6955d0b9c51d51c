/*
 * Robolectric tests drive the app's profile screens end to end. Each test signs users in through
 * the Phone helper and seeds state with backend posts and phone.backend calls. It then launches or
 * deep-links an activity, taps views, and waits until the screen and the backend agree. The
 * helpers near the end build the fixtures: live tops up a voucher and starts an event, catchup
 * force-stops a live event, and promote creates an organisation and answers its promoter request
 * through the user's first notification. Most assertions read both screen text and a fresh backend
 * response (profile, member, orgDetails), so each change is confirmed on the server side as well.
 */
package com.dravano.dravano_live.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.activity.DescriptionClipActivity;
import com.dravano.dravano_live.activity.EventOrgProfileActivity;
import com.dravano.dravano_live.activity.MyAccountActivity;
import com.dravano.dravano_live.activity.MyAccountNotificationActivity;
import com.dravano.dravano_live.activity.OtherUserAccountActivity;
import com.dravano.dravano_live.activity.PaymentsActivity;
import com.dravano.dravano_live.activity.PopularActivity;
import com.dravano.dravano_live.activity.ReportActivity;
import com.dravano.dravano_live.adapter.CatchupEventAdapter;
import com.dravano.dravano_live.adapter.ClipListAdapter;
import com.dravano.dravano_live.adapter.EventOrgAdapter;
import com.dravano.dravano_live.adapter.EventUserAdapter;
import com.dravano.dravano_live.adapter.FollowListAdapter;
import com.dravano.dravano_live.adapter.OrganizationAdapter;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The Robolectric runner gives each test a simulated Android environment, with shadows that record
 * started activities, dialogs, toasts and download requests instead of performing them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * JUnit builds a new instance for every test method, so each test starts with its own Phone.
     */
    private final Phone phone = new Phone();
    /**
     * The simulated application context is used to build explicit intents, query the package
     * manager and reach the DownloadManager service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        // a window left showing keeps a traversal of this test's looper, which breaks a later test when it goes
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        // Settling after the dismissals and before stop gives the work they queue a chance to run
        // while the phone is still up.
        phone.settle(100);
        phone.stop();
    }

    // ---- my profile ----

    @Test
    public void myProfileShowsCountsTabsListsAndNotificationBadge() {
        // The follower signs in first and its token is saved, because phone.token is read again
        // after the second sign-in for the profile owner.
        JSONObject fan = phone.signIn("9000000101", "ravi");
        String fanToken = phone.token;
        JSONObject me = phone.signIn("9000000102", "asha");
        phone.createEvent(phone.token, "Harvest concert", 120);
        catchup(phone.token, "Spring recital");
        // Following both ways makes the follower and following counts 1 each, and puts the other
        // user in both the Followers and Following tabs.
        phone.post("userFollow", fanToken, "memberId", "" + id(me));
        phone.post("userFollow", phone.token, "memberId", "" + id(fan));
        // promote yields one accepted organisation for the Promoter tab, while the request on the
        // next line is left unanswered.
        promote(phone.token, id(me), "City Arts");
        phone.backend.requestPromoter(phone.backend.addOrganization("Town Choir", "India"), id(me));

        myAccount();
        // Profile data arrives asynchronously, so the test waits on one count first and then joins
        // the rest into one string, so a failure shows every value at once.
        phone.waitFor(() -> "1".equals(text(R.id.account_catchup_count)));
        assertEquals("asha 1 1 1 2", text(R.id.toolbar_title) + " " + text(R.id.account_upcoming_count) + " "
                + text(R.id.account_follower_count) + " " + text(R.id.account_following_count) + " " + text(R.id.noti_count));
        // While the badge shows a count, the dark notification icon is the one shown and the plain
        // one is hidden.
        assertTrue(phone.view(R.id.notification_dark).isShown());
        assertFalse(phone.view(R.id.notification).isShown());
        // titles and rows pair by index: selecting tab i must bring rows[i] onto the screen, for
        // example tab 2 (Followers) must show the follower's name.
        String[] titles = {"Live/Upcoming", "Catchup", "Followers", "Following", "Promoter"};
        String[] rows = {"Harvest concert", "Spring recital", "ravi", "ravi", "City Arts"};
        TabLayout tabs = phone.view(R.id.tabs);
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Copied to a local variable so the lambda can capture it; the loop index itself is
            // not effectively final.
            String row = rows[i];
            phone.waitFor(() -> phone.texts().contains(row));
        }
        phone.click(R.id.notification_dark);
        // next returns the activity that the tap started, so the badge must open the notifications
        // screen.
        assertEquals(MyAccountNotificationActivity.class, phone.next().getClass());
    }

    @Test
    public void deleteACatchupFromMyProfile() {
        phone.signIn("9000000103", "asha");
        catchup(phone.token, "Spring recital");
        // catchupRow opens my profile, switches to the Catchup tab and returns its first row, so
        // it expects exactly one catchup.
        View row = catchupRow();
        row.findViewById(R.id.menu_delete_download).performClick();
        // The row's menu opens a bottom sheet, and sheetClick taps its delete entry.
        sheetClick(R.id.bs_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete event", ((TextView) confirm.findViewById(R.id.popup_content)).getText().toString());
        confirm.findViewById(R.id.popup_yes_btn).performClick();
        // Confirming restarts MyAccountActivity, and the reloaded screen must show a count of 0
        // while the backend list is empty.
        assertEquals(MyAccountActivity.class, phone.next().getClass());
        phone.waitFor(() -> "0".equals(text(R.id.account_catchup_count)));
        assertEquals(0, profile(phone.token).optJSONArray("userCatchupList").length());
    }

    @Test
    public void downloadACatchupThroughTheDownloadManager() {
        phone.signIn("9000000104", "asha");
        catchup(phone.token, "Spring recital");
        // The URL is read from the backend first so that the request the app hands to
        // DownloadManager can be compared against it.
        String url = profile(phone.token).optJSONArray("userCatchupList").optJSONObject(0).optString("downloadURL");
        View row = catchupRow();
        row.findViewById(R.id.menu_delete_download).performClick();
        sheetClick(R.id.bs_download);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow only records enqueued requests, so the count and the request fields can be
        // checked without any real transfer.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertEquals("Spring recital", shadowOf(request).getTitle().toString());
        View progress = row.findViewById(R.id.progressBar1);
        assertTrue(progress.isShown());
        // a second download while one runs is refused
        row.findViewById(R.id.menu_delete_download).performClick();
        sheetClick(R.id.bs_download);
        assertEquals("Downloading already in process", ShadowToast.getTextOfLatestToast());
        // The refusal must not enqueue anything, so the count stays at 1.
        assertEquals(1, shadowOf(dm).getRequestCount());
        // Marking the shadow request complete at 100 of 100 bytes lets the row react as if the
        // download had finished.
        shadowOf(request).setTotalSize(100);
        shadowOf(request).setBytesSoFar(100);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Once the download is done, the progress bar must hide and the download button must be
        // enabled again.
        phone.waitFor(() -> !progress.isShown());
        assertTrue(row.findViewById(R.id.download_catchup).isEnabled());
    }

    @Test
    public void unpromoteAnOrganisationFromMyProfile() {
        JSONObject me = phone.signIn("9000000105", "asha");
        promote(phone.token, id(me), "City Arts");
        myAccount();
        // Five tabs means the profile loaded with the Promoter tab; after unpromoting, reopening
        // must show four.
        phone.waitFor(() -> ((TabLayout) phone.view(R.id.tabs)).getTabCount() == 5);
        ((TabLayout) phone.view(R.id.tabs)).getTabAt(4).select();
        phone.waitFor(() -> row(OrganizationAdapter.class, 0) != null);
        row(OrganizationAdapter.class, 0).findViewById(R.id.unpramoted).performClick();
        // The unpromote request runs asynchronously, so the backend is polled until the
        // organisation list is empty.
        phone.waitFor(() -> profile(phone.token).optJSONArray("eventsOrganization").length() == 0);
        myAccount();
        phone.waitFor(() -> ((TabLayout) phone.view(R.id.tabs)).getTabCount() == 4);
    }

    // ---- profile photo from the drawer ----

    @Test
    public void changeTheProfilePhotoFromTheDrawerHeader() throws Exception {
        phone.signIn("9000000106", "asha");
        // Camera and storage permissions are granted up front, so the chooser's camera entry is
        // not held up by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = phone.launch(MainActivityWithNewDrawer.class, null);
        phone.click(R.id.llcamera);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser is the camera entry, as the captured intent's action confirms
        // below.
        chooser.getListView().performItemClick(null, 0, 0);
        phone.settle(200);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo comes back in the "data" extra, the form ACTION_IMAGE_CAPTURE uses for its
        // thumbnail result, sized 48 so it can be recognised later.
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        phone.settle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ImageView avatar = phone.view(R.id.imageView);
        // A width of 48 tells the new bitmap apart from whatever the avatar showed before.
        phone.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 48);
        String stored = profile(phone.token).optJSONArray("userDetails").optJSONObject(0).optString("userPhoto");
        // The stored photo URL must point under the backend's user files path, and fetching it
        // must return bytes.
        assertTrue(stored, stored.startsWith(phone.backend.baseUrl() + "/files/user-"));
        assertTrue(new URL(stored).openStream().readAllBytes().length > 0);
    }

    // ---- another user's profile ----

    @Test
    public void anotherUsersProfileByDeepLinkWithFollowAndUnfollow() {
        JSONObject ravi = phone.signIn("9000000107", "ravi");
        phone.createEvent(phone.token, "Ravi sings", 120);
        catchup(phone.token, "Ravi rehearses");
        phone.signIn("9000000108", "asha");
        // The link resolves through the manifest to the drawer activity, which must then open the
        // other user's profile screen.
        deepLink("profile/" + id(ravi));
        assertEquals(OtherUserAccountActivity.class, phone.next().getClass());
        phone.waitFor(() -> "ravi".equals(text(R.id.account_user_name)));
        // The string joins country, upcoming 1, catchup 1, followers 0 and following 0.
        assertEquals("India 1 1 0 0", text(R.id.account_user_country) + " " + text(R.id.account_upcoming_count) + " "
                + text(R.id.account_catchup_count) + " " + text(R.id.account_follower_count) + " " + text(R.id.account_following_count));
        TabLayout tabs = phone.view(R.id.tabs);
        // Another user's profile has four tabs, with no Promoter tab.
        phone.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("Following", tabs.getTabAt(3).getText().toString());
        phone.waitFor(() -> phone.texts().contains("Ravi sings"));
        assertFalse(phone.view(R.id.unfollow).isShown());
        phone.click(R.id.follow);
        phone.waitFor(() -> phone.view(R.id.unfollow).isShown());
        assertFalse(phone.view(R.id.follow).isShown());
        // The backend returns the follower count as a string, so it is compared with "1".
        assertEquals("1", member(phone.token, id(ravi)).optString("userFollowerCount"));
        // Reopening the profile checks that the followed state and the count come back from the
        // server, not from a toggle left in the old screen.
        openMember(id(ravi));
        phone.waitFor(() -> "1".equals(text(R.id.account_follower_count)) && phone.view(R.id.unfollow).isShown());
        phone.click(R.id.unfollow);
        phone.waitFor(() -> phone.view(R.id.follow).isShown());
        assertEquals("0", member(phone.token, id(ravi)).optString("userFollowerCount"));
    }

    @Test
    public void followStateTheBackEndRefusesShowsItsMessageAndOwnProfileHasNoButtons() {
        JSONObject ravi = phone.signIn("9000000109", "ravi");
        JSONObject me = phone.signIn("9000000110", "asha");
        openMember(id(ravi));
        phone.waitFor(() -> phone.view(R.id.follow).isShown());
        // The follow is made directly on the backend after the screen has loaded, so the screen
        // still offers follow; tapping it sends a second follow, and the backend's refusal message
        // must be shown.
        phone.post("userFollow", phone.token, "memberId", "" + id(ravi));
        phone.click(R.id.follow);
        phone.waitFor(() -> phone.texts().contains("You already follow ravi"));
        // On the signed-in user's own profile, neither follow nor unfollow is shown.
        openMember(id(me));
        phone.waitFor(() -> "asha".equals(text(R.id.account_user_name)));
        assertFalse(phone.view(R.id.follow).isShown() || phone.view(R.id.unfollow).isShown());
    }

    @Test
    public void theLiveBadgeOpensTheLiveEvent() {
        JSONObject ravi = phone.signIn("9000000111", "ravi");
        // live returns the event id so the intent extra can be checked against it.
        int live = live(phone.token, "Ravi on air");
        phone.signIn("9000000112", "asha");
        openMember(id(ravi));
        phone.waitFor(() -> "ravi".equals(text(R.id.account_user_name)));
        // The profile picture acts as the live badge while the user is on air, and it must open
        // that event's details.
        phone.click(R.id.account_profile);
        Activity details = phone.next();
        assertEquals(DescriptionActivityNew.class, details.getClass());
        assertEquals(live, details.getIntent().getIntExtra("event_id", 0));
        phone.waitFor(() -> phone.texts().contains("Ravi on air"));
    }

    // ---- organisation profile ----

    @Test
    public void anOrganisationsProfileByDeepLinkWithFollowShareAndClips() {
        JSONObject guru = phone.signIn("9000000113", "guru");
        // promote returns the organisation id; the promoter's events count under the organisation,
        // giving 1 upcoming and 1 catchup.
        int org = promote(phone.token, id(guru), "City Arts");
        phone.createEvent(phone.token, "Harvest concert", 120);
        catchup(phone.token, "Spring recital");
        phone.signIn("9000000114", "asha");
        deepLink("organization/" + org);
        assertEquals(EventOrgProfileActivity.class, phone.next().getClass());
        phone.waitFor(() -> "City Arts".equals(text(R.id.account_user_name)));
        // The string joins country, upcoming, catchup and followers.
        assertEquals("India 1 1 0", text(R.id.account_user_country) + " " + text(R.id.account_upcoming_count) + " "
                + text(R.id.account_catchup_count) + " " + text(R.id.account_follower_count));
        phone.click(R.id.follow);
        phone.waitFor(() -> phone.view(R.id.unfollow).isShown());
        assertEquals(1, orgDetails(org).optInt("organizationFollowerCount"));
        phone.click(R.id.unfollow);
        phone.waitFor(() -> phone.view(R.id.follow).isShown());
        assertEquals(0, orgDetails(org).optInt("organizationFollowerCount"));

        // The share button starts a chooser whose wrapped EXTRA_INTENT carries the organisation's
        // link as its text.
        phone.click(R.id.toolbar_right_image);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(phone.backend.baseUrl() + "/organization/" + org,
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        TabLayout tabs = phone.view(R.id.tabs);
        assertEquals("Clips", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        // The Clips tab lists the catchup made above, and opening it shows that event's clip
        // screen.
        phone.waitFor(() -> row(ClipListAdapter.class, 0) != null);
        row(ClipListAdapter.class, 0).findViewById(R.id.popular_catchup_root_layout).performClick();
        assertEquals(DescriptionClipActivity.class, phone.next().getClass());
        assertEquals("Spring recital", text(R.id.description_heading));
    }

    // ---- follow from lists and event info ----

    @Test
    public void followFromTheFollowersListTheGiftUserSearchAndTheOrganisationList() {
        JSONObject ravi = phone.signIn("9000000115", "ravi");
        String raviToken = phone.token;
        JSONObject meena = phone.signIn("9000000116", "meena");
        // The first user follows the second, so the second user's Followers tab has one row.
        phone.post("userFollow", raviToken, "memberId", "" + id(meena));
        int org = phone.backend.addOrganization("City Arts", "India");
        JSONObject me = phone.signIn("9000000117", "asha");

        openMember(id(meena));
        ((TabLayout) phone.view(R.id.tabs)).getTabAt(2).select();
        phone.waitFor(() -> row(EventUserAdapter.class, 0) != null);
        View user = row(EventUserAdapter.class, 0);
        assertEquals("ravi", ((TextView) user.findViewById(R.id.follower_name)).getText().toString());
        user.findViewById(R.id.follow).performClick();
        phone.waitFor(() -> user.findViewById(R.id.unfollow).isShown());
        // The signed-in user's following count is read back from the member profile.
        assertEquals("1", member(phone.token, id(me)).optString("userFollowingCount"));

        // Tab 3 of the payments screen has the user search, and the search dialog takes the name
        // in its code field.
        phone.launch(PaymentsActivity.class, new Intent(app, PaymentsActivity.class).putExtra("currentTab", 3));
        phone.click(R.id.search_user);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.et_voucher_code)).setText("meena");
        search.findViewById(R.id.popup_yes_btn).performClick();
        phone.waitFor(() -> row(FollowListAdapter.class, 0) != null);
        View found = row(FollowListAdapter.class, 0);
        found.findViewById(R.id.follow).performClick();
        phone.waitFor(() -> found.findViewById(R.id.unfollow).isShown());
        // The count is 2 because the first user and the signed-in user now both follow.
        assertEquals("2", member(phone.token, id(meena)).optString("userFollowerCount"));

        // Tab 3 of PopularActivity lists organisations, and the only one added is the row followed
        // here.
        Intent popular = new Intent(app, PopularActivity.class).putExtra("currentTab", 3);
        phone.launch(PopularActivity.class, popular);
        phone.waitFor(() -> row(EventOrgAdapter.class, 0) != null);
        View orgRow = row(EventOrgAdapter.class, 0);
        orgRow.findViewById(R.id.follow).performClick();
        phone.waitFor(() -> orgRow.findViewById(R.id.unfollow).isShown());
        assertEquals(1, orgDetails(org).optInt("organizationFollowerCount"));
        orgRow.findViewById(R.id.unfollow).performClick();
        phone.waitFor(() -> orgRow.findViewById(R.id.follow).isShown());
        assertEquals(0, orgDetails(org).optInt("organizationFollowerCount"));
    }

    @Test
    public void followTheOrganiserFromTheEventInfo() {
        JSONObject ravi = phone.signIn("9000000118", "ravi");
        int event = live(phone.token, "Harvest concert");
        phone.signIn("9000000119", "asha");
        phone.launch(DescriptionActivityNew.class, new Intent(app, DescriptionActivityNew.class).putExtra("event_id", event));
        View info = phone.view(R.id.viewpager);
        // The info page sits inside the view pager and may not be inflated yet, so the lookup is
        // null-checked while polling.
        phone.waitFor(() -> info.findViewById(R.id.follow) != null && info.findViewById(R.id.follow).isShown());
        info.findViewById(R.id.follow).performClick();
        phone.waitFor(() -> info.findViewById(R.id.unfollow).isShown());
        assertEquals("1", member(phone.token, id(ravi)).optString("userFollowerCount"));
        info.findViewById(R.id.unfollow).performClick();
        phone.waitFor(() -> info.findViewById(R.id.follow).isShown());
        assertEquals("0", member(phone.token, id(ravi)).optString("userFollowerCount"));
    }

    // ---- reports ----

    @Test
    public void reportAnEventFromItsMenu() {
        phone.signIn("9000000120", "ravi");
        // createEvent returns the event JSON, and its id feeds the details intent and the report
        // check.
        int event = phone.createEvent(phone.token, "Harvest concert", 120).optInt("eventId");
        phone.signIn("9000000121", "asha");
        phone.launch(DescriptionActivityNew.class, new Intent(app, DescriptionActivityNew.class).putExtra("event_id", event));
        // Scoping the lookup to the toolbar picks its menu button even if another view shares the
        // id.
        phone.current.findViewById(R.id.toolbar).findViewById(R.id.toolbar_right_image).performClick();
        phone.settle(300);
        // The report entry in the sheet opens ReportActivity, titled for an event.
        sheetClick(R.id.bs_report_user);
        Activity report = phone.next();
        assertEquals(ReportActivity.class, report.getClass());
        assertEquals("Report Event", text(R.id.toolbar_title));
        phone.type(R.id.report_user_text, "Spam in the title");
        phone.click(R.id.report_user_submit);
        phone.waitFor(() -> popup().contains("Thank you. Your report has been sent"));
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes_btn).performClick();
        // Dismissing the thank-you popup finishes the report screen.
        assertTrue(report.isFinishing());
        // The report is recorded with userId 0 for an event report; the message argument prints
        // all reports when the check fails.
        assertTrue(phone.backend.reports(), phone.backend.reports().contains("\"eventId\":" + event + ",\"userId\":0,\"reason\":\"Spam in the title\""));
    }

    @Test
    public void reportAUserFromTheProfileMenuRefusingAnEmptyReasonAndASecondReport() {
        JSONObject ravi = phone.signIn("9000000122", "ravi");
        phone.signIn("9000000123", "asha");
        openMember(id(ravi));
        phone.click(R.id.toolbar_right_image);
        sheetClick(R.id.bs_report_user);
        Activity report = phone.next();
        assertEquals("Report User", text(R.id.toolbar_title));
        // A reason of only spaces counts as empty and is refused with a popup.
        phone.type(R.id.report_user_text, "   ");
        phone.click(R.id.report_user_submit);
        assertEquals("Please add your reason", popup());
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes_btn).performClick();
        // The screen stays open and nothing reaches the backend for that user.
        assertFalse(report.isFinishing());
        assertFalse(phone.backend.reports().contains("\"userId\":" + id(ravi)));
        phone.type(R.id.report_user_text, "Fake account");
        phone.click(R.id.report_user_submit);
        phone.waitFor(() -> popup().contains("Thank you. Your report has been sent"));
        assertTrue(phone.backend.reports().contains("\"userId\":" + id(ravi) + ",\"reason\":\"Fake account\""));
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes_btn).performClick();
        // Relaunching with the same intent reports the same user again, and the backend's refusal
        // text must appear.
        phone.launch(ReportActivity.class, report.getIntent());
        phone.type(R.id.report_user_text, "Again");
        phone.click(R.id.report_user_submit);
        phone.waitFor(() -> phone.texts().contains("You have already reported this user"));
    }

    // ---- helpers ----

    private static int id(JSONObject user) {
        // optInt yields 0 when the key is absent.
        return user.optInt("userId");
    }

    private String text(int id) {
        // This assumes the view with that id is a TextView, and throws ClassCastException
        // otherwise.
        return ((TextView) phone.view(id)).getText().toString();
    }

    private void topUp(String token) {
        // The voucher is created on the backend and then redeemed for the given account; live
        // calls this before starting an event.
        phone.post("customerTopupFromVoucher", token, "voucherNumber", phone.backend.addVoucher(60));
    }

    private int live(String token, String title) {
        // The order is create, top up, then start, and the event id is returned for later calls.
        int event = phone.createEvent(token, title, 10).optInt("eventId");
        topUp(token);
        phone.post("startLiveEvent", token, "eventId", "" + event);
        return event;
    }

    private void catchup(String token, String title) {
        // Force-stopping a live event is what produces the catchup entry, so catchup depends on
        // live succeeding first.
        phone.post("forceStopEvent", token, "eventId", "" + live(token, title));
    }

    private int promote(String token, int user, String name) {
        int org = phone.backend.addOrganization(name, "India");
        phone.backend.requestPromoter(org, user);
        // The first notification's promotorId is taken, so the request just made must be the first
        // entry in that list.
        String note = phone.post("getNotifications", token).optJSONObject("response").optJSONArray("notifications")
                .optJSONObject(0).optString("promotorId");
        // Answering the request with status 2 is what these tests rely on to make the user a
        // promoter of the organisation.
        phone.post("accessPromotors", token, "promotorId", note, "status", "2");
        return org;
    }

    private JSONObject profile(String token) {
        // The getProfile response holds the lists and details the tests read, such as
        // userCatchupList, eventsOrganization and userDetails.
        return phone.post("getProfile", token).optJSONObject("response");
    }

    private JSONObject member(String token, int id) {
        // The first userDetails entry carries the follower and following counts as strings.
        return phone.post("getMemberProfile", token, "memberId", "" + id).optJSONObject("response").optJSONArray("userDetails").optJSONObject(0);
    }

    private JSONObject orgDetails(int org) {
        // This always queries as the currently signed-in user, through phone.token.
        return phone.post("getOrganizationProfile", phone.token, "organizationId", "" + org).optJSONObject("response")
                .optJSONArray("organizationDetails").optJSONObject(0);
    }

    /** Opens a link as the phone does: resolves it through the manifest and starts the screen that takes it. */
    private void deepLink(String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dravano://" + path));
        // The screen is found the way the system would find it, and the assert below checks that
        // the manifest routes the link to the drawer activity.
        String screen = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(MainActivityWithNewDrawer.class.getName(), screen);
        // setClassName makes the launch explicit while keeping the link's data for the activity to
        // read.
        phone.launch(MainActivityWithNewDrawer.class, link.setClassName(app, screen));
    }

    private void openMember(int id) {
        // The member id travels as an int extra named memberId.
        phone.launch(OtherUserAccountActivity.class, new Intent(app, OtherUserAccountActivity.class).putExtra("memberId", id));
    }

    /** Opens my profile from the drawer header; the storage permission it asks for on every resume is granted. */
    private void myAccount() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.launch(MainActivityWithNewDrawer.class, null);
        // Tapping the drawer header's profile area must start MyAccountActivity.
        phone.click(R.id.drawer_profile_layout);
        assertEquals(MyAccountActivity.class, phone.next().getClass());
    }

    private View catchupRow() {
        myAccount();
        // Waiting for a count of 1 both lets the profile load and enforces that there is exactly
        // one catchup.
        phone.waitFor(() -> "1".equals(text(R.id.account_catchup_count)));
        ((TabLayout) phone.view(R.id.tabs)).getTabAt(1).select();
        phone.waitFor(() -> row(CatchupEventAdapter.class, 0) != null);
        return row(CatchupEventAdapter.class, 0);
    }

    private void sheetClick(int id) {
        // Settling first lets the bottom sheet's fragment be attached before it is looked up by
        // its tag.
        phone.settle(300);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) phone.current).getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        sheet.getDialog().findViewById(id).performClick();
        // Settling afterwards lets the tap's effects, such as a dialog or a new activity, appear
        // before the caller checks them.
        phone.settle(300);
    }

    private static String popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty string for a missing or hidden dialog lets callers poll popup().contains(...)
        // without null checks.
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.popup_content)).getText().toString();
    }

    /** The row at pos of the list on screen whose adapter is of the given class. */
    /** Follows the list's first row, has the list draw that row again, and checks it still shows unfollow. */
    private void followFirstRowAndDrawItAgain(Class<?> adapter) {
        phone.waitFor(() -> row(adapter, 0) != null);
        row(adapter, 0).findViewById(R.id.follow).performClick();
        phone.waitFor(() -> row(adapter, 0).findViewById(R.id.unfollow).isShown());
        ((RecyclerView) row(adapter, 0).getParent()).getAdapter().notifyItemChanged(0);
        phone.settle(300);
        assertTrue(row(adapter, 0).findViewById(R.id.unfollow).isShown());
    }

    private View row(Class<?> adapter, int pos) {
        // A breadth-first walk of the view tree from the decor view: the list grows as children
        // are appended, so the index loop reaches every view.
        List<View> all = new ArrayList<>();
        all.add(phone.current.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            // Only a shown RecyclerView matches, so lists in hidden tabs are skipped;
            // findViewByPosition returns null while the row is not laid out, which callers poll
            // for.
            if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()) && v.isShown())
                return ((RecyclerView) v).getLayoutManager().findViewByPosition(pos);
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
        }
        // null when no visible list with that adapter exists yet.
        return null;
    }

    @Test
    public void theCatchupMenuDeletesItsOwnRowNotTheLastDrawn() {
        phone.signIn("9000000124", "asha");
        catchup(phone.token, "Spring recital");
        catchup(phone.token, "Autumn recital");
        myAccount();
        // Two catchups exist, so the delete must pick the row whose menu was tapped.
        phone.waitFor(() -> "2".equals(text(R.id.account_catchup_count)));
        ((TabLayout) phone.view(R.id.tabs)).getTabAt(1).select();
        phone.waitFor(() -> row(CatchupEventAdapter.class, 1) != null);
        // The title of row 1 is remembered, because deleting row 0 must leave exactly that event
        // in the list.
        String kept = ((TextView) row(CatchupEventAdapter.class, 1).findViewById(R.id.popular_catchup_heading)).getText().toString();
        row(CatchupEventAdapter.class, 0).findViewById(R.id.menu_delete_download).performClick();
        sheetClick(R.id.bs_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes_btn).performClick();
        assertEquals(MyAccountActivity.class, phone.next().getClass());
        phone.waitFor(() -> "1".equals(text(R.id.account_catchup_count)));
        // The backend must keep the remembered event as its only catchup.
        assertEquals(kept, profile(phone.token).optJSONArray("userCatchupList").optJSONObject(0).optString("eventTitle"));
    }

    @Test
    public void aUserFollowedFromTheGiftSearchStaysFollowedWhenItsRowIsDrawnAgain() {
        phone.signIn("9000000120", "meena");
        phone.signIn("9000000121", "asha");
        phone.launch(PaymentsActivity.class, new Intent(app, PaymentsActivity.class).putExtra("currentTab", 3));
        phone.click(R.id.search_user);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.et_voucher_code)).setText("meena");
        search.findViewById(R.id.popup_yes_btn).performClick();
        // The search result row is followed and then redrawn.
        followFirstRowAndDrawItAgain(FollowListAdapter.class);
    }

    @Test
    public void followedUsersAndOrganisationsStayFollowedWhenTheirRowsAreDrawnAgain() {
        JSONObject ravi = phone.signIn("9000000125", "ravi");
        phone.signIn("9000000126", "meena");
        // The second user follows the first, so the first user's Followers tab has a row to
        // follow.
        phone.post("userFollow", phone.token, "memberId", "" + id(ravi));
        // The organisation gives the PopularActivity list a row to follow.
        phone.backend.addOrganization("River Arts", "India");
        phone.signIn("9000000127", "asha");

        openMember(id(ravi));
        ((TabLayout) phone.view(R.id.tabs)).getTabAt(2).select();
        followFirstRowAndDrawItAgain(EventUserAdapter.class);

        phone.launch(PopularActivity.class, new Intent(app, PopularActivity.class).putExtra("currentTab", 3));
        followFirstRowAndDrawItAgain(EventOrgAdapter.class);
    }
}
