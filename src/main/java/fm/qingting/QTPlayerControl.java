package fm.qingting;

import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

/**
 * The player QTPlayerService drives on behalf of IQTPlayer (QTPlayer implements it). It reports
 * its state codes to the handler set with setHandler: 0 error, 1 idle, 2 preparing, 3 prepared,
 * 4 started, 5 paused, 6 completed, 7 end, 8 waiting for the network.
 */
public interface QTPlayerControl {

    void setTimeout(int timeout, int startTimeout, int retryTimeout);

    void setHandler(IQTPlayerHandler handler);

    /** Opens a file path or http URL; the player prepares it and reports 2 then 3. */
    void setDataSource(String path);

    void start();

    void pause();

    /** Stops reading from the network while keeping the player. */
    void pauseRead();

    void seekTo(int msec);

    void setLooping(boolean looping);

    int getDuration();

    int getCurrentPosition();

    boolean isPlaying();

    void release();

    /** Lowers the volume while another sound has the focus (duck). */
    void lowerVolume();

    /** Restores the full volume (unduck). */
    void raiseVolume();
}
