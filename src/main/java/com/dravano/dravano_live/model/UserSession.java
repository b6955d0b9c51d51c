/*
 * Mutable profile and login state for one user. Many fields have several getters or setters under
 * different names; for example, getUserId, getId, getMemberId and getTrack all read userId, so a
 * value written through one name is read through all of them. isLoggedIn derives login state from
 * userId, and refreshSession and resetSocialLogin each clear a fixed group of fields.
 */
package com.dravano.dravano_live.model;

import android.graphics.Bitmap;

public class UserSession {
    /**
     * Integer, so it can be null; isLoggedIn treats null and any value below 1 as logged out.
     */
    private Integer userId;
    private Integer countryId;
    private String name, userName, email, mobile, country, countryCode, inviteCode, referral, userKey, photo, currency,
            balanceMinutes, otp, authToken, profileName, bannerImage, deviceId, password;
    private int userType;
    private Bitmap profileBitmap;

    public Integer getUserId() { return userId; }
    public Integer getId() { return userId; }
    public Integer getMemberId() { return userId; }
    public Integer getTrack() { return userId; }
    public void setUserId(Integer userId) { this.userId = userId; }

    public String getName() { return name; }
    public String getDisplayName() { return name; }
    public String getFullName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * setName and setFullName write the same field, so the later call wins.
     */
    public void setFullName(String fullName) { this.name = fullName; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserProfileName(String profileName) { this.profileName = profileName; }

    public String getEmail() { return email; }
    public String getUserEmail() { return email; }
    public void setUserEmail(String email) { this.email = email; }
    public void setEmail(String email) { this.email = email; }

    public String getPhone() { return mobile; }
    public String getUserMobile() { return mobile; }
    public void setUserMobile(String mobile) { this.mobile = mobile; }
    public void setPhoneNumber(String mobile) { this.mobile = mobile; }

    public String getCountry() { return country; }
    public String getUserCountry() { return country; }
    public void setUserCountry(String country) { this.country = country; }

    public Integer getCountryId() { return countryId; }
    public void setCountryId(Integer countryId) { this.countryId = countryId; }
    public void setUserCountryId(Integer countryId) { this.countryId = countryId; }

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    /**
     * Stores the int as its decimal text, so 44 becomes "44" and getCountryCode then returns "44".
     */
    public void setUserCountryCode(int countryCode) { this.countryCode = String.valueOf(countryCode); }

    public String getInviteCode() { return inviteCode; }
    public void setUserReferralCode(String inviteCode) { this.inviteCode = inviteCode; }

    public String getReferral() { return referral; }
    public void setReferral(String referral) { this.referral = referral; }

    public String getUserKey() { return userKey; }
    public void setUserKey(String userKey) { this.userKey = userKey; }

    public void setUserType(int userType) { this.userType = userType; }

    public String getPhotoUrl() { return photo; }
    public String getProfileImage() { return photo; }
    public String getImage() { return photo; }
    public void setUserPhoto(String photo) { this.photo = photo; }

    public void setUserBannerImage(String bannerImage) { this.bannerImage = bannerImage; }

    public String getCurrency() { return currency; }
    public String getDefaultCurrency() { return currency; }
    public void setUserCurrency(String currency) { this.currency = currency; }

    public String getBalanceMinutes() { return balanceMinutes; }
    /**
     * getWalletBalance also returns balanceMinutes, so both names give the same string.
     */
    public String getWalletBalance() { return balanceMinutes; }
    public void setUserBalanceMinutes(String balanceMinutes) { this.balanceMinutes = balanceMinutes; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getOtp() { return otp; }
    public void setOtp(String otp) { this.otp = otp; }

    public void setPassword(String password) { this.password = password; }

    public String getAuthToken() { return authToken; }
    /**
     * Kept as given; neither refreshSession nor resetSocialLogin clears it.
     */
    public void setAuthToken(String authToken) { this.authToken = authToken; }

    public Bitmap getProfileBitmap() { return profileBitmap; }
    public void setProfileBitmap(Bitmap profileBitmap) { this.profileBitmap = profileBitmap; }

    /**
     * Needs a non-null userId above zero: null gives false, 0 gives false and 5 gives true.
     * Checking for null first avoids unboxing a null value.
     */
    public boolean isLoggedIn() { return userId != null && userId > 0; }

    /**
     * Returns userName and changes nothing.
     */
    public String onShare() { return userName; }

    /**
     * Clears only otp; the auth token and every other field stay as they are.
     */
    public void refreshSession() { otp = null; }

    /**
     * Clears mobile, countryId, countryCode and country; name, email, userId and the token stay as
     * they are.
     */
    public void resetSocialLogin() { mobile = null; countryId = null; countryCode = null; country = null; }
}
