/*
 * Immutable holder for one promoter image URL, set once in the constructor.
 */
package com.dravano.dravano_live.model;

public class AppPromoter {
    private final String imageUrl;

    public AppPromoter(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() { return imageUrl; }
}
