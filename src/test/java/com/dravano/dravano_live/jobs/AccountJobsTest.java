/*
 * Robolectric tests that drive the account screens end to end through the Phone helper, from the
 * splash start through sign-up, phone verification, login, profile set-up, password reset, social
 * sign-in and both kinds of logout. Each test builds on small helpers: toSignUp reaches the
 * sign-up screen, signUpForm fills it, confirm accepts the terms and submits, toVerification adds
 * the step to the code screen, and otp types a four-digit code. Back-end state comes from
 * phone.post and phone.backend. The static SocialSignIn.account and the Phone are reset after each
 * test so no state carries into the next.
 */
package com.dravano.dravano_live.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dravano.dravano_live.MainActivityWithNewDrawer;
import com.dravano.dravano_live.Phone;
import com.dravano.dravano_live.R;
import com.dravano.dravano_live.SplashActivity;
import com.dravano.dravano_live.activity.SetPasswordForOldUserActivity;
import com.dravano.dravano_live.authentication.ResetPasswordActivity;
import com.dravano.dravano_live.authentication.SignUpActivity;
import com.dravano.dravano_live.authentication.UpdateProfileActivity;
import com.dravano.dravano_live.authentication.VerifyPhoneNumberActivity;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.stub.SocialSignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * One Phone per test instance; every helper acts through it, and stop() releases it after the
     * test.
     */
    private final Phone phone = new Phone();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Settings are read from the application context, so assertions see what the screens stored.
     */
    private final SettingsPrefs prefs = SettingsPrefs.getInstance(app);

    /**
     * SocialSignIn.account is static and the social test sets it; clearing it here keeps the
     * social buttons of later tests seeing no account.
     */
    @After
    public void stop() {
        SocialSignIn.account = null;
        phone.stop();
    }

    /**
     * The connectivity shadow reports a disconnected Wi-Fi network before the splash starts.
     * Idling the main looper for two seconds lets any delayed start run, and follow() returning
     * null shows no further screen was opened.
     */
    @Test
    public void withoutNetworkTheStartShowsTheMessageAndStays() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        phone.launch(SplashActivity.class, null);
        assertTrue(phone.texts().contains("Please check intenet connection"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(phone.follow());
    }

    /**
     * The first continue without the terms box shows the terms message. The second shows the
     * confirmation with country code and number, and accepting it reaches the code screen. The
     * back end then holds a code for the number and an access token is already stored.
     */
    @Test
    public void newNumberSignsUpOnceTermsAreAcceptedAndGoesToVerification() {
        signUpForm("9000000101", "secret12");
        phone.click(R.id.sign_up_continue);
        assertTrue(phone.texts().contains("Please accept the terms and conditions"));
        ((CheckBox) phone.view(R.id.check_terms_condition)).setChecked(true);
        phone.click(R.id.sign_up_continue);
        assertTrue(phone.texts().contains("+91 9000000101"));
        phone.click(R.id.confirm_ok_btn);
        assertEquals(VerifyPhoneNumberActivity.class, phone.next().getClass());
        assertTrue(phone.texts().contains("Verify +919000000101"));
        assertNotNull(phone.backend.lastOtp("9000000101"));
        assertFalse(prefs.getAccessToken().isEmpty());
    }

    /**
     * The account exists first, so the form acts as a login. A wrong password gives the error and
     * keeps the screen; the right one opens the main screen. The stored token is then accepted by
     * getProfile, and the stored user name is the account's.
     */
    @Test
    public void knownNumberLogsInWithItsPasswordToMainWithNewTokens() {
        account("9000000102", "ravi");
        signUpForm("9000000102", "wrong12");
        confirm();
        phone.waitFor(() -> phone.texts().contains("Incorrect mobile number or password"));
        phone.type(R.id.sign_up_password, "secret12");
        confirm();
        assertEquals(MainActivityWithNewDrawer.class, phone.next().getClass());
        assertEquals("200", phone.post("getProfile", prefs.getAccessToken()).optString("error_type"));
        assertEquals("ravi", prefs.getUserDetail().getUserName());
    }

    /**
     * Adding one modulo 10000 and padding to four digits always gives a different four-digit code:
     * 0421 becomes 0422, 9999 becomes 0000. The error clears all four boxes. Resend stays disabled
     * until the looper has idled past the timer, 61 seconds here. A fresh code then verifies and
     * opens the profile screen with the number filled in.
     */
    @Test
    public void wrongCodeClearsTheBoxesAndResendAfterTheTimerIssuesACodeThatVerifies() {
        toVerification("9000000103");
        String code = phone.backend.lastOtp("9000000103");
        otp(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        phone.waitFor(() -> phone.texts().contains("Invalid verification code"));
        for (int id : new int[]{R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4})
            assertEquals("", ((TextView) phone.view(id)).getText().toString());
        View resend = phone.view(R.id.verify_resend_sms);
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        phone.click(R.id.verify_resend_sms);
        phone.waitFor(() -> phone.texts().contains("A new verification code has been sent to 9000000103"));
        otp(phone.backend.lastOtp("9000000103"));
        assertEquals(UpdateProfileActivity.class, phone.next().getClass());
        assertEquals("9000000103", ((TextView) phone.view(R.id.sign_up_phone_number)).getText().toString());
    }

    /**
     * An existing account holds the name that the new user then tries.
     */
    @Test
    public void profileChecksTheUserNameWhileTypingAndSavesWithPhotoToMain() throws Exception {
        account("9000000104", "taken_name");
        toVerification("9000000105");
        otp(phone.backend.lastOtp("9000000105"));
        phone.next();
        TextView label = phone.view(R.id.user_name_error);
        phone.type(R.id.sign_up_user_name, "ab");
        // No wait is needed for a two-letter name, so this check runs without the back end. The
        // taken and free names below need waitFor because their answer comes back asynchronously.
        assertEquals("Enter unique user name", label.getText().toString());
        phone.type(R.id.sign_up_user_name, "taken_name");
        phone.waitFor(() -> label.getText().toString().equals("User Name Exist"));
        phone.type(R.id.sign_up_user_name, "meera_k");
        phone.waitFor(() -> label.getText().toString().equals("Available"));
        phone.type(R.id.sign_up_name, "Meera K");
        // Storage and camera permissions are granted first so the camera icon opens the picture
        // popup and not a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        phone.click(R.id.sign_up_camera_icon);
        dialogWith(R.id.popup_camera).findViewById(R.id.popup_camera).performClick();
        // Two picture screens are answered in the order they were started, the first reading its
        // target from MediaStore.EXTRA_OUTPUT and the second from an extra named "output".
        photoResult(MediaStore.EXTRA_OUTPUT);
        photoResult("output");
        phone.click(R.id.sign_up_submit);
        assertEquals(MainActivityWithNewDrawer.class, phone.next().getClass());
        // The profile is read back by logging in again. The unique user name and the display name
        // are separate fields: the server keeps the typed user name while settings keep the full
        // name.
        JSONObject me = phone.post("login", null, "userMobile", "9000000105", "password", "secret12").optJSONObject("response");
        assertEquals("meera_k", me.optString("userUserName"));
        assertEquals("Meera K", prefs.getUserDetail().getUserName());
        assertTrue(me.optString("userPhoto").contains("/files/"));
    }

    /**
     * Forgot-password needs only the country and the number; the code screen then leads to the
     * reset screen. Afterwards the old password is refused and only the new one logs in.
     */
    @Test
    public void forgotPasswordVerifiesTheCodeResetsAndOnlyTheNewPasswordLogsIn() {
        account("9000000106", "lena");
        toSignUp();
        pickCountry("India");
        phone.type(R.id.sign_up_phone_number, "9000000106");
        phone.click(R.id.sign_up_forgot_password);
        assertEquals(VerifyPhoneNumberActivity.class, phone.next().getClass());
        otp(phone.backend.lastOtp("9000000106"));
        assertEquals(ResetPasswordActivity.class, phone.next().getClass());
        phone.type(R.id.sign_up_create_password, "newpass1");
        phone.type(R.id.sign_up_confirm_password, "newpass1");
        phone.click(R.id.sign_up_continue);
        assertEquals(MainActivityWithNewDrawer.class, phone.next().getClass());
        assertEquals("200", phone.post("getProfile", prefs.getAccessToken()).optString("error_type"));
        assertEquals("Incorrect mobile number or password", login("9000000106", "secret12").optString("message"));
        assertEquals("200", login("9000000106", "newpass1").optString("error_type"));
    }

    /**
     * The account is made through signUp and verifyNumber alone, so it has no password. Logging in
     * with any typed password then leads to the set-password screen.
     */
    @Test
    public void oldUserWithoutPasswordSetsOneOnlyWhenBothEntriesMatch() {
        JSONObject old = phone.post("signUp", null, "userMobile", "9000000107", "userCountry", "India", "userCountryCode", "91").optJSONObject("response");
        phone.post("verifyNumber", null, "userId", old.optString("userId"), "userKey", old.optString("userKey"), "otp", phone.backend.lastOtp("9000000107"));
        signUpForm("9000000107", "typed12");
        confirm();
        assertEquals(SetPasswordForOldUserActivity.class, phone.next().getClass());
        phone.type(R.id.sign_up_create_password, "mypass1");
        phone.type(R.id.sign_up_confirm_password, "mypass2");
        phone.click(R.id.sign_up_continue);
        assertTrue(phone.texts().contains("Passwords do not match"));
        phone.type(R.id.sign_up_confirm_password, "mypass1");
        phone.click(R.id.sign_up_continue);
        // The success popup appears after a back-end call, so the test waits for a shown dialog
        // holding popup_content before reading it.
        phone.waitFor(() -> dialogWith(R.id.popup_content) != null);
        Dialog popup = dialogWith(R.id.popup_content);
        assertEquals("Password successfully set", ((TextView) popup.findViewById(R.id.popup_content)).getText().toString());
        popup.findViewById(R.id.popup_yes_btn).performClick();
        assertEquals(MainActivityWithNewDrawer.class, phone.next().getClass());
        assertEquals("200", phone.post("getProfile", prefs.getAccessToken()).optString("error_type"));
        assertEquals("200", login("9000000107", "mypass1").optString("error_type"));
    }

    /**
     * With no social account the Google button reports a cancelled login and opens nothing. Once
     * an account is set, the Facebook button opens the profile screen marked as a social login,
     * with the email filled in and locked.
     */
    @Test
    public void socialButtonsOpenTheProfileOnlyWithAnAccountFromTheSignInService() throws Exception {
        toSignUp();
        phone.click(R.id.sign_up_google_btn);
        assertTrue(phone.texts().contains("Login cancelled"));
        assertNull(phone.follow());
        SocialSignIn.account = new JSONObject().put("email", "sam@mail.test");
        phone.click(R.id.sign_up_fb_btn);
        Activity profile = phone.next();
        assertEquals(UpdateProfileActivity.class, profile.getClass());
        assertNotNull(profile.getIntent().getStringExtra("isFromSocialLogin"));
        TextView email = phone.view(R.id.sign_up_email);
        assertEquals("sam@mail.test", email.getText().toString());
        assertFalse(email.isEnabled());
        pickCountry("Ireland");
        // Picking Ireland shows that the country dialog also sets the dialling code on this
        // screen.
        assertEquals("+353", ((TextView) phone.view(R.id.sign_up_country_code)).getText().toString());
    }

    /**
     * The signed-in user starts from the splash, so the main screen opens. Logging out from the
     * drawer stores "SignUp" as the login screen name, and a later splash start goes straight to
     * sign-up.
     */
    @Test
    public void drawerLogoutGoesToSignUpAndTheNextStartToo() {
        phone.signIn("9000000108", "omar");
        phone.launch(SplashActivity.class, null);
        phone.next();
        ((DrawerLayout) phone.view(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        phone.waitFor(() -> phone.texts().contains("Logout"));
        clickText("Logout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SignUpActivity.class, phone.next().getClass());
        assertEquals("SignUp", prefs.getLoginScreenName());
        phone.launch(SplashActivity.class, null);
        assertEquals(SignUpActivity.class, phone.next().getClass());
    }

    /**
     * Confirming the logout dialog goes back to the splash, and the token the sign-in issued now
     * answers getProfile with error_type 401.
     */
    @Test
    public void serverLogoutEndsTheSessionAndRestarts() {
        phone.signIn("9000000109", "nia");
        phone.launch(SplashActivity.class, null);
        ((MainActivityWithNewDrawer) phone.next()).showLogoutDialog();
        dialogWith(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        assertEquals(SplashActivity.class, phone.next().getClass());
        assertEquals("SignUp", prefs.getLoginScreenName());
        assertEquals("401", phone.post("getProfile", phone.token).optString("error_type"));
    }

    /**
     * Creates the account through phone.signIn and then empties the "setting_pref" preferences.
     * The callers then expect the splash screen to open sign-up, as for a user signed out on this
     * phone.
     */
    private void account(String mobile, String name) {
        phone.signIn(mobile, name);
        app.getSharedPreferences("setting_pref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private JSONObject login(String mobile, String password) {
        return phone.post("login", null, "userMobile", mobile, "password", password);
    }

    private void toSignUp() {
        // Asserting the class makes each test fail at the first step if the splash sends it
        // elsewhere.
        phone.launch(SplashActivity.class, null);
        assertEquals(SignUpActivity.class, phone.next().getClass());
    }

    private void signUpForm(String mobile, String password) {
        toSignUp();
        phone.type(R.id.exFullName, "Test User");
        pickCountry("India");
        phone.type(R.id.sign_up_phone_number, mobile);
        phone.type(R.id.exEmailAdress, "user" + mobile + "@mail.test");
        phone.type(R.id.sign_up_password, password);
    }

    private void confirm() {
        ((CheckBox) phone.view(R.id.check_terms_condition)).setChecked(true);
        phone.click(R.id.sign_up_continue);
        phone.click(R.id.confirm_ok_btn);
    }

    private void toVerification(String mobile) {
        signUpForm(mobile, "secret12");
        confirm();
        assertEquals(VerifyPhoneNumberActivity.class, phone.next().getClass());
    }

    private void otp(String code) {
        int[] ids = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        // Types one character into each box, so the code needs at least four characters; a "%04d"
        // code always has exactly four.
        for (int i = 0; i < 4; i++) phone.type(ids[i], code.substring(i, i + 1));
    }

    private void pickCountry(String name) {
        phone.click(R.id.sign_up_country);
        Dialog d = dialogWith(R.id.country_dialog_list_view);
        ((TextView) d.findViewById(R.id.country_dialog_search_text)).setText(name);
        ListView list = d.findViewById(R.id.country_dialog_list_view);
        phone.waitFor(() -> list.getAdapter().getCount() == 1);
        // The row is a fresh view built by getView and not the one in the list, so the click works
        // only because the adapter sets the handler on country_name inside getView.
        list.getAdapter().getView(0, null, list).findViewById(R.id.country_name).performClick();
        phone.settle(100);
    }

    private Dialog dialogWith(int id) {
        Dialog found = null;
        // Checks every dialog shown so far and keeps the last one that is still showing and
        // contains the id. It returns null when none does, which lets waitFor poll it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    /** Writes a picture where the last started picture screen asked for it and returns it as taken. */
    private void photoResult(String extra) throws Exception {
        // getNextStartedActivityForResult consumes the start it returns, so each call answers a
        // different picture request.
        ShadowActivity screen = shadowOf(phone.current);
        Intent asked = screen.getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) asked.getParcelableExtra(extra)).getPath())) {
            // A blank 512 by 512 PNG is written to the path of the Uri the screen passed, then the
            // result is delivered as RESULT_OK with no data, so the screen reads the picture from
            // the file it chose.
            Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.receiveResult(asked, Activity.RESULT_OK, null);
        phone.settle(100);
    }

    private void clickText(String text) {
        // Finds the visible text and climbs to the first ancestor with a click handler, since
        // drawer rows handle clicks on a parent and not on the label.
        View v = find(phone.current.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        phone.settle(300);
    }

    private static View find(View v, String text) {
        // Depth-first search returning the first shown TextView whose whole text equals the given
        // text; null when none matches.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
