// Part of the stand-in for the live-radio open API (the host fm.qingting's OpenApiClient calls,
// Constants.getOpenApiDomain()): the small catalogue QtOpenApiServer answers from and
// MediaFileServer checks stream paths against. Live category 5 with its attribute groups (regions,
// content kinds, levels), live channels with a weekly programme schedule and hosts, on-demand
// categories with their channels and programmes. Plain data and lookups; no URLs (the servers
// make those from their own addresses).
package com.evvero.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class QtCatalogue {

    /** The live category; every other category holds on-demand channels. */
    public static final int LIVE_CATEGORY = 5;
    /** Level attributes the app asks for by number (ServerRequests.getFilteredLiveChannels). */
    public static final int ATTR_NATIONAL = 1242;
    public static final int ATTR_NETWORK = 1243;
    /** Stream bitrates in kbps, low to high, as the SDK's Bitrate enum orders them. */
    public static final int[] BITRATES = {24, 48, 64};
    /** The catalogue's update time: 2017-07-14 10:40:00 (China time). */
    public static final String UPDATE_TIME = "2017-07-14 10:40:00";

    public static final class Attr {
        public final int id;
        public final String name;
        public final int sequence;

        Attr(int id, String name, int sequence) {
            this.id = id;
            this.name = name;
            this.sequence = sequence;
        }
    }

    /** A named group of attributes of one category ("地区", "内容", ...). */
    public static final class AttrGroup {
        public final int id;
        public final String name;
        public final List<Attr> values = new ArrayList<>();

        AttrGroup(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Category {
        public final int id;
        public final String name;
        public final int sequence;
        public final int sectionId;
        public final String type;
        public final List<AttrGroup> attrGroups = new ArrayList<>();

        Category(int id, String name, int sequence, int sectionId, String type) {
            this.id = id;
            this.name = name;
            this.sequence = sequence;
            this.sectionId = sectionId;
            this.type = type;
        }
    }

    public static final class Host {
        public final int id;
        public final String name;

        Host(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class LiveChannel {
        public final int id;
        public final String title;
        /** MHz, 0 for an internet-only station. */
        public final double freq;
        public final int mediaId;
        public final long audienceCount;
        public final List<Integer> attrIds;
        /** The content kind, which picks the schedule. */
        public final String kind;

        LiveChannel(int id, String title, double freq, long audienceCount, String kind, Integer... attrIds) {
            this.id = id;
            this.title = title;
            this.freq = freq;
            this.mediaId = 5000 + id % 1000;
            this.audienceCount = audienceCount;
            this.kind = kind;
            this.attrIds = Collections.unmodifiableList(Arrays.asList(attrIds));
        }
    }

    /** One programme of a live channel's day. */
    public static final class LiveProgram {
        /** Id of this day's airing; programId is the same on every day. */
        public final int id;
        public final int programId;
        public final int channelId;
        public final int dayOfWeek;
        public final String title;
        public final String startTime;
        public final String endTime;
        public final int durationSeconds;
        public final List<Host> hosts;

        LiveProgram(int id, int programId, int channelId, int dayOfWeek, String title, String startTime,
                String endTime, int durationSeconds, List<Host> hosts) {
            this.id = id;
            this.programId = programId;
            this.channelId = channelId;
            this.dayOfWeek = dayOfWeek;
            this.title = title;
            this.startTime = startTime;
            this.endTime = endTime;
            this.durationSeconds = durationSeconds;
            this.hosts = hosts;
        }
    }

    public static final class OnDemandChannel {
        public final int id;
        public final String title;
        public final int categoryId;
        public final String description;
        public final boolean recordEnabled;
        public final long playCount;
        public final List<Integer> attrIds;
        public final List<OnDemandProgram> programs = new ArrayList<>();

        OnDemandChannel(int id, String title, int categoryId, String description, boolean recordEnabled,
                long playCount, Integer... attrIds) {
            this.id = id;
            this.title = title;
            this.categoryId = categoryId;
            this.description = description;
            this.recordEnabled = recordEnabled;
            this.playCount = playCount;
            this.attrIds = Collections.unmodifiableList(Arrays.asList(attrIds));
        }
    }

    public static final class OnDemandProgram {
        public final int id;
        public final int channelId;
        public final String title;
        public final int durationSeconds;
        /** "yyyy-MM-dd HH:mm:ss", the newest programme of a channel on UPDATE_TIME. */
        public final String updateTime;

        OnDemandProgram(int id, int channelId, String title, int durationSeconds, String updateTime) {
            this.id = id;
            this.channelId = channelId;
            this.title = title;
            this.durationSeconds = durationSeconds;
            this.updateTime = updateTime;
        }

        /** The file path the media-center template fills in for one bitrate. */
        public String filePath(int kbps) {
            return "program/" + id + "_" + kbps + ".mp3";
        }
    }

    /** A live-programme slot of the daily schedule: hours and a title per content kind. */
    private static final int[][] SLOTS = {{0, 6}, {6, 9}, {9, 12}, {12, 14}, {14, 18}, {18, 21}, {21, 24}};
    private static final Map<String, String[]> SLOT_TITLES = new LinkedHashMap<>();

    static {
        SLOT_TITLES.put("新闻", new String[] {"新闻夜航", "新闻早高峰", "上午新闻", "午间新闻", "新闻下午茶", "晚间新闻", "夜新闻"});
        SLOT_TITLES.put("音乐", new String[] {"午夜音乐", "清晨音乐", "流行前线", "午间点播", "下午音乐茶", "经典老歌", "晚安音乐"});
        SLOT_TITLES.put("经济", new String[] {"财经夜话", "早间财经", "股市直播", "午间财经", "收盘分析", "财富人生", "理财夜谈"});
        SLOT_TITLES.put("交通", new String[] {"夜间路况", "早高峰路况", "行车伴侣", "午间路况", "晚高峰路况", "一路畅通", "夜归人"});
        SLOT_TITLES.put("都市", new String[] {"都市夜色", "都市早班车", "城市生活", "午间都市", "都市下午茶", "城市故事", "都市夜话"});
        SLOT_TITLES.put("体育", new String[] {"体育夜谈", "早安体育", "体育新闻", "午间赛事", "体育直播间", "赛事回顾", "体坛夜话"});
        SLOT_TITLES.put("文艺", new String[] {"夜读时光", "文艺早餐", "戏曲大观", "午间书场", "文艺下午茶", "经典剧场", "枕边书"});
        SLOT_TITLES.put("生活", new String[] {"夜间生活", "生活早知道", "健康有约", "午间生活", "美食地图", "生活百科", "晚安生活"});
    }

    public final List<Category> categories = new ArrayList<>();
    public final List<LiveChannel> liveChannels = new ArrayList<>();
    public final List<OnDemandChannel> onDemandChannels = new ArrayList<>();
    public final List<Host> hosts = new ArrayList<>();
    private final AttrGroup kinds;

    public QtCatalogue() {
        Category live = category(LIVE_CATEGORY, "电台", 1, 0, "channel_live");
        group(live, 1, "地区", "北京", 101, "上海", 102, "广东", 103, "浙江", 104, "江苏", 105, "四川", 106);
        kinds = group(live, 2, "内容", "新闻", 201, "音乐", 202, "经济", 203, "交通", 204, "都市", 205, "体育", 206,
                "文艺", 207, "生活", 208);
        group(live, 3, "级别", "国家台", ATTR_NATIONAL, "网络台", ATTR_NETWORK);

        Category novels = category(521, "小说", 2, 1, "channel_ondemand");
        group(novels, 11, "类型", "悬疑", 3101, "言情", 3102);
        Category comedy = category(523, "相声小品", 3, 2, "channel_ondemand");
        group(comedy, 12, "类型", "相声", 3201, "小品", 3202);
        Category history = category(527, "历史", 4, 3, "channel_ondemand");
        group(history, 13, "类型", "古代史", 3301, "近代史", 3302);
        Category kids = category(529, "儿童", 5, 4, "channel_ondemand");
        group(kids, 14, "类型", "故事", 3401, "儿歌", 3402);

        String[] hostNames = {"李明", "王芳", "张伟", "刘洋", "陈静", "杨帆", "赵磊", "黄丽", "周涛", "吴敏"};
        for (int i = 0; i < hostNames.length; i++) {
            hosts.add(new Host(9001 + i, hostNames[i]));
        }

        live(1001, "中国之声", 106.1, 3200000, "新闻", ATTR_NATIONAL);
        live(1002, "经济之声", 96.6, 1500000, "经济", ATTR_NATIONAL);
        live(1003, "中国交通广播", 99.6, 1800000, "交通", ATTR_NATIONAL);
        live(1004, "音乐之声", 90.0, 2100000, "音乐", ATTR_NATIONAL);
        live(1005, "北京新闻广播", 100.6, 900000, "新闻", 101);
        live(1006, "北京音乐广播", 97.4, 760000, "音乐", 101);
        live(1007, "北京交通广播", 103.9, 1200000, "交通", 101);
        live(1008, "上海东方都市广播", 89.9, 640000, "都市", 102);
        live(1009, "上海交通广播", 105.7, 810000, "交通", 102);
        live(1010, "广东体育广播", 93.6, 420000, "体育", 103);
        live(1011, "广东音乐之声", 99.3, 530000, "音乐", 103);
        live(1012, "浙江经济广播", 95.0, 380000, "经济", 104);
        live(1013, "江苏文艺广播", 97.5, 290000, "文艺", 105);
        live(1014, "四川生活广播", 94.0, 260000, "生活", 106);
        live(1015, "轻松网络音乐台", 0, 150000, "音乐", ATTR_NETWORK);
        live(1016, "网络生活台", 0, 90000, "生活", ATTR_NETWORK);
        live(1017, "网络新闻台", 0, 120000, "新闻", ATTR_NETWORK);

        onDemand(2001, "深夜悬疑故事会", 521, "每晚一个让人屏住呼吸的故事", true, 5200000, 8, 3101);
        onDemand(2002, "雨巷情书", 521, "江南小城里的一段往事", false, 1300000, 5, 3102);
        onDemand(2003, "经典相声集", 523, "传统相声名段合集", true, 3100000, 6, 3201);
        onDemand(2004, "小品大全", 523, "晚会经典小品", false, 2400000, 4, 3202);
        onDemand(2005, "大明风云", 527, "从洪武到崇祯的两百七十六年", true, 4300000, 7, 3301);
        onDemand(2006, "近代人物志", 527, "十位近代人物的一生", false, 870000, 5, 3302);
        onDemand(2007, "睡前故事", 529, "陪孩子入睡的温柔故事", true, 6100000, 6, 3401);
        onDemand(2008, "快乐儿歌", 529, "宝宝爱听的儿歌", false, 7600000, 10, 3402);
    }

    private Category category(int id, String name, int sequence, int sectionId, String type) {
        Category c = new Category(id, name, sequence, sectionId, type);
        categories.add(c);
        return c;
    }

    /** names and ids alternate: "北京", 101, "上海", 102, ... */
    private static AttrGroup group(Category category, int id, String name, Object... namesAndIds) {
        AttrGroup g = new AttrGroup(id, name);
        for (int i = 0; i < namesAndIds.length; i += 2) {
            g.values.add(new Attr((Integer) namesAndIds[i + 1], (String) namesAndIds[i], i / 2 + 1));
        }
        category.attrGroups.add(g);
        return g;
    }

    private static int attrId(AttrGroup group, String name) {
        for (Attr a : group.values) {
            if (a.name.equals(name)) {
                return a.id;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** A live channel with its region or level attribute and the attribute of its content kind. */
    private void live(int id, String title, double freq, long audience, String kind, int regionOrLevel) {
        liveChannels.add(new LiveChannel(id, title, freq, audience, kind, regionOrLevel, attrId(kinds, kind)));
    }

    private void onDemand(int id, String title, int categoryId, String description, boolean recordEnabled,
            long playCount, int programCount, Integer... attrs) {
        OnDemandChannel c = new OnDemandChannel(id, title, categoryId, description, recordEnabled, playCount, attrs);
        for (int n = 1; n <= programCount; n++) {
            int programId = id * 100 + n;
            int duration = 600 + (programId * 37) % 1200;
            // the newest programme is the last one, a day after the one before it
            String updateTime = String.format(Locale.US, "2017-07-%02d 10:40:00", 14 - (programCount - n));
            c.programs.add(new OnDemandProgram(programId, id, title + " 第" + n + "集", duration, updateTime));
        }
        onDemandChannels.add(c);
    }

    public Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public LiveChannel liveChannel(int id) {
        for (LiveChannel c : liveChannels) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public OnDemandChannel onDemandChannel(int id) {
        for (OnDemandChannel c : onDemandChannels) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public OnDemandProgram onDemandProgram(int id) {
        OnDemandChannel c = onDemandChannel(id / 100);
        if (c != null) {
            for (OnDemandProgram p : c.programs) {
                if (p.id == id) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The attribute and the name of its group, looked up across every category. */
    public Attr attr(int id) {
        for (Category c : categories) {
            for (AttrGroup g : c.attrGroups) {
                for (Attr a : g.values) {
                    if (a.id == id) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    /** Names of a channel's attributes, for descriptions and search keywords. */
    public List<String> attrNames(List<Integer> attrIds) {
        List<String> names = new ArrayList<>();
        for (int id : attrIds) {
            Attr a = attr(id);
            if (a != null) {
                names.add(a.name);
            }
        }
        return names;
    }

    /** Live channels holding every attribute given (none given: all live channels). */
    public List<LiveChannel> liveChannels(List<Integer> attrIds) {
        List<LiveChannel> result = new ArrayList<>();
        for (LiveChannel c : liveChannels) {
            if (c.attrIds.containsAll(attrIds)) {
                result.add(c);
            }
        }
        return result;
    }

    /** On-demand channels of a category holding every attribute given. */
    public List<OnDemandChannel> onDemandChannels(int categoryId, List<Integer> attrIds) {
        List<OnDemandChannel> result = new ArrayList<>();
        for (OnDemandChannel c : onDemandChannels) {
            if (c.categoryId == categoryId && c.attrIds.containsAll(attrIds)) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * The programmes of a live channel on a day of the week (1 Sunday .. 7 Saturday, as
     * java.util.Calendar numbers them). Weekend days air the weekend edition of the daytime shows.
     */
    public List<LiveProgram> schedule(LiveChannel channel, int dayOfWeek) {
        String[] titles = SLOT_TITLES.get(channel.kind);
        boolean weekend = dayOfWeek == 1 || dayOfWeek == 7;
        List<LiveProgram> programs = new ArrayList<>();
        for (int slot = 0; slot < SLOTS.length; slot++) {
            int startHour = SLOTS[slot][0];
            int endHour = SLOTS[slot][1];
            boolean weekendEdition = weekend && slot > 0 && slot < 5;
            String title = weekendEdition ? "周末" + titles[slot] : titles[slot];
            int programId = channel.id * 100 + (weekendEdition ? 10 : 0) + slot;
            List<Host> programHosts = new ArrayList<>();
            programHosts.add(hosts.get((channel.id + slot) % hosts.size()));
            if (slot % 2 == 1) {
                programHosts.add(hosts.get((channel.id + slot + 3) % hosts.size()));
            }
            // the last programme ends a second before midnight, as a day's schedule ends
            String end = endHour == 24 ? "23:59:59" : String.format(Locale.US, "%02d:00:00", endHour);
            int duration = endHour == 24 ? (24 - startHour) * 3600 - 1 : (endHour - startHour) * 3600;
            programs.add(new LiveProgram(programId * 10 + dayOfWeek, programId, channel.id, dayOfWeek, title,
                    String.format(Locale.US, "%02d:00:00", startHour), end, duration, programHosts));
        }
        return programs;
    }

    /** The distinct programmes of a live channel (the first airing of each in the week). */
    public List<LiveProgram> programmes(LiveChannel channel) {
        Map<Integer, LiveProgram> byId = new LinkedHashMap<>();
        for (int day = 1; day <= 7; day++) {
            for (LiveProgram p : schedule(channel, day)) {
                if (!byId.containsKey(p.programId)) {
                    byId.put(p.programId, p);
                }
            }
        }
        return new ArrayList<>(byId.values());
    }
}
