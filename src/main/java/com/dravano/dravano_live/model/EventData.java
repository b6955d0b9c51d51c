/*
 * Mutable holder for an event's title, category, dates, times, address, contact details, flags and
 * picture, filled through setters and printed by toString. Every value except categoryId is a
 * string or object reference that stays null until it is set. categoryId is an Integer, so
 * getCategoryId can also return null.
 */
package com.dravano.dravano_live.model;

import android.graphics.Bitmap;

import java.io.File;

public class EventData {
    private String title, categoryName, startDate, endDate, startTime, endTime, address, description, countryId,
            contactNumber, email, sellTicket, broadcast;
    /**
     * Integer rather than int, so an unset category reads as null instead of 0, and unboxing it
     * while unset throws NullPointerException.
     */
    private Integer categoryId;
    private Bitmap image;
    /**
     * Has a setter but no getter, and toString shows only its file name, not its path.
     */
    private File imageFile;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public Integer getCategoryId() { return categoryId; }
    public void setCategoryId(Integer categoryId) { this.categoryId = categoryId; }

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }

    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }

    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Bitmap getImage() { return image; }
    public void setImage(Bitmap image) { this.image = image; }

    public void setImageFile(File imageFile) { this.imageFile = imageFile; }

    public String getCountryId() { return countryId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }

    public String getContactNumber() { return contactNumber; }
    public void setContactNumber(String contactNumber) { this.contactNumber = contactNumber; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    /**
     * sellTicket and broadcast are strings, not booleans, so this class puts no limit on their
     * values.
     */
    public String getSellTicket() { return sellTicket; }
    public void setSellTicket(String sellTicket) { this.sellTicket = sellTicket; }

    public String getBroadcast() { return broadcast; }
    public void setBroadcast(String broadcast) { this.broadcast = broadcast; }

    @Override
    public String toString() {
        // Dates and times print as pairs, so with nothing set the output contains start=null null
        // and end=null null; image shows the file name, or null when no file is set.
        return "EventData{title=" + title + ", categoryId=" + categoryId + ", categoryName=" + categoryName + ", start=" + startDate
                + " " + startTime + ", end=" + endDate + " " + endTime + ", address=" + address + ", description=" + description
                + ", countryId=" + countryId + ", contactNumber=" + contactNumber + ", email=" + email + ", sellTicket=" + sellTicket
                + ", broadcast=" + broadcast + ", image=" + (imageFile != null ? imageFile.getName() : null) + "}";
    }
}
