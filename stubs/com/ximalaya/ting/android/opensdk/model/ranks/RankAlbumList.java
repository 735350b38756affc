// Stand-in for the Ximalaya open SDK's RankAlbumList: one page of an album chart.
package com.ximalaya.ting.android.opensdk.model.ranks;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class RankAlbumList extends XimalayaResponse {

    private final int totalCount;
    private final List<Album> rankAlbumList;

    /**
     * Set only here; the real SDK parses it from server JSON.
     */
    public RankAlbumList(int totalCount, List<Album> rankAlbumList) {
        this.totalCount = totalCount;
        this.rankAlbumList = rankAlbumList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Album> getRankAlbumList() {
        return rankAlbumList;
    }
}
