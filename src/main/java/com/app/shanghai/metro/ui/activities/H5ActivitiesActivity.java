package com.app.shanghai.metro.ui.activities;

/**
 * The web page screen (issue 6 writes it in full): here only the share result hook that the
 * screenshot share reports to.
 */
public class H5ActivitiesActivity {
    public static ShareCallback shareCallback;

    public interface ShareCallback {
        void onShareResult(boolean success);
    }
}
