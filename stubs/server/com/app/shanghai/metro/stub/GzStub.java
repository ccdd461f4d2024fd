/*
 * Stand-in for the Guangzhou ride-code server of com.melrerex.gzmetrolite (issue 8): its endpoints on the stub server.
 */
package com.app.shanghai.metro.stub;

final class GzStub {
    private GzStub() {
    }

    static void register(StubServer s) {
    }
}
