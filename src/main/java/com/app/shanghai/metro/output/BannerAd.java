/*
 * Five public strings, each null until filled. Being Serializable, the whole advert can be written
 * with Java serialization.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

/**
 * One advert of the ticket page: an image with a link, or a title and inline content.
 */
public class BannerAd implements Serializable {
    public String imageUrl;
    public String clickUrl;
    public String title;
    public String tinyTitle;
    public String tinyContent;
}
