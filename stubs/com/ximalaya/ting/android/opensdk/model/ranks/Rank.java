// Stand-in for the Ximalaya open SDK's Rank: one chart of the stand-in catalogue. The content type
// is "album" or "track"; the key is what getRankAlbumList/getRankTrackList take as "rank_key".
package com.ximalaya.ting.android.opensdk.model.ranks;

public class Rank {

    private final String rankKey;
    private final String rankTitle;
    private final String rankContentType;
    private final String coverUrl;

    public Rank(String rankKey, String rankTitle, String rankContentType, String coverUrl) {
        this.rankKey = rankKey;
        this.rankTitle = rankTitle;
        this.rankContentType = rankContentType;
        this.coverUrl = coverUrl;
    }

    public String getRankKey() {
        return rankKey;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public String getRankContentType() {
        return rankContentType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
