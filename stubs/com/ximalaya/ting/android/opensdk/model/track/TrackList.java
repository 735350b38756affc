// Stand-in for the Ximalaya open SDK's TrackList: one page of an album's tracks (getTracks).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class TrackList extends XimalayaResponse {

    private final int totalCount;
    private final int currentPage;
    private final List<Track> tracks;

    /**
     * Set only here; the real SDK parses all three values from server JSON.
     */
    public TrackList(int totalCount, int currentPage, List<Track> tracks) {
        this.totalCount = totalCount;
        this.currentPage = currentPage;
        this.tracks = tracks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
