// Stand-in for the Ximalaya open SDK's DiscoveryRecommendAlbumsList: one group per category.
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class DiscoveryRecommendAlbumsList extends XimalayaResponse {

    private final List<DiscoveryRecommendAlbums> discoveryRecommendAlbumses;

    /**
     * Set only here; the real SDK parses this from server JSON.
     */
    public DiscoveryRecommendAlbumsList(List<DiscoveryRecommendAlbums> discoveryRecommendAlbumses) {
        this.discoveryRecommendAlbumses = discoveryRecommendAlbumses;
    }

    public List<DiscoveryRecommendAlbums> getDiscoveryRecommendAlbumses() {
        return discoveryRecommendAlbumses;
    }
}
