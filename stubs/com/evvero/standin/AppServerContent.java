// Part of the app server stand-in (AppServer), not app code: the online content the server holds
// (song lists, called radios, with their songs; categories on the four tabs; singers; rank lists;
// recommendations and banners; hot words) as a small data set made here, and the favourites each
// account stores. Messages as the app's handler (RadioCmdHandler) parses them:
//   music.GetRecommendPics RecommendPics{type} -> BannerResponse (type 1 home, 2 music page, 3 children)
//   music.GetRecommendMusic -> TitledItems;  music.GetClassifiedMusic -> GroupList
//   music.GetCategoryRadioList GetCategoryRadioListRequest{local list version, tab} ->
//     GetCategoryRadioListResult{newer 1 when the version differs (then the tab's categories)}
//   music.GetRadioByCategoryId IntValue{category} -> ItemList of its radios
//   music.GetFileIdListOfRadioV2 / GetFileIdListOfSinger FileIdListRequest{radio or singer id,
//     local file list version} -> FileIdListResult{newer 1 when newer, details = file id and
//     sort}
//   music.GetFileDetailList IntList{file ids} -> FileDetailList of the songs
//   music.GetSingerTypeList IntHolder{version} -> GetSingerTypeListResult{newer, types}
//   music.GetSingerList GetSingerListRequest{version, type} -> GetSingerListResult{newer, singers}
//   music.SearchSongListFromMetReq SongSearch -> SearchSongList{count = all matches, one page}
//   music.SearchRadio OptionalString -> PbRadioList;  music.GetHotWord -> HotWordList
//   favourites of the logged-in account (Add -> 1 when added, Del -> 1 when removed, Query -> 1 when
//   stored; lists are newest first, paged by page index from 0 and page size):
//     Radio: AddFavouriteRadioRequest{kind 1 radio / 2 singer} -> CountMessage,
//       DelFavouriteRadioRequest -> DelFavouriteRadioResult,
//       GetFavouriteRadioRequest -> FavouriteRadioList,
//       QueryFavouriteRadioRequest -> QueryFavouriteRadioResult
//     Song (keyed by md5, else file id): AddFavouriteSongRequest -> AddFavouriteSongResult,
//       DelFavouriteSongRequest -> DelFavouriteSongResult, GetFavouriteSongRequest -> FavouriteSongList,
//       FavouriteSongQuery -> QueryFavouriteSongResult (status 1 = stored)
//     Album: AddFavouriteAlbumRequest -> AddFavouriteAlbumResult,
//       DelFavouriteAlbumRequest -> DelFavouriteAlbumResult, GetFavouriteAlbumRequest
//       -> FavouriteAlbumList, QueryFavouriteAlbumRequest -> QueryFavouriteAlbumResult
//     FM: AddFavouriteFMRequest -> AddFavouriteFMResult, DelFavouriteFMRequest -> DelFavouriteFMResult,
//       GetFavouriteFMRequest -> FavouriteFMList, QueryFavouriteFMRequest -> QueryFavouriteFMResult
// Song files and covers are names on the media file server (useMedia); without it the URLs are
// relative names the app turns into its own download URL. Runs may seed an account's favourites
// (addFavourite*) and make a command fail with a result code (refuse).
package com.evvero.standin;

import app.protocol.AddFavouriteSongRequest;
import app.protocol.QueryFavouriteRadioRequest;
import app.protocol.AddFavouriteFMRequest;
import app.protocol.AddFavouriteRadioRequest;
import app.protocol.AddFavouriteAlbumRequest;
import app.protocol.QueryFavouriteFMRequest;
import app.protocol.DelFavouriteFMRequest;
import app.protocol.IntHolder;
import app.protocol.IntList;
import app.protocol.GetSingerListRequest;
import app.protocol.IntValue;
import app.protocol.FavouriteSongQuery;
import app.protocol.GetFavouriteFMRequest;
import app.protocol.GetFavouriteAlbumRequest;
import app.protocol.OptionalString;
import app.protocol.ProtoMessages;
import app.protocol.GetFavouriteSongRequest;
import app.protocol.FileIdListRequest;
import app.protocol.DelFavouriteAlbumRequest;
import app.protocol.GetFavouriteRadioRequest;
import app.protocol.DelFavouriteRadioRequest;
import app.protocol.QueryFavouriteAlbumRequest;
import app.protocol.GetCategoryRadioListRequest;

import com.evvero.util.Md5Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import proto.music.msg.RecommendPics;
import proto.music.msg.DelFavouriteSongRequest;
import proto.music.msg.SongSearch;

public class AppServerContent {

    /** Tabs of GetCategoryRadioList: 1 categories, 2 scenes, 3 ranks, 4 children. */
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_SCENE = 2;
    public static final int TAB_RANK = 3;
    public static final int TAB_CHILDREN = 4;
    /** Version of every list the data set holds (a client holding another version is sent the list). */
    public static final int LIST_VERSION = 1;
    /** Length of every song, ms (the media server's files are 30 s). */
    public static final long SONG_DURATION_MS = 30000;

    /** One song of the server (fromWhere 1). */
    public static final class Song {
        public final int fileId;
        public final String name;
        public final String singer;
        public final String album;
        public final String md5;

        Song(int fileId, String name, String singer, String album) {
            this.fileId = fileId;
            this.name = name;
            this.singer = singer;
            this.album = album;
            this.md5 = Md5Utils.md5String("evvero-song-" + fileId);
        }
    }

    /** A song list ("radio"), or a singer (kind 2) whose list is the singer's songs. */
    public static final class Radio {
        public final int radioId;
        public final String name;
        public final int kind;
        public final List<Song> songs = new ArrayList<>();

        Radio(int radioId, String name, int kind) {
            this.radioId = radioId;
            this.name = name;
            this.kind = kind;
        }
    }

    static final class Category {
        final int categoryId;
        final String name;
        final int tab;
        final List<Radio> radios = new ArrayList<>();

        Category(int categoryId, String name, int tab) {
            this.categoryId = categoryId;
            this.name = name;
            this.tab = tab;
        }
    }

    static final class SingerType {
        final int typeId;
        final String name;
        final List<Radio> singers = new ArrayList<>();

        SingerType(int typeId, String name) {
            this.typeId = typeId;
            this.name = name;
        }
    }

    /** What one account stored, newest first. */
    static final class Favourites {
        final List<AddFavouriteRadioRequest> radios = new ArrayList<>();
        final List<AddFavouriteSongRequest> songs = new ArrayList<>();
        final List<AddFavouriteAlbumRequest> albums = new ArrayList<>();
        final List<AddFavouriteFMRequest> fms = new ArrayList<>();
    }

    private final Map<Integer, Song> songs = new LinkedHashMap<>();
    private final Map<Integer, Radio> radios = new LinkedHashMap<>();
    private final List<Category> categories = new ArrayList<>();
    private final List<SingerType> singerTypes = new ArrayList<>();
    private final List<String> hotWords = Arrays.asList("晴天", "民谣", "钢琴");
    private final Map<Long, Favourites> favourites = new HashMap<>();
    private final Map<String, Integer> refused = new HashMap<>();
    private AppServerAccounts accounts;
    private MediaFileServer media;

    public AppServerContent() {
        Radio pop = radio(101, "华语热歌榜", 1);
        Radio folk = radio(102, "民谣时光", 1);
        Radio piano = radio(103, "钢琴小品", 1);
        Radio morning = radio(104, "清晨咖啡", 1);
        Radio sport = radio(105, "运动节拍", 1);
        Radio stories = radio(106, "睡前故事", 1);
        Radio kids = radio(107, "儿歌精选", 1);
        Radio oldies = radio(108, "经典老歌", 1);
        String[] singers = {"林一", "苏晴", "Evvero Band"};
        // 45 songs: more than two pages of the list screen's 20
        for (int n = 1; n <= 45; n++) {
            pop.songs.add(song(10100 + n, String.format(Locale.US, "流行金曲 %02d", n), singers[n % 3], "华语流行"));
        }
        pop.songs.add(1, song(10199, "晴天", "林一", "晴天"));
        fill(folk, 10200, "民谣", 8, "苏晴");
        fill(piano, 10300, "钢琴曲", 6, "Evvero Band");
        fill(morning, 10400, "清晨", 5, "苏晴");
        fill(sport, 10500, "节拍", 5, "林一");
        fill(stories, 10600, "故事", 4, "故事姐姐");
        fill(kids, 10700, "儿歌", 4, "童声合唱团");
        fill(oldies, 10800, "老歌", 5, "林一");

        SingerType male = singerType(1, "华语男歌手");
        SingerType female = singerType(2, "华语女歌手");
        SingerType band = singerType(3, "乐队组合");
        male.singers.add(singer(201, "林一"));
        female.singers.add(singer(202, "苏晴"));
        band.singers.add(singer(203, "Evvero Band"));

        category(11, "流行", TAB_CATEGORY, pop, folk);
        category(12, "古典", TAB_CATEGORY, piano);
        category(13, "怀旧", TAB_CATEGORY, oldies);
        category(21, "清晨", TAB_SCENE, morning, folk);
        category(22, "运动", TAB_SCENE, sport);
        category(31, "热门榜", TAB_RANK, pop, oldies);
        category(41, "故事", TAB_CHILDREN, stories);
        category(42, "儿歌", TAB_CHILDREN, kids);
    }

    void install(AppServer server) {
        accounts = server.accounts();
        on(server, "music.GetRecommendPics", this::getRecommendPics);
        on(server, "music.GetRecommendMusic", this::getRecommendMusic);
        on(server, "music.GetClassifiedMusic", this::getClassifiedMusic);
        on(server, "music.GetCategoryRadioList", this::getCategoryRadioList);
        on(server, "music.GetRadioByCategoryId", this::getRadioByCategoryId);
        on(server, "music.GetFileIdListOfRadioV2", this::getFileIdList);
        on(server, "music.GetFileIdListOfSinger", this::getFileIdList);
        on(server, "music.GetFileDetailList", this::getFileDetailList);
        on(server, "music.GetSingerTypeList", this::getSingerTypeList);
        on(server, "music.GetSingerList", this::getSingerList);
        on(server, "music.SearchSongListFromMetReq", this::searchSongs);
        on(server, "music.SearchRadio", this::searchRadio);
        on(server, "music.GetHotWord", this::getHotWord);
        on(server, "music.AddFavouriteRadio", this::addFavouriteRadio);
        on(server, "music.DelFavouriteRadio", this::delFavouriteRadio);
        on(server, "music.GetFavouriteRadio", this::getFavouriteRadio);
        on(server, "music.QueryFavouriteRadio", this::queryFavouriteRadio);
        on(server, "music.AddFavouriteSong", this::addFavouriteSong);
        on(server, "music.DelFavouriteSong", this::delFavouriteSong);
        on(server, "music.GetFavouriteSong", this::getFavouriteSong);
        on(server, "music.QueryFavouriteSong", this::queryFavouriteSong);
        on(server, "music.AddFavouriteAlbum", this::addFavouriteAlbum);
        on(server, "music.DelFavouriteAlbum", this::delFavouriteAlbum);
        on(server, "music.GetFavouriteAlbum", this::getFavouriteAlbum);
        on(server, "music.QueryFavouriteAlbum", this::queryFavouriteAlbum);
        on(server, "music.AddFavouriteFM", this::addFavouriteFM);
        on(server, "music.DelFavouriteFM", this::delFavouriteFM);
        on(server, "music.GetFavouriteFM", this::getFavouriteFM);
        on(server, "music.QueryFavouriteFM", this::queryFavouriteFM);
    }

    /** Answers the command from the data set unless it is refused (refuse). */
    private void on(AppServer server, String commandName, AppServer.Command command) {
        server.handle(commandName, call -> {
            Integer code;
            synchronized (this) {
                code = refused.get(commandName);
            }
            if (code != null) {
                call.refuse(code, "refused");
            } else {
                command.run(call);
            }
        });
    }

    /** From now on this command is answered with this failure code (0 lifts it). */
    public synchronized void refuse(String commandName, int resultCode) {
        if (resultCode == 0) {
            refused.remove(commandName);
        } else {
            refused.put(commandName, resultCode);
        }
    }

    /** Song files and covers are served by this media server (its file_download.cgi names). */
    public synchronized void useMedia(MediaFileServer media) {
        this.media = media;
    }

    public synchronized Radio radio(int radioId) {
        return radios.get(radioId);
    }

    public synchronized Song song(int fileId) {
        return songs.get(fileId);
    }

    /** Names of the songs the account stored as favourites, newest first. */
    public synchronized List<String> favouriteSongs(long userId) {
        List<String> names = new ArrayList<>();
        for (AddFavouriteSongRequest a : favouritesOf(userId).songs) {
            names.add(a.getSongName());
        }
        return names;
    }

    /** Ids of the radios (song lists and singers) the account stored, newest first. */
    public synchronized List<Integer> favouriteRadios(long userId) {
        List<Integer> ids = new ArrayList<>();
        for (AddFavouriteRadioRequest d : favouritesOf(userId).radios) {
            ids.add(d.getRadioId());
        }
        return ids;
    }

    /** Ids of the catalogue albums the account stored, newest first. */
    public synchronized List<Long> favouriteAlbums(long userId) {
        List<Long> ids = new ArrayList<>();
        for (AddFavouriteAlbumRequest f : favouritesOf(userId).albums) {
            ids.add(f.getAlbumId());
        }
        return ids;
    }

    /** Ids of the live channels the account stored, newest first. */
    public synchronized List<Long> favouriteFMs(long userId) {
        List<Long> ids = new ArrayList<>();
        for (AddFavouriteFMRequest r : favouritesOf(userId).fms) {
            ids.add(r.getChannelId());
        }
        return ids;
    }

    /** Stores a song of the data set as the account's favourite, as the app's star does. */
    public synchronized void addFavouriteSong(long userId, int fileId) {
        Song s = songs.get(fileId);
        favouritesOf(userId).songs.add(0, new AddFavouriteSongRequest().setUserId(userId).setFileId(s.fileId).setMd5(s.md5)
                .setSongName(s.name).setSinger(s.singer).setFromWhere(1).setUrl(fileUrl(songFileName(s.fileId)))
                .setFileSize(fileSize(s)).setImageUrl("").setThumbUrl(""));
    }

    /** Stores a song list (or a singer) of the data set as the account's favourite. */
    public synchronized void addFavouriteRadio(long userId, int radioId) {
        Radio r = radios.get(radioId);
        favouritesOf(userId).radios.add(0, new AddFavouriteRadioRequest().setUserId(userId).setKind(r.kind)
                .setRadioId(r.radioId).setName(r.name).setCoverUrl(coverUrl(r.radioId)));
    }

    /** Stores a catalogue album as the account's favourite. */
    public synchronized void addFavouriteAlbum(long userId, long albumId, String title, String coverUrl, long playCount) {
        favouritesOf(userId).albums.add(0, new AddFavouriteAlbumRequest().setUserId(userId).setAlbumId(albumId).setTitle(title)
                .setCoverUrl(coverUrl).setPlayCount(playCount));
    }

    /** Stores a live channel as the account's favourite. */
    public synchronized void addFavouriteFM(long userId, long channelId, int mediaId, String title, String coverUrl) {
        favouritesOf(userId).fms.add(0, new AddFavouriteFMRequest().setUserId(userId).setChannelId(channelId).setMediaId(mediaId)
                .setTitle(title).setDescription("").setBigCoverUrl(coverUrl).setSmallCoverUrl(coverUrl));
    }

    /** The file_download.cgi name of a song's file. */
    public static String songFileName(int fileId) {
        return "song_" + fileId + ".mp3";
    }

    // ------------------------------------------------------------------ data set

    private Radio radio(int radioId, String name, int kind) {
        Radio r = new Radio(radioId, name, kind);
        radios.put(radioId, r);
        return r;
    }

    private Song song(int fileId, String name, String singer, String album) {
        Song s = new Song(fileId, name, singer, album);
        songs.put(fileId, s);
        return s;
    }

    private void fill(Radio radio, int firstId, String title, int count, String singer) {
        for (int n = 1; n <= count; n++) {
            radio.songs.add(song(firstId + n, title + " " + n, singer, radio.name));
        }
    }

    private SingerType singerType(int typeId, String name) {
        SingerType t = new SingerType(typeId, name);
        singerTypes.add(t);
        return t;
    }

    /** A singer's list is every song sung by that name. */
    private Radio singer(int radioId, String name) {
        Radio r = radio(radioId, name, 2);
        for (Song s : songs.values()) {
            if (s.singer.equals(name)) {
                r.songs.add(s);
            }
        }
        return r;
    }

    private void category(int categoryId, String name, int tab, Radio... members) {
        Category c = new Category(categoryId, name, tab);
        c.radios.addAll(Arrays.asList(members));
        categories.add(c);
    }

    String fileUrl(String name) {
        return media != null ? media.getFileDownloadUrl() + "?name=" + name : name;
    }

    private String coverUrl(int radioId) {
        return fileUrl("cover_" + radioId + ".jpg");
    }

    private long fileSize(Song s) {
        byte[] content = media != null ? media.downloadContent(songFileName(s.fileId)) : null;
        return content != null ? content.length : 0;
    }

    private ProtoMessages.PbRadioInfo pbRadio(Radio r, int sortId) {
        // no fileListId: the client has no file list of the radio until it asks for it
        return new ProtoMessages.PbRadioInfo().setRadioId(r.radioId).setName(r.name)
                .setCoverUrl(coverUrl(r.radioId)).setDetail(r.songs.size() + "首").setSortId(sortId);
    }

    private ProtoMessages.Item item(Radio r) {
        return new ProtoMessages.Item().setRadioId(r.radioId).setName(r.name).setCoverUrl(coverUrl(r.radioId))
                .setType(r.kind);
    }

    private ProtoMessages.PageRef pageRef(Song s) {
        return new ProtoMessages.PageRef().setFileId(s.fileId).setMd5(s.md5).setSongName(s.name)
                .setSinger(s.singer).setAlbum(s.album).setFileName(songFileName(s.fileId)).setFileSize(fileSize(s))
                .setDuration(SONG_DURATION_MS).setUrl(fileUrl(songFileName(s.fileId)))
                .setImageUrl(fileUrl("song_" + s.fileId + "_large.jpg"))
                .setThumbUrl(fileUrl("song_" + s.fileId + "_small.jpg")).setFromWhere(1);
    }

    private Favourites favouritesOf(long userId) {
        Favourites f = favourites.get(userId);
        if (f == null) {
            f = new Favourites();
            favourites.put(userId, f);
        }
        return f;
    }

    /** The logged-in account's favourites, or null after refusing the call. */
    private Favourites favouritesOf(AppServer.Call call) {
        AppServerAccounts.Account account = accounts.requireAccount(call);
        return account == null ? null : favouritesOf(account.userId);
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        int from = Math.max(pageIndex, 0) * Math.max(pageSize, 0);
        if (pageSize <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    // ------------------------------------------------------------------ browsing

    private synchronized void getRecommendPics(AppServer.Call call) throws Exception {
        int type = call.read(new RecommendPics()).getType();
        ProtoMessages.BannerResponse reply = new ProtoMessages.BannerResponse();
        Radio target = radios.get(type == 3 ? 106 : type == 2 ? 102 : 101);
        // jump type 1 opens a song list (id type 1 list, 2 singer), 2 a web page
        reply.addItems(new ProtoMessages.BannerResponseItem().setIdType(1).setJumpType(1).setTitle(target.name)
                .setRadioId(target.radioId).setImgUrl(fileUrl("banner_" + type + "_1.jpg")).setUrl(""));
        reply.addItems(new ProtoMessages.BannerResponseItem().setIdType(1).setJumpType(2).setTitle("活动")
                .setUrl(fileUrl("event_" + type + ".html")).setImgUrl(fileUrl("banner_" + type + "_2.jpg")));
        call.reply(reply);
    }

    private synchronized void getRecommendMusic(AppServer.Call call) {
        ProtoMessages.TitledItems reply = new ProtoMessages.TitledItems().setTitle("推荐歌单");
        for (int id : new int[] {101, 102, 103, 104, 105, 108}) {
            reply.addItems(item(radios.get(id)));
        }
        call.reply(reply);
    }

    private synchronized void getClassifiedMusic(AppServer.Call call) {
        ProtoMessages.GroupList reply = new ProtoMessages.GroupList();
        ProtoMessages.Key hot = new ProtoMessages.Key().setName("热门歌单");
        for (int id : new int[] {101, 102, 103}) {
            hot.addEntries(item(radios.get(id)));
        }
        ProtoMessages.Key singers = new ProtoMessages.Key().setName("热门歌手");
        for (int id : new int[] {201, 202, 203}) {
            singers.addEntries(item(radios.get(id)));
        }
        reply.addGroups(hot);
        reply.addGroups(singers);
        call.reply(reply);
    }

    private synchronized void getCategoryRadioList(AppServer.Call call) throws Exception {
        GetCategoryRadioListRequest request = call.read(new GetCategoryRadioListRequest());
        int tab = request.getTab();
        ProtoMessages.GetCategoryRadioListResult reply = new ProtoMessages.GetCategoryRadioListResult().setTab(tab).setListVersion(LIST_VERSION);
        if (request.getListVersion() == LIST_VERSION) {
            reply.setNewer(0);
        } else {
            reply.setNewer(1);
            for (Category c : categories) {
                if (c.tab == tab) {
                    ProtoMessages.DetailRecord record = new ProtoMessages.DetailRecord().setCategoryId(c.categoryId)
                            .setName(c.name);
                    for (int i = 0; i < c.radios.size(); i++) {
                        record.addRadioInfo(pbRadio(c.radios.get(i), i + 1));
                    }
                    reply.addDetails(record);
                }
            }
        }
        call.reply(reply);
    }

    private synchronized void getRadioByCategoryId(AppServer.Call call) throws Exception {
        int categoryId = call.read(new IntValue()).getValue();
        ProtoMessages.ItemList reply = new ProtoMessages.ItemList();
        for (Category c : categories) {
            if (c.categoryId == categoryId) {
                for (int i = 0; i < c.radios.size(); i++) {
                    reply.addItems(pbRadio(c.radios.get(i), i + 1));
                }
            }
        }
        call.reply(reply);
    }

    private synchronized void getFileIdList(AppServer.Call call) throws Exception {
        FileIdListRequest request = call.read(new FileIdListRequest());
        Radio radio = radios.get(request.getRadioId());
        ProtoMessages.FileIdListResult reply = new ProtoMessages.FileIdListResult().setRadioId(request.getRadioId())
                .setListVersion(LIST_VERSION);
        if (radio == null || request.getListVersion() == LIST_VERSION) {
            reply.setNewer(0);
        } else {
            reply.setNewer(1);
            for (int i = 0; i < radio.songs.size(); i++) {
                reply.addDetails(new ProtoMessages.RangeBounds().setFileId(radio.songs.get(i).fileId).setSortId(i + 1));
            }
        }
        call.reply(reply);
    }

    private synchronized void getFileDetailList(AppServer.Call call) throws Exception {
        ProtoMessages.FileDetailList reply = new ProtoMessages.FileDetailList();
        for (Integer fileId : call.read(new IntList()).getValueList()) {
            Song s = songs.get(fileId);
            if (s != null) {
                reply.addItems(pageRef(s));
            }
        }
        call.reply(reply);
    }

    private synchronized void getSingerTypeList(AppServer.Call call) throws Exception {
        int version = call.read(new IntHolder()).getValue();
        ProtoMessages.GetSingerTypeListResult reply = new ProtoMessages.GetSingerTypeListResult().setListVersion(LIST_VERSION);
        if (version == LIST_VERSION) {
            reply.setNewer(0);
        } else {
            reply.setNewer(1);
            for (int i = 0; i < singerTypes.size(); i++) {
                SingerType t = singerTypes.get(i);
                // count = type id, max = sort, min = version of the type's singer list, title = cover
                reply.addEntries(new ProtoMessages.BasicConfig().setCount(t.typeId).setName(t.name).setMax(i + 1)
                        .setLabel(t.singers.size() + "位歌手").setMin(LIST_VERSION)
                        .setTitle(fileUrl("singer_type_" + t.typeId + ".jpg")));
            }
        }
        call.reply(reply);
    }

    private synchronized void getSingerList(AppServer.Call call) throws Exception {
        GetSingerListRequest request = call.read(new GetSingerListRequest());
        ProtoMessages.GetSingerListResult reply = new ProtoMessages.GetSingerListResult().setListVersion(LIST_VERSION);
        if (request.getListVersion() == LIST_VERSION) {
            reply.setNewer(0);
        } else {
            reply.setNewer(1);
            for (SingerType t : singerTypes) {
                if (t.typeId == request.getSingerTypeId()) {
                    for (int i = 0; i < t.singers.size(); i++) {
                        Radio singer = t.singers.get(i);
                        reply.addGroups(new ProtoMessages.DetailedConfig().setRadioId(singer.radioId)
                                .setName(singer.name).setSortId(i + 1));
                    }
                }
            }
        }
        call.reply(reply);
    }

    // ------------------------------------------------------------------ search

    private synchronized void searchSongs(AppServer.Call call) throws Exception {
        SongSearch request = call.read(new SongSearch());
        String keyword = request.getKeyword().trim().toLowerCase(Locale.ROOT);
        List<Song> found = new ArrayList<>();
        for (Song s : songs.values()) {
            if (!keyword.isEmpty() && (s.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || s.singer.toLowerCase(Locale.ROOT).contains(keyword) || s.album.contains(keyword))) {
                found.add(s);
            }
        }
        ProtoMessages.SearchSongList reply = new ProtoMessages.SearchSongList().setCount(found.size());
        // pages count from 1
        for (Song s : page(found, request.getPage() - 1, request.getPageSize())) {
            reply.addItems(pageRef(s));
        }
        call.reply(reply);
    }

    private synchronized void searchRadio(AppServer.Call call) throws Exception {
        String keyword = call.read(new OptionalString()).getValue().trim();
        ProtoMessages.PbRadioList reply = new ProtoMessages.PbRadioList();
        int sort = 0;
        for (Radio r : radios.values()) {
            if (!keyword.isEmpty() && r.name.contains(keyword)) {
                reply.addItems(pbRadio(r, ++sort));
            }
        }
        call.reply(reply);
    }

    private synchronized void getHotWord(AppServer.Call call) {
        ProtoMessages.HotWordList reply = new ProtoMessages.HotWordList();
        for (String word : hotWords) {
            reply.addItems(new ProtoMessages.OptionalText().setValue(word));
        }
        call.reply(reply);
    }

    // ------------------------------------------------------------------ favourites

    private synchronized void addFavouriteRadio(AppServer.Call call) throws Exception {
        AddFavouriteRadioRequest request = call.read(new AddFavouriteRadioRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        int added = indexOfRadio(f, request.getKind(), request.getRadioId()) < 0 ? 1 : 0;
        if (added == 1) {
            f.radios.add(0, request);
        }
        call.reply(new ProtoMessages.CountMessage().setCount(added));
    }

    private synchronized void delFavouriteRadio(AppServer.Call call) throws Exception {
        DelFavouriteRadioRequest request = call.read(new DelFavouriteRadioRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        int i = indexOfRadio(f, request.getKind(), request.getRadioId());
        if (i >= 0) {
            f.radios.remove(i);
        }
        call.reply(new ProtoMessages.DelFavouriteRadioResult().setIndex(i >= 0 ? 1 : 0));
    }

    private synchronized void getFavouriteRadio(AppServer.Call call) throws Exception {
        GetFavouriteRadioRequest request = call.read(new GetFavouriteRadioRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        ProtoMessages.FavouriteRadioList reply = new ProtoMessages.FavouriteRadioList().setTotal(f.radios.size());
        for (AddFavouriteRadioRequest d : page(f.radios, request.getPage(), request.getPageSize())) {
            reply.addItems(new ProtoMessages.IndexedRecord().setRadioId(d.getRadioId()).setName(d.getName())
                    .setCoverUrl(d.getCoverUrl()).setType(d.getKind()));
        }
        call.reply(reply);
    }

    private synchronized void queryFavouriteRadio(AppServer.Call call) throws Exception {
        QueryFavouriteRadioRequest request = call.read(new QueryFavouriteRadioRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        call.reply(new ProtoMessages.QueryFavouriteRadioResult().setLevel(indexOfRadio(f, request.getKind(), request.getRadioId()) >= 0 ? 1 : 0));
    }

    private static int indexOfRadio(Favourites f, int kind, int radioId) {
        for (int i = 0; i < f.radios.size(); i++) {
            if (f.radios.get(i).getKind() == kind && f.radios.get(i).getRadioId() == radioId) {
                return i;
            }
        }
        return -1;
    }

    private synchronized void addFavouriteSong(AppServer.Call call) throws Exception {
        AddFavouriteSongRequest request = call.read(new AddFavouriteSongRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        int added = indexOfSong(f, request.getMd5(), request.getFileId()) < 0 ? 1 : 0;
        if (added == 1) {
            f.songs.add(0, request);
        }
        call.reply(new ProtoMessages.AddFavouriteSongResult().setCode(added));
    }

    private synchronized void delFavouriteSong(AppServer.Call call) throws Exception {
        DelFavouriteSongRequest request = call.read(new DelFavouriteSongRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        int i = indexOfSong(f, request.getMd5(), request.getFileId());
        if (i >= 0) {
            f.songs.remove(i);
        }
        call.reply(new ProtoMessages.DelFavouriteSongResult().setValue(i >= 0 ? 1 : 0));
    }

    private synchronized void getFavouriteSong(AppServer.Call call) throws Exception {
        GetFavouriteSongRequest request = call.read(new GetFavouriteSongRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        ProtoMessages.FavouriteSongList reply = new ProtoMessages.FavouriteSongList().setTotal(f.songs.size());
        for (AddFavouriteSongRequest a : page(f.songs, request.getPage(), request.getPageSize())) {
            reply.addDetails(new ProtoMessages.ItemDetail().setFileId(a.getFileId()).setMd5(a.getMd5())
                    .setSongName(a.getSongName()).setSinger(a.getSinger()).setFromWhere(a.getFromWhere()).setUrl(a.getUrl())
                    .setFileSize(a.getFileSize()).setImageUrl(a.getImageUrl()).setThumbUrl(a.getThumbUrl()));
        }
        call.reply(reply);
    }

    private synchronized void queryFavouriteSong(AppServer.Call call) throws Exception {
        FavouriteSongQuery request = call.read(new FavouriteSongQuery());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        ProtoMessages.QueryFavouriteSongResult reply = new ProtoMessages.QueryFavouriteSongResult();
        for (ProtoMessages.FavouriteSong item : request.getItemList()) {
            reply.addItems(new ProtoMessages.FavouriteSong().setFileId(item.getFileId()).setMd5(item.getMd5())
                    .setFromWhere(item.getFromWhere()).setUserId(item.getUserId())
                    .setStatus(indexOfSong(f, item.getMd5(), item.getFileId()) >= 0 ? 1 : 0));
        }
        call.reply(reply);
    }

    /** Songs are matched by md5 where the request has one, else by file id. */
    private static int indexOfSong(Favourites f, String md5, int fileId) {
        for (int i = 0; i < f.songs.size(); i++) {
            AddFavouriteSongRequest a = f.songs.get(i);
            if (md5 != null && !md5.isEmpty() ? md5.equals(a.getMd5()) : a.getFileId() == fileId) {
                return i;
            }
        }
        return -1;
    }

    private synchronized void addFavouriteAlbum(AppServer.Call call) throws Exception {
        AddFavouriteAlbumRequest request = call.read(new AddFavouriteAlbumRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        int added = indexOfAlbum(f, request.getAlbumId()) < 0 ? 1 : 0;
        if (added == 1) {
            f.albums.add(0, request);
        }
        call.reply(new ProtoMessages.AddFavouriteAlbumResult().setValue(added));
    }

    private synchronized void delFavouriteAlbum(AppServer.Call call) throws Exception {
        DelFavouriteAlbumRequest request = call.read(new DelFavouriteAlbumRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        int i = indexOfAlbum(f, request.getAlbumId());
        if (i >= 0) {
            f.albums.remove(i);
        }
        call.reply(new ProtoMessages.DelFavouriteAlbumResult().setCode(i >= 0 ? 1 : 0));
    }

    private synchronized void getFavouriteAlbum(AppServer.Call call) throws Exception {
        GetFavouriteAlbumRequest request = call.read(new GetFavouriteAlbumRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        ProtoMessages.FavouriteAlbumList reply = new ProtoMessages.FavouriteAlbumList().setTotal(f.albums.size());
        for (AddFavouriteAlbumRequest a : page(f.albums, request.getPage(), request.getPageSize())) {
            reply.addItems(new ProtoMessages.ItemRecord().setId(a.getAlbumId()).setTitle(a.getTitle())
                    .setCoverUrlLarge(a.getCoverUrl()).setCoverUrlSmall(a.getCoverUrl()).setPlayCount(a.getPlayCount()));
        }
        call.reply(reply);
    }

    private synchronized void queryFavouriteAlbum(AppServer.Call call) throws Exception {
        QueryFavouriteAlbumRequest request = call.read(new QueryFavouriteAlbumRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        call.reply(new ProtoMessages.QueryFavouriteAlbumResult().setValue(indexOfAlbum(f, request.getAlbumId()) >= 0 ? 1 : 0));
    }

    private static int indexOfAlbum(Favourites f, long albumId) {
        for (int i = 0; i < f.albums.size(); i++) {
            if (f.albums.get(i).getAlbumId() == albumId) {
                return i;
            }
        }
        return -1;
    }

    private synchronized void addFavouriteFM(AppServer.Call call) throws Exception {
        AddFavouriteFMRequest request = call.read(new AddFavouriteFMRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        int added = indexOfFM(f, request.getChannelId()) < 0 ? 1 : 0;
        if (added == 1) {
            f.fms.add(0, request);
        }
        call.reply(new ProtoMessages.AddFavouriteFMResult().setValue(added));
    }

    private synchronized void delFavouriteFM(AppServer.Call call) throws Exception {
        DelFavouriteFMRequest request = call.read(new DelFavouriteFMRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        int i = indexOfFM(f, request.getChannelId());
        if (i >= 0) {
            f.fms.remove(i);
        }
        call.reply(new ProtoMessages.DelFavouriteFMResult().setValue(i >= 0 ? 1 : 0));
    }

    private synchronized void getFavouriteFM(AppServer.Call call) throws Exception {
        GetFavouriteFMRequest request = call.read(new GetFavouriteFMRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        ProtoMessages.FavouriteFMList reply = new ProtoMessages.FavouriteFMList();
        for (AddFavouriteFMRequest r : page(f.fms, request.getPage(), request.getPageSize())) {
            // as LiveCountryInfo.createLiveCountryInfoByPbFavouriteFmInfo reads it
            reply.addFmList(new ProtoMessages.FavouriteFmInfo().setChannelId(r.getChannelId()).setMediaId(r.getMediaId())
                    .setTitle(r.getTitle()).setDescription(r.getDescription()).setBigCoverUrl(r.getBigCoverUrl())
                    .setSmallCoverUrl(r.getSmallCoverUrl()));
        }
        call.reply(reply);
    }

    private synchronized void queryFavouriteFM(AppServer.Call call) throws Exception {
        QueryFavouriteFMRequest request = call.read(new QueryFavouriteFMRequest());
        Favourites f = favouritesOf(call);
        if (f == null) {
            return;
        }
        call.reply(new ProtoMessages.QueryFavouriteFMResult().setValue(indexOfFM(f, request.getChannelId()) >= 0 ? 1 : 0));
    }

    private static int indexOfFM(Favourites f, long channelId) {
        for (int i = 0; i < f.fms.size(); i++) {
            if (f.fms.get(i).getChannelId() == channelId) {
                return i;
            }
        }
        return -1;
    }
}
