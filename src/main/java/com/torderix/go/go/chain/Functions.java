/*
 * Groups one-, two- and three-argument void callbacks as nested interfaces; the private
 * constructor keeps the class from being instantiated.
 */
package com.torderix.go.go.chain;

public final class Functions {
    private Functions() {
    }

    public interface Consumer<A> {
        void accept(A a);
    }

    public interface BiConsumer<A, B> {
        void accept(A a, B b);
    }

    public interface TriConsumer<A, B, C> {
        void accept(A a, B b, C c);
    }
}
