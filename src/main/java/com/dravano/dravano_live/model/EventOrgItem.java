/*
 * Organizer record with fixed identity and display values and one mutable follow value.
 */
package com.dravano.dravano_live.model;

public class EventOrgItem {
    private final String id, name, address, photo, bannerImage, country, eventLiveStatus;
    private String followingId;

    public EventOrgItem(String id, String name, String address, String email, String mobile, String photo, String bannerImage,
                        String country, String followingId, String followStatus, String followerCount, String totalCatchup,
                        String totalUpcomingCount, String eventLiveStatus, String eventLiveId) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.photo = photo;
        this.bannerImage = bannerImage;
        this.country = country;
        this.followingId = followingId;
        this.eventLiveStatus = eventLiveStatus;
    }

    /**
     * getName and getOrganizationName both return name, getDescription returns address,
     * getImageUrl returns the banner image and getProfileImageUrl returns the photo.
     */
    public String getMemberId() { return id; }
    public String getName() { return name; }
    public String getOrganizationName() { return name; }
    public String getDescription() { return address; }
    public String getProfileImageUrl() { return photo; }
    public String getImageUrl() { return bannerImage; }
    public String getCountry() { return country; }
    /**
     * Follow state is kept in followingId, which starts from the constructor's followingId
     * argument; setFollowStatus overwrites that same field, so the getter returns whichever value
     * was written last.
     */
    public String getFollowStatus() { return followingId; }
    public void setFollowStatus(String followStatus) { this.followingId = followStatus; }
    public String getLiveStatus() { return eventLiveStatus; }
}
