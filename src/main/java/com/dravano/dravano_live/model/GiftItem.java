/*
 * Immutable gift record keyed by an int user id, with amount, user name, photo URL and country
 * kept as strings.
 */
package com.dravano.dravano_live.model;

public class GiftItem {
    private final int userId;
    private final String amount, userName, photo, country;

    public GiftItem(int giftId, int userId, String amount, String userName, String photo, String country) {
        this.userId = userId;
        this.amount = amount;
        this.userName = userName;
        this.photo = photo;
        this.country = country;
    }

    public int getMemberId() { return userId; }
    public String getAmount() { return amount; }
    public String getUserName() { return userName; }
    /**
     * getImageUrl returns photo and getCountryName returns country; the amount stays a string.
     */
    public String getImageUrl() { return photo; }
    public String getCountryName() { return country; }
}
