/*
 * Mutable holder for an event's details, including type, category, gift, pricing and discount
 * values and an image. Setter names often differ from their getters: setIsEventPaid pairs with
 * getIsPaidEvent and setEventViewPrice with getCostOfEvent, so search for both names when changing
 * one.
 */
package com.dravano.dravano_live.model;

import android.graphics.Bitmap;

import java.io.File;

public class EventDetails {
    private String title, categoryName, startDate, endDate, startTime, endTime, location, description, giftRemarks,
            discountCode, discountPercent;
    /**
     * Nullable Integers, so getEventType, getCategoryId and getGiftType return null until these
     * fields are set.
     */
    private Integer eventTypeId, categoryId, giftTypeId;
    /**
     * Plain ints default to 0, so an unset price or flag reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int isPaid, isEventDiscountAvailable, viewPrice;
    private Bitmap eventImage;
    private File eventImageFile;

    public String getTitle() { return title; }
    public void setEventTitle(String title) { this.title = title; }

    public Integer getEventType() { return eventTypeId; }
    public void setEventTypeId(Integer eventTypeId) { this.eventTypeId = eventTypeId; }

    public Integer getCategoryId() { return categoryId; }
    public void setEventCategoryId(Integer categoryId) { this.categoryId = categoryId; }

    /**
     * categoryName has no getter, and toString is the only place that reads it.
     */
    public void setEventCategoryName(String categoryName) { this.categoryName = categoryName; }

    public String getStartDate() { return startDate; }
    public void setEventStartDate(String startDate) { this.startDate = startDate; }

    public String getEndDate() { return endDate; }
    public void setEventEndDate(String endDate) { this.endDate = endDate; }

    public String getStartTime() { return startTime; }
    public void setEventStartTime(String startTime) { this.startTime = startTime; }

    public String getEndTime() { return endTime; }
    public void setEventEndTime(String endTime) { this.endTime = endTime; }

    public String getLocation() { return location; }
    public void setEventLocation(String location) { this.location = location; }

    public String getDescription() { return description; }
    public void setEventDescription(String description) { this.description = description; }

    public String getGiftRemarks() { return giftRemarks; }
    public void setEventGiftRemarks(String giftRemarks) { this.giftRemarks = giftRemarks; }

    /**
     * Returns giftTypeId; the getter drops the Id suffix, as getEventType does for eventTypeId.
     */
    public Integer getGiftType() { return giftTypeId; }
    public void setEventGiftTypeId(Integer giftTypeId) { this.giftTypeId = giftTypeId; }

    public Bitmap getEventImage() { return eventImage; }
    public void setEventImageBitmap(Bitmap eventImage) { this.eventImage = eventImage; }

    /**
     * Only toString reads this file, and it uses only the file name.
     */
    public void setEventImageFile(File eventImageFile) { this.eventImageFile = eventImageFile; }

    public int getIsPaidEvent() { return isPaid; }
    public void setIsEventPaid(int isPaid) { this.isPaid = isPaid; }

    public int getIsEventDiscountAvailable() { return isEventDiscountAvailable; }
    public void setIsEventDiscountAvailable(int available) { this.isEventDiscountAvailable = available; }

    /**
     * Returns viewPrice as an int; no currency is stored with it.
     */
    public int getCostOfEvent() { return viewPrice; }
    public void setEventViewPrice(int viewPrice) { this.viewPrice = viewPrice; }

    public String getDiscountCode() { return discountCode; }
    public void setDiscountCode(String discountCode) { this.discountCode = discountCode; }

    /**
     * Kept as a string, unlike viewPrice, so a caller must parse it before combining it with the
     * price; for example, "10" must first become 10.
     */
    public String getDiscountPercent() { return discountPercent; }
    public void setDiscountPercent(String discountPercent) { this.discountPercent = discountPercent; }

    @Override
    public String toString() {
        // Unset objects print as null and unset ints as 0, so a fresh object prints isPaid=0,
        // cost=0 and image=null.
        return "EventDetails{title=" + title + ", eventType=" + eventTypeId + ", categoryId=" + categoryId + ", categoryName=" + categoryName
                + ", start=" + startDate + " " + startTime + ", end=" + endDate + " " + endTime + ", location=" + location
                + ", description=" + description + ", giftType=" + giftTypeId + ", giftRemarks=" + giftRemarks + ", isPaid=" + isPaid
                + ", discountAvailable=" + isEventDiscountAvailable + ", cost=" + viewPrice + ", discountCode=" + discountCode
                + ", discountPercent=" + discountPercent + ", image=" + (eventImageFile != null ? eventImageFile.getName() : null) + "}";
    }
}
