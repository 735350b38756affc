// Part of the app server stand-in (AppServer), not app code.
package com.evvero.standin;

public class AppServerSim {

    private final AppServer server;

    AppServerSim(AppServer server) {
        this.server = server;
    }

    void install() {
    }
}
