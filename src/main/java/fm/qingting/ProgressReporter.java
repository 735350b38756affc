/*
 * Runs one background thread that wakes about once a second and sends TYPE_PLAY_PROGRESS_CHANGE
 * with the player position, but only while play is requested, the state is 4, no seek is in
 * progress, and the position has changed. start and stop manage that single static thread, and
 * stop waits for it to finish.
 */
package fm.qingting;

import fm.qingting.sdk.QTPlayerAgent.OnPlayEventListener;

class ProgressReporter {
    private static volatile boolean stopped;
    private static Thread reporter;

    static void start() {
        reporter = new ReporterThread();
        reporter.start();
        // stopped is cleared after the thread starts; this works because the thread's first check
        // only comes after its first one-second sleep.
        stopped = false;
    }

    static void stop() {
        stopped = true;
        // The interrupt wakes the thread from sleep so join returns promptly instead of waiting
        // out the full second.
        reporter.interrupt();
        try {
            reporter.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        reporter = null;
    }

    static class ReporterThread extends Thread {
        private int lastReported;
        private PlayerManager player;

        private ReporterThread() {
            player = PlayerManager.getInstance();
        }

        private void reportIfChanged() {
            // Holds playerLock so the state, seek flag and position are read together, consistent
            // with other code that takes the same lock.
            synchronized (player.playerLock) {
                if (!stopped && player.isPlayRequested()) {
                    int state = player.getState();
                    if (state == 4 && !player.isSeeking()) {
                        int position = player.getCurrentPosition();
                        if (position >= 0) {
                            int delta = position - lastReported;
                            // Any change in the whole-number position is reported, in either
                            // direction such as after a backward seek, and an unchanged position
                            // is not sent again.
                            if (delta >= 1 || delta <= -1) {
                                lastReported = position;
                                player.dispatchEvent(OnPlayEventListener.TYPE_PLAY_PROGRESS_CHANGE, position);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            // An interrupt during sleep breaks out of the loop directly, and one arriving between
            // sleeps is caught by this check.
            while (!interrupted()) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
                reportIfChanged();
            }
        }
    }
}
