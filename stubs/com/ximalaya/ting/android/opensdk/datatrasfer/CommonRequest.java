// Stand-in for the Ximalaya open SDK's CommonRequest: the content queries the app makes
// (categories, tags, albums by category/tag, charts, album tracks, batch tracks, search,
// guess-you-like, discovery and category recommendations, live stations, curated columns).
// It answers from the small in-memory Catalogue with real filtering, sorting and paging
// ("page" from 1, page size "count" or the query's own count key, 20 by default), and calls the
// IDataCallBack on the main looper, never inside the call.
// Cover and sound URLs come from the media base URL: setMediaBaseUrl(..), else the system
// property "xm.media.base.url", else http://127.0.0.1:8089/xm/ — a server on this machine.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbumsList;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbumsList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.column.Column;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetail;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailAlbum;
import com.ximalaya.ting.android.opensdk.model.column.ColumnDetailTrack;
import com.ximalaya.ting.android.opensdk.model.column.ColumnList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.ranks.Rank;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankTrackList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every query runs at once on the calling thread against the Catalogue, and only the callback is
 * put off to the main looper; the SDK's CommonRequest instead sends each query over the network to
 * the Ximalaya open platform, so its results and errors come from that server.
 */
public final class CommonRequest {

    public static final String MEDIA_BASE_PROPERTY = "xm.media.base.url";
    public static final String DEFAULT_MEDIA_BASE = "http://127.0.0.1:8089/xm/";

    public static final int ERROR_BAD_PARAMETER = 400;
    public static final int ERROR_NOT_FOUND = 404;

    private static final int DEFAULT_COUNT = 20;

    private static String mediaBaseUrl;
    private static Catalogue catalogue;
    private static Handler mainHandler;

    private CommonRequest() {
    }

    /** Points every cover and sound URL at a server of this machine (rebuilds the catalogue). */
    public static synchronized void setMediaBaseUrl(String url) {
        mediaBaseUrl = url;
        catalogue = null;
    }

    public static synchronized String getMediaBaseUrl() {
        if (mediaBaseUrl != null) {
            return mediaBaseUrl;
        }
        return System.getProperty(MEDIA_BASE_PROPERTY, DEFAULT_MEDIA_BASE);
    }

    static synchronized Catalogue catalogue() {
        if (catalogue == null) {
            catalogue = new Catalogue(getMediaBaseUrl());
        }
        return catalogue;
    }

    // ---- categories, tags, albums ----

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        answer(callBack, () -> new CategoryList(new ArrayList<>(catalogue().categories)));
    }

    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
        answer(callBack, () -> {
            long categoryId = longParam(params, "category_id", -1);
            List<Tag> tags = catalogue().tagsByCategory.get(categoryId);
            if (tags == null) {
                throw new QueryError(ERROR_NOT_FOUND, "no category " + categoryId);
            }
            return new TagList(new ArrayList<>(tags));
        });
    }

    /** Albums of a category (0: all), of one tag if "tag_name" is given; calc_dimension 2 = newest first, else hottest. */
    public static void getAlbums(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        answer(callBack, () -> {
            List<Album> found = albumsOf(params);
            sortAlbums(found, "2".equals(param(params, "calc_dimension")) ? NEWEST_FIRST : HOTTEST_FIRST);
            return new AlbumList(found.size(), page(found, params, "page", "count"));
        });
    }

    public static void getUpToDateAlbums(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        answer(callBack, () -> {
            List<Album> found = albumsOf(params);
            sortAlbums(found, NEWEST_FIRST);
            return new AlbumList(found.size(), page(found, params, "page", "count"));
        });
    }

    /** One group per tag of the category, each with its "display_count" hottest albums. */
    public static void getCategoryRecommendAlbums(Map<String, String> params,
            IDataCallBack<CategoryRecommendAlbumsList> callBack) {
        answer(callBack, () -> {
            long categoryId = longParam(params, "category_id", -1);
            List<Tag> tags = catalogue().tagsByCategory.get(categoryId);
            if (tags == null) {
                throw new QueryError(ERROR_NOT_FOUND, "no category " + categoryId);
            }
            int count = intParam(params, "display_count", 3);
            List<CategoryRecommendAlbums> groups = new ArrayList<>();
            for (Tag tag : tags) {
                List<Album> tagged = new ArrayList<>();
                for (Album album : catalogue().albums) {
                    if (album.getCategoryId() == categoryId && Catalogue.hasTag(album, tag.getTagName())) {
                        tagged.add(album);
                    }
                }
                if (!tagged.isEmpty()) {
                    sortAlbums(tagged, HOTTEST_FIRST);
                    groups.add(new CategoryRecommendAlbums(tag.getTagName(), tag.getTagName(),
                            first(tagged, count)));
                }
            }
            return new CategoryRecommendAlbumsList(groups);
        });
    }

    /** One group per category with its "display_count" (3) hottest albums. */
    public static void getDiscoveryRecommendAlbums(Map<String, String> params,
            IDataCallBack<DiscoveryRecommendAlbumsList> callBack) {
        answer(callBack, () -> {
            int count = intParam(params, "display_count", 3);
            List<DiscoveryRecommendAlbums> groups = new ArrayList<>();
            for (Category category : catalogue().categories) {
                List<Album> inCategory = new ArrayList<>();
                for (Album album : catalogue().albums) {
                    if (album.getCategoryId() == category.getId()) {
                        inCategory.add(album);
                    }
                }
                sortAlbums(inCategory, HOTTEST_FIRST);
                groups.add(new DiscoveryRecommendAlbums(category.getId(), category.getCategoryName(),
                        category.getCategoryName(), first(inCategory, count)));
            }
            return new DiscoveryRecommendAlbumsList(groups);
        });
    }

    /** Guess-you-like: the albums least listened to first ("like_count" a page, "page_index" from 1). */
    public static void getGuessLikeAlbum(Map<String, String> params, IDataCallBack<GussLikeAlbumList> callBack) {
        // The order here is fixed, fewest plays first, and nothing about the listener is used; in
        // the SDK the guess-you-like albums are chosen by the platform's recommendation service.
        answer(callBack, () -> {
            List<Album> all = new ArrayList<>(catalogue().albums);
            sortAlbums(all, Collections.reverseOrder(HOTTEST_FIRST));
            return new GussLikeAlbumList(page(all, params, "page_index", "like_count"));
        });
    }

    // ---- tracks ----

    /** One page of an album's tracks, in album order ("sort" asc) or reversed ("desc"). */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        answer(callBack, () -> {
            long albumId = longParam(params, "album_id", -1);
            List<Track> tracks = catalogue().tracksByAlbum.get(albumId);
            if (tracks == null) {
                throw new QueryError(ERROR_NOT_FOUND, "no album " + albumId);
            }
            List<Track> ordered = new ArrayList<>(tracks);
            if ("desc".equals(param(params, "sort"))) {
                Collections.reverse(ordered);
            }
            int page = intParam(params, "page", 1);
            return new TrackList(ordered.size(), page, page(ordered, params, "page", "count"));
        });
    }

    /** The tracks of "ids" (comma separated), in that order; unknown ids are left out. */
    public static void getBatchTracks(Map<String, String> params, IDataCallBack<BatchTrackList> callBack) {
        answer(callBack, () -> {
            String ids = param(params, "ids");
            if (ids == null || ids.trim().isEmpty()) {
                throw new QueryError(ERROR_BAD_PARAMETER, "ids is empty");
            }
            List<Track> found = new ArrayList<>();
            for (String id : ids.split(",")) {
                Track track;
                try {
                    track = catalogue().track(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    throw new QueryError(ERROR_BAD_PARAMETER, "bad id " + id);
                }
                if (track != null) {
                    found.add(track);
                }
            }
            return new BatchTrackList(found);
        });
    }

    // ---- charts ----

    public static void getRankList(Map<String, String> params, IDataCallBack<RankList> callBack) {
        answer(callBack, () -> {
            // rank_type 1 is the chart list the catalogue holds; other types have no charts.
            List<Rank> ranks = intParam(params, "rank_type", 1) == 1
                    ? new ArrayList<>(catalogue().ranks) : new ArrayList<Rank>();
            return new RankList(ranks);
        });
    }

    public static void getRankAlbumList(Map<String, String> params, IDataCallBack<RankAlbumList> callBack) {
        answer(callBack, () -> {
            String key = param(params, "rank_key");
            List<Album> all = new ArrayList<>(catalogue().albums);
            if (Catalogue.RANK_HOT_ALBUMS.equals(key)) {
                sortAlbums(all, HOTTEST_FIRST);
            } else if (Catalogue.RANK_NEW_ALBUMS.equals(key)) {
                sortAlbums(all, NEWEST_FIRST);
            } else {
                throw new QueryError(ERROR_NOT_FOUND, "no album chart " + key);
            }
            return new RankAlbumList(all.size(), page(all, params, "page", "count"));
        });
    }

    public static void getRankTrackList(Map<String, String> params, IDataCallBack<RankTrackList> callBack) {
        answer(callBack, () -> {
            String key = param(params, "rank_key");
            if (!Catalogue.RANK_HOT_TRACKS.equals(key)) {
                throw new QueryError(ERROR_NOT_FOUND, "no track chart " + key);
            }
            List<Track> all = catalogue().allTracks();
            Collections.sort(all, new Comparator<Track>() {
                @Override
                public int compare(Track a, Track b) {
                    return Long.compare(b.getPlayCount(), a.getPlayCount());
                }
            });
            return new RankTrackList(all.size(), page(all, params, "page", "count"));
        });
    }

    // ---- live stations ----

    /** Stations by listeners, "radio_count" a page. */
    public static void getRankRadios(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        answer(callBack, () -> {
            List<Radio> all = new ArrayList<>(catalogue().radios);
            sortRadios(all);
            return new RadioList(page(all, params, "page", "radio_count"));
        });
    }

    /** Stations of "city_code", by listeners, "count" a page. */
    public static void getRadiosByCity(Map<String, String> params, IDataCallBack<RadioList> callBack) {
        answer(callBack, () -> {
            String cityCode = param(params, "city_code");
            if (cityCode == null || cityCode.isEmpty()) {
                throw new QueryError(ERROR_BAD_PARAMETER, "city_code is empty");
            }
            List<Radio> inCity = new ArrayList<>();
            for (Radio radio : catalogue().radios) {
                if (cityCode.equals(radio.getCityCode())) {
                    inCity.add(radio);
                }
            }
            sortRadios(inCity);
            return new RadioList(page(inCity, params, "page", "count"));
        });
    }

    // ---- curated columns ----

    public static void getColumnList(Map<String, String> params, IDataCallBack<ColumnList> callBack) {
        answer(callBack, () -> {
            List<Column> all = new ArrayList<>(catalogue().columns);
            Collections.sort(all, new Comparator<Column>() {
                @Override
                public int compare(Column a, Column b) {
                    return Long.compare(b.getReleasedAt(), a.getReleasedAt());
                }
            });
            return new ColumnList(page(all, params, "page", "count"));
        });
    }

    public static void getComlumnDetail(Map<String, String> params, IDataCallBack<ColumnDetail> callBack) {
        answer(callBack, () -> {
            long id = longParam(params, "id", -1);
            Column column = catalogue().column(id);
            if (column == null) {
                throw new QueryError(ERROR_NOT_FOUND, "no column " + id);
            }
            List<Long> items = catalogue().columnItems.get(id);
            if (column.getColumnContentType() == 1) {
                List<Album> albums = new ArrayList<>();
                for (Long albumId : items) {
                    albums.add(catalogue().album(albumId));
                }
                return new ColumnDetailAlbum(albums);
            }
            List<Track> tracks = new ArrayList<>();
            for (Long trackId : items) {
                tracks.add(catalogue().track(trackId));
            }
            return new ColumnDetailTrack(tracks);
        });
    }

    // ---- search ----

    /** Albums whose title, announcer, tags or category name hold "q" (of "category_id" if not 0). */
    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callBack) {
        // A match here is only a lowercase substring test with Locale.ROOT, and play count alone
        // sets the order; the SDK hands the keyword to the platform's search, which does both the
        // matching and the ranking.
        answer(callBack, () -> {
            String q = keyword(params);
            long categoryId = longParam(params, "category_id", 0);
            List<Album> found = new ArrayList<>();
            for (Album album : catalogue().albums) {
                if (categoryId != 0 && album.getCategoryId() != categoryId) {
                    continue;
                }
                if (contains(album.getAlbumTitle(), q) || contains(album.getAnnouncerName(), q)
                        || contains(album.getTagNames(), q) || contains(categoryName(album.getCategoryId()), q)) {
                    found.add(album);
                }
            }
            sortAlbums(found, HOTTEST_FIRST);
            return new SearchAlbumList(found.size(), page(found, params, "page", "count"));
        });
    }

    /** Tracks whose title, announcer or album title hold "q" (of "category_id" if not 0). */
    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
        answer(callBack, () -> {
            String q = keyword(params);
            long categoryId = longParam(params, "category_id", 0);
            List<Track> found = new ArrayList<>();
            for (Album album : catalogue().albums) {
                if (categoryId != 0 && album.getCategoryId() != categoryId) {
                    continue;
                }
                for (Track track : catalogue().tracksByAlbum.get(album.getId())) {
                    if (contains(track.getTrackTitle(), q) || contains(track.getAnnouncer().getNickname(), q)
                            || contains(album.getAlbumTitle(), q)) {
                        found.add(track);
                    }
                }
            }
            return new SearchTrackList(found.size(), page(found, params, "page", "count"));
        });
    }

    // ---- helpers ----

    private interface Query<T> {
        T run() throws QueryError;
    }

    private static final class QueryError extends Exception {
        final int code;

        QueryError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static <T extends XimalayaResponse> void answer(final IDataCallBack<T> callBack, Query<T> query) {
        T result = null;
        int code = 0;
        String message = null;
        try {
            result = query.run();
        } catch (QueryError e) {
            code = e.code;
            message = e.getMessage();
        }
        if (callBack == null) {
            return;
        }
        final T success = result;
        final int errorCode = code;
        final String errorMessage = message;
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (errorMessage == null) {
                    callBack.onSuccess(success);
                } else {
                    callBack.onError(errorCode, errorMessage);
                }
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static final Comparator<Album> HOTTEST_FIRST = new Comparator<Album>() {
        @Override
        public int compare(Album a, Album b) {
            return Long.compare(b.getPlayCount(), a.getPlayCount());
        }
    };

    private static final Comparator<Album> NEWEST_FIRST = new Comparator<Album>() {
        @Override
        public int compare(Album a, Album b) {
            return Long.compare(b.getUpdatedAt(), a.getUpdatedAt());
        }
    };

    private static void sortAlbums(List<Album> albums, Comparator<Album> order) {
        Collections.sort(albums, order);
    }

    private static void sortRadios(List<Radio> radios) {
        Collections.sort(radios, new Comparator<Radio>() {
            @Override
            public int compare(Radio a, Radio b) {
                return Long.compare(b.getRadioPlayCount(), a.getRadioPlayCount());
            }
        });
    }

    /** Albums of "category_id" (0 or absent: every category), of "tag_name" when one is given. */
    private static List<Album> albumsOf(Map<String, String> params) throws QueryError {
        long categoryId = longParam(params, "category_id", 0);
        if (categoryId != 0 && !catalogue().tagsByCategory.containsKey(categoryId)) {
            throw new QueryError(ERROR_NOT_FOUND, "no category " + categoryId);
        }
        String tagName = param(params, "tag_name");
        List<Album> found = new ArrayList<>();
        for (Album album : catalogue().albums) {
            if ((categoryId == 0 || album.getCategoryId() == categoryId)
                    && (tagName == null || tagName.isEmpty() || Catalogue.hasTag(album, tagName))) {
                found.add(album);
            }
        }
        return found;
    }

    private static String categoryName(long categoryId) {
        for (Category category : catalogue().categories) {
            if (category.getId() == categoryId) {
                return category.getCategoryName();
            }
        }
        return null;
    }

    private static String keyword(Map<String, String> params) throws QueryError {
        String q = param(params, "q");
        if (q == null || q.trim().isEmpty()) {
            throw new QueryError(ERROR_BAD_PARAMETER, "q is empty");
        }
        return q.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }

    private static <E> List<E> first(List<E> list, int count) {
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    /** The page "pageKey" (from 1) of "countKey" items (20 by default); past the end it is empty. */
    private static <E> List<E> page(List<E> list, Map<String, String> params, String pageKey, String countKey)
            throws QueryError {
        int page = intParam(params, pageKey, 1);
        int count = intParam(params, countKey, DEFAULT_COUNT);
        if (page < 1 || count < 1) {
            throw new QueryError(ERROR_BAD_PARAMETER, pageKey + "/" + countKey + " must be at least 1");
        }
        long from = (long) (page - 1) * count;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + count)));
    }

    private static String param(Map<String, String> params, String key) {
        return params == null ? null : params.get(key);
    }

    private static int intParam(Map<String, String> params, String key, int defaultValue) throws QueryError {
        return (int) longParam(params, key, defaultValue);
    }

    private static long longParam(Map<String, String> params, String key, long defaultValue) throws QueryError {
        String value = param(params, key);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new QueryError(ERROR_BAD_PARAMETER, key + " is not a number: " + value);
        }
    }
}
