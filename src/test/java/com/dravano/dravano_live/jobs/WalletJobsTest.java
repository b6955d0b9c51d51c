/*
 * Drives the wallet, payment, promotion and notification screens end to end under Robolectric.
 * Each test signs users in through the shared Phone helper, seeds the backend with direct posts,
 * and launches an activity. It then checks both what the screen shows and what getWallet returns.
 * The private helpers sit between the tests and the views: page finds the resumed fragment of a
 * type, dialog and popup read the latest dialog, tab switches the view pager, and card fills the
 * card widget. The static paid switch holds across the steps of a test and is turned off again
 * after each test.
 */
package com.dravano.dravano_live.jobs;

import static com.dravano.dravano_live.Phone.paid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.DescriptionActivityNew;
import com.dravano.dravano_live.activity.MyAccountNotificationActivity;
import com.dravano.dravano_live.activity.PaymentSuccessful;
import com.dravano.dravano_live.activity.PaymentsActivity;
import com.dravano.dravano_live.activity.PromotionActivity;
import com.dravano.dravano_live.activity.StripeActivity;
import com.dravano.dravano_live.activity.StripeCardDetailsActivity;
import com.dravano.dravano_live.activity.StripeCardDetailsForWalletActivity;
import com.dravano.dravano_live.activity.StripeWalletRechargeActivity;
import com.dravano.dravano_live.fragments.GiftDonationFragment;
import com.dravano.dravano_live.fragments.SendGiftFragment;
import com.dravano.dravano_live.fragments.TopupFragment;
import com.dravano.dravano_live.utils.SettingsPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Pins a 360 by 780 dp screen so every test lays out against one fixed size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class WalletJobsTest {
    /**
     * JUnit 4 builds a new test object for each test method, so each test gets its own Phone,
     * sign-ins and token.
     */
    private final Phone phone = new Phone();

    @After
    public void stop() {
        // Turning paid off before stopping keeps a test that enabled successful charges from
        // carrying that into the next test.
        paid(false);
        phone.stop();
    }

    @Test
    public void walletShowsBalancePacksHistoryAndDonations() {
        // Signing in replaces phone.token, so the first user's token is kept before the second
        // sign-in; the second user is the one whose screens are opened.
        JSONObject bola = phone.signIn("9000000002", "bola");
        String bolaToken = phone.token;
        phone.signIn("9000000001", "asha");
        int event = giftEvent(phone.token, "Food drive", 3);
        // Redeems a 30-minute voucher directly through the API, so the balance label is expected
        // to read 30 once the screen has loaded.
        phone.post("customerTopupFromVoucher", phone.token, "voucherNumber", phone.backend.addVoucher(30));
        // The other user donates 7 USD to this event, which is why the donations tab later lists
        // the event title, that donor's name and 7 USD.
        phone.post("donateEvent", bolaToken, "eventId", "" + event, "price", "7", "tokenId", phone.cardToken(), "currency", "USD");
        phone.launch(PaymentsActivity.class, null);
        // Polls because the label is filled after launch, and a single read could still see the
        // earlier text.
        phone.waitFor(() -> "30".equals(balance()));
        String shown = phone.texts();
        for (String s : new String[]{"Top up", "Topup History", "Donation/gift", "Send a gift", "60 minutes", "5 GBP", "360 minutes"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // Tab 1 is the top-up history, where the voucher redemption shows as a "Voucher - " entry;
        // tab 2 lists donations and gifts.
        tab(1);
        assertTrue(phone.texts(), phone.texts().contains("Voucher - "));
        tab(2);
        shown = phone.texts();
        assertTrue(shown, shown.contains("Food drive") && shown.contains(bola.optString("userName")) && shown.contains("7 USD"));
    }

    @Test
    public void topUpByCardAddsThePackOnlyWhenPaid() {
        phone.signIn("9000000001", "asha");
        phone.launch(PaymentsActivity.class, null);
        // The top-up fragment is expected to list three packs; the second (index 1) is priced at
        // 10 GBP and later credits 150 minutes.
        RecyclerView packs = page(TopupFragment.class).findViewById(R.id.offer_recycler_view);
        phone.waitFor(() -> packs.getChildCount() == 3);
        packs.getChildAt(1).findViewById(R.id.root_layout).performClick();
        // next() yields the activity just started, so each class check confirms which screen the
        // click opened.
        assertEquals(StripeWalletRechargeActivity.class, phone.next().getClass());
        assertEquals("10 GBP", text(phone.view(R.id.enter_amount)));
        phone.click(R.id.next_btn);
        assertEquals(StripeCardDetailsForWalletActivity.class, phone.next().getClass());
        // Pressing next while the card widget is still empty must raise the Invalid Card Data
        // popup before any charge.
        phone.click(R.id.next_btn);
        assertEquals("Invalid Card Data", popup());
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        // A card number is filled in but paid is still off, so the charge is expected to be
        // declined and the wallet must stay at 0.
        card("4242424242424242");
        phone.click(R.id.next_btn);
        phone.waitFor(() -> popup().equals("Your card was declined."));
        assertEquals(0, wallet().optInt("userBalanceMinutes"));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        // From here charges succeed, so the same next button now credits the pack and reports 150
        // minutes.
        paid(true);
        phone.click(R.id.next_btn);
        phone.waitFor(() -> popup().equals("150 minutes have been added to your wallet"));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        // Dismissing the success popup returns to PaymentsActivity, where the new balance and a
        // "Card top-up - " history entry must appear.
        assertEquals(PaymentsActivity.class, phone.next().getClass());
        phone.waitFor(() -> "150".equals(balance()));
        tab(1);
        assertTrue(phone.texts(), phone.texts().contains("10 GBP") && phone.texts().contains("Card top-up - "));
        assertEquals(150, wallet().optInt("userBalanceMinutes"));
    }

    @Test
    public void voucherAddsItsMinutesOnce() {
        phone.signIn("9000000001", "asha");
        // The voucher carries 45 minutes. Redeeming it a second time and redeeming an unknown code
        // must both fail and leave the balance at exactly 45.
        String voucher = phone.backend.addVoucher(45);
        phone.launch(PaymentsActivity.class, null);
        redeem(voucher);
        phone.waitFor(() -> popup().equals("45 minutes have been added to your wallet"));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        assertEquals(PaymentsActivity.class, phone.next().getClass());
        assertEquals("45", balance());
        redeem(voucher);
        phone.waitFor(() -> popup().equals("Invalid or already used voucher"));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        redeem("000000000000");
        phone.waitFor(() -> popup().equals("Invalid or already used voucher"));
        assertEquals(45, wallet().optInt("userBalanceMinutes"));
    }

    @Test
    public void giftToAnEventReachesItsGiftListAndTheOwnersWallet() {
        // The event owner creates the event with giftType 2, and the gift is then made by the
        // second user.
        JSONObject owner = phone.signIn("9000000002", "bola");
        String ownerToken = phone.token;
        int event = giftEvent(ownerToken, "Choir night", 2);
        phone.signIn("9000000001", "asha");
        // The gift button on the event's gift tab opens StripeActivity for entering the amount and
        // currency.
        openGiftTab(event).findViewById(R.id.gift_now).performClick();
        assertEquals(StripeActivity.class, phone.next().getClass());
        Spinner currencies = phone.view(R.id.currency_spinner);
        // Seven currencies are expected with GBP shown first; selecting index 1 must switch the
        // label to USD, and settle gives the selection callback time to run.
        phone.waitFor(() -> currencies.getAdapter() != null && currencies.getAdapter().getCount() == 7);
        assertEquals("GBP", text(phone.view(R.id.tv_currency)));
        currencies.setSelection(1);
        phone.settle(300);
        assertEquals("USD", text(phone.view(R.id.tv_currency)));
        assertTrue(phone.texts().contains("Gift Payment"));
        // Pressing next with no amount is refused with a popup before the card screen opens.
        phone.click(R.id.next_btn);
        assertEquals("Please enter amount", popup());
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        phone.type(R.id.enter_amount, "15");
        phone.click(R.id.next_btn);
        assertEquals(StripeCardDetailsActivity.class, phone.next().getClass());
        card("4242424242424242");
        phone.click(R.id.next_btn);
        phone.waitFor(() -> popup().equals("Your card was declined."));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        paid(true);
        phone.click(R.id.next_btn);
        // A successful gift charge opens PaymentSuccessful, unlike the wallet top-up, which
        // reports success in a popup.
        assertEquals(PaymentSuccessful.class, phone.next().getClass());
        assertTrue(phone.texts(), phone.texts().contains("15 USD") && phone.texts().contains("Thank you for your gift"));
        // Reopening the event's gift tab must now list exactly one gift row, giving the giver's
        // name and the amount 15.
        RecyclerView gifts = openGiftTab(event).findViewById(R.id.description_recycler_view);
        phone.waitFor(() -> gifts.getChildCount() == 1);
        assertEquals("asha 15", text(gifts.getChildAt(0), R.id.user_name) + " " + text(gifts.getChildAt(0), R.id.amount));
        // Switches the stored session to the event owner, so PaymentsActivity opened on tab 2
        // shows the gifts received for the owner's events.
        use(owner, ownerToken);
        phone.launch(PaymentsActivity.class, new Intent().putExtra("currentTab", 2));
        phone.waitFor(() -> phone.texts().contains("Choir night"));
        assertTrue(phone.texts(), phone.texts().contains("asha") && phone.texts().contains("15 USD"));
    }

    @Test
    public void sendingMinutesMovesThemButNotBeyondTheBalance() {
        phone.signIn("9000000002", "bola");
        String bolaToken = phone.token;
        phone.signIn("9000000001", "asha");
        phone.post("customerTopupFromVoucher", phone.token, "voucherNumber", phone.backend.addVoucher(30));
        // currentTab 3 opens the send-gift page directly.
        phone.launch(PaymentsActivity.class, new Intent().putExtra("currentTab", 3));
        phone.waitFor(() -> "30".equals(balance()));
        View page = page(SendGiftFragment.class);
        // Searching for the partial name "bol" is expected to match exactly one user row.
        page.findViewById(R.id.search_user).performClick();
        ((EditText) dialog().findViewById(R.id.et_voucher_code)).setText("bol");
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        RecyclerView users = page.findViewById(R.id.recycler_view);
        phone.waitFor(() -> users.getChildCount() == 1);
        assertTrue(phone.texts().contains("bola"));
        users.getChildAt(0).findViewById(R.id.select_btn).performClick();
        // The minutes dialog stays open behind the warning popup, so it is kept here and reused
        // for the second attempt.
        Dialog minutes = dialog();
        ((EditText) minutes.findViewById(R.id.enter_min)).setText("31");
        // 31 is one more than the 30-minute balance, so confirming must be rejected and the wallet
        // left unchanged.
        minutes.findViewById(R.id.confirm_btn).performClick();
        assertEquals("You hav not sufficient Minutes", popup());
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        ((EditText) minutes.findViewById(R.id.enter_min)).setText("12");
        minutes.findViewById(R.id.confirm_btn).performClick();
        // Sending 12 of 30 leaves the sender at 18 and the recipient, who started with none, at
        // 12.
        phone.waitFor(() -> popup().equals("12 minutes sent to bola"));
        assertEquals("18", balance());
        assertEquals(18, wallet().optInt("userBalanceMinutes"));
        assertEquals(12, phone.post("getWallet", bolaToken).optJSONObject("response").optInt("userBalanceMinutes"));
    }

    @Test
    public void promotionsListMyCodeAndRedeemAnother() {
        // Each sign-in returns that user's referral code; the second sign-in makes the second user
        // current for the promotion screen.
        String bolaCode = phone.signIn("9000000002", "bola").optString("userReferralCode");
        String mine = phone.signIn("9000000001", "asha").optString("userReferralCode");
        phone.launch(PromotionActivity.class, null);
        // The promotion screen shows the user's own code as "Code:" followed by it.
        phone.waitFor(() -> phone.texts().contains("Code:" + mine));
        assertTrue(phone.texts(), phone.texts().contains("Referral"));
        phone.type(R.id.promotion_code, "NOSUCH");
        phone.click(R.id.promotion_apply);
        phone.waitFor(() -> popup().equals("Invalid promo code"));
        dialog().findViewById(R.id.popup_yes_btn).performClick();
        // An unknown code is refused, while another user's referral code is expected to credit 10
        // minutes.
        phone.type(R.id.promotion_code, bolaCode);
        phone.click(R.id.promotion_apply);
        phone.waitFor(() -> popup().equals("10 minutes have been added to your wallet"));
        assertEquals(10, wallet().optInt("userBalanceMinutes"));
    }

    @Test
    public void promoterRequestsAreAcceptedOrDeclinedUntilNoneAreLeft() {
        int me = phone.signIn("9000000001", "asha").optInt("userId");
        // Two organizations each ask the signed-in user to promote them, which gives two
        // notification rows.
        int choir = phone.backend.addOrganization("City Choir", "India"), band = phone.backend.addOrganization("Brass Band", "India");
        phone.backend.requestPromoter(choir, me);
        phone.backend.requestPromoter(band, me);
        phone.launch(MyAccountNotificationActivity.class, null);
        RecyclerView list = phone.view(R.id.noti_recycler_view);
        phone.waitFor(() -> list.getChildCount() == 2);
        assertTrue(phone.texts(), phone.texts().contains("City Choir wants you to promote its events"));
        // Confirming row 0 must leave only the City Choir request, so row 0 is the Brass Band one.
        // Accepting it is why unPromotOrganization for the band later reports true.
        list.getChildAt(0).findViewById(R.id.noti_confirm).performClick();
        phone.waitFor(() -> list.getChildCount() == 1);
        assertTrue(phone.texts(), phone.texts().contains("City Choir") && !phone.texts().contains("Brass Band"));
        // Declining the last request empties the list, which hides the recycler and shows the "No
        // notifications" message instead.
        list.getChildAt(0).findViewById(R.id.noti_delete).performClick();
        phone.waitFor(() -> phone.view(R.id.noti_msg).isShown());
        assertTrue(phone.texts(), phone.texts().contains("No notifications") && !list.isShown());
        // The API check confirms the screen actions: only the accepted organization can be
        // un-promoted, and the declined one returns false.
        assertEquals("true", phone.post("unPromotOrganization", phone.token, "organizationId", "" + band).optString("status"));
        assertEquals("false", phone.post("unPromotOrganization", phone.token, "organizationId", "" + choir).optString("status"));
    }

    /**
     * Creates an event through the API that starts one UTC hour from now and lasts two hours, and
     * returns the new eventId from the response. Date and time are sent as separate yyyy-MM-dd and
     * HH:mm fields, and the end date is formatted from the shifted time so a span past midnight
     * gets the next day; for example, a start at 23:10 gives an end of 01:10 on the following
     * date.
     */
    private int giftEvent(String token, String title, int giftType) {
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).plusHours(1);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-MM-dd"), time = DateTimeFormatter.ofPattern("HH:mm");
        return phone.post("createEvent", token, "title", title, "startDate", day.format(start), "startTime", time.format(start),
                "endDate", day.format(start.plusHours(2)), "endTime", time.format(start.plusHours(2)), "categoryId", "1", "eventType", "2",
                "giftType", "" + giftType, "giftRemarks", "Thanks!", "location", "Hall", "userfile", "PNG").optJSONObject("response").optInt("eventId");
    }

    /**
     * Launches the event description for the given id and waits until the pager has at least three
     * pages. It then moves to index 2 and returns the resumed GiftDonationFragment's view, with
     * settle letting the page change finish before page() looks for it.
     */
    private View openGiftTab(int event) {
        phone.launch(DescriptionActivityNew.class, new Intent().putExtra("eventID", "" + event));
        ViewPager pager = phone.view(R.id.viewpager);
        phone.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        pager.setCurrentItem(2);
        phone.settle(300);
        return page(GiftDonationFragment.class);
    }

    /**
     * Opens the voucher dialog from the top-up fragment, types the code and confirms. dialog() is
     * read again for each step so it always refers to the dialog just opened.
     */
    private void redeem(String voucher) {
        page(TopupFragment.class).findViewById(R.id.voucher_code).performClick();
        ((EditText) dialog().findViewById(R.id.et_voucher_code)).setText(voucher);
        dialog().findViewById(R.id.popup_yes_btn).performClick();
    }

    /**
     * Writes another user's token and detail into SettingsPrefs so newly launched activities act
     * as that user. phone.token is updated as well so wallet() and later posts use the same
     * identity.
     */
    private void use(JSONObject user, String token) {
        SettingsPrefs prefs = SettingsPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAccessToken(token);
        prefs.setUserDetail(user.toString());
        phone.token = token;
    }

    /**
     * Reads the balance from the backend with whatever phone.token currently holds, independently
     * of what the screen shows.
     */
    private JSONObject wallet() {
        return phone.post("getWallet", phone.token).optJSONObject("response");
    }

    private String balance() {
        return text(phone.view(R.id.userBalanceMin));
    }

    private void tab(int i) {
        ((ViewPager) phone.view(R.id.viewpager)).setCurrentItem(i, false);
        phone.settle(300);
    }

    /**
     * Polls the current activity's fragments until one of the requested type is resumed and
     * returns its root view. The one-element array carries the result out of the lambda; if
     * several match, the last one in the list wins.
     */
    private View page(Class<? extends Fragment> type) {
        View[] page = new View[1];
        phone.waitFor(() -> {
            for (Fragment f : ((AppCompatActivity) phone.current).getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.isResumed()) page[0] = f.getView();
            return page[0] != null;
        });
        return page[0];
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private void card(String number) {
        // Fills the card widget by child position: number, expiry, CVC. The expiry is December of
        // the two-digit year plus two, so it lies ahead of the test date.
        ViewGroup widget = phone.view(R.id.card_input_widget);
        ((EditText) widget.getChildAt(0)).setText(number);
        ((EditText) widget.getChildAt(1)).setText("12/" + (LocalDateTime.now().getYear() % 100 + 2));
        ((EditText) widget.getChildAt(2)).setText("123");
    }

    private static Dialog dialog() {
        // Returns the most recently created dialog even after it has been dismissed, so callers
        // that need a visible one check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private static String popup() {
        // Returns an empty string when there is no dialog, it is not showing, or it has no
        // popup_content view. This lets waitFor predicates call equals before any popup has
        // appeared.
        Dialog d = dialog();
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.popup_content);
        return t == null ? "" : t.getText().toString();
    }

    @Test
    public void openingTheCurrencyPickerKeepsTheChosenCurrency() {
        phone.signIn("9000000001", "asha");
        // Opens the gift payment screen directly with an event id rather than through an event
        // page.
        phone.launch(StripeActivity.class, new Intent().putExtra("amount type", "gift").putExtra("EventId", "1"));
        Spinner currencies = phone.view(R.id.currency_spinner);
        phone.waitFor(() -> currencies.getAdapter() != null && currencies.getAdapter().getCount() == 7);
        // Index 2 is expected to show EUR. Tapping the currency label opens a picker dialog, and
        // the label must still read EUR while that dialog is open.
        currencies.setSelection(2);
        phone.settle(300);
        phone.click(R.id.tv_currency);
        phone.settle(300);
        assertTrue(dialog().isShowing());
        assertEquals("EUR", text(phone.view(R.id.tv_currency)));
    }
}
