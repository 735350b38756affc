// Part of the stand-in for the Ximalaya open SDK (not a vendor class): the small catalogue the
// stand-in CommonRequest answers from. Categories with tags, albums with tracks, charts, live
// stations and curated columns, all held in memory. Every cover and sound URL is made from the
// media base URL (see CommonRequest.getMediaBaseUrl), so runs point them at a local file server:
//   <base>track/<trackId>.mp3, <base>radio/<radioId>.mp3, <base>cover/<name>_{small,middle,large}.jpg
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.column.Column;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.ranks.Rank;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The content here is fixed at four categories, ten albums, three charts, five stations and three
 * columns, all built once in the constructor, whereas the SDK's queries return whatever the
 * Ximalaya open platform holds at the time.
 */
final class Catalogue {

    static final String RANK_HOT_ALBUMS = "hot_albums";
    static final String RANK_NEW_ALBUMS = "new_albums";
    static final String RANK_HOT_TRACKS = "hot_tracks";

    /** 2017-07-14 02:40 UTC: the newest album is updated then, the others a day apart. */
    private static final long NEWEST = 1500000000000L;
    private static final long DAY = 24L * 3600 * 1000;

    final List<Category> categories = new ArrayList<>();
    final Map<Long, List<Tag>> tagsByCategory = new LinkedHashMap<>();
    final List<Album> albums = new ArrayList<>();
    final Map<Long, List<Track>> tracksByAlbum = new LinkedHashMap<>();
    final List<Rank> ranks = new ArrayList<>();
    final List<Radio> radios = new ArrayList<>();
    final List<Column> columns = new ArrayList<>();
    final Map<Long, List<Long>> columnItems = new LinkedHashMap<>();

    private final String base;

    Catalogue(String base) {
        this.base = base.endsWith("/") ? base : base + "/";
        category(1, "音乐", "流行", "民谣", "古典");
        category(2, "有声书", "悬疑", "历史", "言情");
        category(3, "儿童", "儿歌", "故事");
        category(4, "相声评书", "相声", "评书");

        album(101, "城市民谣精选", 1, "民谣", "小河", 2350000, 25, 3, "第%d首");
        album(102, "华语流行榜单", 1, "流行", "DJ阿明", 5800000, 6, 1, "第%d首");
        album(103, "钢琴古典入门", 1, "古典", "林老师", 880000, 5, 8, "第%d课");
        album(201, "深夜悬疑故事", 2, "悬疑", "老白", 12000000, 22, 0, "第%d集");
        album(202, "大明风云讲史", 2, "历史", "王先生", 7300000, 8, 5, "第%d讲");
        album(203, "雨巷情书", 2, "言情,悬疑", "小雅", 1200000, 4, 9, "第%d章");
        album(301, "宝宝儿歌大全", 3, "儿歌", "贝贝姐姐", 9900000, 10, 2, "第%d首");
        album(302, "睡前童话故事", 3, "故事", "贝贝姐姐", 6400000, 12, 4, "第%d个故事");
        album(401, "经典相声集", 4, "相声", "老马", 3100000, 6, 7, "第%d段");
        album(402, "三国评书", 4, "评书", "说书人老陈", 4500000, 7, 6, "第%d回");

        ranks.add(new Rank(RANK_HOT_ALBUMS, "热门专辑榜", "album", cover("rank_hot_albums") + "_small.jpg"));
        ranks.add(new Rank(RANK_HOT_TRACKS, "热门声音榜", "track", cover("rank_hot_tracks") + "_small.jpg"));
        ranks.add(new Rank(RANK_NEW_ALBUMS, "新品专辑榜", "album", cover("rank_new_albums") + "_small.jpg"));

        radio(1, "深圳新闻广播", "早间新闻", "4403", 820000);
        radio(2, "深圳音乐之声", "午后音乐", "4403", 640000);
        radio(3, "全国交通广播", "路况播报", "", 1500000);
        radio(4, "城市文艺台", "文艺晚会", "4401", 310000);
        radio(5, "经典老歌台", "怀旧金曲", "", 990000);

        column(1, "周末放松听单", "慢下来，听一段好声音", 1, 0, 103L, 203L, 302L);
        column(2, "通勤路上必听", "路上的二十分钟", 2, 1, 20101L, 20102L, 20103L, 40101L, 40102L);
        column(3, "儿童睡前精选", "陪孩子入睡", 1, 2, 301L, 302L);
    }

    String cover(String name) {
        return base + "cover/" + name;
    }

    private void category(long id, String name, String... tags) {
        categories.add(new Category(id, name, cover("category_" + id) + "_small.jpg"));
        List<Tag> list = new ArrayList<>();
        for (String tag : tags) {
            list.add(new Tag(tag, "album"));
        }
        tagsByCategory.put(id, list);
    }

    private void album(long id, String title, long categoryId, String tags, String announcer,
            long playCount, int trackCount, int daysOld, String trackName) {
        String cover = cover("album_" + id);
        albums.add(new Album(id, title, categoryId, tags, announcer, playCount, trackCount,
                NEWEST - daysOld * DAY, cover));
        List<Track> tracks = new ArrayList<>();
        for (int n = 1; n <= trackCount; n++) {
            long trackId = id * 100 + n;
            int duration = 150 + (int) ((id * 37 + n * 53) % 240);
            tracks.add(new Track(trackId, title + " " + String.format(trackName, n), announcer,
                    duration, playCount / (n + 1) / 10, cover, base + "track/" + trackId + ".mp3"));
        }
        tracksByAlbum.put(id, tracks);
    }

    private void radio(long id, String name, String program, String cityCode, long playCount) {
        radios.add(new Radio(id, name, program, cityCode, playCount, cover("radio_" + id),
                base + "radio/" + id + ".mp3"));
    }

    private void column(long id, String title, String footNote, int contentType, int daysOld,
            Long... items) {
        columns.add(new Column(id, title, footNote, contentType, NEWEST - daysOld * DAY,
                cover("column_" + id)));
        columnItems.put(id, Arrays.asList(items));
    }

    Album album(long id) {
        for (Album album : albums) {
            if (album.getId() == id) {
                return album;
            }
        }
        return null;
    }

    Track track(long id) {
        List<Track> tracks = tracksByAlbum.get(id / 100);
        if (tracks != null) {
            for (Track track : tracks) {
                if (track.getDataId() == id) {
                    return track;
                }
            }
        }
        return null;
    }

    List<Track> allTracks() {
        List<Track> all = new ArrayList<>();
        for (List<Track> tracks : tracksByAlbum.values()) {
            all.addAll(tracks);
        }
        return all;
    }

    Column column(long id) {
        for (Column column : columns) {
            if (column.getColumnId() == id) {
                return column;
            }
        }
        return null;
    }

    static boolean hasTag(Album album, String tagName) {
        return Arrays.asList(album.getTagNames().split(",")).contains(tagName);
    }
}
