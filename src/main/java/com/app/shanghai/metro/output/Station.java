package com.app.shanghai.metro.output;

/**
 * A metro station.
 */
public class Station {
}
