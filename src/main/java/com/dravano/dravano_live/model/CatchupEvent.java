/*
 * Immutable record of an id, a title and an image URL, all strings fixed at construction and read
 * only through getters.
 */
package com.dravano.dravano_live.model;

public class CatchupEvent {
    private final String id, title, imageUrl;

    public CatchupEvent(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
}
