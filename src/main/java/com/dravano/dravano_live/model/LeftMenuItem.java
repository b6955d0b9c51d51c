/*
 * Immutable side-menu entry with an id, a title, a web flag and a URL, all kept as strings.
 */
package com.dravano.dravano_live.model;

public class LeftMenuItem {
    private final String id, title, webFlag, url;

    public LeftMenuItem(String id, String title, String icon, String webFlag, String url) {
        this.id = id;
        this.title = title;
        this.webFlag = webFlag;
        this.url = url;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    /**
     * The web flag is kept as text, so any test on it is a string comparison.
     */
    public String getWebFlag() { return webFlag; }
    public String getUrl() { return url; }
}
