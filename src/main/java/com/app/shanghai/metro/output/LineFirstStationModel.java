/*
 * breakDown defaults to false. lineNo and both station names stay null until they are set.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

/** One line's first and last stations, and whether it has a breakdown. */
public class LineFirstStationModel implements Serializable {
    public String lineNo;
    public String firstStation;
    public String endStation;
    public boolean breakDown;
}
