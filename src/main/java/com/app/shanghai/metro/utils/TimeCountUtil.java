package com.app.shanghai.metro.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Timers on the main thread.
 */
public class TimeCountUtil {
    public interface CompleteListener {
        void onComplete();
    }

    /** Tells the listener when the given number of seconds has passed. */
    public static void timeCount(int seconds, CompleteListener listener) {
        Observable.timer(seconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> listener.onComplete());
    }
}
