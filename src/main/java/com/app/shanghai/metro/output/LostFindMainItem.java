/*
 * One item with an id, a name and a count, where count is text.
 */
package com.app.shanghai.metro.output;

public class LostFindMainItem {
    public String id;
    public String name;
    public String count;
}
