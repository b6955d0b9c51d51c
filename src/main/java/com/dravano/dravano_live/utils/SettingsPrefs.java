/*
 * Stores the app's settings and signed-in user data in a private SharedPreferences file named
 * "setting_pref", behind a lazily created singleton. getInstance records the given context and
 * builds the instance from it the first time, and each pair of setters and getters shares one
 * fixed key string. Setters write through commit, so values can be read back as soon as they
 * return. Getters fall back to null, 0 or false for keys that were never written.
 */
package com.dravano.dravano_live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravano.dravano_live.model.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPrefs {
    /**
     * Overwritten on every getInstance call, though it is used only by the constructor.
     */
    private static Context appContext;
    private static SettingsPrefs instance;
    String prefFileName = "setting_pref";
    /**
     * Bound once to the file of the context in use when the instance was first built; later
     * contexts given to getInstance do not change it.
     */
    private final SharedPreferences prefs;

    /**
     * Private so that construction goes through getInstance, which sets appContext before calling
     * this.
     */
    private SettingsPrefs() {
        prefs = appContext.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }

    /**
     * This is not synchronized, so two threads calling it first at the same time could each build
     * an instance.
     */
    public static SettingsPrefs getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new SettingsPrefs();
        }
        return instance;
    }

    public void setDeviceId(String deviceID) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("device_id", deviceID);
        editor.commit();
    }

    public void setUserProfileImage(String userProfileImage) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_profile_image", userProfileImage);
        editor.commit();
    }

    /**
     * The flag is stored under "downloading_begin" and read back by isDownloadingBegin.
     */
    public void setDownloadingBegin(boolean pushReminder) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("downloading_begin", pushReminder);
        editor.commit();
    }

    /**
     * Returns null until setAccessToken has been called.
     */
    public String getAccessToken() {
        return prefs.getString("auth_access_token", null);
    }

    /**
     * Returns 0 until setDownloadingCatchupProgress has been called.
     */
    public int getDownloadingCatchupProgress() {
        return prefs.getInt("downloading_catchup_progress", 0);
    }

    public String getDeviceId() {
        return prefs.getString("device_id", null);
    }

    public String getDownloadingCatchupId() {
        return prefs.getString("downloading_catchup_id", null);
    }

    /**
     * 0 means no value has been stored.
     */
    public int getOtherUserId() {
        return prefs.getInt("other_user_id", 0);
    }

    public boolean isLoginStatus() {
        return prefs.getBoolean("isLoginStatus", false);
    }

    public String getLoginScreenName() {
        return prefs.getString("login_screen_name", null);
    }

    public String getRefreshToken() {
        return prefs.getString("auth_refresh_token", null);
    }

    public String getScreenName() {
        return prefs.getString("screen_name", null);
    }

    public int getTrack() {
        return prefs.getInt("track", 0);
    }

    public int getChatRefresh() {
        return prefs.getInt("chat_refresh", 0);
    }

    /**
     * Rebuilds a UserSession from the JSON stored by setUserDetail and adds the device id from its
     * own key. It returns null when no JSON is stored or when the text is not a valid JSON object.
     * Missing fields fall back to 0 or "" through the opt methods, so {"userId":5} gives user id
     * 5, empty strings and zero ints. "userName" fills both name and userName, and the banner
     * comes from the JSON, not from the "user_banner_image" key.
     */
    public UserSession getUserDetail() {

        String userDetail = prefs.getString("user_detail", null);
        // The device id can be null here if setDeviceId was never called.
        String deviceId = getDeviceId();

        try {
            UserSession user = new UserSession();
            if (userDetail != null) {
                JSONObject jsonObject = new JSONObject(userDetail);
                user.setUserId(jsonObject.optInt("userId"));
                user.setName(jsonObject.optString("userName"));
                user.setUserName(jsonObject.optString("userName"));
                user.setUserEmail(jsonObject.optString("userEmail"));
                user.setUserMobile(jsonObject.optString("userMobile"));
                user.setUserCountry(jsonObject.optString("userCountry"));
                user.setUserReferralCode(jsonObject.optString("userReferralCode"));
                user.setUserKey(jsonObject.optString("userKey"));
                user.setUserType(jsonObject.optInt("userType"));
                user.setUserPhoto(jsonObject.optString("userPhoto"));
                user.setUserCountryId(jsonObject.optInt("userCountryId"));
                user.setUserCountryCode(jsonObject.optInt("userCountryCode"));
                user.setUserProfileName(jsonObject.optString("userProfileName"));
                user.setUserCurrency(jsonObject.optString("userCurrency"));
                user.setUserBalanceMinutes(jsonObject.optString("userBalanceMinutes"));
                user.setUserBannerImage(jsonObject.optString("userBannerImage"));
                user.setDeviceId(deviceId);
                return user;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isDownloadingBegin() {
        return prefs.getBoolean("downloading_begin", false);
    }

    public void setAccessToken(String authToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("auth_access_token", authToken);
        editor.commit();
    }

    public void setDownloadingCatchupProgress(int downloading_catchup_progress) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("downloading_catchup_progress", downloading_catchup_progress);
        editor.commit();
    }

    /**
     * Written as a long under "downloading_video_id"; no getter in this class reads that key.
     */
    public void setDownloadingVideoId(long videoId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("downloading_video_id", videoId);
        editor.commit();
    }

    public void setDownloadingCatchupId(String downloading_catchup_id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("downloading_catchup_id", downloading_catchup_id);
        editor.commit();
    }

    /**
     * Stored under "fcm_token"; this class has no getter for it.
     */
    public void setFcmToken(String deviceToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcm_token", deviceToken);
        editor.commit();
    }

    public void setOtherUserId(int other_user_id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("other_user_id", other_user_id);
        editor.commit();
    }

    public void setLoginStatus(boolean isLoginStatus) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isLoginStatus", isLoginStatus);
        editor.commit();
    }

    public void setLoginScreenName(String login_screen_name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("login_screen_name", login_screen_name);
        editor.commit();
    }

    public void setRefreshToken(String authToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("auth_refresh_token", authToken);
        editor.commit();
    }

    public void setScreenName(String screen_name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("screen_name", screen_name);
        editor.commit();
    }

    public void setTrack(int track) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("track", track);
        editor.commit();
    }

    public void setChatRefresh(int chatRefresh) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("chat_refresh", chatRefresh);
        editor.commit();
    }

    /**
     * This key is separate from the userBannerImage field inside the user_detail JSON, which is
     * what getUserDetail reads.
     */
    public void setUserBannerImage(String userBannerImage) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_banner_image", userBannerImage);
        editor.commit();
    }

    /**
     * The string is expected to be a JSON object with the fields that getUserDetail parses; it is
     * stored as-is and checked only when read.
     */
    public void setUserDetail(String userDetail) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_detail", userDetail);
        editor.commit();
    }
}
