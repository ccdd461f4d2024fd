/*
 * Stand-in for the map server of net.calsatix SjuntechMapView (issue 13): its endpoints on the stub server.
 */
package com.app.shanghai.metro.stub;

final class MapStub {
    private MapStub() {
    }

    static void register(StubServer s) {
    }
}
