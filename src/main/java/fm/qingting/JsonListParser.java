/*
 * Turns OpenAPI JSON responses into SDK model objects. Most public methods read the response's
 * "data" member and pass a JSONArray to parseList, which creates one model per element by
 * reflection and fills it through fromJson. Bad elements are logged and skipped, but a missing or
 * mistyped top-level key throws JSONException to the caller. Single-object parsers fill one model
 * directly, and the weekly schedule parsers key program lists by day "1" to "7". Media center
 * groups get an int code derived from their delivery-method key, and search parsers select result
 * groups by their groupValue.
 */
package fm.qingting;

import android.util.SparseArray;

import fm.qingting.sdk.model.v6.AllCategoriesInfo;
import fm.qingting.sdk.model.v6.BaseInfo;
import fm.qingting.sdk.model.v6.CategoryAttrInfo;
import fm.qingting.sdk.model.v6.ChannelBillboardInfo;
import fm.qingting.sdk.model.v6.ChannelLiveSearchInfo;
import fm.qingting.sdk.model.v6.ChannelOnDemandSearchInfo;
import fm.qingting.sdk.model.v6.LiveChannelInfo;
import fm.qingting.sdk.model.v6.LiveProgramInfo;
import fm.qingting.sdk.model.v6.MediaCenterGroupInfo;
import fm.qingting.sdk.model.v6.MediaCenterInfo;
import fm.qingting.sdk.model.v6.OnDemandBillboardInfo;
import fm.qingting.sdk.model.v6.OnDemandChannelInfo;
import fm.qingting.sdk.model.v6.OnDemandProgramInfo;
import fm.qingting.sdk.model.v6.ProgramLiveSearchInfo;
import fm.qingting.sdk.model.v6.ProgramOnDemandSearchInfo;
import fm.qingting.sdk.model.v6.RecommendInfo;
import fm.qingting.sdk.model.v6.SearchInfo;
import fm.qingting.sdk.params.v6.QTSearchParam.SearchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具类
 * <p>
 * 从OpenAPI返回的JSON字符串里解析出对象
 */
public class JsonListParser {
    /**
     * Matches case-insensitively, so "RADIOSTATIONS_HLS" gives 2; any unknown key gives 0, and a
     * null key throws NullPointerException.
     */
    private static int stationTypeOf(String source) {
        if (source.equalsIgnoreCase("radiostations_download")) {
            return 1;
        } else if (source.equalsIgnoreCase("radiostations_hls")) {
            return 2;
        } else if (source.equalsIgnoreCase("radiostations_http")) {
            return 3;
        } else if (source.equalsIgnoreCase("storedaudio_m4a")) {
            return 4;
        } else if (source.equalsIgnoreCase("radiostations_hls_https")) {
            return 5;
        }
        return 0;
    }

    /**
     * The key only chooses the type code; the items are always read from the group's
     * "mediacenters" array, which must exist.
     */
    private static MediaCenterGroupInfo parseMediaCenterGroup(JSONObject json, String key) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("mediacenters");
        ArrayList<MediaCenterInfo> listItems = parseList(jsonArray, MediaCenterInfo.class);
        return new MediaCenterGroupInfo(stationTypeOf(key), listItems);
    }

    /**
     * Each element is built with cls.newInstance(), so cls needs an accessible no-argument
     * constructor. The returned list is never null and can be shorter than the array, because
     * failed elements are dropped; the casts to T are unchecked.
     */
    public static <T> ArrayList<T> parseList(JSONArray jsonArray, Class<? extends T> cls) {
        int itemsNum = jsonArray.length();
        ArrayList<T> listItems = new ArrayList<T>(itemsNum);
        // Decided once per call. Classes that are not BaseInfo subtypes are treated as SearchInfo,
        // and any other class fails the cast for every element, which then gets dropped.
        boolean isListItem = BaseInfo.class.isAssignableFrom(cls);
        for (int i = 0; i < itemsNum; ++i) {
            try {
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                if (isListItem) {
                    BaseInfo item = (BaseInfo) cls.newInstance();
                    item.fromJson(jsonItem);
                    listItems.add((T) item);
                } else {
                    SearchInfo item = (SearchInfo) cls.newInstance();
                    item.fromJson(jsonItem);
                    listItems.add((T) item);
                }
            } catch (Exception e) {
                LogUtil.warn("DataParser", "Corrupt data at index " + i + " when parsing " + cls.getName() + ", caused by " + e.getMessage());
            }
        }
        return listItems;
    }

    /**
     * 解析分类列表
     *
     * @param json 分类列表的JSONObject
     * @return 分类列表
     * @throws JSONException
     */
    public static List<AllCategoriesInfo> parseAllCategories(JSONObject json) throws JSONException {
        // Only element-level errors are swallowed; a missing or non-array "data" throws
        // JSONException from here.
        JSONArray array = json.getJSONArray("data");
        List<AllCategoriesInfo> categories = parseList(array, AllCategoriesInfo.class);
        // Logging both counts makes elements dropped by parseList show up as a difference between
        // the two numbers.
        LogUtil.debug("DataParser", "parseCategories : jsonArray.length is " + array.length() + ", list.size is " + categories.size());
        return categories;
    }

    /**
     * @param json 分类属性列表的JSONObject
     * @return 分类属性列表
     * @throws JSONException
     */
    public static List<CategoryAttrInfo> parseCategoryAttrs(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("data");
        return parseList(array, CategoryAttrInfo.class);
    }

    /**
     * 解析点播频道列表
     *
     * @param json 点播频道列表的JSONObject
     * @return 点播频道列表
     * @throws JSONException
     */
    public static List<OnDemandChannelInfo> parseOnDemandChannels(JSONObject json) throws JSONException {
        JSONArray onDemandArray = json.getJSONArray("data");
        return parseList(onDemandArray, OnDemandChannelInfo.class);
    }

    /**
     * 解析直播频道列表
     *
     * @param json 直播频道列表
     * @return 直播频道列表
     * @throws JSONException
     */
    public static List<LiveChannelInfo> parseLiveChannels(JSONObject json) throws JSONException {
        JSONArray liveArray = json.getJSONArray("data");
        return parseList(liveArray, LiveChannelInfo.class);
    }

    /**
     * 解析一个点播频道
     *
     * @param json json
     * @return 点播频道的信息
     * @throws JSONException
     */
    public static OnDemandChannelInfo parseOnDemandChannel(JSONObject json) throws JSONException {
        // There is no per-item catch here, so any exception from getJSONObject or fromJson reaches
        // the caller.
        JSONObject jsonItem = json.getJSONObject("data");
        OnDemandChannelInfo item = new OnDemandChannelInfo();
        item.fromJson(jsonItem);
        return item;
    }

    /**
     * 解析直播节目列表
     *
     * @param json json
     * @return 直播节目列表
     * @throws JSONException
     */
    public static Map<String, List<LiveProgramInfo>> parseLiveProgramsByDay(JSONObject json) throws JSONException {
        // Only keys "1" through "7" are looked at, and other keys are ignored. Data holding just
        // "1" and "3" yields a two-entry map, with absent days missing rather than empty.
        JSONObject dataJson = json.getJSONObject("data");
        Map<String, List<LiveProgramInfo>> currentDayPrograms = new HashMap<String, List<LiveProgramInfo>>();
        for (int i = 1; i <= 7; ++i) {
            String dayKey = String.valueOf(i);
            if (dataJson.has(dayKey)) {
                JSONArray jsonArray = dataJson.getJSONArray(dayKey);
                List<LiveProgramInfo> dayProgramList = parseList(jsonArray, LiveProgramInfo.class);
                currentDayPrograms.put(dayKey, dayProgramList);
            }
        }
        return currentDayPrograms;
    }

    /**
     * 解析直播节目列表
     *
     * @param json json
     * @return 一周的节目列表
     * @throws JSONException
     */
    public static SparseArray<List<LiveProgramInfo>> parseLiveProgramsSparse(JSONObject json) throws JSONException {
        // Same day scan as the map version, but keyed by the integer day, so day "3" is stored at
        // key 3.
        JSONObject jsonData = json.getJSONObject("data");
        SparseArray<List<LiveProgramInfo>> allDay = new SparseArray<List<LiveProgramInfo>>();
        for (int i = 1; i <= 7; ++i) {
            String key = String.valueOf(i);
            if (jsonData.has(key)) {
                JSONArray jsonArray = jsonData.getJSONArray(key);
                List<LiveProgramInfo> programs = parseList(jsonArray, LiveProgramInfo.class);
                allDay.put(i, programs);
            }
        }
        return allDay;
    }

    /**
     * Program list under "data", parsed element by element, with corrupt entries skipped.
     */
    public static List<OnDemandProgramInfo> parseOnDemandPrograms(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("data");
        return parseList(array, OnDemandProgramInfo.class);
    }

    /**
     * 解析一个直播节目
     *
     * @param json json
     * @return 直播节目的信息
     * @throws JSONException
     */
    public static LiveProgramInfo parseLiveProgram(JSONObject json) throws JSONException {
        JSONObject jsonItem = json.getJSONObject("data");
        LiveProgramInfo item = new LiveProgramInfo();
        item.fromJson(jsonItem);
        return item;
    }

    /**
     * 解析一个点播节目
     *
     * @param json json
     * @return 点播节目的信息
     * @throws JSONException
     */
    public static OnDemandProgramInfo parseOnDemandProgram(JSONObject json) throws JSONException {
        JSONObject jsonItem = json.getJSONObject("data");
        OnDemandProgramInfo item = new OnDemandProgramInfo();
        item.fromJson(jsonItem);
        return item;
    }

    /**
     * 解析媒体中心数据
     *
     * @param json json
     * @return 媒体中心列表
     * @throws JSONException
     */
    public static List<MediaCenterGroupInfo> parseMediaCenterGroups(JSONObject json) throws JSONException {
        // Groups are appended in a fixed order (download, hls, http, m4a, hls_https) whatever the
        // JSON order, and absent keys are skipped, so the list can be empty.
        List<MediaCenterGroupInfo> deliveryMethods = new ArrayList<MediaCenterGroupInfo>();
        JSONObject data = json.getJSONObject("data");
        if (data.has("radiostations_download")) {
            JSONObject radiostations_download = data.getJSONObject("radiostations_download");
            deliveryMethods.add(parseMediaCenterGroup(radiostations_download, "radiostations_download"));
        }

        if (data.has("radiostations_hls")) {
            JSONObject radiostations_hls = data.getJSONObject("radiostations_hls");
            deliveryMethods.add(parseMediaCenterGroup(radiostations_hls, "radiostations_hls"));
        }

        if (data.has("radiostations_http")) {
            JSONObject radiostations_http = data.getJSONObject("radiostations_http");
            deliveryMethods.add(parseMediaCenterGroup(radiostations_http, "radiostations_http"));
        }

        if (data.has("storedaudio_m4a")) {
            JSONObject storedaudio_m4a = data.getJSONObject("storedaudio_m4a");
            deliveryMethods.add(parseMediaCenterGroup(storedaudio_m4a, "storedaudio_m4a"));
        }
        if (data.has("radiostations_hls_https")) {
            JSONObject radiostations_hls_https = data.getJSONObject("radiostations_hls_https");
            deliveryMethods.add(parseMediaCenterGroup(radiostations_hls_https, "radiostations_hls_https"));
        }
        return deliveryMethods;
    }

    public static LiveChannelInfo parseLiveChannel(JSONObject json) throws JSONException {
        // "data" is fetched as a string and parsed again, so a value holding JSON text is
        // accepted; a malformed string throws JSONException.
        JSONObject dataJson = new JSONObject(json.getString("data"));
        LiveChannelInfo info = new LiveChannelInfo();
        info.fromJson(dataJson);
        return info;
    }

    public static List<ChannelBillboardInfo> parseChannelBillboards(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("data");
        return parseList(jsonArray, ChannelBillboardInfo.class);
    }

    public static List<OnDemandBillboardInfo> parseOnDemandBillboards(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("data");
        return parseList(jsonArray, OnDemandBillboardInfo.class);
    }

    /**
     * Drops entries whose getRecommends() is empty. Stepping i back after a removal re-examines
     * the element that shifted into slot i. For [A(empty), B(empty), C], A is removed, i returns
     * to 0, B is checked and removed, and C stays.
     */
    public static List<RecommendInfo> parseRecommends(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("data");
        List<RecommendInfo> list = parseList(jsonArray, RecommendInfo.class);
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getRecommends().isEmpty()) {
                list.remove(i);
                --i;
            }
        }
        return list;
    }

    /**
     * Groups are scanned in order and only the first whose groupValue equals PROGRAM_LIVE
     * (ignoring case) is parsed. The result is null, not an empty list, when "data" is empty or no
     * group matches, and a group without "groupValue" throws.
     */
    public static List<ProgramLiveSearchInfo> parseProgramLiveSearch(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("data");
        int size = jsonArray.length();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                JSONObject jsonChild = jsonArray.getJSONObject(i);
                if (SearchType.PROGRAM_LIVE.toString().equalsIgnoreCase(jsonChild.getString("groupValue"))) {
                    // Reusing jsonArray is harmless because the method returns right after parsing
                    // the matched group's docs.
                    jsonArray = jsonChild.getJSONObject("doclist").getJSONArray("docs");
                    return parseList(jsonArray, ProgramLiveSearchInfo.class);
                }
            }
        }
        return null;
    }

    /**
     * Same first-match scan as the live program search, but for the CHANNEL_LIVE group; it returns
     * null when none matches.
     */
    public static List<ChannelLiveSearchInfo> parseChannelLiveSearch(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("data");
        int size = jsonArray.length();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                JSONObject jsonChild = jsonArray.getJSONObject(i);
                if (SearchType.CHANNEL_LIVE.toString().equalsIgnoreCase(jsonChild.getString("groupValue"))) {
                    jsonArray = jsonChild.getJSONObject("doclist").getJSONArray("docs");
                    return parseList(jsonArray, ChannelLiveSearchInfo.class);
                }
            }
        }
        return null;
    }

    /**
     * Collects every recognised search group in one pass, keyed by groupValue as written in the
     * JSON, so the original casing is kept. Unrecognised groups are ignored, and a repeated
     * groupValue overwrites the earlier entry.
     */
    public static Map<String, List<SearchInfo>> parseSearchGroups(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("data");
        int size = jsonArray.length();
        Map<String, List<SearchInfo>> map = new HashMap<String, List<SearchInfo>>();
        for (int i = 0; i < size; ++i) {
            JSONObject jsonChild = jsonArray.getJSONObject(i);
            // doclist.docs is read before the type check, so every group, including unrecognised
            // ones, must have it or the whole call throws.
            JSONArray array = jsonChild.getJSONObject("doclist").getJSONArray("docs");
            String childKey = jsonChild.getString("groupValue");
            if (SearchType.CHANNEL_ONDEMAND.toString().equalsIgnoreCase(childKey)) {
                map.put(childKey, parseList(array, ChannelOnDemandSearchInfo.class));
            } else if (SearchType.PROGRAM_ONDEMAND.toString().equalsIgnoreCase(childKey)) {
                map.put(childKey, parseList(array, ProgramOnDemandSearchInfo.class));
            } else if (SearchType.CHANNEL_LIVE.toString().equalsIgnoreCase(childKey)) {
                map.put(childKey, parseList(array, ChannelLiveSearchInfo.class));
            } else if (SearchType.PROGRAM_LIVE.toString().equalsIgnoreCase(childKey)) {
                map.put(childKey, parseList(array, ProgramLiveSearchInfo.class));
            }
        }
        return map;
    }

    /**
     * First-match scan for the CHANNEL_ONDEMAND group; it returns null if the group is absent.
     */
    public static List<ChannelOnDemandSearchInfo> parseChannelOnDemandSearch(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("data");
        int size = jsonArray.length();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                JSONObject jsonChild = jsonArray.getJSONObject(i);
                if (SearchType.CHANNEL_ONDEMAND.toString().equalsIgnoreCase(jsonChild.getString("groupValue"))) {
                    jsonArray = jsonChild.getJSONObject("doclist").getJSONArray("docs");
                    return parseList(jsonArray, ChannelOnDemandSearchInfo.class);
                }
            }
        }
        return null;
    }

    /**
     * First-match scan for the PROGRAM_ONDEMAND group; it returns null if the group is absent.
     */
    public static List<ProgramOnDemandSearchInfo> parseProgramOnDemandSearch(JSONObject json) throws JSONException {
        JSONArray jsonArray = json.getJSONArray("data");
        int size = jsonArray.length();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                JSONObject jsonChild = jsonArray.getJSONObject(i);
                if (SearchType.PROGRAM_ONDEMAND.toString().equalsIgnoreCase(jsonChild.getString("groupValue"))) {
                    jsonArray = jsonChild.getJSONObject("doclist").getJSONArray("docs");
                    return parseList(jsonArray, ProgramOnDemandSearchInfo.class);
                }
            }
        }
        return null;
    }
}
