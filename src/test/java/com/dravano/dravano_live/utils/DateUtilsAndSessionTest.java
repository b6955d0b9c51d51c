/*
 * Tests DateUtils conversions between server UTC timestamps and local display strings under a
 * fixed Asia/Kolkata default zone. It also tests the SettingsPrefs round trip from stored
 * user-detail JSON back to a UserSession. The zone is set before each test and restored after, so
 * expected strings can be written as Kolkata wall-clock values.
 */
package com.dravano.dravano_live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravano.dravano_live.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsAndSessionTest {
    /**
     * Captured when the test object is built, which is before india() changes the default.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @Before
    public void india() {
        // Kolkata is UTC+5:30 with no daylight saving, so each expected local value is the server
        // value plus five and a half hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    private static String serverIn(long seconds) {
        // Current UTC time shifted by the given seconds and formatted like a server timestamp;
        // negative seconds give a past time.
        return LocalDateTime.now(ZoneOffset.UTC).plusSeconds(seconds).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void serverDatesShowInLocalTimeAndGoBack() {
        // 18:45 UTC plus 5:30 is 00:15 on the next day, hence 06-03-2024 and 12:15 AM. Converting
        // date and time back must reproduce the original server string.
        String server = "2024-03-05 18:45:00";
        assertEquals("06-03-2024", DateUtils.formatDate(server));
        assertEquals("00:15", DateUtils.formatTime(server));
        assertEquals("06-03-2024 00:15", DateUtils.formatEventDate(server));
        assertEquals("06-03-2024 12:15 AM", DateUtils.toLocalDateTime(server));
        assertEquals("12:15 AM", DateUtils.convertToLocalTime(server));
        assertEquals("", DateUtils.formatDate(""));
        assertEquals(server, DateUtils.toServerDateTime(DateUtils.formatDate(server) + " " + DateUtils.formatTime(server)));
    }

    @Test
    public void pickedDatesAreComparedAsTheFormsNeed() {
        // 23:30 to 01:05 on the next day is 1 h 35 min. The reverse order gives the negative
        // value, and equal times give the plain string "0".
        assertEquals("01:35:00", DateUtils.getTimeDifference("05-03-2024 23:30", "06-03-2024 1:05"));
        assertEquals("-01:35:00", DateUtils.getTimeDifference("06-03-2024 1:05", "05-03-2024 23:30"));
        assertEquals("0", DateUtils.getTimeDifference("05-03-2024 9:00", "05-03-2024 9:00"));
        assertTrue(DateUtils.isValidEndDate("05-03-2024", "05-03-2024"));
        assertFalse(DateUtils.isValidEndDate("05-03-2024", "04-03-2024"));
        // Picked dates use unpadded day-month-year while the second argument is ISO, and the
        // checks cover same, later and earlier days.
        assertTrue(DateUtils.isUpcomingDate("5-3-2024", "2024-03-05") && DateUtils.isSameDate("5-3-2024", "2024-03-05"));
        assertTrue(DateUtils.isUpcomingDate("5-3-2024", "2024-03-06") && !DateUtils.isSameDate("5-3-2024", "2024-03-06"));
        assertFalse(DateUtils.isUpcomingDate("5-3-2024", "2024-03-04"));
    }

    @Test
    public void remainingTimeIsDaysMillisOrStarted() {
        // Three days plus a minute reports whole days, and 90000 s (25 h) gives the singular "1
        // DAY". Under a day the result is remaining milliseconds: 7200 s is at most 7,200,000,
        // slightly less once the call has taken time.
        assertEquals("3 DAYS", DateUtils.getRemainingTime(serverIn(3 * 86400 + 60)));
        assertEquals("1 DAY", DateUtils.getRemainingTime(serverIn(90000)));
        long millis = Long.parseLong(DateUtils.getRemainingTime(serverIn(7200)));
        assertTrue(millis > 7190000 && millis <= 7200000);
        // A time already past gives "00:00:00", and the event status for it is GOLIVE.
        assertEquals("00:00:00", DateUtils.getRemainingTime(serverIn(-60)));
        assertEquals("GOLIVE", DateUtils.getEventStatus(serverIn(-60)));
        // 01:30:00 is 5,400,000 ms, and an empty duration gives zero.
        assertEquals(5400000, DateUtils.parseDuration("01:30:00").getTime());
        assertEquals(0, DateUtils.parseDuration("").getTime());
    }

    @Test
    public void storedUserDetailComesBackAsSession() throws Exception {
        // Clears the private static instance field so getInstance builds a fresh SettingsPrefs;
        // with nothing stored yet, getUserDetail returns null.
        Field f = SettingsPrefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        SettingsPrefs prefs = SettingsPrefs.getInstance(RuntimeEnvironment.getApplication());
        assertNull(prefs.getUserDetail());
        prefs.setUserDetail("{\"userId\":7,\"userName\":\"asha\",\"userUserName\":\"asha\",\"userEmail\":\"asha@mail.test\","
                + "\"userMobile\":\"9000000001\",\"userCountry\":\"India\",\"userReferralCode\":\"ASHA7\",\"userKey\":\"k7\","
                + "\"userType\":1,\"userPhoto\":\"http://x/p.png\",\"userCountryId\":6,\"userCountryCode\":91,"
                + "\"userProfileName\":\"asha\",\"userCurrency\":\"INR\",\"userBalanceMinutes\":\"30\",\"userBannerImage\":\"\"}");
        UserSession s = prefs.getUserDetail();
        assertEquals(Integer.valueOf(7), s.getUserId());
        assertEquals("asha", s.getName());
        assertEquals("asha", s.getUserName());
        assertEquals("asha@mail.test", s.getEmail());
        assertEquals("9000000001", s.getUserMobile());
        assertEquals("India", s.getCountry());
        assertEquals("ASHA7", s.getInviteCode());
        assertEquals("k7", s.getUserKey());
        assertEquals("http://x/p.png", s.getPhotoUrl());
        assertEquals(Integer.valueOf(6), s.getCountryId());
        // The numeric userCountryCode 91 comes back as the string "91", while userBalanceMinutes
        // was stored as a string and is returned unchanged.
        assertEquals("91", s.getCountryCode());
        assertEquals("INR", s.getCurrency());
        assertEquals("30", s.getBalanceMinutes());
    }
}
