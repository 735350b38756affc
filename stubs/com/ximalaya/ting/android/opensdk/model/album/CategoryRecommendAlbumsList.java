// Stand-in for the Ximalaya open SDK's CategoryRecommendAlbumsList: one group per tag of the category.
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class CategoryRecommendAlbumsList extends XimalayaResponse {

    private final List<CategoryRecommendAlbums> categoryRecommendAlbumses;

    public CategoryRecommendAlbumsList(List<CategoryRecommendAlbums> categoryRecommendAlbumses) {
        this.categoryRecommendAlbumses = categoryRecommendAlbumses;
    }

    public List<CategoryRecommendAlbums> getCategoryRecommendAlbumses() {
        return categoryRecommendAlbumses;
    }
}
