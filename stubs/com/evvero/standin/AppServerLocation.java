// Part of the app server stand-in (AppServer), not app code.
package com.evvero.standin;

public class AppServerLocation {

    private final AppServer server;

    AppServerLocation(AppServer server) {
        this.server = server;
    }

    void install() {
    }
}
