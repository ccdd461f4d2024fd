/*
 * Ends the whole app by killing its own process at once, so Android runs no further lifecycle
 * callbacks for its activities.
 */
package com.app.shanghai.metro.utils;

import android.os.Process;

/**
 * The app's lifetime: exit() ends the app's process.
 */
public class ActivityManagerA {
    private static final ActivityManagerA INSTANCE = new ActivityManagerA();

    public static ActivityManagerA getInstance() {
        return INSTANCE;
    }

    public void exit() {
        Process.killProcess(Process.myPid());
    }
}
