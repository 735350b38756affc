package com.evvero.phone;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric (META-INF/services) calls this before it makes the Application of each test, which
 * a phone makes once per process start: the earlier test's process ends first (AppRunner.newProcess).
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AppRunner.newProcess();
    }
}
