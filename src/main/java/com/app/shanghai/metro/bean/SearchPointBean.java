package com.app.shanghai.metro.bean;

/**
 * A point found by a search.
 */
public class SearchPointBean {
}
