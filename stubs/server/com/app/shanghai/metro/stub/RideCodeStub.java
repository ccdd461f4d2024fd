/*
 * Stand-in for the ride-code server of com.torderix (issue 7): its endpoints on the stub server.
 */
package com.app.shanghai.metro.stub;

final class RideCodeStub {
    private RideCodeStub() {
    }

    static void register(StubServer s) {
    }
}
