/*
 * Wraps callbacks so that the first capture invocations run a shared fallback instead of the
 * wrapped consumer, and later invocations pass through. Every wrapper made by one instance shares
 * the remaining counter, so calls through any of them use up the same budget. setFallback must be
 * called before any call lands in the counted phase, since runFallback invokes the stored callback
 * directly.
 */
package com.torderix.util;

import android.support.annotation.NonNull;

import com.torderix.lambda.function.PairConsumer;
import com.torderix.lambda.function.TripleConsumer;
import com.torderix.ridecode.sdk.lang.function.BiConsumer;
import com.torderix.ridecode.sdk.lang.function.TriConsumer;
import com.torderix.sdk.core.common.function.BiCallback;
import com.torderix.sdk.core.common.function.TriCallback;

public class CountedFallback {

    /**
     * Decremented before each check. With capture 2, calls one and two leave 1 and 0 and run the
     * fallback, while call three leaves -1 and reaches the consumer. A capture of zero or less
     * lets every call through.
     */
    protected int remaining; // 未触发的回调计数
    private Runnable callback;

    public CountedFallback(int capture) {
        this.remaining = capture;
    }

    private void acceptTriple(TripleConsumer actual, Object a1, Object a2, Object a3) {
        if (--remaining < 0) actual.accept(a1, a2, a3);
        else runFallback();
    }

    private void acceptPair(PairConsumer actual, Object a1, Object a2) {
        if (--remaining < 0) actual.accept(a1, a2);
        else runFallback();
    }

    public <T, R, V> TripleConsumer<T, R, V> wrapTriple(@NonNull TripleConsumer<T, R, V> consumer) {
        return (a1, a2, a3) -> acceptTriple(consumer, a1, a2, a3);
    }

    public <T, R> PairConsumer<T, R> wrapPair(@NonNull PairConsumer<T, R> consumer) {
        return (a1, a2) -> acceptPair(consumer, a1, a2);
    }

    public <T, R, V> TriCallback<T, R, V> wrapTriple(@NonNull TriCallback<T, R, V> consumer) {
        // The callback and consumer overloads adapt to the local interface, reuse the counted
        // wrapper and adapt back, so they draw on the same counter.
        TripleConsumer<T, R, V> c = consumer::accept;
        return wrapTriple(c)::accept;
    }

    public <T, R, V> TriConsumer<T, R, V> wrapTriple(@NonNull TriConsumer<T, R, V> consumer) {
        TripleConsumer<T, R, V> c = consumer::accept;
        return wrapTriple(c)::accept;
    }

    public <T, R> BiCallback<T, R> wrapPair(@NonNull BiCallback<T, R> consumer) {
        PairConsumer<T, R> c = consumer::accept;
        return wrapPair(c)::accept;
    }

    public <T, R> BiConsumer<T, R> wrapPair(@NonNull BiConsumer<T, R> consumer) {
        PairConsumer<T, R> c = consumer::accept;
        return wrapPair(c)::accept;
    }

    public CountedFallback setFallback(@NonNull Runnable callback) {
        this.callback = callback;
        return this;
    }

    public void runFallback() {
        callback.run();
    }
}
