// Stand-in for the live-radio open API (fm.qingting's OpenApiClient/HttpHelper call it at
// Constants.getOpenApiDomain(), "https://api.open.qingting.fm" in the field): plain HTTP on
// 127.0.0.1, answering from a QtCatalogue the queries the app makes through QtOpenApiAgent and the
// v6 params: access token, media centers, categories and their attributes, live channels filtered
// by attributes, channel details, weekly live programmes, on-demand channels and programmes, and
// search. Point the app at it with Constants.setOpenApiDomain(server.getBaseUrl()) (or the system
// property qingting.openapi.domain). Stream and cover URLs point at a MediaFileServer.
package com.evvero.standin;

import com.evvero.standin.QtCatalogue.Attr;
import com.evvero.standin.QtCatalogue.AttrGroup;
import com.evvero.standin.QtCatalogue.Category;
import com.evvero.standin.QtCatalogue.Host;
import com.evvero.standin.QtCatalogue.LiveChannel;
import com.evvero.standin.QtCatalogue.LiveProgram;
import com.evvero.standin.QtCatalogue.OnDemandChannel;
import com.evvero.standin.QtCatalogue.OnDemandProgram;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QtOpenApiServer extends LoopbackHttpServer {

    /** Seconds a token lives, as the access answer says in "expires_in". */
    public static final int TOKEN_LIFETIME = 7200;

    private static final String[] SEARCH_TYPES = {"channel_live", "program_live", "channel_ondemand", "program_ondemand"};

    private final QtCatalogue catalogue;
    private final String mediaHostPort;
    private final String clientId;
    private final String clientSecret;
    /** Issued tokens and the second each one expires. */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /**
     * @param port          0 for a free port
     * @param mediaHostPort "127.0.0.1:port" of the MediaFileServer that streams and covers live on
     * @param clientId      the client the app names in its manifest meta-data "qt_clientid"
     * @param clientSecret  and "qt_client_secret"; other credentials get 403
     */
    public QtOpenApiServer(int port, QtCatalogue catalogue, String mediaHostPort, String clientId, String clientSecret) {
        super("qt-openapi", port);
        this.catalogue = catalogue;
        this.mediaHostPort = mediaHostPort;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    @Override
    protected Response handle(Request request) throws JSONException {
        String[] s = request.segments();
        if (s.length == 1 && s[0].equals("access")) {
            return access(request);
        }
        if (!"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            return Response.error(405, 405, "method not allowed");
        }
        String token = request.query.get("access_token");
        Long expiresAt = token != null ? tokens.get(token) : null;
        if (expiresAt == null || expiresAt <= System.currentTimeMillis() / 1000) {
            return Response.error(401, 401, "invalid or expired access_token");
        }
        if (s.length >= 3 && s[0].equals("newsearch") && s[s.length - 2].equals("type")) {
            return search(s, request.query);
        }
        if (s.length < 3 || !s[0].equals("v6") || !s[1].equals("media")) {
            return notFound();
        }
        List<String> path = new ArrayList<>(Arrays.asList(s).subList(2, s.length));
        switch (path.get(0)) {
            case "mediacenterlist":
                return path.size() == 1 ? ok(mediaCenters(), -1) : notFound();
            case "categories":
                return categories(path);
            case "channellives":
                return liveChannels(path);
            case "channelondemands":
                return onDemandChannels(path);
            default:
                return notFound();
        }
    }

    // ---- access token ------------------------------------------------------------------------

    private Response access(Request request) throws JSONException {
        if (!"POST".equals(request.method)) {
            return Response.error(405, 405, "POST the client credentials");
        }
        if (!"client_credentials".equals(request.query.get("grant_type"))) {
            return Response.error(400, 400, "unsupported grant_type");
        }
        Map<String, String> form = request.form();
        if (clientId == null || !clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            return Response.error(403, 403, "invalid client credentials");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        tokens.put(token.toString(), System.currentTimeMillis() / 1000 + TOKEN_LIFETIME);
        JSONObject json = new JSONObject();
        json.put("access_token", token.toString());
        json.put("expires_in", TOKEN_LIFETIME);
        json.put("token_type", "bearer");
        return Response.json(200, json);
    }

    // ---- categories and channel lists --------------------------------------------------------

    private Response categories(List<String> path) throws JSONException {
        if (path.size() == 1) {
            JSONArray data = new JSONArray();
            for (Category c : catalogue.categories) {
                JSONObject json = new JSONObject();
                json.put("id", c.id);
                json.put("name", c.name);
                json.put("sequence", c.sequence);
                json.put("section_id", c.sectionId);
                json.put("type", c.type);
                data.put(json);
            }
            return ok(data, catalogue.categories.size());
        }
        Integer categoryId = toInt(path.get(1));
        if (categoryId == null) {
            return badRequest("category id must be a number");
        }
        Category category = catalogue.category(categoryId);
        if (category == null) {
            return Response.error(404, 404, "no category " + categoryId);
        }
        if (path.size() == 2) {
            JSONArray data = new JSONArray();
            for (AttrGroup g : category.attrGroups) {
                JSONObject json = new JSONObject();
                json.put("id", g.id);
                json.put("name", g.name);
                JSONArray values = new JSONArray();
                for (Attr a : g.values) {
                    JSONObject value = new JSONObject();
                    value.put("id", a.id);
                    value.put("name", a.name);
                    value.put("sequence", a.sequence);
                    values.put(value);
                }
                json.put("values", values);
                data.put(json);
            }
            return ok(data, category.attrGroups.size());
        }
        // channels/order/<order>[/attr/<id>/<id>...]/curpage/<page>/pagesize/<size>
        if (path.size() < 8 || !path.get(2).equals("channels") || !path.get(3).equals("order")
                || !path.get(path.size() - 4).equals("curpage") || !path.get(path.size() - 2).equals("pagesize")) {
            return notFound();
        }
        if (!"0".equals(path.get(4))) {
            return badRequest("only order 0 is served");
        }
        List<Integer> attrIds = new ArrayList<>();
        List<String> filter = path.subList(5, path.size() - 4);
        if (!filter.isEmpty()) {
            if (!filter.get(0).equals("attr") || filter.size() < 2) {
                return notFound();
            }
            // the params URL-encode the whole "3/7" string, so ids arrive in one segment or several
            for (String a : String.join("/", filter.subList(1, filter.size())).split("/")) {
                Integer id = toInt(a);
                if (id == null) {
                    return badRequest("attribute ids must be numbers: " + a);
                }
                attrIds.add(id);
            }
        }
        int[] paging = paging(path.get(path.size() - 3), path.get(path.size() - 1));
        if (paging == null) {
            return badRequest("curpage and pagesize must be positive numbers");
        }
        JSONArray data = new JSONArray();
        if (category.id == QtCatalogue.LIVE_CATEGORY) {
            List<LiveChannel> all = catalogue.liveChannels(attrIds);
            for (LiveChannel c : page(all, paging)) {
                data.put(liveChannel(c));
            }
            return ok(data, all.size());
        }
        List<OnDemandChannel> all = catalogue.onDemandChannels(category.id, attrIds);
        for (OnDemandChannel c : page(all, paging)) {
            data.put(onDemandChannel(c));
        }
        return ok(data, all.size());
    }

    // channellives/<id> and channellives/<id>/programs/day/<d>/<d>.../
    private Response liveChannels(List<String> path) throws JSONException {
        if (path.size() < 2) {
            return notFound();
        }
        Integer id = toInt(path.get(1));
        if (id == null) {
            return badRequest("channel id must be a number");
        }
        LiveChannel channel = catalogue.liveChannel(id);
        if (channel == null) {
            return Response.error(404, 404, "no live channel " + path.get(1));
        }
        if (path.size() == 2) {
            return ok(liveChannel(channel), -1);
        }
        if (path.size() < 4 || !path.get(2).equals("programs") || !path.get(3).equals("day")) {
            return notFound();
        }
        TreeSet<Integer> days = new TreeSet<>();
        // the param URL-encodes its "1/3/5" day string, so days arrive in one segment or several
        for (String d : String.join("/", path.subList(4, path.size())).split("/")) {
            if (d.isEmpty()) {
                continue; // the trailing '/'
            }
            Integer day = toInt(d);
            if (day == null || day < 1 || day > 7) {
                return badRequest("days run from 1 (Sunday) to 7 (Saturday): " + d);
            }
            days.add(day);
        }
        if (days.isEmpty()) {
            return badRequest("no day given");
        }
        JSONObject data = new JSONObject();
        for (int day : days) {
            JSONArray programs = new JSONArray();
            for (LiveProgram p : catalogue.schedule(channel, day)) {
                programs.put(liveProgram(p, channel));
            }
            data.put(String.valueOf(day), programs);
        }
        return ok(data, -1);
    }

    // channelondemands/<id> and channelondemands/<id>/programs/curpage/<page>/pagesize/<size>
    private Response onDemandChannels(List<String> path) throws JSONException {
        if (path.size() < 2) {
            return notFound();
        }
        Integer id = toInt(path.get(1));
        if (id == null) {
            return badRequest("channel id must be a number");
        }
        OnDemandChannel channel = catalogue.onDemandChannel(id);
        if (channel == null) {
            return Response.error(404, 404, "no on-demand channel " + path.get(1));
        }
        if (path.size() == 2) {
            return ok(onDemandChannel(channel), -1);
        }
        if (path.size() != 7 || !path.get(2).equals("programs") || !path.get(3).equals("curpage")
                || !path.get(5).equals("pagesize")) {
            return notFound();
        }
        int[] paging = paging(path.get(4), path.get(6));
        if (paging == null) {
            return badRequest("curpage and pagesize must be positive numbers");
        }
        JSONArray data = new JSONArray();
        for (OnDemandProgram p : page(channel.programs, paging)) {
            data.put(onDemandProgram(p, channel));
        }
        return ok(data, channel.programs.size());
    }

    // ---- search ------------------------------------------------------------------------------

    // newsearch/<keyword>/type/<type>?curpage=&pagesize=
    private Response search(String[] s, Map<String, String> query) throws JSONException {
        if (s.length != 4) {
            return notFound();
        }
        String keyword = s[1].trim().toLowerCase(Locale.ROOT);
        String type = s[3];
        if (keyword.isEmpty()) {
            return badRequest("keyword is empty");
        }
        List<String> types;
        if (type.equals("all")) {
            types = Arrays.asList(SEARCH_TYPES);
        } else if (Arrays.asList(SEARCH_TYPES).contains(type)) {
            types = Collections.singletonList(type);
        } else {
            return badRequest("unsupported search type " + type);
        }
        int[] paging = paging(orDefault(query.get("curpage"), "1"), orDefault(query.get("pagesize"), "10"));
        if (paging == null) {
            return badRequest("curpage and pagesize must be positive numbers");
        }
        JSONArray data = new JSONArray();
        int total = 0;
        for (String t : types) {
            List<JSONObject> docs = searchDocs(t, keyword);
            JSONArray page = new JSONArray();
            for (JSONObject doc : page(docs, paging)) {
                page.put(doc);
            }
            JSONObject doclist = new JSONObject();
            doclist.put("numFound", docs.size());
            doclist.put("start", (paging[0] - 1) * paging[1]);
            doclist.put("docs", page);
            JSONObject group = new JSONObject();
            group.put("groupValue", t);
            group.put("doclist", doclist);
            data.put(group);
            total += docs.size();
        }
        return ok(data, total);
    }

    private List<JSONObject> searchDocs(String type, String keyword) throws JSONException {
        List<JSONObject> docs = new ArrayList<>();
        Category live = catalogue.category(QtCatalogue.LIVE_CATEGORY);
        switch (type) {
            case "channel_live":
                for (LiveChannel c : catalogue.liveChannels) {
                    String keywords = join(catalogue.attrNames(c.attrIds));
                    if (matches(keyword, c.title, keywords, freq(c))) {
                        JSONObject doc = searchDoc(c.id, c.title, "channel_" + c.id, type, live);
                        doc.put("description", liveDescription(c));
                        doc.put("freqs", freq(c));
                        doc.put("keywords", keywords);
                        doc.put("audience_count", c.audienceCount);
                        doc.put("playcount", count(c.audienceCount * 25));
                        docs.add(doc);
                    }
                }
                break;
            case "program_live":
                for (LiveChannel c : catalogue.liveChannels) {
                    for (LiveProgram p : catalogue.programmes(c)) {
                        if (matches(keyword, p.title)) {
                            JSONObject doc = searchDoc(p.programId, p.title, "channel_" + c.id, type, live);
                            parent(doc, c.id, "channel_live", c.title);
                            doc.put("updatetime", updateSeconds(QtCatalogue.UPDATE_TIME));
                            docs.add(doc);
                        }
                    }
                }
                break;
            case "channel_ondemand":
                for (OnDemandChannel c : catalogue.onDemandChannels) {
                    Category category = catalogue.category(c.categoryId);
                    String keywords = category.name + "," + join(catalogue.attrNames(c.attrIds));
                    if (matches(keyword, c.title, keywords, c.description)) {
                        JSONObject doc = searchDoc(c.id, c.title, "ondemand_" + c.id, type, category);
                        doc.put("description", c.description);
                        doc.put("keywords", keywords);
                        doc.put("playcount", count(c.playCount));
                        doc.put("score", 9.0);
                        doc.put("updatetime", updateSeconds(latest(c).updateTime));
                        docs.add(doc);
                    }
                }
                break;
            default: // program_ondemand
                for (OnDemandChannel c : catalogue.onDemandChannels) {
                    for (OnDemandProgram p : c.programs) {
                        if (matches(keyword, p.title)) {
                            JSONObject doc = searchDoc(p.id, p.title, "ondemand_" + c.id, type, catalogue.category(c.categoryId));
                            parent(doc, c.id, "channel_ondemand", c.title);
                            doc.put("playcount", count(c.playCount / c.programs.size()));
                            doc.put("updatetime", updateSeconds(p.updateTime));
                            docs.add(doc);
                        }
                    }
                }
                break;
        }
        return docs;
    }

    private JSONObject searchDoc(int id, String title, String cover, String type, Category category) throws JSONException {
        JSONObject doc = new JSONObject();
        doc.put("id", id);
        doc.put("title", title);
        doc.put("type", type);
        doc.put("cover", coverUrl(cover, "large"));
        doc.put("category_id", category.id);
        doc.put("category_name", category.name);
        return doc;
    }

    private static void parent(JSONObject doc, int id, String type, String name) throws JSONException {
        doc.put("parent_id", id);
        doc.put("parent_type", type);
        doc.put("parent_name", name);
    }

    private static boolean matches(String keyword, String... fields) {
        for (String f : fields) {
            if (f != null && f.toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    // ---- model JSON --------------------------------------------------------------------------

    private JSONObject mediaCenters() throws JSONException {
        JSONArray bitrates = new JSONArray();
        for (int kbps : QtCatalogue.BITRATES) {
            bitrates.put(String.valueOf(kbps));
        }
        JSONObject live = new JSONObject();
        live.put("name", "stations-http");
        live.put("access", "/qt/live/${CHANNEL_ID}/${BITRATE}k.mp3");
        live.put("backup_ips", "");
        live.put("domain", mediaHostPort);
        live.put("protocol", "http");
        live.put("test_path", MediaFileServer.QT_TEST_PATH);
        live.put("type", "live");
        live.put("bitrate", bitrates);
        JSONObject onDemand = new JSONObject();
        onDemand.put("name", "od-mp3");
        onDemand.put("access", "/qt/od/${file_path}?deviceid=${DEVICEID}");
        onDemand.put("backup_ips", "");
        onDemand.put("domain", mediaHostPort);
        onDemand.put("protocol", "http");
        onDemand.put("test_path", MediaFileServer.QT_TEST_PATH);
        onDemand.put("type", "ondemand");
        onDemand.put("bitrate", bitrates);
        // the keys JsonListParser.parseMediaCenterGroups maps to the live (5) and on-demand (4) centers
        JSONObject data = new JSONObject();
        data.put("radiostations_hls_https", new JSONObject().put("mediacenters", new JSONArray().put(live)));
        data.put("storedaudio_m4a", new JSONObject().put("mediacenters", new JSONArray().put(onDemand)));
        return data;
    }

    private JSONObject liveChannel(LiveChannel c) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", c.id);
        json.put("title", c.title);
        json.put("type", "channel_live");
        json.put("description", liveDescription(c));
        json.put("category_id", QtCatalogue.LIVE_CATEGORY);
        json.put("chatgroup_id", 0);
        json.put("update_time", QtCatalogue.UPDATE_TIME);
        json.put("thumbs", thumbs("channel_" + c.id));
        json.put("freq", c.freq);
        json.put("audience_count", c.audienceCount);
        json.put("playcount", count(c.audienceCount * 25));
        json.put("mediainfo", new JSONObject().put("id", c.mediaId));
        return json;
    }

    private JSONObject liveProgram(LiveProgram p, LiveChannel c) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", p.id);
        json.put("title", p.title);
        json.put("type", "program_live");
        json.put("channel_id", p.channelId);
        json.put("program_id", p.programId);
        json.put("start_time", p.startTime);
        json.put("end_time", p.endTime);
        json.put("duration", p.durationSeconds);
        json.put("chatgroup_id", 0);
        json.put("update_time", QtCatalogue.UPDATE_TIME);
        JSONArray broadcasters = new JSONArray();
        for (Host h : p.hosts) {
            JSONObject host = new JSONObject();
            host.put("id", h.id);
            host.put("username", h.name);
            host.put("thumb", coverUrl("host_" + h.id, "small"));
            host.put("weibo_name", "");
            host.put("weibo_id", "");
            host.put("qq_name", "");
            host.put("qq_id", "");
            broadcasters.put(host);
        }
        json.put("detail", new JSONObject().put("broadcasters", broadcasters));
        json.put("mediainfo", new JSONObject().put("id", c.mediaId));
        return json;
    }

    private JSONObject onDemandChannel(OnDemandChannel c) throws JSONException {
        OnDemandProgram latest = latest(c);
        JSONObject json = new JSONObject();
        json.put("id", c.id);
        json.put("title", c.title);
        json.put("type", "channel_ondemand");
        json.put("description", c.description);
        json.put("category_id", c.categoryId);
        json.put("chatgroup_id", 0);
        json.put("update_time", latest.updateTime);
        json.put("record_enabled", c.recordEnabled ? 1 : 0);
        json.put("latest_program", latest.title);
        json.put("program_count", c.programs.size());
        json.put("thumbs", thumbs("ondemand_" + c.id));
        return json;
    }

    private JSONObject onDemandProgram(OnDemandProgram p, OnDemandChannel c) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", p.id);
        json.put("title", p.title);
        json.put("type", "program_ondemand");
        json.put("description", c.title + "：" + p.title);
        json.put("duration", p.durationSeconds);
        json.put("chatgroup_id", 0);
        json.put("update_time", p.updateTime);
        json.put("thumbs", thumbs("ondemand_" + c.id));
        JSONArray urls = new JSONArray();
        for (int kbps : QtCatalogue.BITRATES) {
            urls.put(new JSONObject().put("bitrate", kbps).put("file_path", p.filePath(kbps)));
        }
        JSONObject media = new JSONObject();
        media.put("id", p.id);
        media.put("duration", p.durationSeconds);
        media.put("bitrates_url", urls);
        json.put("mediainfo", media);
        return json;
    }

    private String liveDescription(LiveChannel c) {
        List<String> parts = new ArrayList<>();
        if (c.freq > 0) {
            parts.add("FM" + freq(c));
        }
        parts.addAll(catalogue.attrNames(c.attrIds));
        return c.title + " " + join(parts);
    }

    private JSONObject thumbs(String name) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("small_thumb", coverUrl(name, "small"));
        json.put("medium_thumb", coverUrl(name, "middle"));
        json.put("large_thumb", coverUrl(name, "large"));
        return json;
    }

    private String coverUrl(String name, String size) {
        return "http://" + mediaHostPort + "/qt/cover/" + name + "_" + size + ".jpg";
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** {"errorno":0,"errormsg":"","data":...} and "total" for lists (total < 0: none). */
    private static Response ok(Object data, int total) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("errorno", 0);
        json.put("errormsg", "");
        json.put("data", data);
        if (total >= 0) {
            json.put("total", total);
        }
        return Response.json(200, json);
    }

    private static Response notFound() {
        return Response.error(404, 404, "no such API");
    }

    private static Response badRequest(String message) {
        return Response.error(400, 400, message);
    }

    private static Integer toInt(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String orDefault(String s, String fallback) {
        return s == null || s.isEmpty() ? fallback : s;
    }

    /** {page, size} from the path or query, or null unless both are positive numbers. */
    private static int[] paging(String page, String size) {
        Integer p = toInt(page);
        Integer n = toInt(size);
        return p == null || n == null || p < 1 || n < 1 ? null : new int[] {p, n};
    }

    private static <T> List<T> page(List<T> all, int[] paging) {
        long from = (long) (paging[0] - 1) * paging[1];
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + paging[1]));
    }

    private static OnDemandProgram latest(OnDemandChannel c) {
        return c.programs.get(c.programs.size() - 1);
    }

    private static String freq(LiveChannel c) {
        return c.freq > 0 ? String.format(Locale.US, "%.1f", c.freq) : "";
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(p);
        }
        return sb.toString();
    }

    /** Play counts as the API writes them: "8500" or "12.3万". */
    private static String count(long n) {
        return n < 10000 ? String.valueOf(n) : String.format(Locale.US, "%.1f万", n / 10000.0);
    }

    /** Epoch seconds of a catalogue time (China time). */
    private static long updateSeconds(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return format.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }
}
