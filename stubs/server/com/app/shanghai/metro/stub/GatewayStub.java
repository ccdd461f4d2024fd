/*
 * Stand-in for the mPaaS gateway that com.zenvono.library.net.RequestSender posts to (issue 12): its endpoints on the stub server.
 */
package com.app.shanghai.metro.stub;

final class GatewayStub {
    private GatewayStub() {
    }

    static void register(StubServer s) {
    }
}
