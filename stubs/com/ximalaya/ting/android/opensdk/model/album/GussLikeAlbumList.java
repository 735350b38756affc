// Stand-in for the Ximalaya open SDK's GussLikeAlbumList (sic): one page of guess-you-like albums.
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class GussLikeAlbumList extends XimalayaResponse {

    private final List<Album> albumList;

    public GussLikeAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }
}
