/*
 * Immutable donation row whose getters use other names than its fields: getMemberId returns
 * userId, getImageUrl returns photo, getAmount returns cost and getType returns giftType. The
 * amount stays a string, so the caller must parse it before any arithmetic.
 */
package com.dravano.dravano_live.model;

public class DonationEntry {
    private final String userId, name, photo, cost, currency, giftType;

    public DonationEntry(String userId, String name, String photo, String cost, String currency, String date, String giftType) {
        this.userId = userId;
        this.name = name;
        this.photo = photo;
        this.cost = cost;
        this.currency = currency;
        this.giftType = giftType;
    }

    public String getMemberId() { return userId; }
    public String getName() { return name; }
    public String getImageUrl() { return photo; }
    public String getAmount() { return cost; }
    public String getCurrency() { return currency; }
    public String getType() { return giftType; }
}
