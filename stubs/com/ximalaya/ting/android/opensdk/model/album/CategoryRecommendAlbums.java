// Stand-in for the Ximalaya open SDK's CategoryRecommendAlbums: the top albums of one tag of a category.
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class CategoryRecommendAlbums extends XimalayaResponse {

    private final String tagName;
    private final String disPlayTagName;
    private final List<Album> albumList;

    public CategoryRecommendAlbums(String tagName, String disPlayTagName, List<Album> albumList) {
        this.tagName = tagName;
        this.disPlayTagName = disPlayTagName;
        this.albumList = albumList;
    }

    public String getTagName() {
        return tagName;
    }

    public String getDisPlayTagName() {
        return disPlayTagName;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }
}
