/*
 * Lets bridge code reach the Activity it runs in without depending on a concrete class.
 */
package com.torderix.unicomsdk.jsbridge;

import android.app.Activity;

/** A page that runs the SDK's H5 pages and their calls. */
public interface JsBridgeHost {
    Activity getActivity();
}
