// Stand-in for the Ximalaya open SDK's DiscoveryRecommendAlbums: the top albums of one category for the discovery page.
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class DiscoveryRecommendAlbums extends XimalayaResponse {

    private final long categoryId;
    private final String categoryName;
    private final String displayCategoryName;
    private final List<Album> albumList;

    /**
     * Values are set only here, with no setters; the real SDK parses them from server JSON.
     */
    public DiscoveryRecommendAlbums(long categoryId, String categoryName, String displayCategoryName,
            List<Album> albumList) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.displayCategoryName = displayCategoryName;
        this.albumList = albumList;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDisplayCategoryName() {
        return displayCategoryName;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }
}
