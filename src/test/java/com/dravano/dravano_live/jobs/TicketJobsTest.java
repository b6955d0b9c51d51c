/*
 * End-to-end Robolectric tests of the ticket flows: listing events, booking and card payment, my
 * tickets, gifting, scanning at the door and pay-to-view. A single Phone holds the backend, the
 * chat server, the current activity and the session token. Each test drives real screens and then
 * reads state back over the API, for example through tickets(), to check what the backend stored.
 * Tests call paid(true) just before a charge that is meant to succeed. Declined-card cases run
 * with it false, and the paid(false) in teardown stops a test from leaving charges accepted for
 * the next one.
 */
package com.dravano.dravano_live.jobs;

import static com.dravano.dravano_live.Phone.paid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.BookEventTicketsActivity;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.activity.DiscountToViewEventActivity;
import com.dravano.dravano_live.activity.GiftIBCEventActivity;
import com.dravano.dravano_live.activity.ScanTicketActivity;
import com.dravano.dravano_live.activity.StripeBookTicketActivity;
import com.dravano.dravano_live.activity.StripePayToViewEventActivity;
import com.dravano.dravano_live.activity.TicketEventDescriptionActivity;
import com.dravano.dravano_live.activity.TicketsActivity;
import com.dravano.dravano_live.fragments.MyTicketsFragment;
import com.dravano.dravano_live.fragments.ScanTicketFragment;
import com.dravano.dravano_live.fragments.TicketEventsFragment;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.viewholder.BookEventTicketViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.stripe.android.view.CardInputWidget;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.function.Predicate;
import java.util.stream.IntStream;

/** Ticketed events, booking and paying, my tickets, gifting, scanning, pay to view. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {
    /**
     * JUnit creates a new test instance per test method, so every test gets its own Phone, backend
     * and users.
     */
    private final Phone phone = new Phone();
    private JSONObject owner;
    /**
     * Each token is copied right after its signIn, because the next signIn overwrites phone.token.
     */
    private String ownerToken, buyerToken, carlaToken;
    private int eventId;

    @Before
    public void setUp() {
        // The owner's JSON is kept for its userId (promoter request) and its userReferralCode
        // (used as a valid promo code).
        owner = phone.signIn("9000001001", "olga");
        ownerToken = phone.token;
        // The event id is read from the create response. All booking, scanning and history checks
        // target this event.
        eventId = phone.createEvent(ownerToken, "Jazz night", 600).optInt("eventId");
        // The insertion order matters: VIP becomes row 0 and Standard row 1 of the booking list,
        // which is what choose(0, …) and choose(1, …) assume. Their 5 + 10 seats give the 15 in
        // the scan history.
        phone.backend.addTicketType(eventId, "VIP", 5, 50, "GBP");
        phone.backend.addTicketType(eventId, "Standard", 10, 20, "GBP");
        phone.signIn("9000001003", "carla");
        carlaToken = phone.token;
        // Bruno signs in last, so the phone's session belongs to the buyer whenever screens are
        // launched.
        phone.signIn("9000001002", "bruno");
        buyerToken = phone.token;
    }

    @After
    public void stop() {
        paid(false);
        phone.stop();
    }

    @Test
    public void ticketEventsListAndDetailsWithTypesPromotersAndBuy() {
        // Creates an organisation and a promoter request for the owner. The owner then receives a
        // notification whose promotorId is read back below.
        phone.backend.requestPromoter(phone.backend.addOrganization("Blue Note", "UK"), owner.optInt("userId"));
        String note = phone.post("getNotifications", ownerToken).optJSONObject("response").optJSONArray("notifications").optJSONObject(0).optString("promotorId");
        // The owner answers the request with status 2. The details screen is then expected to show
        // the promoters list.
        phone.post("accessPromotors", ownerToken, "promotorId", note, "status", "2");
        phone.launch(TicketsActivity.class, null);
        phone.waitFor(() -> phone.texts().contains("Jazz night"));
        // tap() climbs from the title text to its nearest clickable ancestor, which is the event
        // row.
        tap(text("Jazz night"));
        assertEquals(TicketEventDescriptionActivity.class, phone.next().getClass());
        phone.waitFor(() -> phone.texts().contains("VIP:5"));
        String shown = phone.texts();
        // Ticket counts per type appear as "VIP:5" and "Standard:10". "/0" is the expected counter
        // with no seats sold; the sold-out test expects "/1" after one sale.
        for (String s : new String[]{"Jazz night for everyone", "VIP:5", "Standard:10", "/0", "50 GBP", "20 GBP"})
            assertTrue(s + " in " + shown, shown.contains(s));
        assertTrue(phone.view(R.id.btn_buy_ticket).isShown());
        assertFalse(phone.view(R.id.tv_sold_status).isShown());
        assertTrue(phone.view(R.id.promoters_recycler_view).isShown());
    }

    @Test
    public void soldOutEventShowsSoldInsteadOfBuy() {
        int id = phone.createEvent(ownerToken, "Tiny gig", 600).optInt("eventId");
        int seat = phone.backend.addTicketType(id, "Seat", 1, 10, "GBP");
        // Flat key/value pairs for payIBCEvent. Index 11 holds the value of "tokenId". The first
        // call uses tok_1 and is expected to be declined, booking nothing.
        String[] pay = {"eventId", "" + id, "price", "10 GBP", "currency", "GBP", "ticketType", "" + seat, "totalTickets", "1", "tokenId", "tok_1"};
        assertEquals("Your card was declined.", phone.post("payIBCEvent", carlaToken, pay).optString("message"));
        // Swaps in a real card token at index 11 so the second call buys the only seat and sells
        // the event out.
        pay[11] = phone.cardToken();
        phone.post("payIBCEvent", carlaToken, pay);
        phone.launch(TicketsActivity.class, null);
        phone.waitFor(() -> list(TicketEventsFragment.class).getChildCount() > 0);
        // The new event is expected at adapter position 1, so it is scrolled into view before
        // being searched for by text.
        list(TicketEventsFragment.class).scrollToPosition(1);
        phone.waitFor(() -> phone.texts().contains("Tiny gig"));
        View row = text("Tiny gig");
        while (row.getId() != R.id.root_layout) row = (View) row.getParent();
        assertTrue(row.findViewById(R.id.tv_sold_status).isShown());
        assertFalse(row.findViewById(R.id.tv_tickets_status).isShown());
        tap(row);
        phone.next();
        phone.waitFor(() -> phone.texts().contains("Seat:1"));
        // "/1" reflects the single seat that was sold.
        assertTrue(phone.texts().contains("/1"));
        assertTrue(phone.view(R.id.tv_sold_status).isShown());
        assertFalse(phone.view(R.id.btn_buy_ticket).isShown());
    }

    @Test
    public void bookingPaidByCardCreatesTheTicketsShownUnderMyTickets() {
        phone.launch(TicketEventDescriptionActivity.class, new Intent().putExtra("event_id", "" + eventId));
        phone.waitFor(() -> phone.view(R.id.btn_buy_ticket).isShown());
        phone.click(R.id.btn_buy_ticket);
        assertEquals(BookEventTicketsActivity.class, phone.next().getClass());
        // The spinner position equals the quantity: 2 VIP at 50 plus 1 Standard at 20 gives 100 +
        // 20 = 120 GBP.
        choose(0, 2);
        choose(1, 1);
        assertEquals("120 GBP", textOf(R.id.total_ticket_price));
        phone.click(R.id.pay_now_btn);
        assertEquals(StripeBookTicketActivity.class, phone.next().getClass());
        assertEquals("120 GBP", textOf(R.id.enter_amount));
        phone.click(R.id.next_btn);
        // The first next() is the amount screen and this one is the card-entry screen. Payment is
        // switched on only now, just before the card is submitted.
        phone.next();
        paid(true);
        pay("4242424242424242");
        phone.waitFor(() -> dialogText().equals("Your tickets are booked"));
        ok();
        // Dismissing the success popup is expected to finish the card screen.
        assertTrue(phone.current.isFinishing());
        JSONArray mine = tickets(buyerToken);
        // Three seats produce three ticket records. The last assertion checks that their ticket
        // numbers are all different.
        assertEquals(3, mine.length());
        myTicketsTab();
        phone.waitFor(() -> myTickets().getAdapter() != null && myTickets().getAdapter().getItemCount() == 3);
        assertTrue(phone.texts().contains("SEAT NO: " + mine.optJSONObject(0).optString("ticketNumber")));
        assertEquals(3, IntStream.range(0, 3).mapToObj(i -> mine.optJSONObject(i).optString("ticketNumber")).distinct().count());
    }

    @Test
    public void badOrDeclinedCardShowsTheMessageAndBooksNothing() {
        toCard(1, 0);
        // This number fails the Luhn check digit. The message is asserted without waiting, so the
        // rejection is expected before any network call.
        pay("4242424242424241");
        assertEquals("Invalid Card Data", dialogText());
        // This number passes the check, but paid is still false, so the charge is declined and no
        // ticket may exist afterwards.
        pay("4242424242424242");
        phone.waitFor(() -> dialogText().equals("Your card was declined."));
        assertEquals(0, tickets(buyerToken).length());
    }

    @Test
    public void promoCodeAndAvailabilityAreCheckedByTheBackEnd() {
        phone.launch(BookEventTicketsActivity.class, new Intent().putExtra("eventObj", eventJson().toString()));
        phone.type(R.id.promo_code, "NOPE42");
        phone.click(R.id.apply_code_btn);
        phone.waitFor(() -> dialogText().equals("Invalid promo code"));
        ok();
        // The owner's referral code counts as a valid promo code. After a one-second settle, no
        // popup may be showing.
        phone.type(R.id.promo_code, owner.optString("userReferralCode"));
        phone.click(R.id.apply_code_btn);
        phone.settle(1000);
        assertEquals("", dialogText());
        // Six VIP at 50 shows 300 GBP on the client. The backend only has 5 VIP seats, so it
        // refuses the order and no further screen is expected.
        choose(0, 6);
        assertEquals("300 GBP", textOf(R.id.total_ticket_price));
        phone.click(R.id.pay_now_btn);
        phone.waitFor(() -> dialogText().equals("Only 5 seats left for VIP"));
        assertNull(phone.follow());
    }

    @Test
    public void myTicketsDrawTheQrFromTheTokenAndEnlargeIt() {
        buy();
        // Each ticket carries a ticketToken. The QR image on the ticket row must encode exactly
        // this string.
        String token = tickets(buyerToken).optJSONObject(0).optString("ticketToken");
        myTicketsTab();
        phone.waitFor(() -> myTickets().getChildCount() == 1);
        ImageView qr = myTickets().getChildAt(0).findViewById(R.id.qr_code_view);
        assertEquals(token, decode(qr));
        // Tapping the QR opens an enlarged dialog with the event title and the same code.
        qr.performClick();
        Dialog big = ShadowDialog.getLatestDialog();
        assertEquals("Jazz night", ((TextView) big.findViewById(R.id.ticket_title)).getText().toString());
        assertEquals(token, decode(big.findViewById(R.id.iv_qr_code)));
    }

    @Test
    public void giftingATicketMovesItToTheChosenUser() {
        buy();
        myTicketsTab();
        phone.waitFor(() -> myTickets().getChildCount() == 1);
        myTickets().getChildAt(0).findViewById(R.id.gift_btn).performClick();
        assertEquals(GiftIBCEventActivity.class, phone.next().getClass());
        // The partial name "carl" is enough for the search to list @carla.
        phone.type(R.id.search_user, "carl");
        phone.waitFor(() -> phone.texts().contains("@carla"));
        phone.view(R.id.send).performClick();
        assertEquals("Are you sure want to gift Ticket to carla", dialogText());
        ok();
        phone.waitFor(() -> dialogText().equals("The ticket has been gifted to carla"));
        ok();
        assertEquals(TicketsActivity.class, phone.next().getClass());
        phone.waitFor(() -> myTickets().getChildCount() == 1);
        View row = myTickets().getChildAt(0);
        assertTrue(row.findViewById(R.id.gifted_btn).isShown());
        assertFalse(row.findViewById(R.id.gift_btn).isShown());
        // After the gift, the buyer's copy is expected to hold status 2 and carla's status 3.
        // After a valid scan, the status becomes 4.
        assertEquals(2, tickets(buyerToken).optJSONObject(0).optInt("ticketUserStatusId"));
        assertEquals(3, tickets(carlaToken).optJSONObject(0).optInt("ticketUserStatusId"));
    }

    @Test
    public void scanningAValidTicketMarksItAndPublishesOnItsChannel() throws Exception {
        buy();
        String token = tickets(buyerToken).optJSONObject(0).optString("ticketToken");
        ScanTicketFragment scanner = scanner();
        // The decoded Result is fed to the fragment directly, so no camera is needed. Only the
        // text and the QR_CODE format are set.
        scanner.handleResult(new Result(token, null, null, BarcodeFormat.QR_CODE));
        // The success toast names the ticket number, so it is rebuilt from the buyer's first
        // ticket.
        phone.waitFor(() -> ("Ticket " + tickets(buyerToken).optJSONObject(0).optString("ticketNumber") + " is valid").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, tickets(buyerToken).optJSONObject(0).optInt("ticketUserStatusId"));
        // History of the channel named after the ticket token, read over HTTP from the chat server
        // the Phone runs.
        URL history = new URL("http://" + phone.chat.origin() + "/v2/history/sub-key/YOUR_PUBNUB_SUBSCRIBE_KEY/channel/" + token);
        // Publishing is asynchronous, so the history is polled. A failed request counts as "not
        // yet" instead of failing the test.
        phone.waitFor(() -> {
            try (InputStream in = history.openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("{\"message\":\"" + token + "\"}");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void rescannedOrUnknownTicketsShowTheInfoDialogAndHistoryCountsPerType() {
        buy();
        // Adds another event with one seat. The history totals below, 1 of 15, must still leave
        // that seat out.
        phone.backend.addTicketType(phone.createEvent(ownerToken, "Rooftop jazz", 700).optInt("eventId"), "Seat", 1, 10, "GBP");
        String token = tickets(buyerToken).optJSONObject(0).optString("ticketToken");
        ScanTicketFragment scanner = scanner();
        scanner.handleResult(new Result(token, null, null, BarcodeFormat.QR_CODE));
        phone.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("is valid"));
        // The second scan of the same token asks for confirmation. After Yes, a third scan is
        // expected to report the ticket as already scanned.
        scanner.handleResult(new Result(token, null, null, BarcodeFormat.QR_CODE));
        assertEquals("Ticket already scanned. Do you want to scan it again?", dialogText());
        ok();
        scanner.handleResult(new Result(token, null, null, BarcodeFormat.QR_CODE));
        phone.waitFor(() -> dialogText().equals("This ticket has already been scanned"));
        ok();
        // A token that matches no ticket gives "Invalid ticket".
        scanner.handleResult(new Result("NOSUCHTICKET", null, null, BarcodeFormat.QR_CODE));
        phone.waitFor(() -> dialogText().equals("Invalid ticket"));
        ok();
        ((TabLayout) phone.view(R.id.tabLayout)).getTabAt(1).select();
        phone.waitFor(() -> phone.texts().contains("VIP Tickets"));
        // The two views together read "1/15": one scan out of 5 + 10 seats.
        assertEquals("1/15", textOf(R.id.total_ticket_scanned) + textOf(R.id.total_ticket));
        RecyclerView types = phone.view(R.id.ticket_type);
        // Only the VIP row counts the scan, so it reads "VIP 1/5" and Standard stays at "0/10".
        assertEquals("VIP 1/5", row(types.getChildAt(0)));
        assertEquals("Standard 0/10", row(types.getChildAt(1)));
        assertTrue(phone.texts().contains("bruno"));
    }

    /**
     * Builds a history row's line from the texts of its three views, with a space after the first.
     * For the VIP row that is "VIP 1/5".
     */
    private static String row(View r) {
        return ((TextView) r.findViewById(R.id.ticket_total_tickets)).getText() + " " + ((TextView) r.findViewById(R.id.ticket_price_lable)).getText()
                + ((TextView) r.findViewById(R.id.ticket_price)).getText();
    }

    @Test
    public void payingToViewMarksTheEventPaidAndPlaysIt() {
        String[] ev = paidLiveEvent();
        // Built with a controller instead of launch(), so the same instance can later be paused
        // and resumed. It is set as phone.current so the view lookups find it.
        ActivityController<DescriptionActivityNew> details = Robolectric.buildActivity(DescriptionActivityNew.class,
                new Intent().putExtra("event_id", Integer.parseInt(ev[0]))).setup();
        phone.current = details.get();
        phone.waitFor(() -> phone.texts().contains("Please pay 30 GBP to view"));
        // The cover image is not clickable until the event is paid for.
        assertFalse(phone.view(R.id.description_image).isClickable());
        phone.click(R.id.pay_btn_to_view);
        // "No" to the discount question leads straight to the Stripe screen at the full 30 GBP.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_no_btn).performClick();
        assertEquals(StripePayToViewEventActivity.class, phone.next().getClass());
        assertEquals("30 GBP", textOf(R.id.enter_amount));
        phone.click(R.id.next_btn);
        phone.next();
        paid(true);
        pay("4242424242424242");
        phone.waitFor(() -> dialogText().equals("Payment successful. Enjoy the event"));
        ok();
        assertEquals(1, eventAsBuyer(ev[0]).optInt("isUserEventPaid"));
        // Pausing and resuming makes the details screen reload. It should then show the paid
        // state, with the image clickable and the pay layout hidden.
        details.pause().resume();
        assertEquals(DescriptionActivityNew.class, phone.next().getClass());
        phone.waitFor(() -> phone.view(R.id.description_image).isClickable());
        assertFalse(phone.view(R.id.pay_to_view_layout).isShown());
        phone.click(R.id.description_image);
        VideoView video = phone.view(R.id.video_view);
        assertTrue(video.isShown());
        // Playback must use the eventURL that the backend returns to the buyer.
        assertEquals(eventAsBuyer(ev[0]).optString("eventURL"), shadowOf(video).getVideoURIString());
    }

    @Test
    public void discountCodesGiveTheDiscountedPriceAndADeclineLeavesTheEventUnpaid() {
        String[] ev = paidLiveEvent();
        phone.launch(DescriptionActivityNew.class, new Intent().putExtra("event_id", Integer.parseInt(ev[0])));
        phone.waitFor(() -> phone.view(R.id.pay_btn_to_view).isShown());
        phone.click(R.id.pay_btn_to_view);
        // "Yes" to the discount question opens the six-box code screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes_btn).performClick();
        assertEquals(DiscountToViewEventActivity.class, phone.next().getClass());
        // The intent is saved so the code screen can be relaunched for a second attempt after the
        // invalid code.
        Intent discount = phone.current.getIntent();
        code("000000");
        phone.waitFor(() -> dialogText().equals("Invalid discount code"));
        phone.launch(DiscountToViewEventActivity.class, discount);
        // The real code takes 20% off 30 GBP: 30 − 6 = 24 GBP.
        code(ev[1]);
        assertEquals(StripePayToViewEventActivity.class, phone.next().getClass());
        assertEquals("24 GBP", textOf(R.id.enter_amount));
        phone.click(R.id.next_btn);
        phone.next();
        // paid was never turned on, so this charge is declined and isUserEventPaid stays 0.
        pay("4242424242424242");
        phone.waitFor(() -> dialogText().equals("Your card was declined."));
        assertEquals(0, eventAsBuyer(ev[0]).optInt("isUserEventPaid"));
    }

    /** A paid live event of the owner's with a 20% discount code: {eventId, code}. */
    private String[] paidLiveEvent() {
        // The code is generated with 20%, which gives the 24 GBP price seen in the discount test.
        String code = phone.post("generateDiscountCode", ownerToken, "discountPercent", "20").optString("discountCode");
        // Start is five minutes ahead in UTC and end is two hours after start. Nanoseconds are
        // dropped so the time strings carry no fraction.
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).plusMinutes(5), end = start.plusHours(2);
        // The costOfEvent of 30 is the price shown as "Please pay 30 GBP to view", and
        // discountCode ties the generated code to this event.
        String id = phone.post("createEvent", ownerToken, "title", "Live opera", "startDate", start.toLocalDate().toString(),
                "startTime", start.toLocalTime().withNano(0).toString(), "endDate", end.toLocalDate().toString(), "endTime", end.toLocalTime().withNano(0).toString(),
                "categoryId", "1", "eventType", "2", "giftType", "1", "location", "Hall", "isPaidEvent", "1", "costOfEvent", "30",
                "isEventDiscountAvailable", "1", "discountCode", code, "userfile", "PNG").optJSONObject("response").optString("eventId");
        // The owner's wallet is topped up from a voucher worth 60 before the event is started
        // live.
        phone.post("customerTopupFromVoucher", ownerToken, "voucherNumber", phone.backend.addVoucher(60));
        phone.post("startLiveEvent", ownerToken, "eventId", id);
        return new String[]{id, code};
    }

    private JSONObject eventAsBuyer(String id) {
        return phone.post("getEventDetailsNew", buyerToken, "eventId", id).optJSONObject("response").optJSONArray("eventdetail").optJSONObject(0);
    }

    private void code(String code) {
        int[] boxes = {R.id.media_code_1, R.id.media_code_2, R.id.media_code_3, R.id.media_code_4, R.id.media_code_5, R.id.media_code_6};
        // Types one character into each of the six boxes, so the code must be at least six
        // characters long.
        for (int i = 0; i < 6; i++) phone.type(boxes[i], code.substring(i, i + 1));
        phone.click(R.id.media_submit_btn1);
    }

    private ScanTicketFragment scanner() {
        // The owner's token and details are written straight into the settings, because the
        // phone's session belongs to the buyer and scanning is done as the organiser.
        SettingsPrefs prefs = SettingsPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAccessToken(ownerToken);
        prefs.setUserDetail(owner.toString());
        phone.launch(ScanTicketActivity.class, null);
        for (Fragment f : ((FragmentActivity) phone.current).getSupportFragmentManager().getFragments())
            if (f instanceof ScanTicketFragment) return (ScanTicketFragment) f;
        // Fails the test when the scan screen holds no ScanTicketFragment.
        throw new AssertionError("no scanner");
    }

    private void myTicketsTab() {
        // Tab index 1 opens the My tickets tab.
        phone.launch(TicketsActivity.class, new Intent().putExtra("setTabIndex", 1));
    }

    private RecyclerView myTickets() {
        return list(MyTicketsFragment.class);
    }

    private RecyclerView list(Class<? extends Fragment> tab) {
        // Both ticket tabs use the same recycler id, so the fragment class decides which list is
        // returned. The result is null when that fragment is not attached.
        for (Fragment f : ((FragmentActivity) phone.current).getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.requireView().findViewById(R.id.events_recycler_view);
        return null;
    }

    private JSONObject eventJson() {
        // The booking screen takes this event JSON as its "eventObj" extra.
        return phone.post("getIBCEventDetails", buyerToken, "eventId", "" + eventId).optJSONObject("response").optJSONArray("eventdetail").optJSONObject(0);
    }

    private void choose(int row, int count) {
        RecyclerView list = phone.view(R.id.events_recycler_view);
        // Scrolls first because findViewHolderForAdapterPosition gives null for rows that are not
        // laid out. The settles let the binding and the total update run.
        list.scrollToPosition(row);
        phone.settle(100);
        ((BookEventTicketViewHolder) list.findViewHolderForAdapterPosition(row)).ticketQuantSpinner.setSelection(count);
        phone.settle(200);
    }

    /**
     * Stops on the card-entry screen: next() passes the amount screen, then the card screen.
     */
    private void toCard(int vip, int standard) {
        phone.launch(BookEventTicketsActivity.class, new Intent().putExtra("eventObj", eventJson().toString()));
        choose(0, vip);
        choose(1, standard);
        phone.click(R.id.pay_now_btn);
        phone.next();
        phone.click(R.id.next_btn);
        phone.next();
    }

    /** Books one VIP ticket through the booking screens, paid. */
    private void buy() {
        // One VIP ticket, paid with a valid card. paid is switched off again afterwards so later
        // charges in the same test decline.
        toCard(1, 0);
        paid(true);
        pay("4242424242424242");
        phone.waitFor(() -> dialogText().equals("Your tickets are booked"));
        ok();
        paid(false);
    }

    private void pay(String number) {
        // The widget's children are used in the order card number, expiry, CVC.
        CardInputWidget card = phone.view(R.id.card_input_widget);
        ((EditText) card.getChildAt(0)).setText(number);
        ((EditText) card.getChildAt(1)).setText("12/39");
        ((EditText) card.getChildAt(2)).setText("123");
        phone.click(R.id.next_btn);
    }

    private JSONArray tickets(String token) {
        return phone.post("getMyIBCTickets", token).optJSONObject("response").optJSONArray("myTicketList");
    }

    /**
     * Copies the bitmap into row-major ARGB pixels, binarises them and decodes the QR. Any failure
     * becomes an AssertionError carrying the cause.
     */
    private static String decode(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String textOf(int id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    private View text(String s) {
        // Returns the first shown TextView whose whole text equals s, searching depth-first from
        // the window's root.
        return find(phone.current.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(s));
    }

    /**
     * Pre-order depth-first search that returns the first match, or null when nothing matches.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    private void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        phone.settle(300);
    }

    /** The message of the app's popup now showing, or "". */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog, or one without the popup text view, all read as "".
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.popup_content);
        return t == null ? "" : t.getText().toString();
    }

    /** Taps the popup's Yes / Ok button. */
    private void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_yes_btn).performClick();
        phone.settle(300);
    }

    @Test
    public void chosenQuantityStaysWhenItsRowScrollsOutAndBack() {
        // Ten extra types make the list longer than the screen, so row 0's view holder is recycled
        // while scrolling.
        for (int i = 0; i < 10; i++) phone.backend.addTicketType(eventId, "Row " + i, 10, 10, "GBP");
        phone.launch(BookEventTicketsActivity.class, new Intent().putExtra("eventObj", eventJson().toString()));
        choose(0, 2);
        // Two VIP at 50 GBP gives 100 GBP.
        assertEquals("100 GBP", textOf(R.id.total_ticket_price));
        RecyclerView list = phone.view(R.id.events_recycler_view);
        // Scrolls far down and back to the top, so row 0 is rebound. The total must still be 100
        // GBP afterwards.
        for (int row : new int[]{3, 6, 9, 0}) {
            list.scrollToPosition(row);
            phone.settle(200);
        }
        assertEquals("100 GBP", textOf(R.id.total_ticket_price));
    }
}
