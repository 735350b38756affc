// Stand-in for the Ximalaya open SDK's SearchAlbumList: one page of the albums a keyword finds.
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class SearchAlbumList extends XimalayaResponse {

    private final int totalCount;
    private final List<Album> albums;

    public SearchAlbumList(int totalCount, List<Album> albums) {
        this.totalCount = totalCount;
        this.albums = albums;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
