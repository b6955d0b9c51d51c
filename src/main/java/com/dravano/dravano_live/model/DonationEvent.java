/*
 * Groups a list of donation entries under an event name and a date.
 */
package com.dravano.dravano_live.model;

import java.util.ArrayList;

public class DonationEvent {
    private final String eventName, eventDate;
    private final ArrayList<DonationEntry> entries;

    public DonationEvent(String eventId, String eventName, String eventDate, String giftType, String giftRemarks,
                         ArrayList<DonationEntry> entries) {
        this.eventName = eventName;
        this.eventDate = eventDate;
        this.entries = entries;
    }

    public String getEventName() { return eventName; }
    public String getDate() { return eventDate; }
    /**
     * Returns the same list object passed to the constructor, so adding or removing entries
     * through it changes this event.
     */
    public ArrayList<DonationEntry> getEntries() { return entries; }
}
