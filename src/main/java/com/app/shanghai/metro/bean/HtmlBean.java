/*
 * Serializable so it can be put in an Intent or Bundle; both public fields are set once, by the
 * constructor.
 */
package com.app.shanghai.metro.bean;

import java.io.Serializable;

/**
 * A page given as its title and HTML content instead of a url.
 */
public class HtmlBean implements Serializable {
    public String title;
    public String content;

    public HtmlBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
