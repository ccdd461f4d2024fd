package com.app.shanghai.metro.injection;

/**
 * Represents a supplier of results.
 */
public interface Supplier<C> {

    /**
     * @return a result
     */
    C get();
}
