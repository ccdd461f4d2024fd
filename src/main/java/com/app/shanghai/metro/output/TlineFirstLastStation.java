/*
 * Wraps one LineFirstStationModel, which is a single element of the response list.
 */
package com.app.shanghai.metro.output;

import java.io.Serializable;

public class TlineFirstLastStation implements Serializable {
    public LineFirstStationModel lineFirstStationModel;
}
