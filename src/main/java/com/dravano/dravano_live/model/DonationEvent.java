package com.dravano.dravano_live.model;

import java.util.ArrayList;

public class DonationEvent {
    private final String eventId, eventName, eventDate, giftType, giftRemarks;
    private final ArrayList<DonationEntry> entries;

    public DonationEvent(String eventId, String eventName, String eventDate, String giftType, String giftRemarks,
                         ArrayList<DonationEntry> entries) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventDate = eventDate;
        this.giftType = giftType;
        this.giftRemarks = giftRemarks;
        this.entries = entries;
    }

    public String getEventName() { return eventName; }
    public String getDate() { return eventDate; }
    public ArrayList<DonationEntry> getEntries() { return entries; }
}
