// Part of the app server stand-in (AppServer), not app code.
package com.evvero.standin;

public class AppServerRedPackets {

    private final AppServer server;

    AppServerRedPackets(AppServer server) {
        this.server = server;
    }

    void install() {
    }
}
