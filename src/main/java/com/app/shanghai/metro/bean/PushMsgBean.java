/*
 * The fields have getters but no setters or constructor, so something outside the class, such as
 * reflection, must fill them; otherwise they stay null.
 */
package com.app.shanghai.metro.bean;

/**
 * A push message: its title, its text and the link it opens.
 */
public class PushMsgBean {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
