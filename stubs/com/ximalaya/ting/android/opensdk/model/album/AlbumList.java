// Stand-in for the Ximalaya open SDK's AlbumList: one page of albums (getAlbums, getUpToDateAlbums).
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class AlbumList extends XimalayaResponse {

    private final int totalCount;
    private final List<Album> albums;

    public AlbumList(int totalCount, List<Album> albums) {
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
