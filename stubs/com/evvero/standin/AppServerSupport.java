// Part of the app server stand-in (AppServer), not app code.
package com.evvero.standin;

public class AppServerSupport {

    private final AppServer server;

    AppServerSupport(AppServer server) {
        this.server = server;
    }

    void install() {
    }
}
