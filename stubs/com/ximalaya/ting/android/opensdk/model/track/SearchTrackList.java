// Stand-in for the Ximalaya open SDK's SearchTrackList: one page of the tracks a keyword finds.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class SearchTrackList extends XimalayaResponse {

    private final int totalCount;
    private final List<Track> tracks;

    public SearchTrackList(int totalCount, List<Track> tracks) {
        this.totalCount = totalCount;
        this.tracks = tracks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
