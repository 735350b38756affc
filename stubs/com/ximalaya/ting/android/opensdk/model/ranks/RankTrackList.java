// Stand-in for the Ximalaya open SDK's RankTrackList: one page of a track chart.
package com.ximalaya.ting.android.opensdk.model.ranks;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class RankTrackList extends XimalayaResponse {

    private final int totalCount;
    private final List<Track> trackList;

    public RankTrackList(int totalCount, List<Track> trackList) {
        this.totalCount = totalCount;
        this.trackList = trackList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Track> getTrackList() {
        return trackList;
    }
}
