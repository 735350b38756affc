// Stand-in for the Ximalaya open SDK's Track: one sound of an album in the stand-in catalogue.
// getDuration() is in seconds (the app formats it with formatSeconds); getPlayUrl() is where the
// stand-in XmPlayerManager streams it from (the catalogue's media base URL, a local server).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

public class Track extends PlayableModel {

    private final String trackTitle;
    private final Announcer announcer;
    private final int duration;
    private final long playCount;
    private final String coverUrlSmall;
    private final String coverUrlMiddle;
    private final String coverUrlLarge;
    private final String playUrl;

    /** Used by the stand-in catalogue. */
    public Track(long dataId, String trackTitle, String announcer,
            int duration, long playCount, String coverBase, String playUrl) {
        super(dataId, "track");
        this.trackTitle = trackTitle;
        this.announcer = new Announcer(announcer);
        this.duration = duration;
        this.playCount = playCount;
        this.coverUrlSmall = coverBase + "_small.jpg";
        this.coverUrlMiddle = coverBase + "_middle.jpg";
        this.coverUrlLarge = coverBase + "_large.jpg";
        this.playUrl = playUrl;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public int getDuration() {
        return duration;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
